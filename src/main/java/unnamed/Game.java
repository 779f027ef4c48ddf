package unnamed;

/** GameMenuScreen's flag for a session that can go back to the main menu. */
public class Game {
  public static boolean resumable;
}
