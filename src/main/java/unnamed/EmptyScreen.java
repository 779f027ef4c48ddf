/*
 * A screen that draws nothing and ignores input: every method is empty and the mode argument is
 * discarded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class EmptyScreen extends BaseScreen {

    int tick = 0;

    public EmptyScreen(int mode) {
    }

    public void buildMenu() {
    }

    public void paint(Graphics g) {
    }

    public void reset() {
    }

    public void buildItems() {
    }

    public void handleInput() {
    }

}
