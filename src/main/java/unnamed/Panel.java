/*
 * Forwards each call to one MenuLayout method under another name; setVisible only sets whether the
 * selection is highlighted, not whether the box is drawn.
 */
package unnamed;

/** The list and text box under the names GameMenuScreen uses. */
public class Panel extends MenuLayout {
  public void setRect(int x, int y, int w, int h) {
    setFrame(x, y, w, h);
  }

  public void setItemBounds(int x, int y, int w, int h) {
    setListArea(x, y, w, h);
  }

  public void layout() {
    arrange();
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
}
