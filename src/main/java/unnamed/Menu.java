package unnamed;

/** The button bar under the names GameMenuScreen uses. */
public class Menu extends ButtonBar {
  public void addItem(int frameImage, int fillImage, int frame, int x, int height) {
    addButton(frameImage, fillImage, frame, x, height);
  }
}
