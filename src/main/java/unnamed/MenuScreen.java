/*
 * Runs the game's menu pages as a state machine keyed by the int field state. update passes each
 * call to the handler for the current page; the handler reads key codes, moves the selection in
 * menuLayout, and on a choice sets a new state and soft keys and calls rebuild. buildMenu makes
 * the buttonBar for the page, and buildItems fills menuLayout with either a list of string ids
 * placed in that bar or a framed block of text. Handlers switch on the id from getSelectedItem,
 * which is the same number put in the item arrays, so the ids in buildItems and in the handler
 * cases must stay in step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 此类定义游戏的各种菜单页面。
 * 游戏中的大部分交互操作通过此类处理。
 */
public class MenuScreen extends BaseScreen {
  /** 当前页面 */
  private int state;

  /** 是否第一次访问该页面 */
  private boolean firstVisit;

  /** 声音开关 */
  private boolean soundOn;

  /**
   * Starts with firstVisit set, so the first pick on the language page leads to the sound prompt
   * (state 16) instead of the main menu. A screen built directly in state 16 gets the soft keys 14
   * and 13, the same pair the handlers set whenever they enter that state.
   */
  public MenuScreen(int state) {
    this.state = state;
    firstVisit = true;
    soundOn = false;
    setSoftKeys(7, 12);
    if (this.state == 16) {
      setSoftKeys(14, 13);
    }
  }

  /**
   * The first group gets a two-row bar with two buttons, states 5 and 39 get a one-row bar with
   * one button, and states 6 and 7 get a fixed bar with zero rows and no buttons. Any other state
   * leaves buttonBar as it was.
   */
  public void buildMenu() {
    switch (state) {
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
        buttonBar = new ButtonBar(); // 重新建立按钮
        buttonBar.setFixed(false);
        buttonBar.setRows(2);
        // The sound button's third argument reflects soundOn, so a change made in
        // handleLanguageChoice only shows after the next rebuild.
        buttonBar.addButton(2056, 2050, 0, 0, 300);
        // 声音 开关
        if (soundOn) {
          buttonBar.addButton(2057, 2051, 1, 0, 20);
        } else {
          buttonBar.addButton(2057, 2051, 0, 0, 20);
        }
        break;
      case 5:
      case 39:
        buttonBar = new ButtonBar(); // 重新建立按钮
        // 只有一行
        buttonBar.setFixed(false);
        buttonBar.setRows(1);
        buttonBar.addButton(2056, 2050, 0, 0, 300);
        break;
      case 6:
      case 7:
        buttonBar = new ButtonBar(); // 重新建立按钮
        buttonBar.setScrollMode(0);
        buttonBar.setFixed(true);
        buttonBar.setRows(0);
        break;
      default:
        break;
    }
  }

  public void paint(Graphics g) {

  }

  public void onExit() {
  }

