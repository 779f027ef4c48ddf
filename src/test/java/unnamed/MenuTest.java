/*
 * Checks the menu screens in the running emulator, which is started once for the class. Each test
 * opens a screen by id, steps through it with key presses, and reads the open screen's state, list
 * items and soft keys by reflection. All tests share one game and SaveData, so each opens its own
 * starting screen.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.util.Vector;
import javax.microedition.rms.RecordStore;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
  @BeforeClass
  public static void startGame() throws Exception {
    start();
  }

  /**
   * Moves the selection down the given number of times from where it stands, then fires, so
   * choose(0) picks the current item.
   */
  private static void choose(int downs) throws InterruptedException {
    for (int i = 0; i < downs; i++) {
      press(DOWN);
    }
    press(FIRE);
  }

  @Test
  public void mainMenuPagesOpenAndReturn() throws Exception {
    // Each row is {downs from the top of the main menu, expected state, right soft key, left soft
    // key}; for example, two downs open state 5 with keys 8 and 7.
    int[][] pages = {{0, 4, 8, 12}, {2, 5, 8, 12}, {3, 6, 8, 7}, {4, 7, 8, 7}};
    for (int[] page : pages) {
      open(3);
      choose(page[0]);
      assertEquals(page[1], state());
      assertEquals(page[2], screen().rightSoftKey);
      assertEquals(page[3], screen().leftSoftKey);
      paint();
      press(RIGHT_SOFT);
      assertEquals(3, state());
    }
  }

  @Test
  public void helpAndAboutScrollTheirText() throws Exception {
    for (int item = 3; item <= 4; item++) {
      open(3);
      choose(item);
      Vector<?> lines = field(screen().menuLayout, "lines");
      assertTrue(lines.size() > 1);
      // Items 3 and 4 read strings 176 and 177, and the last wrapped line must be the end of that
      // text.
      assertTrue(Strings.get(173 + item).endsWith((String) lines.lastElement()));
      press(DOWN);
      assertEquals(1, (int) field(screen().menuLayout, "firstLine"));
      press(UP, UP);
      assertEquals(0, (int) field(screen().menuLayout, "firstLine"));
    }
  }

  @Test
  public void levelListsShowLockedEntriesAndOpenLevels() throws Exception {
    // Progress is reset and entries 0 and 4 of list 1 are unlocked, so that list reads {23, 43,
    // 43, 43, 27}, with 43 in each entry left locked.
    SaveData.reset();
    SaveData.unlocked[1][0] = true;
    SaveData.unlocked[1][4] = true;
    open(4);
    assertArrayEquals(new int[] {3, 2}, items());
    choose(0);
    assertEquals(14, state());
    assertArrayEquals(new int[] {16, 22, 43, 43, 43}, items());
    choose(2);
    assertEquals(4, state());
    choose(0);
    choose(1);
    assertEquals(10, state());
    assertArrayEquals(new int[] {23, 43, 43, 43, 27}, items());
    // A new GameMenuScreen for state 10 must build the same list as the one opened through the
    // menu.
    GameMenuScreen older = new GameMenuScreen(10);
    older.rebuild();
    assertArrayEquals(new int[] {23, 43, 43, 43, 27}, field(older.panel, "items"));
    paint();
    press(RIGHT_SOFT);
    assertEquals(14, state());
    choose(0);
    assertArrayEquals(new int[] {17, 43, 43, 43, 43}, items());
    press(FIRE);
    assertTrue(screen() instanceof EmptyScreen);
  }

  @Test
  public void resetPromptResetsProgressOnYesOnly() throws Exception {
    SaveData.unlocked[2][0] = true;
    open(4);
    choose(1);
    assertEquals(15, state());
    press(RIGHT_SOFT);
    assertEquals(4, state());
    assertTrue(SaveData.unlocked[2][0]);
    choose(1);
    press(LEFT_SOFT);
    assertEquals(9, state());
    assertFalse(SaveData.unlocked[2][0]);
    assertTrue(SaveData.unlocked[0][0]);
  }

  @Test
  public void modePageSetsTheModeAndLeadsToLanguageAndSound() throws Exception {
    open(40);
    // Fire picks the first language and the left soft key answers the sound prompt, which leads to
    // the main menu.
    press(FIRE, LEFT_SOFT);
    choose(2);
    assertEquals(5, state());
    assertArrayEquals(new int[] {162, 163, 167}, items());
    choose(1);
    assertEquals(39, state());
    choose(1);
    assertEquals(1, GameApp.mode);
    assertEquals(5, state());
    assertEquals(Strings.get(163) + ": " + Strings.get(165), field(screen().menuLayout, "title"));
    assertTrue((int) field(screen().menuLayout, "titleY") >= 0);
    choose(2);
    assertEquals(40, state());
    choose(6);
    assertEquals(1, GameApp.instance.soundState);
    assertEquals(3, state());
    choose(2);
    choose(0);
    assertEquals(16, state());
  }

  @Test
  public void progressAndNamesAreKeptInTheRecordStore() throws Exception {
    // With the store deleted, load gives the starting progress, where only entry [0][0] is
    // unlocked.
    RecordStore.deleteRecordStore("save");
    SaveData.load();
    assertTrue(SaveData.unlocked[0][0]);
    assertFalse(SaveData.unlocked[0][1]);
    SaveData.unlocked[3][2] = true;
    SaveData.name = "12";
    SaveData.nickname = "34";
    SaveData.save();
    // Clearing the values in memory before loading shows that they come back from the store.
    SaveData.clear();
    SaveData.load();
    assertTrue(SaveData.unlocked[3][2]);
    assertEquals("12", SaveData.name);
    assertEquals("34", SaveData.nickname);
  }
}
