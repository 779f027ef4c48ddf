package unnamed;

/** The four numbers an upload sends with the nickname. */
public class Bounds {
  public static int left;
  public static int top;
  public static int width;
  public static int height;
}
