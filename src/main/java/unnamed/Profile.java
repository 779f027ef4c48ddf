package unnamed;

/** The player's profile. */
public class Profile {
  /** The name kept after a login, which does not tell the account's name. */
  public static String defaultName = "player";
}
