package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The layout's measures, and a one-line numeric text field: its label, and under it a box with
 * the text, filled with the highlight colour while focused and framed while selected. While it
 * is being edited, digits are added and -8 deletes the last one.
 */
public class ScreenMetrics {
  public static int marginX = 5;
  /** Height of a list row. */
  public static int lineHeight = Strings.getFontHeight() + 6;
  public static int paddingX = 4;
  /** A field's height with its label: the panel's row pitch. */
  public static int paddingY = 2 * (Strings.getFontHeight() + 2);

  private String label;
  private int x;
  private int y;
  private int width;
  private int maxLength;
  private StringBuffer text = new StringBuffer();
  private boolean active;
  private boolean focused;
  private boolean selected;
  private boolean editing;
  private int highlightColor;
  private int textColor;
  /** Milliseconds of the cursor's blink. */
  private int blink;

  public ScreenMetrics(String label, int x, int y, int constraints, int width, int maxLength) {
    this.label = label;
    this.x = x;
    this.y = y;
    this.width = width;
    this.maxLength = maxLength;
  }

  public void draw(Graphics g) {
    if (!active) {
      return;
    }
    int h = Strings.getFontHeight() + 2;
    g.setColor(0);
    Strings.draw(g, label, x, y, Graphics.TOP | Graphics.LEFT);
    if (focused) {
      g.setColor(highlightColor);
      g.fillRect(x, y + h, width - 1, h);
    }
    g.setColor(0);
    g.drawRect(x, y + h, width - 1, h);
    if (selected) {
      g.drawRect(x + 1, y + h + 1, width - 3, h - 2);
    }
    g.setColor(textColor);
    String shown = text.toString();
    if (editing && blink % 1000 < 500) {
      shown += "|";
    }
    Strings.draw(g, shown, x + 2, y + h + 1, Graphics.TOP | Graphics.LEFT);
  }

  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setColors(int highlightColor, int textColor) {
    this.highlightColor = highlightColor;
    this.textColor = textColor;
  }

  public void setFocused(boolean focused) {
    this.focused = focused;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void activate() {
    editing = true;
  }

  public void deactivate() {
    editing = false;
  }

  /** Whether the field is being edited. */
  public boolean isPressed() {
    return editing;
  }

  public String getText() {
    return text.toString();
  }

  /** A digit's character code adds the digit; -8 deletes the last character. */
  public void onKey(int key) {
    if (key == -8) {
      if (text.length() > 0) {
        text.setLength(text.length() - 1);
      }
    } else if (key >= '0' && key <= '9' && text.length() < maxLength) {
      text.append((char) key);
    }
  }

  /** With no key held, the cursor starts its blink anew, so it shows. */
  public void onNoKey(int key) {
    blink = 0;
  }

  /** Runs each frame while focused: advances the cursor's blink. */
  public void run() {
    blink += BaseScreen.frameTime;
  }
}
