/*
 * The screen is driven by update: while no request is pending it calls handleInput, and after
 * showProgress sets showStatus it counts waitTime and animates the waiting text until applyResult
 * clears showStatus or 15 seconds pass. buildMenu must run first, since buildItems,
 * buildDialogLabel, showProgress and paint all take their frame from rectangle 0 of the button bar
 * it creates. Focus moves through the fields by index, where an index equal to the number of
 * fields stands for the confirm row. A result or timeout that arrives after the wait has counted
 * time leaves waitTime nonzero, which blocks input until key 18 or 13 dismisses the message.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen whose behavior depends on type. Types 0 and 1 show a column of editable fields plus a
 * confirm row, and submit them through the account client. Types 2 and 3 show a single message
 * and start an upload or a delete on key 13.
 */
public class MenuPanel extends BaseScreen
{
    /**
     * Fixed at construction; selects the commands, the layout, the check run on each field and the
     * request that is sent.
     */
    private int           type;
    /**
     * Null until buildItems runs, and stays null for types 2 and 3; the type 0 and 1 input branch
     * reads its length with no null check, so buildItems must run first for those types.
     */
    private ScreenMetrics[]      buttons;
    /**
     * Focused row, from 0 to buttons.length inclusive; the value buttons.length selects the
     * confirm row rather than a field.
     */
    private int           index;
    /**
     * True while a request is pending; update then skips handleInput and animates the waiting text
     * instead.
     */
    private boolean       showStatus;
    /**
     * Per-frame code sent to the focused field while it is being edited: -1 when no key is
     * pressed, 48 + n for number key n, -8 for key 19 or 12, and 0 after key 20 is released.
     */
    int                   key;
    /**
     * Milliseconds counted while showStatus is true. It is not cleared when the wait ends, so a
     * nonzero value with showStatus false means a message is waiting to be dismissed.
     */
    private int           waitTime;

    /**
     * Types 0 and 1 share one command pair and types 2 and 3 another; any other type sets no
     * commands here.
     */
    public MenuPanel(final int type) {
        this.key = 0;
        this.type = type;
        this.index = 0;
        this.showStatus = false;
        this.waitTime = 0;
        switch (type) {
            case 0: {
                this.setCommands(9, 12);
                break;
            }
            case 1: {
                this.setCommands(9, 12);
                break;
            }
            case 3:
            case 2: {
                this.setCommands(14, 13);
                break;
            }
        }
    }
    
    /**
     * Frees any previous bar before building a new one, so calling this again does not keep two
     * bars. The bar has one row holding a single button, whose rectangle 0 frames the fields and
     * dialogs built afterwards.
     */
    public void buildMenu() {
        if (this.buttonBar != null) {
            this.buttonBar.release();
            this.buttonBar = null;
        }
        this.buttonBar = new ButtonBar();
        this.buttonBar.setFixed(false);
        this.buttonBar.setRows(1);
        this.buttonBar.addButton(2056, 2050, 0, 0, 300);
    }
    
    /**
     * Draws only for types 0 and 1, and only once buildItems has made the fields; types 2 and 3
     * draw nothing here.
     */
    public void paint(final Graphics g) {
        switch (this.type) {
            case 1: 
            case 0:
                if (this.buttons != null) {
                    for (int i = 0; i < this.buttons.length; ++i) {
                        this.buttons[i].draw(g);
                    }
                    final int[] r = this.buttonBar.getBounds(0);
                    // The confirm row is highlighted only when focus sits past the last field; the
                    // same rectangle is filled and then outlined, placed one padding step per
                    // field below the bar's top.
                    if (this.index == this.buttons.length) {
                        g.setColor(4352941);
                        g.fillRect(r[0] - ScreenMetrics.paddingX, r[1] + ScreenMetrics.paddingY * this.buttons.length - 2, r[2], ScreenMetrics.paddingY);
                        g.setColor(0);
                        g.drawRect(r[0] - ScreenMetrics.paddingX, r[1] + ScreenMetrics.paddingY * this.buttons.length - 2, r[2], ScreenMetrics.paddingY);
                    }
                    // The confirm row's label differs by type and is drawn at the height of the
                    // highlight.
                    switch (this.type) {
                        case 0: {
                            Strings.draw(g, Strings.get(181), r[0], r[1] + ScreenMetrics.paddingY * this.buttons.length, 20);
                            break;
                        }
                        case 1: {
                            Strings.draw(g, Strings.get(184), r[0], r[1] + ScreenMetrics.paddingY * this.buttons.length, 20);
                            break;
                        }
                    }
                    break;
                }
                break;
        }
    }
    
