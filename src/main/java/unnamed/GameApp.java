package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. On start it loads the save data and the first language pack, creates the controller
 * and opens the language page (state 40).
 */
public class GameApp extends MIDlet {
  public static GameApp instance;
  /** The game mode, 0..2. */
  public static int mode;
  public static SaveData saveData;
  /** The account client; its server is the application property Account-Server. */
  public static AccountClient accountClient;

  int volume;
  boolean soundOn;
  /** The sound state a language choice sets: 1 on, 0 off. */
  int soundState;

  protected void startApp() {
    if (instance != null) {
      return;
    }
    instance = this;
    saveData = new SaveData();
    SaveData.load();
    Strings.applyChoice(10240);
    accountClient = new AccountClient(getAppProperty("Account-Server"));
    GameSettings controller = new GameSettings();
    controller.open((short) 40);
    Display.getDisplay(this).setCurrent(controller);
    new Thread(controller).start();
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
    GameSettings.instance.running = false;
  }

  /** The code of the last account request: -1 when no answer came. */
  public static int getResult() {
    return accountClient.result;
  }

  public void setVolume(int volume) {
    this.volume = volume;
  }

  public void enableSound() {
    soundOn = true;
  }

  public void disableSound() {
    soundOn = false;
  }

  public void setSoundState(int soundState) {
    this.soundState = soundState;
  }

  public void setMode(int mode) {
    GameApp.mode = mode;
  }

  /** Stops the sound and keeps the progress before the application ends. */
  public void prepareExit() {
    disableSound();
    SaveData.save();
  }
}