  /**
   * A new MenuLayout is made on each call, so nothing from the previous page's layout carries
   * over. List pages set menuItems and keep useMenuLayout true; text pages turn it off and set a
   * frame and text directly.
   */
  public void buildItems() {
    int marginX = ScreenMetrics.marginX;
    int menuItemH = ScreenMetrics.lineHeight;
    boolean useMenuLayout = true;
    // Stays empty only for states that also turn useMenuLayout off, since every list state assigns
    // its own array.
    int[] menuItems = new int[0];

    menuLayout = new MenuLayout();
    switch (state) {
      case 3:
        menuItems = new int[] {
                    1, 179, 4, 5, 6, 10
        };
        break;
      case 4:
        menuItems = new int[] {
                    3, 2
        };
        break;
      case 5:
        menuItems = new int[] {
                    162, 163, 167
        };
        break;
      //帮助
      case 6:
        useMenuLayout = false;
        // The text box sits 15 px right of and 10 px below the frame's corner (30,40 against
        // 15,30) and ends at x 210, y 280, inside the frame's right and bottom edges at 225 and
        // 290.
        menuLayout.setFrame(15, 30, 210, 260);
        menuLayout.setText(Strings.get(176), 30, 40, 180, 240);
        break;
      //关于
      case 7:
        useMenuLayout = false;
        menuLayout.setFrame(15, 30, 210, 260);
        // The about text is a fixed title and version line, then a blank line, then string 177.
        menuLayout.setText("Infected\nv1.0.21\n\n" + Strings.get(177), 30, 40, 180, 240);
        break;
      //警告
      case 8:
        {
          useMenuLayout = false;
          {
            // The layout math treats the area as 240 wide and 320 tall. With menuItemH 20, the
            // text starts at y (320-20)/2 = 150, and the frame starts one line higher at 130 with
            // height 80. The text x is centred, so text 100 wide starts at x 70.
            menuLayout.setFrame(15, (320 - menuItemH) / 2 - menuItemH, 210, 40 + menuItemH * 2);
            menuLayout.setText(Strings.get(44),
                               (240 - Strings.stringWidth(Strings.get(44))) / 2,
                               (320 - menuItemH) / 2,
                               210,
                               40);
          }
        }
        break;
      case 9:
        // Each slot shows its own id (17 to 21) when unlocked, or 43 when locked. handleItemSelect
        // has no case for 43, so choosing a locked slot does nothing.
        menuItems = new int[] {
                    SaveData.unlocked[0][0] ? 17 : 43,
                    SaveData.unlocked[0][1] ? 18 : 43,
                    SaveData.unlocked[0][2] ? 19 : 43,
                    SaveData.unlocked[0][3] ? 20 : 43,
                    SaveData.unlocked[0][4] ? 21 : 43
        };
        break;
      case 10:
        menuItems = new int[] {
                    SaveData.unlocked[1][0] ? 23 : 43,
                    SaveData.unlocked[1][1] ? 24 : 43,
                    SaveData.unlocked[1][2] ? 25 : 43,
                    SaveData.unlocked[1][3] ? 26 : 43,
                    SaveData.unlocked[1][4] ? 27 : 43
        };
        break;
      case 11:
        menuItems = new int[] {
                    SaveData.unlocked[2][0] ? 29 : 43,
                    SaveData.unlocked[2][1] ? 30 : 43,
                    SaveData.unlocked[2][2] ? 31 : 43,
                    SaveData.unlocked[2][3] ? 32 : 43,
                    SaveData.unlocked[2][4] ? 33 : 43
        };
        break;
      case 12:
        menuItems = new int[] {
                    SaveData.unlocked[3][0] ? 35 : 43,
                    SaveData.unlocked[3][1] ? 36 : 43,
                    SaveData.unlocked[3][2] ? 37 : 43,
                    SaveData.unlocked[3][3] ? 38 : 43,
                    SaveData.unlocked[3][4] ? 39 : 43
        };
        break;
      case 13:
        menuItems = new int[] {
                    SaveData.unlocked[4][0] ? 41 : 43,
                    SaveData.unlocked[4][1] ? 42 : 43
        };
        break;
      case 14: //关卡 列表
        // Only the first flag of each row decides whether a level's entry shows. Ids 16, 22, 28,
        // 34 and 40 lead to states 9 to 13 in handleLevelSelect, and a locked 43 falls to its
        // default.
        menuItems = new int[] {
                    SaveData.unlocked[0][0] ? 16 : 43,
                    SaveData.unlocked[1][0] ? 22 : 43,
                    SaveData.unlocked[2][0] ? 28 : 43,
                    SaveData.unlocked[3][0] ? 34 : 43,
                    SaveData.unlocked[4][0] ? 40 : 43
        };
        break;
      case 15:
        {
          useMenuLayout = false;
          {
            // The frame is widened by marginX on both sides while the text stays at x 15, unlike
            // the centred warning text in state 8.
            menuLayout.setFrame(15 - marginX, (320 - menuItemH) / 2 - menuItemH,
                                210 + marginX * 2, 40 + menuItemH * 2);
            menuLayout.setText(Strings.get(45), 15, (320 - menuItemH) / 2, 210, 40);
          }
        }
        break;
      case 16:
        useMenuLayout = false;
        {
          menuLayout.setFrame(15 - marginX, (320 - menuItemH) / 2 - menuItemH,
                              210 + marginX * 2, 40 + menuItemH * 2);
          menuLayout.setText(Strings.get(68), 15, (320 - menuItemH) / 2, 210, 40);
        }
        break;
      case 39:
        menuItems = new int[] {
                    164, 165, 166
        };
        break;
      case 40:
        {
          menuItems = new int[] {
                      168, 169, 170, 171, 172, 173, 174
          };
        }
        break;
      case 41:
        menuItems = new int[] {
                    180, 181
        };
        break;
      case 45:
        menuItems = new int[] {
                    182, 183
        };
        break;
      default:
        useMenuLayout = false;
        break;
    }

    //菜单项需要滚动的部分
    if (useMenuLayout) {
      menuLayout.setItemCount(menuItems.length);

      // Places the list inside the bar's first area. This relies on buildMenu having built a
      // bar for this state, and every list state is in its two-row or one-row group.
      int[] menuBarInfo = buttonBar.getBounds(0);
      menuLayout.setListArea(menuBarInfo[0],
                             menuBarInfo[1],
                             menuBarInfo[2],
                             menuBarInfo[3]);
      menuLayout.setItems(menuItems);
      menuLayout.arrange();

      // 游戏模式页面显示当前模式
      if ((state == 39) || (state == 5)) {
        menuLayout.setTitleLines(1);
        // Mode values 0, 1 and 2 select strings 164, 165 and 166, the same ids offered as choices
        // on the state 39 page.
        String title = Strings.get(163) + ": " +
                       Strings.get(164 + GameApp.mode);
        int leftEdge = (240 - Strings.stringWidth(title)) /
                       2;
        // Puts the title two text heights above the bar's top edge. A bar at y 100 and a height of
        // 12 for "W" give a title top of 76.
        int topEdge = menuBarInfo[1] - 2 * Strings.stringHeight("W");
        menuLayout.setTitle(title, leftEdge,
                            topEdge);
        menuLayout.setTitleVisible(true);
      } else {
        menuLayout.setTitleVisible(false);
      }
      menuLayout.setActive(true);
    }

  }

