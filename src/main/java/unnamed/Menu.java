package unnamed;

/** The button bar under the names GameMenuScreen uses. */
public class Menu extends ButtonBar {
  public void setCyclic(boolean fixed) {
    setFixed(fixed);
  }

  public void setColumns(int rows) {
    setRows(rows);
  }

  public void addItem(int frameImage, int fillImage, int frame, int x, int height) {
    addButton(frameImage, fillImage, frame, x, height);
  }

  public void setCursor(int mode) {
    setScrollMode(mode);
  }
}
