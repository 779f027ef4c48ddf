/*
 * Opens the exit page from the main menu and backs out of it, then confirms and checks that the
 * game stops running.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import org.junit.Test;

public class ExitTest {
  @Test
  public void exitPageEndsTheApplicationOnYesAndReturnsOnNo() throws Exception {
    start();
    open(3);
    press(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
    assertEquals(8, state());
    paint();
    press(RIGHT_SOFT);
    assertEquals(3, state());
    press(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
    // Pressed directly, because press would wait for a frame after the app has ended.
    GameSettings.instance.keyPressed(LEFT_SOFT);
    waitFor(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != GameApp.instance);
    assertFalse(GameSettings.instance.running);
  }
}