  /**
   * Only stores the page number; nothing is rebuilt until rebuild is called.
   */
  public void setState(int state) {
    this.state = state;
  }

  /**
   * Runs the base update first, then the current page's handler. States with no case here, such as
   * 42 and 43, read no keys in this method.
   */
  public void update() {
    super.update();
    switch (state) {
      case 3:
        handleMainMenu();
        break;
      case 4:
        handleOptions();
        break;
      //游戏模式 选择菜单
      case 5:
        handleMenuChoice();
        break;
      //帮助
      case 6:
        handleHelpScreen();
        break;
      //关于
      case 7:
        handleAboutScreen();
        break;
      //警告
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
        handleResetPrompt();
        break;
      case 16:
        handleSoundPrompt();
        break;
      case 39:
        handleModeChoice();
        break;
      case 40:
        handleLanguageChoice();
        break;
      case 41:
        handleInfoChoice();
        break;
      case 45:
        handleAccountMenu();
        break;
      default:
        break;

    }

  }

  private void handleSoundPrompt() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    // If both keys register in the same call, key 13 wins because it is tested first. Either way
    // the prompt returns to the main menu.
    if (isKeyPressed(13) || isKeyPressed(12)) {
      if (isKeyPressed(13)) {
        GameApp.instance.setVolume(100);
        GameApp.instance.enableSound();
      } else {
        GameApp.instance.disableSound();
      }
      setState(3);
      setSoftKeys(7, 12);
      rebuild();
    }
  }

  // 主菜单
  private void handleMainMenu() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    // rebuild runs after any selection, even an id with no case here, which rebuilds the same
    // page.
    if (isKeyPressed(18) || isKeyPressed(13)) {
      switch (menuLayout.getSelectedItem()) {
        case 1:
          setState(4);
          setSoftKeys(8, 12);
          break;

        case 4:
          setState(5);
          setSoftKeys(8, 12);
          break;

        case 5:
          setState(6);
          setSoftKeys(8, 7);
          break;

        case 6:
          setState(7);
          setSoftKeys(8, 7);
          break;

        case 10:
          setState(8);
          setSoftKeys(14, 13);
          break;

        case 179: //进入游戏
          // compareTo returns 0 only for an empty name, so a player with no name goes to state 41
          // and one with a name goes to state 45.
          if (SaveData.name.compareTo("") == 0) {
            setState(41); //输入玩的名称
          }
          else {
            setState(45);
          }
          setSoftKeys(8, 12);
          break;
      }
      rebuild();

    }
  }
