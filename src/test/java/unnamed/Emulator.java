package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Runs the game in MicroEmulator in this JVM, headless, and presses its keys. */
final class Emulator {
  static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;

  private static Process server;
  static int port;

  /** Starts the account stand-in on a free port, then the game. */
  static synchronized void start() throws Exception {
    if (GameSettings.instance != null) {
      return;
    }
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "stubs/AccountServer.java", String.valueOf(port)).inheritIO().start();
    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    File jad = File.createTempFile("game", ".jad");
    try (FileWriter out = new FileWriter(jad)) {
      out.write("MIDlet-1: unnamed, , unnamed.GameApp\nAccount-Server: http://127.0.0.1:" + port + "\n");
    }
    Thread emulator = new Thread(() -> org.microemu.app.Headless.main(new String[] {"--rms", "memory",
        "--appclassloader", "system", "--resizableDevice", "240", "320", "--propertiesjad",
        jad.getPath(), "unnamed.GameApp"}));
    emulator.setDaemon(true);
    emulator.start();
    waitFor(() -> GameSettings.instance != null && GameSettings.instance.screen != null);
    waitFor(() -> {
      try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
        return true;
      } catch (Exception e) {
        return false;
      }
    });
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(5);
    }
  }

  /** Presses and releases a key, each in a frame of its own. */
  static void press(int keyCode) throws InterruptedException {
    GameSettings game = GameSettings.instance;
    game.keyPressed(keyCode);
    waitFor(() -> game.downKeys == 0);
    synchronized (game) {
      game.keyReleased(keyCode);
    }
    waitFor(() -> game.upKeys == 0);
    synchronized (game) {
    }
  }

  static void press(int... keyCodes) throws InterruptedException {
    for (int k : keyCodes) {
      press(k);
    }
  }

  static BaseScreen screen() {
    return GameSettings.instance.screen;
  }

  @SuppressWarnings("unchecked")
  static <T> T field(Object owner, String name) throws Exception {
    Class<?> type = owner.getClass();
    while (true) {
      try {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
      } catch (NoSuchFieldException e) {
        type = type.getSuperclass();
      }
    }
  }

  /** Opens a screen as the program does, between two frames. */
  static void open(int id) {
    synchronized (GameSettings.instance) {
      GameSettings.instance.open((short) id);
    }
  }

  /** Paints the open screen into an image, as the canvas does. */
  static javax.microedition.lcdui.Image paint() {
    javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(240, 320);
    GameSettings.instance.paint(image.getGraphics());
    return image;
  }

  /** The item ids of the open screen's list. */
  static int[] items() throws Exception {
    return field(screen().menuLayout, "items");
  }

  /** The state of the open MenuScreen. */
  static int state() throws Exception {
    return (Integer) field(screen(), "state");
  }
}
