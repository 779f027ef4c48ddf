package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * The saved game in the record store "save": which levels are open (5 groups of 5), and the
 * account's name and nickname.
 */
public class SaveData {
  public static boolean[][] unlocked = new boolean[5][5];
  public static String name = "";
  public static String nickname = "";

  public static void save() {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (int g = 0; g < 5; g++) {
        for (int l = 0; l < 5; l++) {
          out.writeBoolean(unlocked[g][l]);
        }
      }
      out.writeUTF(name);
      out.writeUTF(nickname);
      byte[] data = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore("save", true);
      if (store.getNumRecords() == 0) {
        store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(1, data, 0, data.length);
      }
      store.closeRecordStore();
    } catch (Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  /** Reads the saved game, or makes new data when none is saved. */
  public static void load() {
    try {
      RecordStore store = RecordStore.openRecordStore("save", true);
      if (store.getNumRecords() == 0) {
        reset();
      } else {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        for (int g = 0; g < 5; g++) {
          for (int l = 0; l < 5; l++) {
            unlocked[g][l] = in.readBoolean();
          }
        }
        name = in.readUTF();
        nickname = in.readUTF();
      }
      store.closeRecordStore();
    } catch (Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  /** Empties the data in memory. */
  public static void clear() {
    for (int g = 0; g < 5; g++) {
      for (int l = 0; l < 5; l++) {
        unlocked[g][l] = false;
      }
    }
    name = "";
    nickname = "";
  }

  /** Back to new data: only the first level is open. */
  public static void reset() {
    clear();
    unlocked[0][0] = true;
  }
}
