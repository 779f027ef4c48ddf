/*
 * Runs the game once for the class and drives the account forms by key presses: each test opens a
 * form by screen id (42 register, 43 login, 46 upload, 44 delete), fills its fields, submits and
 * waits until the screen stops showing its status, then checks the state, the save data or the
 * dialog text. All tests share one game and one server, so each uses its own numbers, since a
 * repeated name or nickname is refused.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class AccountTest {
  private static AccountClient client;

  @BeforeClass
  public static void startGame() throws Exception {
    start();
    client = GameApp.accountClient;
  }

  @After
  public void restoreClient() {
    // Two tests swap in a client for another port; this puts the shared one back after each test.
    GameApp.accountClient = client;
  }

  /** Edits the field in focus: types the digits, then checks the entry with key 13. */
  private static void type(String digits) throws Exception {
    press(FIRE);
    for (char c : digits.toCharArray()) {
      press(c);
    }
    press(LEFT_SOFT);
  }

  /**
   * Fills a form's fields, a null one left alone, and submits it on the confirm row; a form with no
   * fields is confirmed with key 13. Then waits for the answer.
   */
  private static void submit(int form, String... fields) throws Exception {
    open(form);
    for (String text : fields) {
      if (text != null) {
        type(text);
      }
      // DOWN moves on a row after each field, so after the last one the confirm row is in focus
      // for FIRE.
      press(DOWN);
    }
    press(fields.length == 0 ? LEFT_SOFT : FIRE);
    waitFor(() -> {
      // Read under the canvas's lock, which the frame loop holds while it updates the screen.
      synchronized (GameSettings.instance) {
        try {
          return !(screen() instanceof MenuPanel) || !(Boolean) field(screen(), "showStatus");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  private static String message() throws Exception {
    synchronized (GameSettings.instance) {
      Vector<?> lines = field(screen().dialogLabel, "lines");
      // Wrapping breaks at spaces and trims them, so joining with single spaces gives back a text
      // broken only at single spaces.
      return String.join(" ", lines.toArray(new String[0]));
    }
  }

  private static ScreenMetrics[] fields() throws Exception {
    return field(screen(), "buttons");
  }

  @Test
  public void fieldChecksKeepAFieldInEditingUntilItsEntryIsGood() throws Exception {
    open(42);
    press(DOWN);
    // Three digits are no complete PIN, so the check leaves the field in editing with a text
    // colour other than 0.
    type("123");
    ScreenMetrics pin = fields()[1];
    assertTrue(pin.isPressed());
    assertEquals(16711680, (int) field(pin, "textColor"));
    // While editing, RIGHT_SOFT removes the last digit.
    press(RIGHT_SOFT);
    assertEquals("12", pin.getText());
    press('3', '4', LEFT_SOFT);
    assertFalse(pin.isPressed());
    assertEquals(0, (int) field(pin, "textColor"));
    press(UP);
    type("");
    assertTrue(fields()[0].isPressed());
    paint();
  }

  @Test
  public void registerSavesTheAccountAndOpensTheAccountPage() throws Exception {
    SaveData.reset();
    open(3);
    press(DOWN, FIRE);
    assertEquals(41, state());
    press(FIRE);
    assertEquals(1, (int) field(screen(), "type"));
    submit(42, "501", "1234", "502");
    assertEquals(45, state());
    assertEquals("501", SaveData.name);
    assertEquals("502", SaveData.nickname);
  }

  @Test
  public void registerRefusalsShowTheirTexts() throws Exception {
    submit(42, "601", "1234", "602");
    submit(42, "601", "1234", "603");
    assertEquals(Strings.get(191), message());
    int[] r = screen().buttonBar.getBounds(0);
    int[] pixel = new int[1];
    // Reads one pixel 8 left of the first row's inner right edge, 2 below three field pitches, and
    // expects it not to have the list highlight colour while the dialog is up.
    paint().getRGB(pixel, 0, 1, r[0] + r[2] - 8, r[1] + ScreenMetrics.paddingY * 3 + 2, 1, 1);
    assertNotEquals(4352941, pixel[0] & 0xFFFFFF);
    press(FIRE);
    assertNull(screen().dialogLabel);
    assertEquals("603", fields()[2].getText());
    submit(42, "604", "1234", "602");
    assertEquals(Strings.get(192), message());
    // A null PIN leaves that field empty, which gives text 193.
    submit(42, "605", null, "606");
    assertEquals(Strings.get(193), message());
    press(FIRE, RIGHT_SOFT);
    assertEquals(3, state());
  }

  @Test
  public void loginKeepsTheNicknameAndIsThereAfterARestart() throws Exception {
    submit(42, "701", "4321", "702");
    // The stored data is emptied, so the login itself must write the nickname back to the store.
    SaveData.reset();
    SaveData.save();
    submit(43, "702", "1111");
    assertEquals(Strings.get(194), message());
    submit(43, "702", "4321");
    assertEquals(45, state());
    SaveData.clear();
    SaveData.load();
    assertEquals(Profile.defaultName, SaveData.name);
    assertEquals("702", SaveData.nickname);
    open(3);
    press(DOWN, FIRE);
    // With a saved nickname the same menu row now goes straight to state 45.
    assertEquals(45, state());
  }

  @Test
  public void uploadSendsTheScoreForAnExistingAccount() throws Exception {
    submit(42, "801", "1234", "802");
    SaveData.nickname = "802";
    submit(46);
    assertEquals(Strings.get(195), message());
    SaveData.nickname = "899";
    submit(46);
    assertEquals(Strings.get(196), message());
    press(FIRE);
    assertEquals(3, state());
  }

  @Test
  public void deleteResetsTheSaveDataOnSuccess() throws Exception {
    submit(42, "901", "1234", "902");
    SaveData.unlocked[1][0] = true;
    submit(44);
    assertEquals(3, state());
    assertEquals("", SaveData.name);
    SaveData.load();
    assertFalse(SaveData.unlocked[1][0]);
    submit(44);
    assertEquals(Strings.get(199), message());
  }

  @Test
  public void serverDownShowsItsText() throws Exception {
    int closed;
    try (ServerSocket socket = new ServerSocket(0)) {
      // The socket is closed again, so nothing listens on that port when the client connects.
      closed = socket.getLocalPort();
    }
    GameApp.accountClient = new AccountClient("http://127.0.0.1:" + closed);
    submit(43, "1", "1234");
    assertEquals(Strings.get(199), message());
  }

  @Test
  public void aLateAnswerAfterTheTimeoutIsNotApplied() throws Exception {
    try (ServerSocket slow = new ServerSocket(0)) {
      GameApp.accountClient = new AccountClient("http://127.0.0.1:" + slow.getLocalPort());
      open(43);
      press(UP, FIRE);
      try (Socket request = slow.accept()) {
        synchronized (GameSettings.instance) {
          java.lang.reflect.Field waited = MenuPanel.class.getDeclaredField("waitTime");
          waited.setAccessible(true);
          // Sets the screen's waited time to 14990 ms under the lock while the server holds the
          // request unanswered; the test then waits for text 189.
          waited.setInt(screen(), 14990);
        }
        waitFor(() -> {
          try {
            return message().equals(Strings.get(189));
          } catch (Exception e) {
            return false;
          }
        });
        OutputStream out = request.getOutputStream();
        // The answer comes only after text 189 shows; AccountClient applies a result only while
        // its thread is still the request in flight, so after 300 ms the text and screen are
        // expected unchanged.
        out.write("HTTP/1.0 200 OK\r\nContent-Length: 1\r\n\r\n1".getBytes());
        out.flush();
      }
      Thread.sleep(300);
      assertEquals(Strings.get(189), message());
      assertTrue(screen() instanceof MenuPanel);
    }
  }
}
