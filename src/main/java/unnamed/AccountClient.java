package unnamed;

import java.io.InputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The client of the game's account server. Each request is one HTTP GET on its own thread; the
 * server answers with a code as plain text, which result holds once finished is set. A request
 * that does not get through gives -1.
 */
public class AccountClient implements Runnable {
  private String server;
  /** The request in flight; null once dropped. */
  volatile Thread request;
  private String path;
  int result = -1;
  volatile boolean finished;

  public AccountClient(String server) {
    this.server = server;
  }

  /** A required field is not empty. */
  public boolean isFilled(String text) {
    return text.length() > 0;
  }

  /** The PIN is complete: 4 digits. */
  public boolean isPinComplete(String pin) {
    return pin.length() == 4;
  }

  public boolean isValid(String name) {
    return isFilled(name);
  }

  /** Logs in. */
  public void logIn(String nickname, String pin) {
    send("/login?nickname=" + nickname + "&pin=" + pin);
  }

  /** Registers. */
  public void register(String name, String pin, String nickname) {
    send("/register?name=" + name + "&pin=" + pin + "&nickname=" + nickname);
  }

  /** Uploads the score. */
  public void uploadScore(String nickname, int left, int top, int width, int height) {
    send("/upload?nickname=" + nickname + "&left=" + left + "&top=" + top + "&width=" + width
         + "&height=" + height);
  }

  /** Deletes the account. */
  public void deleteAccount(String nickname) {
    send("/delete?nickname=" + nickname);
  }

  private synchronized void send(String path) {
    this.path = path;
    result = -1;
    finished = false;
    request = new Thread(this);
    request.start();
  }

  public void run() {
    String url;
    synchronized (this) {
      url = server + path;
    }
    int code = -1;
    try {
      HttpConnection connection = (HttpConnection) Connector.open(url);
      InputStream in = connection.openInputStream();
      StringBuffer body = new StringBuffer();
      int c;
      while ((c = in.read()) >= 0) {
        body.append((char) c);
      }
      in.close();
      connection.close();
      code = Integer.parseInt(body.toString().trim());
    } catch (Exception e) {
      code = -1;
    }
    synchronized (this) {
      if (request == Thread.currentThread()) {
        result = code;
        finished = true;
      }
    }
  }
}