    /**
     * Needs buttonBar from buildMenu, because every field takes its width and position from rect
     * 0. Only types 0 and 1 get fields; other types leave buttons null.
     */
    public void buildItems() {
        final int[] r = this.buttonBar.getBounds(0);
        if (this.buttons != null) {
            this.buttons = null;
        }
        switch (this.type) {
            case 0: {
                // Field order matters: applyResult, the key 13 checks and the login and register
                // calls read fields by index, so type 0 uses slots 0 and 1 and type 1 uses slots
                // 0, 1 and 2.
                this.buttons = new ScreenMetrics[2];
                this.buttons[0] = new ScreenMetrics(Strings.get(187), 0, 0, 2, r[2], 60);
                this.buttons[1] = new ScreenMetrics(Strings.get(186), 0, 0, 2, r[2], 4);
                break;
            }
            case 1: {
                this.buttons = new ScreenMetrics[3];
                this.buttons[0] = new ScreenMetrics(Strings.get(185), 0, 0, 2, r[2], 15);
                this.buttons[1] = new ScreenMetrics(Strings.get(186), 0, 0, 2, r[2], 4);
                this.buttons[2] = new ScreenMetrics(Strings.get(187), 0, 0, 2, r[2], 60);
                break;
            }
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.length; ++i) {
                // Rows sit two text lines apart: with a font height of 14, field i is placed 32 *
                // i below the bar's top, giving offsets 0, 32 and 64.
                this.buttons[i].setPosition(r[0], r[1] + (Strings.getFontHeight() + 2) * i * 2);
                this.buttons[i].setActive(true);
                this.buttons[i].setColors(4352941, 0);
            }
            // Focus starts on the first field, matching the initial index of 0.
            this.buttons[0].setFocused(true);
        }
    }
    
    /**
     * Only types 2 and 3 get a prompt label, with text chosen by type and inset by the padding on
     * every side; other types leave dialogLabel as it was.
     */
    public void buildDialogLabel() {
        final int[] r = this.buttonBar.getBounds(0);
        switch (this.type) {
            case 3:
            case 2: {
                this.dialogLabel = new MenuLayout();
                this.dialogLabel.setFrame(r[0], r[1], r[2], r[3]);
                this.dialogLabel.setText((this.type == 3) ? Strings.get(197) : Strings.get(198), r[0] + ScreenMetrics.paddingX, r[1] + ScreenMetrics.paddingY, r[2] - ScreenMetrics.paddingX * 2, r[3] - ScreenMetrics.paddingY * 2);
                this.dialogLabel.setActive(true);
                this.dialogLabel.setBorder(false);
            }
            default:
                break;
        }
    }
    
    /**
     * Centres the bar's frame vertically in a height of 320: a frame 100 tall starts at (320 -
     * 100) / 2 = 110. It reuses an existing dialogLabel, then sets showStatus so that update stops
     * passing keys to handleInput until a result or timeout.
     */
    public void showProgress() {
        final int[] r = this.buttonBar.getBounds(0);
        r[1] = (320 - r[3]) / 2;
        if (this.dialogLabel == null) {
            this.dialogLabel = new MenuLayout();
        }
        this.setCommands(7, 7);
        this.dialogLabel.setFrame(r[0], r[1], r[2], r[3]);
        this.dialogLabel.setText(Strings.get(188), r[0] + ScreenMetrics.paddingX, r[1] + ScreenMetrics.paddingY, r[2] - ScreenMetrics.paddingX * 2, r[3] - ScreenMetrics.paddingY * 2);
        this.showStatus = true;
    }
    
    /**
     * Reads the request result once and turns it into either a message in dialogLabel or, on
     * success, a save and a screen change. It relies on dialogLabel already existing, which
     * showProgress ensures before each request. Result codes not listed for a type leave the label
     * text unchanged.
     */
    public void applyResult() {
        final int result = GameApp.getResult();
        this.setCommands(7, 11);
        this.showStatus = false;
        switch (this.type) {
            case 0: {
                switch (result) {
                    case -1: {
                        this.dialogLabel.setText(Strings.get(199));
                        break;
                    }
                    case 0:
                    case 2: {
                        this.dialogLabel.setText(Strings.get(194));
                        break;
                    }
                    case 1: {
                        // Type 0 success stores the default profile name with the first field as
                        // nickname, while type 1 success stores the first and third fields; both
                        // save before leaving for screen 45.
                        SaveData.name = Profile.defaultName;
                        SaveData.nickname = this.buttons[0].getText();
                        GameApp.saveData.save();
                        GameSettings.INSTANCE.changeScreen((short)45);
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (result) {
                    case -1:
                    case 0: {
                        this.dialogLabel.setText(Strings.get(199));
                        break;
                    }
                    case 1: {
                        SaveData.name = this.buttons[0].getText();
                        SaveData.nickname = this.buttons[2].getText();
                        GameApp.saveData.save();
                        GameSettings.INSTANCE.changeScreen((short)45);
                        break;
                    }
                    case 2: {
                        this.dialogLabel.setText(Strings.get(191));
                        break;
                    }
                    case 3: {
                        this.dialogLabel.setText(Strings.get(192));
                        break;
                    }
                    case 4: {
                        this.dialogLabel.setText(Strings.get(193));
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (result) {
                    case -1: {
                        this.dialogLabel.setText(Strings.get(199));
                        break;
                    }
                    case 0: {
                        this.dialogLabel.setText(Strings.get(196));
                        break;
                    }
                    case 1: {
                        this.dialogLabel.setText(Strings.get(195));
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (result) {
                    case -1:
                    case 0: {
                        this.dialogLabel.setText(Strings.get(199));
                        break;
                    }
                    case 1: {
                        // Type 3 success resets the saved data, writes that reset state and
                        // returns to screen 3.
                        GameApp.saveData.reset();
                        GameApp.saveData.save();
                        GameSettings.INSTANCE.changeScreen((short)3);
                        break;
                    }
                }
                break;
            }
        }
    }
    
    private void clearSelection() {
    }
    
    private void handleInput() {
        // The focused field's run is called on every handleInput call, before the blocking check
        // below, so it keeps running while a message waits for dismissal.
        if (this.buttons != null && this.index != this.buttons.length) {
            this.buttons[this.index].run();
        }
        // Normal input is blocked while a wait runs or a message awaits dismissal. Keys 18 or 13
        // dismiss it, and clearing waitTime re-enables input.
        if (this.showStatus || this.waitTime != 0) {
            // Dismissal needs showStatus to be false, so it is reachable only after a result or
            // timeout. Types 0 and 1 go back to the form with the first command pair and drop the
            // message label; types 2 and 3 leave for screen 3.
            if (!this.showStatus && this.waitTime != 0 && (keyPressed(18) || keyPressed(13))) {
                this.waitTime = 0;
                switch (this.type) {
                    case 0: 
                    case 1: {
                        this.setCommands(9, 12);
                        this.dialogLabel.release();
                        this.dialogLabel = null;
                        break;
                    }
                    case 2:
                    case 3: {
                        GameSettings.INSTANCE.changeScreen((short)3);
                        break;
                    }
                }
            }
            return;
        }
        switch (this.type) {
            case 0:
            case 1: {
                // While the focused field is in edit mode keys go to it; otherwise the same keys
                // move focus or start actions in the else branch.
                if (this.index != this.buttons.length && this.buttons[this.index].isPressed()) {
                    this.key = -1;
                    if (keyPressed(0)) {
                        this.key = 48;
                    }
                    else if (keyPressed(1)) {
                        this.key = 49;
                    }
                    else if (keyPressed(2)) {
                        this.key = 50;
                    }
                    else if (keyPressed(3)) {
                        this.key = 51;
                    }
                    else if (keyPressed(4)) {
                        this.key = 52;
                    }
                    else if (keyPressed(5)) {
                        this.key = 53;
                    }
                    else if (keyPressed(6)) {
                        this.key = 54;
                    }
                    else if (keyPressed(7)) {
                        this.key = 55;
                    }
                    else if (keyPressed(8)) {
                        this.key = 56;
                    }
                    else if (keyPressed(9)) {
                        this.key = 57;
                    }
                    else if (keyPressed(19) || keyPressed(12)) {
                        this.key = -8;
                    }
                    // Only a number key or -8 is forwarded; -1 means no key was pressed this
                    // frame.
                    if (this.key > 0 || this.key == -8) {
                        this.buttons[this.index].onKey(this.key);
                    }
                    if (keyReleased(20)) {
                        this.key = 0;
                    }
                    // After key 20 is released the field is told with code 0 that no key is held.
                    if (this.key == 0) {
                        this.buttons[this.index].onNoKey(this.key);
                    }
                    // Key 13 checks the field text with the account client. The check depends on
                    // both type and field index.
                    if (keyPressed(13)) {
                        boolean valid = false;
                        switch (this.type) {
                            case 0: {
                                switch (this.index) {
                                    case 0: {
                                        valid = GameApp.accountClient.isFilled(this.buttons[this.index].getText());
                                        break;
                                    }
                                    case 1: {
                                        valid = GameApp.accountClient.isPinComplete(this.buttons[this.index].getText());
                                        break;
                                    }
                                }
                                break;
                            }
                            case 1: {
                                switch (this.index) {
                                    case 0: {
                                        valid = GameApp.accountClient.isValid(this.buttons[this.index].getText());
                                        break;
                                    }
                                    case 1: {
                                        valid = GameApp.accountClient.isPinComplete(this.buttons[this.index].getText());
                                        break;
                                    }
                                    case 2: {
                                        valid = GameApp.accountClient.isFilled(this.buttons[this.index].getText());
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        // A passing check ends editing and restores the normal colors and
                        // commands; a failing one keeps the field in edit mode and changes its
                        // second color so the error shows.
                        if (valid) {
                            this.buttons[this.index].setSelected(false);
                            this.buttons[this.index].setColors(4352941, 0);
                            this.buttons[this.index].deactivate();
                            this.setCommands(9, 12);
                        }
                        else {
                            this.buttons[this.index].setColors(4352941, 16711680);
                        }
                    }
                }
                else {
                    // Key 14 moves focus up and key 15 down, both wrapping through the confirm
                    // row: with two fields, index 0 goes up to 2, the confirm row, and 2 goes down
                    // to 0. The field losing focus is cleared first, and the confirm row has no
                    // field to focus.
                    if (keyPressed(14)) {
                        if (this.index != this.buttons.length) {
                            this.buttons[this.index].setFocused(false);
                        }
                        if (--this.index < 0) {
                            this.index = this.buttons.length;
                        }
                        if (this.index != this.buttons.length) {
                            this.buttons[this.index].setFocused(true);
                        }
                    }
                    if (keyPressed(15)) {
                        if (this.index != this.buttons.length) {
                            this.buttons[this.index].setFocused(false);
                        }
                        if (++this.index > this.buttons.length) {
                            this.index = 0;
                        }
                        if (this.index != this.buttons.length) {
                            this.buttons[this.index].setFocused(true);
                        }
                    }
                    // On a field this enters edit mode; on the confirm row it shows the waiting
                    // dialog and sends the request, login with the first two fields for type 0 and
                    // register with all three for type 1. showProgress runs before the request so
                    // dialogLabel exists when applyResult needs it.
                    if (keyPressed(18) || keyPressed(13)) {
                        if (this.index != this.buttons.length) {
                            this.buttons[this.index].setSelected(true);
                            this.buttons[this.index].activate();
                            this.setCommands(178, 11);
                        }
                        else {
                            this.showProgress();
                            switch (this.type) {
                                case 0: {
                                    GameApp.accountClient.logIn(this.buttons[0].getText(), this.buttons[1].getText());
                                    break;
                                }
                                case 1: {
                                    GameApp.accountClient.register(this.buttons[0].getText(), this.buttons[1].getText(), this.buttons[2].getText());
                                    break;
                                }
                            }
                        }
                    }
                    // Key 12 leaves for screen 3 only outside edit mode; inside edit mode the same
                    // key reaches the field as -8.
                    if (keyPressed(12)) {
                        GameSettings.INSTANCE.changeScreen((short)3);
                    }
                }
                break;
            }
            case 3:
            case 2: {
                // Key 13 starts the action at once: type 2 uploads the score with the nickname and
                // the Bounds values, and type 3 asks to delete the account and also clears and
                // reloads the local save data before any result arrives.
                if (keyPressed(13)) {
                    this.showProgress();
                    switch (this.type) {
                        case 2: {
                            this.clearSelection();
                            GameApp.accountClient.uploadScore(SaveData.nickname, Bounds.left, Bounds.top, Bounds.width, Bounds.height);
                            break;
                        }
                        case 3: {
                            GameApp.accountClient.deleteAccount(SaveData.nickname);
                            GameApp.saveData.clear();
                            GameApp.saveData.load();
                            break;
                        }
                    }
                }
                if (keyPressed(12)) {
                    GameSettings.INSTANCE.changeScreen((short)3);
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public void update() {
        super.update();
        // While a request is pending no input is read, so keys cannot move focus or send a second
        // request.
        if (!this.showStatus) {
            this.handleInput();
        }
        else {
            // animate the waiting text and give up after 15 seconds
            this.waitTime += frameTime;
            // The dot count steps every 500 ms: at 1200 ms, 1200 / 500 = 2 and 2 % 3 = 2, so three
            // dots show; at 1500 ms it is back to one dot.
            switch (this.waitTime / 500 % 3) {
                case 0: {
                    this.dialogLabel.setText(Strings.get(188) + ".");
                    break;
                }
                case 1: {
                    this.dialogLabel.setText(Strings.get(188) + "..");
                    break;
                }
                case 2: {
                    this.dialogLabel.setText(Strings.get(188) + "...");
                    break;
                }
            }
            // After 15 seconds the timeout text is shown. waitTime stays nonzero, so the
            // message waits for dismissal like a result.
            if (this.waitTime >= 15000) {
                Strings.reset();
                this.dialogLabel.setText(Strings.get(189));
                this.showStatus = false;
            }
        }
    }
}
