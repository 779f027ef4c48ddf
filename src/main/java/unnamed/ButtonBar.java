package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen's frame: a column of rows, each added under the last. A row's fill image is tiled
 * over it and the given frame of its frame image (square frames side by side) sits at its left.
 */
public class ButtonBar {
  /** Width of the border around a row's inner rectangle. */
  static final int BORDER = 4;
  /** Height of the band above a row's inner rectangle, where a title two text heights up fits. */
  static final int TITLE_BAND = 2 * Strings.getFontHeight();

  private static Hashtable images = new Hashtable();

  private boolean fixed;
  private int rows;
  private int scrollMode;
  /** One int[] {frameImage, fillImage, frame, x, y, height} a row. */
  private Vector buttons = new Vector();
  private int bottom;

  public void setFixed(boolean fixed) {
    this.fixed = fixed;
  }

  public void setRows(int rows) {
    this.rows = rows;
  }

  public void setScrollMode(int scrollMode) {
    this.scrollMode = scrollMode;
  }

  public void addButton(int frameImage, int fillImage, int frame, int x, int height) {
    buttons.addElement(new int[] {frameImage, fillImage, frame, x, bottom, height});
    bottom += height;
  }

  /** The inner rectangle of row i, under the title band: x, y, width, height and the row's frame. */
  public int[] getBounds(int i) {
    int[] b = (int[]) buttons.elementAt(i);
    return new int[] {
        b[3] + BORDER, b[4] + BORDER + TITLE_BAND, 240 - 2 * b[3] - 2 * BORDER,
        b[5] - 2 * BORDER - TITLE_BAND, b[2]
    };
  }

  public void paint(Graphics g) {
    for (int i = 0; i < buttons.size(); i++) {
      int[] b = (int[]) buttons.elementAt(i);
      int w = 240 - 2 * b[3];
      Image fill = image(b[1]);
      for (int y = 0; y < b[5]; y += fill.getHeight()) {
        for (int x = 0; x < w; x += fill.getWidth()) {
          g.drawImage(fill, b[3] + x, b[4] + y, Graphics.TOP | Graphics.LEFT);
        }
      }
      Image frame = image(b[0]);
      int size = frame.getHeight();
      g.drawRegion(frame, b[2] * size, 0, size, size, 0, b[3], b[4], Graphics.TOP | Graphics.LEFT);
      g.setColor(0);
      g.drawRect(b[3], b[4], w - 1, b[5] - 1);
    }
  }

  public void release() {
    buttons.removeAllElements();
    bottom = 0;
  }

  private static Image image(int id) {
    Image image = (Image) images.get(new Integer(id));
    if (image == null) {
      try {
        image = Image.createImage("/" + id + ".png");
      } catch (java.io.IOException e) {
        throw new RuntimeException(e.toString());
      }
      images.put(new Integer(id), image);
    }
    return image;
  }
}
