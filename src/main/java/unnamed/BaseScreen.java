package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The base of every screen. A screen builds its button bar, list or text box and dialog label in
 * the build hooks; GameSettings runs update() once a frame and paints what was built.
 */
public class BaseScreen {
  /** Milliseconds since the last frame. */
  public static int frameTime;

  protected ButtonBar buttonBar;
  protected MenuLayout menuLayout;
  protected MenuLayout dialogLabel;

  /** The same parts under the names GameMenuScreen uses. */
  protected Menu menu;
  protected Panel panel;

  /** Text ids of the soft-key labels: right soft key (12) and left soft key (13). */
  int rightSoftKey = 7;
  int leftSoftKey = 7;

  public void setSoftKeys(int right, int left) {
    rightSoftKey = right;
    leftSoftKey = left;
  }

  public void setCommands(int right, int left) {
    setSoftKeys(right, left);
  }

  /** True in the frame in which key k went down. */
  public boolean isKeyPressed(int k) {
    return (GameSettings.instance.pressedKeys >> k & 1) != 0;
  }

  public boolean pressed(int k) {
    return isKeyPressed(k);
  }

  public boolean keyPressed(int k) {
    return isKeyPressed(k);
  }

  /** True in the frame in which key k went up. */
  public boolean keyReleased(int k) {
    return (GameSettings.instance.releasedKeys >> k & 1) != 0;
  }

  public void rebuild() {
    buildMenu();
    buildItems();
    buildDialogLabel();
  }

  public void refresh() {
    rebuild();
  }

  public void buildMenu() {
  }

  public void buildItems() {
  }

  public void buildDialogLabel() {
  }

  /** Runs once a frame; subclasses call it first. */
  public void update() {
  }

  public void paint(Graphics g) {
  }

  /** Runs when the screen is left. */
  public void reset() {
  }
}
