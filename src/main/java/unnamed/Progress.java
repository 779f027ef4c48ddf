package unnamed;

/** SaveData under the name GameMenuScreen uses: its static members are SaveData's own. */
public class Progress extends SaveData {
}
