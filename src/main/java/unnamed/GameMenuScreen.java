/*
 * Runs the game's menu pages on one screen object. The constructor records the starting page and
 * picks its soft-key pair; buildMenu and buildItems create the Menu and Panel for the current
 * mode, and list pages place their panel at the menu's first bounds, so the menu must exist first.
 * Each update calls the handler for the mode, which uses keys 14 and 15 to move or scroll, 13 or
 * 18 to act on the selected item ID and 12 to go back, writing to Progress, GameApp, Strings or
 * GameSettings on the way. The handlers share the mode field and a resumable copy of
 * Game.resumable, which decides where the language and sound pages lead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen serves every menu page: `mode` selects the menu layout in buildMenu, the panel
 * contents in buildItems and the handler in update. A new mode must be added to all three
 * switches. Every page change sets a mode and a soft-key pair, then calls refresh().
 */
public class GameMenuScreen extends BaseScreen {

    /**
     * Current page; read by buildMenu, buildItems and update, and written only by the constructor
     * and setMode.
     */
    private int mode;
    private boolean resumable;

    public GameMenuScreen(int mode) {
        this.mode = mode;
        // This is a copy taken once at construction. handleSoundPrompt clears the copy and the
        // global flag together.
        resumable = Game.resumable;
        soundEnabled = false;
        // Modes 41 and 45 start with pair (8, 12) and all others with (7, 12); mode 16 then
        // overrides to (14, 13), the pair the sound prompt also gets when reached from mode 5.
        if (this.mode != 45 && this.mode != 41) {
            setCommands(7, 12);
        } else {
            setCommands(8, 12);
        }
        if (this.mode == 16) {
            setCommands(14, 13);
        }
    }

    @Override
    public void buildMenu() {
        // buildItems reads getBounds(0) from this menu for every list page, so each list mode
        // needs a case here.
        switch (mode) {
            case 3:
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 40:
            case 41:
            case 42:
            case 43:
            case 45:
                // Two-row pages get two entries. Modes 5 and 39 get only the first entry; modes
                // 6 and 7 get an empty fixed menu.
                menu = new Menu();
                menu.setFixed(false);
                menu.setRows(2);

                menu.addItem(2056, 2050, 0, 0, 193);

                menu.addItem(2057, 2051, 0, 0, 15);
            break;
            case 5:
            case 39:
                menu = new Menu();
                menu.setFixed(false);
                menu.setRows(1);

                menu.addItem(2056, 2050, 0, 0, 193);
            break;
            case 6:
            case 7:
                menu = new Menu();
                // Modes 6 and 7 show only panel text, so their menu has no rows.
                menu.setScrollMode(0);
                menu.setFixed(true);
                menu.setRows(0);

            break;
        }
    }

    @Override
    public void paint(Graphics g) {
    }

    @Override
    public void reset() {
    }

