/*
 * Keeps a white, optionally bordered box holding either wrapped text or a list of text ids, and
 * itemCount picks the mode, zero meaning text. setText breaks each newline-separated paragraph
 * into lines no wider than the text area, and selectPrevious and selectNext then scroll those
 * lines. With items, setListArea and arrange must run before any scrolling, since arrange derives
 * how many rows fit. paint draws the frame, the text from firstLine, the title and the visible
 * rows, and highlights the selected row only while active.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A box with either wrapped text that scrolls a line at a time, or a list of text ids with a
 * selection, and an optional title.
 */
public class MenuLayout {
  /**
   * x, y, width, height of the background; null skips the background.
   */
  private int[] frame;
  private boolean border = true;

  /**
   * x, y, width, height of the text; it must be set before setText(String), whose wrapping reads
   * its width, and null draws no text.
   */
  private int[] textArea;
  private Vector lines = new Vector();
  private int firstLine;

  /**
   * Zero puts the box in text mode; otherwise it must not exceed items.length, which
   * getSelectedItem and paint index.
   */
  private int itemCount;
  private int[] listArea;
  private int[] items = new int[0];
  private int selected;
  private int firstItem;
  private int visibleItems;

  private String title;
  private int titleX;
  private int titleY;
  private int titleLines;
  private boolean titleVisible;
  private boolean active;

  public void setFrame(int x, int y, int w, int h) {
    frame = new int[] {x, y, w, h};
  }

  public void setBorder(boolean border) {
    this.border = border;
  }

  public void setText(String text, int x, int y, int w, int h) {
    textArea = new int[] {x, y, w, h};
    setText(text);
  }

  /** Replaces the text, wrapped to the width of the text area. */
  public void setText(String text) {
    lines.removeAllElements();
    int start = 0;
    // The <= runs one more pass after a trailing newline, so text ending in a newline gets a last
    // empty line, and empty text gives one empty line.
    while (start <= text.length()) {
      int end = text.indexOf('\n', start);
      if (end < 0) {
        end = text.length();
      }
      wrap(text.substring(start, end));
      start = end + 1;
    }
    firstLine = 0;
  }

  private void wrap(String paragraph) {
    do {
      int end = paragraph.length();
      // Shrinks end to the last space before it, or by one character when there is none past index
      // 0; end > 1 keeps at least one character a line, so the loop ends. For "ab cd" with room
      // for "ab" only, end goes from 5 to 2, the line is "ab" and "cd" is left.
      while (end > 1 && Strings.stringWidth(paragraph.substring(0, end)) > textArea[2]) {
        int space = paragraph.lastIndexOf(' ', end - 1);
        end = space > 0 ? space : end - 1;
      }
      lines.addElement(paragraph.substring(0, end));
      // Trimming drops the space the break was made at; an empty paragraph still adds one empty
      // line.
      paragraph = paragraph.substring(end).trim();
    } while (paragraph.length() > 0);
  }

  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
  }

  public void setListArea(int x, int y, int w, int h) {
    listArea = new int[] {x, y, w, h};
  }

  public void setItems(int[] items) {
    this.items = items;
  }

  /** Fits the list into its area and selects the first item. */
  public void arrange() {
    // At least one row, even when the area is shorter than a row.
    visibleItems = Math.max(1, listArea[3] / ScreenMetrics.lineHeight);
    selected = 0;
    firstItem = 0;
  }

  public void setTitleLines(int titleLines) {
    this.titleLines = titleLines;
  }

  public void setTitle(String title, int x, int y) {
    this.title = title;
    titleX = x;
    titleY = y;
  }

  public void setTitleVisible(boolean titleVisible) {
    this.titleVisible = titleVisible;
  }

  /** Whether the selection is shown. */
  public void setActive(boolean active) {
    this.active = active;
  }

  /** Moves the selection up, or scrolls a text up a line. */
  public void selectPrevious() {
    if (itemCount == 0) {
      firstLine = Math.max(0, firstLine - 1);
    } else {
      scrollUp();
    }
  }

  public void selectNext() {
    if (itemCount == 0) {
      if (textArea != null) {
        int shown = textArea[3] / Strings.getFontHeight();
        // Clamped so the last page stays full: with 10 lines and 4 shown, firstLine stops at 6;
        // with fewer lines than rows it stays 0.
        firstLine = Math.max(0, Math.min(firstLine + 1, lines.size() - shown));
      }
    } else {
      scrollDown();
    }
  }

  /** The id of the selected item, -1 with no items. */
  public int getSelectedItem() {
    return itemCount == 0 ? -1 : items[selected];
  }

  public void scrollUp() {
    if (selected > 0) {
      selected--;
    }
    firstItem = Math.min(firstItem, selected);
  }

  public void scrollDown() {
    if (selected < itemCount - 1) {
      selected++;
    }
    // Scrolls only once the selection passes the bottom row: with 3 rows visible, selecting item 3
    // makes firstItem 1.
    firstItem = Math.max(firstItem, selected - visibleItems + 1);
  }

  public void paint(Graphics g) {
    if (frame != null) {
      g.setColor(0xFFFFFF);
      g.fillRect(frame[0], frame[1], frame[2], frame[3]);
      if (border) {
        g.setColor(0);
        g.drawRect(frame[0], frame[1], frame[2], frame[3]);
      }
    }
    g.setColor(0);
    if (textArea != null) {
      int h = Strings.getFontHeight();
      int count = Math.min(lines.size() - firstLine, textArea[3] / h);
      for (int i = 0; i < count; i++) {
        Strings.draw(g, (String) lines.elementAt(firstLine + i), textArea[0], textArea[1] + i * h,
                     Graphics.TOP | Graphics.LEFT);
      }
    }
    if (titleVisible) {
      Strings.draw(g, title, titleX, titleY, Graphics.TOP | Graphics.LEFT);
    }
    int rowH = ScreenMetrics.lineHeight;
    for (int i = firstItem; i < itemCount && i < firstItem + visibleItems; i++) {
      int y = listArea[1] + (i - firstItem) * rowH;
      if (active && i == selected) {
        g.setColor(4352941);
        g.fillRect(listArea[0], y, listArea[2], rowH);
      }
      g.setColor(0);
      Strings.draw(g, Strings.get(items[i]), listArea[0] + listArea[2] / 2, y + 2,
                   Graphics.TOP | Graphics.HCENTER);
    }
  }

  public void release() {
    lines.removeAllElements();
    items = new int[0];
    itemCount = 0;
    textArea = null;
    frame = null;
  }
}
