package unnamed;

/** The list and text box under the names GameMenuScreen uses. */
public class Panel extends MenuLayout {
  public void setRect(int x, int y, int w, int h) {
    setFrame(x, y, w, h);
  }

  public void drawText(String text, int x, int y, int w, int h) {
    setText(text, x, y, w, h);
  }

  public void setItemBounds(int x, int y, int w, int h) {
    setListArea(x, y, w, h);
  }

  public void layout() {
    arrange();
  }

  public void setSpacing(int lines) {
    setTitleLines(lines);
  }

  public void drawLabel(String title, int x, int y) {
    setTitle(title, x, y);
  }

  public void setWrap(boolean visible) {
    setTitleVisible(visible);
  }

  public void setVisible(boolean active) {
    setActive(active);
  }

  public void moveUp() {
    selectPrevious();
  }

  public void moveDown() {
    selectNext();
  }

  public int getSelected() {
    return getSelectedItem();
  }

  public void moveLeft() {
    scrollUp();
  }

  public void moveRight() {
    scrollDown();
  }
}
