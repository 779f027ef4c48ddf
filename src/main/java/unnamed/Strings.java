package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The texts of the loaded language pack, by id, and the font they are drawn in. A pack is the
 * resource /<pack>.txt: UTF-8 lines "id=text", where \n stands for a line break.
 */
public class Strings {
  private static Hashtable texts = new Hashtable();

  public static String get(int id) {
    String text = (String) texts.get(new Integer(id));
    return text == null ? "" : text;
  }

  public static int stringWidth(String s) {
    return Font.getDefaultFont().stringWidth(s);
  }

  public static int stringHeight(String s) {
    return getFontHeight();
  }

  public static int getFontHeight() {
    return Font.getDefaultFont().getHeight();
  }

  public static void draw(Graphics g, String s, int x, int y, int anchor) {
    g.setFont(Font.getDefaultFont());
    g.drawString(s, x, y, anchor);
  }

  /** Loads language pack 10240..10246. */
  public static void applyChoice(int pack) {
    Hashtable loaded = new Hashtable();
    try {
      InputStream in = Strings.class.getResourceAsStream("/" + pack + ".txt");
      InputStreamReader reader = new InputStreamReader(in, "UTF-8");
      StringBuffer line = new StringBuffer();
      int c;
      do {
        c = reader.read();
        if (c == '\n' || c < 0) {
          String s = line.toString();
          int eq = s.indexOf('=');
          if (eq > 0) {
            loaded.put(new Integer(Integer.parseInt(s.substring(0, eq))), unescape(s.substring(eq + 1)));
          }
          line.setLength(0);
        } else if (c != '\r') {
          line.append((char) c);
        }
      } while (c >= 0);
      reader.close();
    } catch (java.io.IOException e) {
      throw new RuntimeException(e.toString());
    }
    texts = loaded;
  }

  private static String unescape(String s) {
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) == '\\' && i + 1 < s.length() && s.charAt(i + 1) == 'n') {
        out.append('\n');
        i++;
      } else {
        out.append(s.charAt(i));
      }
    }
    return out.toString();
  }

  /** Command 3 ends the application. */
  public static void dispatch(int command) {
    if (command == 3) {
      GameApp.instance.destroyApp(true);
      GameApp.instance.notifyDestroyed();
    }
  }

  /** Drops the account request in flight, so a late answer is not applied. */
  public static void reset() {
    GameApp.accountClient.request = null;
  }
}
