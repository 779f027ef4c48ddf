/*
 * Walks a fresh start from the language page (state 40) through the sound prompt (16) to the main
 * menu (3). Along the way it checks the chosen strings, the sound settings and the menu list.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import org.junit.Test;

public class StartTest {
  @Test
  public void languagePageLeadsThroughTheSoundPromptToTheMainMenu() throws Exception {
    start();
    assertEquals(40, state());
    assertArrayEquals(new int[] {168, 169, 170, 171, 172, 173, 174}, items());
    press(DOWN, FIRE);
    assertEquals("Jouer", Strings.get(1));
    assertEquals(0, GameApp.instance.soundState);
    assertEquals(16, state());
    assertEquals(14, screen().rightSoftKey);
    paint();
    press(LEFT_SOFT);
    assertEquals(100, GameApp.instance.volume);
    assertTrue(GameApp.instance.soundOn);
    assertEquals(3, state());
    assertArrayEquals(new int[] {1, 179, 4, 5, 6, 10}, items());
    press(DOWN, DOWN, UP);
    assertEquals(179, screen().menuLayout.getSelectedItem());
    paint();

    // Reopens the sound prompt to check that the right soft key turns sound off.
    open(16);
    press(RIGHT_SOFT);
    assertFalse(GameApp.instance.soundOn);
    assertEquals(3, state());
  }
}