/* 输入 名称 */
  private void handleInfoChoice() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    // Opening a settings code leaves this page's state unchanged and does not rebuild.
    if (isKeyPressed(18) || isKeyPressed(13)) {
      switch (menuLayout.getSelectedItem()) {
        case 180:
          GameSettings.instance.open((short) 42);
          break;
        case 181:
          GameSettings.instance.open((short) 43);
          break;
      }
    }
    if (isKeyPressed(12)) {
      setState(3);
      setSoftKeys(7, 12);
      rebuild();
    }

  }

  private void handleAccountMenu() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    if (isKeyPressed(18) || isKeyPressed(13)) {
      switch (menuLayout.getSelectedItem()) {
        case 182:
          GameSettings.instance.open((short) 46);
          break;
        case 183:
          GameSettings.instance.open((short) 44);
          break;
      }

    }
    // Going back leads to the name page (state 41), not to the main menu.
    if (isKeyPressed(12)) {
      setState(41);
      setSoftKeys(8, 12);
      rebuild();
    }
  }

  private void handleOptions() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    // Unlike the main menu, rebuild runs only when the selected id matches a case.
    if (isKeyPressed(18) || isKeyPressed(13)) {
      switch (menuLayout.getSelectedItem()) {
        case 2:
          setState(15);
          setSoftKeys(14, 13);
          rebuild();
          break;
        case 3:
          setState(14);
          setSoftKeys(8, 12);
          rebuild();
          break;

      }
    }
    if (isKeyPressed(12)) {
      setState(3);
      setSoftKeys(7, 12);
      rebuild();
    }
  }

  private void handleLevelSelect() {
    if (isKeyPressed(14)) {
      // Unlike most pages, this one moves with scrollUp and scrollDown instead of selectPrevious
      // and selectNext.
      menuLayout.scrollUp();
    }
    if (isKeyPressed(15)) {
      menuLayout.scrollDown();
    }
    if (isKeyPressed(18) || isKeyPressed(13)) {
      switch (menuLayout.getSelectedItem()) {
        case 16: //关卡一
          setState(9);
          break;
        case 22: //关卡二
          setState(10);
          break;
        case 28: //关卡三
          setState(11);
          break;
        case 34: //关卡四
          setState(12);
          break;
        case 40: //关卡五
          setState(13);
          break;
        // Catches the locked id 43 and any other id, and sends the player back to the options
        // page.
        default:
          setState(4);

      }

      setSoftKeys(8, 12);
      rebuild();

    }
    if (isKeyPressed(12)) {
      setState(4);
      setSoftKeys(8, 12);
      rebuild();
    }
  }

  private void handleResetPrompt() {
    if (isKeyPressed(13) || isKeyPressed(12)) {
      // After a reset the player lands on the first level's list (state 9), which buildItems fills
      // from the freshly reset unlock flags.
      if (isKeyPressed(13)) {
        SaveData.reset();
        setState(9);
      } else {
        setState(4);
      }

      setSoftKeys(8, 12);
      rebuild();

    }
  }

  private void handleItemSelect() {
    if (isKeyPressed(14)) {
      menuLayout.scrollUp();
    }
    if (isKeyPressed(15)) {
      menuLayout.scrollDown();
    }
    if (isKeyPressed(18) || isKeyPressed(13)) {
      // The first level's ids 17 to 21 pass through unchanged. Later levels subtract their level
      // index, because the list ids skip the headers 22, 28, 34 and 40. For example, id 29 on the
      // third level opens 29 - 2 = 27, and id 41 on the fifth opens 41 - 4 = 37.
      switch (menuLayout.getSelectedItem()) {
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
    if (isKeyPressed(12)) {
      setState(14);
      setSoftKeys(8, 12);
      rebuild();
    }

  }

  /* 处理 游戏模式 */
  private void handleMenuChoice() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    if (isKeyPressed(18) || isKeyPressed(13)) {
      // Id 162 opens the sound prompt, 163 the mode list and 167 the language list.
      switch (menuLayout.getSelectedItem()) {
        case 162:
          setState(16);
          setSoftKeys(14, 13);
          rebuild();
          break;
        case 163:
          setState(39);
          setSoftKeys(8, 12);
          rebuild();
          break;

        case 167:
          setState(40);
          setSoftKeys(8, 12);
          rebuild();
          break;

      }

    }
    if (isKeyPressed(12)) {
      setState(3);
      setSoftKeys(7, 12);
      rebuild();
    }
  }

  private void handleLanguageChoice() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    if (isKeyPressed(18) || isKeyPressed(13)) {

      // The ids map to applyChoice codes out of order: for example 170 gives 10243 and 171 gives
      // 10242, so keep these pairs as they are when editing.
      switch (menuLayout.getSelectedItem()) {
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
          Strings.applyChoice(10245);
          break;
        case 173:
          Strings.applyChoice(10246);
          break;
        case 174:
          Strings.applyChoice(10244);
          break;

      }

      // Of the listed ids, only 173 and 174 turn soundOn on; all others turn it off. This runs
      // even when the selected id matched no case above.
      if (menuLayout.getSelectedItem() != 173
          && menuLayout.getSelectedItem() != 174 && menuLayout.getSelectedItem() != 175) {
        soundOn = false;
        GameApp.instance.setSoundState(0);
      } else {
        soundOn = true;
        GameApp.instance.setSoundState(1);
      }
      // Only the first pick after construction goes on to the sound prompt; later picks return to
      // the main menu.
      if (firstVisit) {
        setState(16);
        setSoftKeys(14, 13);
        firstVisit = false;
      } else {
        setState(3);
        setSoftKeys(7, 12);
      }
      rebuild();
    }
    if (isKeyPressed(12)) {
      setState(3);
      setSoftKeys(7, 12);
      rebuild();
    }
  }

  private void handleModeChoice() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    if (isKeyPressed(18) || isKeyPressed(13)) {
      switch (menuLayout.getSelectedItem()) {
        case 164: //第一种
          GameApp.instance.setMode(0);
          break;
        case 165: //第二种
          GameApp.instance.setMode(1);
          break;
        case 166: //第三种
          GameApp.instance.setMode(2);
          break;

      }
      // Returning to state 5 shows the new mode in that page's title, because buildItems reads
      // GameApp.mode there.
      setState(5);
      setSoftKeys(8, 12);
      rebuild();
    }
    if (isKeyPressed(12)) {
      setState(3);
      setSoftKeys(7, 12);
      rebuild();

    }
  }

  private void handleHelpScreen() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    // Key 12 is the only way off this page; text pages have no list to choose from.
    if (isKeyPressed(12)) {
      setState(3);
      setSoftKeys(7, 12);
      rebuild();
    }
  }

  private void handleAboutScreen() {
    if (isKeyPressed(14)) {
      menuLayout.selectPrevious();
    }
    if (isKeyPressed(15)) {
      menuLayout.selectNext();
    }
    if (isKeyPressed(12)) {
      setState(3);
      setSoftKeys(7, 12);
      rebuild();
    }
  }

  private void handleWarning() {
    // Key 13 starts the exit path and leaves the state unchanged; key 12 returns to the main menu.
    if (isKeyPressed(13)) {
      GameApp.instance.prepareExit();
      Strings.dispatch(3);
    }
    if (isKeyPressed(12)) {
      setState(3);
      setSoftKeys(7, 12);
      rebuild();
    }
  }

}
