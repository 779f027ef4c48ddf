package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: opens the screens by id, turns the phone's key codes into the key ids
 * the screens test, and runs the frame loop.
 */
public class GameSettings extends Canvas implements Runnable {
  public static GameSettings instance;
  /** The same object as instance, under the name MenuPanel uses. */
  public static GameSettings INSTANCE;

  /** The open screen. */
  BaseScreen screen;

  /** Key ids (bits) that went down or up since the last frame, and those of this frame. */
  int downKeys;
  int upKeys;
  int pressedKeys;
  int releasedKeys;

  boolean running = true;

  public GameSettings() {
    setFullScreenMode(true);
    instance = this;
    INSTANCE = this;
  }

  /** Makes and builds the screen for an id, and leaves the open one. */
  public void open(short id) {
    BaseScreen next;
    if (id == 43) {
      next = new MenuPanel(0);
    } else if (id == 42) {
      next = new MenuPanel(1);
    } else if (id == 46) {
      next = new MenuPanel(2);
    } else if (id == 44) {
      next = new MenuPanel(3);
    } else if (id >= 17 && id <= 38) {
      next = new EmptyScreen(id);
    } else {
      next = new MenuScreen(id);
    }
    next.rebuild();
    if (screen != null) {
      screen.reset();
    }
    screen = next;
  }

  public void changeScreen(short id) {
    open(id);
  }

  public void run() {
    long last = System.currentTimeMillis();
    while (running) {
      long now = System.currentTimeMillis();
      BaseScreen.frameTime = (int) (now - last);
      last = now;
      synchronized (this) {
        pressedKeys = downKeys;
        releasedKeys = upKeys;
        downKeys = 0;
        upKeys = 0;
        BaseScreen current = screen;
        current.update();
        if (current instanceof MenuPanel && GameApp.accountClient.finished) {
          GameApp.accountClient.finished = false;
          ((MenuPanel) current).applyResult();
        }
      }
      repaint();
      serviceRepaints();
      try {
        Thread.sleep(40);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  protected synchronized void paint(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, getWidth(), getHeight());
    BaseScreen s = screen;
    if (s.buttonBar != null) {
      s.buttonBar.paint(g);
    }
    if (s.menu != null) {
      s.menu.paint(g);
    }
    if (s.menuLayout != null) {
      s.menuLayout.paint(g);
    }
    if (s.panel != null) {
      s.panel.paint(g);
    }
    s.paint(g);
    if (s.dialogLabel != null) {
      s.dialogLabel.paint(g);
    }
    g.setColor(0);
    Strings.draw(g, Strings.get(s.leftSoftKey), 2, getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
    Strings.draw(g, Strings.get(s.rightSoftKey), getWidth() - 2, getHeight() - 2,
                 Graphics.RIGHT | Graphics.BOTTOM);
  }

  protected synchronized void keyPressed(int keyCode) {
    downKeys |= keyBit(keyCode);
  }

  protected synchronized void keyReleased(int keyCode) {
    upKeys |= keyBit(keyCode);
  }

  /** The bit of the key id for a key code, with the bit of key 20 (any key). */
  static int keyBit(int keyCode) {
    int id = -1;
    if (keyCode >= 48 && keyCode <= 57) {
      id = keyCode - 48;
    } else if (keyCode == -7) {
      id = 12;
    } else if (keyCode == -6) {
      id = 13;
    } else if (keyCode <= -1 && keyCode >= -5) {
      id = 13 - keyCode;
    } else if (keyCode == -8) {
      id = 19;
    }
    return (id < 0 ? 0 : 1 << id) | 1 << 20;
  }
}