    public void buildItems() {
        int marginX = ScreenMetrics.marginX;
        int lineHeight = ScreenMetrics.lineHeight;
        // Empty by default so text pages skip the list setup below.
        int[] itemIDs = new int[0];
        boolean needsMenuItems = false;

        // A new Panel on each call means nothing selected on the previous panel carries over.
        panel = new Panel();

        switch (mode) {
            case 3:
                needsMenuItems = true;
                itemIDs = new int[] {1, 4, 5, 6, 10};
            break;
            case 4:
                needsMenuItems = true;
                itemIDs = new int[] {3, 2};
            break;
            case 5:
                needsMenuItems = true;
                itemIDs = new int[] {162, 163, 167};
            break;
            case 6:
                panel.setRect(11, 20, 154, 167);
                panel.setText(Strings.get(176), 22, 26, 132, 156);
            break;
            case 7:
                panel.setRect(11, 20, 154, 167);
                panel.setText("Infected\nv1.0.23\n\n" + Strings.get(177), 22, 26, 132, 156);
            break;
            case 8:
                // Centres one line at (208 - lineHeight) / 2 with a line of margin above; with
                // lineHeight 16 the text sits at y 96 and the box starts at 80 with height 58.
                panel.setRect(11, (208 - lineHeight) / 2 - lineHeight, 154, 26 + 2 * lineHeight);
                // The x value centres the text within 176 pixels: a 100-pixel string starts at 38.
                panel.setText(Strings.get(44), (176 - Strings.stringWidth(Strings.get(44))) / 2, (208 - lineHeight) / 2, 154, 26);
            break;
            case 9:
                needsMenuItems = true;
                // Each slot shows its item ID when unlocked and ID 43 otherwise, so every locked
                // slot shares ID 43.
                itemIDs = new int[] {Progress.unlocked[0][0] ? 17 : 43,
                        Progress.unlocked[0][1] ? 18 : 43,
                        Progress.unlocked[0][2] ? 19 : 43,
                        Progress.unlocked[0][3] ? 20 : 43,
                        Progress.unlocked[0][4] ? 21 : 43};
            break;
            case 10:
                needsMenuItems = true;
                itemIDs = new int[] {Progress.unlocked[1][0] ? 23 : 43,
                        Progress.unlocked[1][1] ? 24 : 43,
                        Progress.unlocked[1][2] ? 25 : 43,
                        Progress.unlocked[1][3] ? 26 : 43,
                        Progress.unlocked[1][4] ? 27 : 43};
            break;
            case 11:
                needsMenuItems = true;
                itemIDs = new int[] {Progress.unlocked[2][0] ? 29 : 43,
                        Progress.unlocked[2][1] ? 30 : 43,
                        Progress.unlocked[2][2] ? 31 : 43,
                        Progress.unlocked[2][3] ? 32 : 43,
                        Progress.unlocked[2][4] ? 33 : 43};
            break;
            case 12:
                needsMenuItems = true;
                itemIDs = new int[] {Progress.unlocked[3][0] ? 35 : 43,
                        Progress.unlocked[3][1] ? 36 : 43,
                        Progress.unlocked[3][2] ? 37 : 43,
                        Progress.unlocked[3][3] ? 38 : 43,
                        Progress.unlocked[3][4] ? 39 : 43};
            break;
            case 13:
                needsMenuItems = true;
                // The last group has only two slots.
                itemIDs = new int[] {Progress.unlocked[4][0] ? 41 : 43,
                        Progress.unlocked[4][1] ? 42 : 43};
            break;
            case 14:
                needsMenuItems = true;
                // These IDs are the ones handleLevelSelect maps to modes 9..13: 16→9, 22→10, 28→11,
                // 34→12, 40→13.
                itemIDs = new int[] {Progress.unlocked[0][0] ? 16 : 43,
                        Progress.unlocked[1][0] ? 22 : 43,
                        Progress.unlocked[2][0] ? 28 : 43,
                        Progress.unlocked[3][0] ? 34 : 43,
                        Progress.unlocked[4][0] ? 40 : 43};
            break;
            case 15:
                // The same centred box as mode 8, widened by marginX on each side.
                panel.setRect(11 - marginX, (208 - lineHeight) / 2 - lineHeight, 154 + 2 * marginX, 26 + 2 * lineHeight);
                panel.setText(Strings.get(45), 11, (208 - lineHeight) / 2, 154, 26);
            break;
            case 16:
                panel.setRect(11 - marginX, (208 - lineHeight) / 2 - lineHeight, 154 + 2 * marginX, 26 + 2 * lineHeight);
                panel.setText(Strings.get(68), 11, (208 - lineHeight) / 2, 154, 26);
            break;
            case 39:
                needsMenuItems = true;
                // 164..166 are the entries handleModeChoice maps to GameApp modes 0..2.
                itemIDs = new int[] {164,
                        165,
                        166};
            break;
            case 40:
                needsMenuItems = true;
                // 168..172 are the entries handleLanguageChoice maps to language packs.
                itemIDs = new int[] {168,
                        169,
                        170,
                        171,
                        172};
            break;
            case 41:
            case 45:
                break;
        }

        if (needsMenuItems) {
            panel.setItemCount(itemIDs.length);

            // The list is placed in the menu's first bounds, and bounds[1] also sets the title's
            // height.
            int[] bounds = menu.getBounds(0);
            panel.setItemBounds(bounds[0], bounds[1], bounds[2], bounds[3]);

            panel.setItems(itemIDs);
            panel.layout();

            if (mode == 39 || mode == 5) {
                panel.setTitleLines(1);
                // The title reads string 164 + GameApp.mode, so after handleModeChoice sets mode 1
                // it shows string 165, the entry that was picked; it sits two "W" heights above
                // the list.
                panel.setTitle(Strings.get(163) + ": " + Strings.get(164 + GameApp.mode), (176 - Strings.stringWidth(Strings.get(163) + ": " + Strings.get(164 + GameApp.mode))) / 2, bounds[1] - 2 * Strings.stringHeight("W"));
                panel.setTitleVisible(true);
            } else if (mode == 41 || mode == 45) {
                panel.setTitleLines(1);
                String mapName = null;
                String map = Strings.get(189) + ": " + ((mapName.compareTo("-1") == 0) ? Strings.get(190) : mapName);
                panel.setTitle(map, (176 - Strings.stringWidth(map)) / 2, bounds[1] - 2 * Strings.stringHeight("W"));
                panel.setTitleVisible(true);
            } else {
                panel.setTitleVisible(false);
            }
            panel.setVisible(true);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void update() {
        super.update();
        switch (mode) {
            case 3:
                handleMainMenu();
            break;
            case 4:
                handleOptions();
            break;
            case 5:
                handleMenuChoice();
            break;
            case 6:
                handleHelpScreen();
            break;
            case 7:
                handleAboutScreen();
            break;
            case 8:
                handleWarning();
            break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                handleItemSelect();
            break;
            case 14:
                handleLevelSelect();
            break;
            case 15:
                handleConfirm();
            break;
            case 16:
                handleSoundPrompt();
            break;
            case 39:
                handleModeChoice();
            break;
            case 41:
                handleInfoChoice();
            break;
            case 40:
                handleLanguageChoice();
            break;
            case 45:
                handleAccountMenu();
            break;
        }
    }

    /**
     * Key 13 turns sound on at volume 100 and key 12 turns it off; either leaves the page. With
     * the resumable copy set, both it and Game.resumable are cleared and the main menu opens, so a
     * later visit from mode 5 returns to mode 5 instead.
     */
    private void handleSoundPrompt() {
        if (pressed(14)) {
            panel.moveUp();
        }
        if (pressed(15)) {
            panel.moveDown();
        }
        if (pressed(13) || pressed(12)) {
            // Checked first, so key 13 wins when both keys are down.
            if (pressed(13)) {
                GameApp.instance.setVolume(100);
                GameApp.instance.enableSound();
            } else {
                GameApp.instance.disableSound();
            }

            if (resumable) {
                Game.resumable = false;
                resumable = false;
                setMode(3);
                setCommands(7, 12);
            } else {
                setMode(5);
                setCommands(7, 7);
            }
            refresh();
        }
    }

    /**
     * Maps the main-menu IDs 1, 4, 5, 6 and 10 to options, mode 5, help, about and the exit
     * warning.
     */
    private void handleMainMenu() {
        if (pressed(14)) {
            panel.moveUp();
        }
        if (pressed(15)) {
            panel.moveDown();
        }
        if (pressed(18) || pressed(13)) {
            switch (panel.getSelected()) {
                case 1:
                    setMode(4);
                    setCommands(8, 12);
                break;
                case 4:
                    setMode(5);
                    setCommands(8, 12);
                break;
                case 5:
                    setMode(6);
                    setCommands(8, 7);
                break;
                case 6:
                    setMode(7);
                    setCommands(8, 7);
                break;
                case 10:
                    setMode(8);
                    setCommands(14, 13);
                break;
            }
            // refresh runs on every select press, even when the selected ID matches no case.
            refresh();
        }
    }

    private void handleInfoChoice() {
    }

    private void handleAccountMenu() {
    }

    /**
     * Item 2 opens the confirmation (mode 15) and item 3 opens the level list (mode 14). Key
     * 12 returns to the main menu.
     */
    private void handleOptions() {
        if (pressed(14)) {
            panel.moveUp();
        }
        if (pressed(15)) {
            panel.moveDown();
        }
        // An ID other than 2 or 3 leaves the page unchanged and skips refresh.
        if (pressed(18) || pressed(13)) {
            switch (panel.getSelected()) {
                case 2:
                    setMode(15);
                    setCommands(14, 13);
                    refresh();
                break;
                case 3:
                    setMode(14);
                    setCommands(8, 12);
                    refresh();
                break;
            }
        }
        if (pressed(12)) {
            setMode(3);
            setCommands(7, 12);
            refresh();
        }
    }

    /**
     * This is the same scrolling list page as handleItemSelect, and it has the same
     * locked-slot soft-key rule.
     */
    private void handleLevelSelect() {
        // The soft keys follow the selection every frame: a locked slot (ID 43) gets pair (8, 7),
        // others (8, 12). This runs before scrolling, so it reflects the selection from the
        // previous frame.
        if (panel.getSelected() == 43) {
            setCommands(8, 7);
        } else {
            setCommands(8, 12);
        }
        if (pressed(14)) {
            panel.scrollUp();
        }
        if (pressed(15)) {
            panel.scrollDown();
        }
        // Selecting a locked slot matches no case and does nothing; the matched cases keep the
        // soft-key pair set above.
        if (pressed(18) || pressed(13)) {
            switch (panel.getSelected()) {
                case 16:
                    setMode(9);
                    refresh();
                break;
                case 22:
                    setMode(10);
                    refresh();
                break;
                case 28:
                    setMode(11);
                    refresh();
                break;
                case 34:
                    setMode(12);
                    refresh();
                break;
                case 40:
                    setMode(13);
                    refresh();
                break;
            }
        }
        if (pressed(12)) {
            setMode(4);
            setCommands(8, 12);
            refresh();
        }
    }

    /**
     * Confirm saves progress and opens the first group's list. Key 12 drops back to options without
     * saving.
     */
    private void handleConfirm() {
        if (pressed(13) || pressed(12)) {
            // If both keys are down, key 13 wins and progress is saved.
            if (pressed(13)) {
                Progress.save();
                setMode(9);
            } else {
                setMode(4);
            }
            setCommands(8, 12);
            refresh();
        }
    }

    /**
     * Item-to-screen mapping skips the header IDs 16, 22, 28, 34 and 40, so the offset grows
     * by one per group. For example, 17→17, 23→22, 29→27, 35→32 and 41→37.
     */
    private void handleItemSelect() {
        if (panel.getSelected() == 43) {
            setCommands(8, 7);
        } else {
            setCommands(8, 12);
        }
        if (pressed(14)) {
            panel.scrollUp();
        }
        if (pressed(15)) {
            panel.scrollDown();
        }
        // ID 43 matches no case, so a locked slot does nothing; a matched ID opens the settings
        // entry without changing the mode.
        if (pressed(18) || pressed(13)) {
            switch (panel.getSelected()) {
                case 17:
                    GameSettings.instance.open((short) 17);
                break;
                case 18:
                    GameSettings.instance.open((short) 18);
                break;
                case 19:
                    GameSettings.instance.open((short) 19);
                break;
                case 20:
                    GameSettings.instance.open((short) 20);
                break;
                case 21:
                    GameSettings.instance.open((short) 21);
                break;
                case 23:
                    GameSettings.instance.open((short) 22);
                break;
                case 24:
                    GameSettings.instance.open((short) 23);
                break;
                case 25:
                    GameSettings.instance.open((short) 24);
                break;
                case 26:
                    GameSettings.instance.open((short) 25);
                break;
                case 27:
                    GameSettings.instance.open((short) 26);
                break;
                case 29:
                    GameSettings.instance.open((short) 27);
                break;
                case 30:
                    GameSettings.instance.open((short) 28);
                break;
                case 31:
                    GameSettings.instance.open((short) 29);
                break;
                case 32:
                    GameSettings.instance.open((short) 30);
                break;
                case 33:
                    GameSettings.instance.open((short) 31);
                break;
                case 35:
                    GameSettings.instance.open((short) 32);
                break;
                case 36:
                    GameSettings.instance.open((short) 33);
                break;
                case 37:
                    GameSettings.instance.open((short) 34);
                break;
                case 38:
                    GameSettings.instance.open((short) 35);
                break;
                case 39:
                    GameSettings.instance.open((short) 36);
                break;
                case 41:
                    GameSettings.instance.open((short) 37);
                break;
                case 42:
                    GameSettings.instance.open((short) 38);
                break;
            }
        }
        // Back goes to the level list (mode 14), not to options.
        if (pressed(12)) {
            setMode(14);
            setCommands(8, 12);
            refresh();
        }
    }

    /**
     * The cases match mode 5's items: 162→sound prompt, 163→difficulty, 167→language list.
     */
    private void handleMenuChoice() {
        if (pressed(14)) {
            panel.moveUp();
        }
        if (pressed(15)) {
            panel.moveDown();
        }
        if (pressed(18) || pressed(13)) {
            switch (panel.getSelected()) {
                case 162:
                    setMode(16);
                    setCommands(14, 13);
                    refresh();
                break;
                case 163:
                    setMode(39);
                    setCommands(8, 12);
                    refresh();
                break;
                case 167:
                    setMode(40);
                    setCommands(8, 12);
                    refresh();
                break;
            }
        }
        // Back returns to the main menu with pair (7, 12).
        if (pressed(12)) {
            setMode(3);
            setCommands(7, 12);
            refresh();
        }
    }

    /**
     * Written by handleLanguageChoice together with GameApp's sound state; false from
     * construction.
     */
    private boolean soundEnabled;

    /**
     * Items 168..172 map to language packs 10240, 10241, 10243, 10242 and 10244; 170 and 171
     * take the two crossed values.
     */
    private void handleLanguageChoice() {
        if (pressed(14)) {
            panel.moveUp();
        }
        if (pressed(15)) {
            panel.moveDown();
        }
        if (pressed(18) || pressed(13)) {
                // An ID outside 168..172 changes no language but still leaves the page.
                switch (panel.getSelected()) {
                case 168:
                    Strings.applyChoice(10240);
                    break;
                case 169:
                    Strings.applyChoice(10241);
                    break;
                case 170:
                    Strings.applyChoice(10243);
                      break;
                case 171:
                    Strings.applyChoice(10242);
                    break;
                case 172:
                    Strings.applyChoice(10244);
                    break;

            }
            // Selections 173..175 set sound state 1; any other selection sets state 0 and clears
            // soundEnabled.
            if (panel.getSelected() == 173 || panel.getSelected() == 174 || panel.getSelected() == 175) {
                soundEnabled = true;
                GameApp.instance.setSoundState(1);
            } else {
                soundEnabled = false;
                GameApp.instance.setSoundState(0);
            }
            // With the resumable copy set, the next page is the sound prompt, whose handler clears
            // the flag and opens the main menu; otherwise mode 5 reopens.
            if (resumable) {
                setMode(16);
                setCommands(14, 13);
            } else {
                setMode(5);
                setCommands(8, 12);
            }

            refresh();
        }
        // Back works only when the resumable copy is clear, so on the other path this page can be
        // left only by picking an entry.
        if (pressed(12) && !resumable) {
            setMode(5);
            setCommands(8, 12);

            refresh();
        }
    }

    private void handleModeChoice() {
        if (pressed(14)) {
            panel.moveUp();
        }
        if (pressed(15)) {
            panel.moveDown();
        }
        if (pressed(18) || pressed(13)) {
            // 164, 165 and 166 select GameApp modes 0, 1 and 2; any select press returns to mode
            // 5, whose title then shows the new choice.
            switch (panel.getSelected()) {
                case 164:
                    GameApp.instance.setMode(0);
                break;
                case 165:
                    GameApp.instance.setMode(1);
                break;
                case 166:
                    GameApp.instance.setMode(2);
                break;
            }
            setMode(5);
            setCommands(8, 12);
            refresh();
        }
        // Back returns to mode 5 without changing the GameApp mode.
        if (pressed(12)) {
            setMode(5);
            setCommands(8, 12);
            refresh();
        }
    }

    /**
     * Keys 14 and 15 move through the panel and key 12 returns to the main menu; the about page
     * below behaves the same.
     */
    private void handleHelpScreen() {
        if (pressed(14)) {
            panel.moveUp();
        }
        if (pressed(15)) {
            panel.moveDown();
        }
        if (pressed(12)) {
            setMode(3);
            setCommands(7, 12);
            refresh();
        }
    }

    private void handleAboutScreen() {
        if (pressed(14)) {
            panel.moveUp();
        }
        if (pressed(15)) {
            panel.moveDown();
        }
        if (pressed(12)) {
            setMode(3);
            setCommands(7, 12);
            refresh();
        }
    }

    /**
     * Confirm stops all audio and ends the application. Key 12 returns to the main menu.
     */
    private void handleWarning() {
        if (pressed(13)) {
            // Key 13 brings no mode change or refresh here.
            GameApp.instance.prepareExit();
            Strings.dispatch(3);
        }
        if (pressed(12)) {
            setMode(3);
            setCommands(7, 12);
            refresh();
        }
    }
}
