/*
 * Draws the in-game HUD and the pause-menu overlay for a MIDP game, and turns key presses into
 * menu actions. The constructor loads every image up front. Each frame, drawHud paints the HP, MP
 * and experience bars, the skill slots, the combo counter, the exit prompt and the death or revive
 * curtain. drawMenuPanel animates the right-hand tab menu and whichever sub-panel is open.
 * handleKey mostly sets flags and indices such as selectedTab, showingPanel, panelClosing and
 * sidePanelClosing, and the slides those flags request happen on later draw calls, so the menu
 * needs drawMenuPanel called every frame. Combo and kill counts are kept here and fed by addCombo,
 * addKill and syncKills.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MyMid;

/**
 * All HUD state lives in instance fields; the only static members are bottomBarImage and
 * goToMainMenu, and loadImages reassigns bottomBarImage on every construction.
 */
public final class GameHud {
    // 武器图标 [2]
    private Image[] weaponImages;

    // 技能图标 [4]
    private Image[] skillImages;

    // 面板框图 [8]
    private Image[] frameImages;

    // 喇叭图标
    private Image speakerIcon;

    // 标签页图标 [2]
    private Image[] tabImages;

    // 角色状态图标
    private Image stateIcon;

    // 角色头像框
    private Image avatarFrame;

    // 角色头像
    private Image avatarIcon;

    // HP血条图标
    private Image hpIcon;

    // MP蓝条图标
    private Image mpIcon;

    // MP蓝条满格图标
    private Image mpFullIcon;

    // 音量图标
    private Image volumeIcon;

    // 底栏左下角图
    private Image bottomLeftImage;

    // 底栏右下角图
    private Image bottomRightImage;

    // 面板背景平铺图
    private Image slotBackground;

    /** 底栏左侧装饰图 */
    public static Image bottomBarImage;

    // 属性图标 [5]
    private Image[] statIcons;

    // 菜单图标 [5]
    private Image[] menuIcons;

    // 底栏标签 [4]
    private Image[] labelImages;

    // 分隔符图标
    private Image separatorIcon;

    // 属性面板中的分隔图标
    private Image barIcon;

    // 技能槽背景
    private Image skillSlotBg;

    // 面板标题框
    private Image panelTitleFrame;

    // 返回主菜单确认提示
    private Image toMenuIcon;

    // 前进提示图标
    private Image goIcon;

    // 当前选中的菜单标签索引
    private int selectedTab;

    // 标签光标Y偏移
    private int cursorY;

    // 右侧菜单及三个子面板的当前X偏移
    private int sidePanelX = 52;
    /**
     * Starting X offsets of the three sub-panels; each panel slides from its offset toward 0 when
     * opened. The volume panel returns to 107 after closing, while sidePanelX starts at 52 and
     * returns there when the menu closes.
     */
    private int volumePanelX = 107;
    private int statusPanelX = 140;
    /**
     * statusPanelX and helpPanelX start at 140 but are set to 150 when their panel finishes
     * closing, so later openings start 10 pixels further right.
     */
    private int helpPanelX = 140;

    // 标记是否展开了子面板
    private boolean showingPanel;

    // 标记右侧菜单正在收回
    private boolean sidePanelClosing;

    // 标记当前子面板正在收回
    private boolean panelClosing;

    // 标记是否打开了返回主菜单确认框
    private boolean menuOverlayOpen;

    // MP满格时蓝条图标交替标志
    private int flashPhase;

    // 累计击杀数
    private int kills = 0;

    // HP血条宽度
    private int hpBarWidth;

    // MP蓝条宽度
    private int mpBarWidth;

    // 经验条宽度
    private int expBarWidth;

    // 连击是否激活
    private boolean comboActive = false;

    // 连击显示剩余时间
    private byte comboTimer = 0;

    // 连击显示文字
    private String comboText = "0";

    // 当前连击次数
    private int comboCount = 0;

    // 连击标题图标
    private Image comboIcon;

    // 小号连击数字图片
    private Image[] comboDigits;

    // 大号连击数字图片
    private Image[] comboDigitsLarge;

    // 伤害数字图片 [10]
    private Image[] hitNumbers;

    // 关卡数字图片 [10]
    private Image[] levelNumbers;

    // 状态数字图片 [10]
    private Image[] stateNumbers;

    // 构造函数
    public GameHud() {
        GameObject.logLine("执行UI构造方法");
        // Every draw method indexes the arrays filled by loadImages, so nothing can be drawn
        // before construction finishes.
        loadImages();
    }

    //加载图片
    private void loadImages() {
        // These sizes fix the valid indices used elsewhere: weapons 0-1 (chosen by
        // PlayerController.form), skills 0-3, frame pieces 0-7, tabs 0-1, stat icons 0-4, menu
        // icons 0-4 and labels 0-3.
        weaponImages = new Image[2];
        skillImages = new Image[4];
        frameImages = new Image[8];
        tabImages = new Image[2];
        statIcons = new Image[5];
        menuIcons = new Image[5];
        labelImages = new Image[4];

        // 加载数字图片
        hitNumbers = new Image[10];
        levelNumbers = new Image[10];
        stateNumbers = new Image[10];
        // The three digit sets share one loop because each has ten entries, so index i holds the
        // image for digit i in every set, which the number drawers rely on.
        for (int i = 0; i < hitNumbers.length; i++) {
            hitNumbers[i] = ImageLoader.loadImage("/number/HitNum_" + i + ".png");
            levelNumbers[i] = ImageLoader.loadImage("/number/lvNum_" + i + ".png");
            stateNumbers[i] = ImageLoader.loadImage("/number/stateNum_" + i + ".png");
        }

        // 加载武器图标
        for (int i = 0; i < weaponImages.length; i++) {
            // Weapon, skill, frame, stat and menu files are numbered from 1, so file k lands at
            // index k-1; the label files below are numbered from 0.
            weaponImages[i] = ImageLoader.loadImage("/image_ui/weapen_" + (i + 1) + ".png");
        }

        // 加载技能图标
        for (int i = 0; i < skillImages.length; i++) {
            skillImages[i] = ImageLoader.loadImage("/image_ui/skill_" + (i + 1) + ".png");
        }

        // 加载面板框图
        for (int i = 0; i < frameImages.length; i++) {
            frameImages[i] = ImageLoader.loadImage("/image_ui/kuang" + (i + 1) + ".png");
        }

        // 加载属性图标
        for (int i = 0; i < statIcons.length; i++) {
            statIcons[i] = ImageLoader.loadImage("/image_ui/sx_" + (i + 1) + ".png");
        }

        // 加载菜单图标
        for (int i = 0; i < menuIcons.length; i++) {
            menuIcons[i] = ImageLoader.loadImage("/image_ui/menu_" + (i + 1) + ".png");
        }

        // 加载标签文字
        for (int i = 0; i < labelImages.length; i++) {
            labelImages[i] = ImageLoader.loadImage("/image_ui/wenzi_" + i + ".png");
        }

        // 加载标签页图标
        tabImages[0] = ImageLoader.loadImage("/image_ui/dk.png");
        // tabImages[1] is the moving highlight drawn at cursorY; tabImages[0] is drawn once per
        // row in drawMenuPanel.
        tabImages[1] = ImageLoader.loadImage("/image_ui/mk.png");
        speakerIcon = ImageLoader.loadImage("/image_ui/laba.png");

        // 单独加载
        stateIcon = ImageLoader.loadImage("/image_ui/state.png");
        avatarFrame = ImageLoader.loadImage("/image_ui/txk.png");
        avatarIcon = ImageLoader.loadImage("/image_ui/tx.png");
        hpIcon = ImageLoader.loadImage("/image_ui/hp.png");
        mpIcon = ImageLoader.loadImage("/image_ui/mp.png");
        mpFullIcon = ImageLoader.loadImage("/image_ui/mp1.png");
        volumeIcon = ImageLoader.loadImage("/image_ui/yl.png");
        bottomLeftImage = ImageLoader.loadImage("/image_ui/cdk1.png");
        bottomRightImage = ImageLoader.loadImage("/image_ui/cdk2.png");
        // Assigned to a static field, so constructing another GameHud replaces the image that
        // every instance draws.
        bottomBarImage = ImageLoader.loadImage("/image_ui/cdk3.png");
        separatorIcon = ImageLoader.loadImage("/number/xg.png");
        barIcon = ImageLoader.loadImage("/image_ui/bl.png");
        slotBackground = ImageLoader.loadImage("/image_ui/bk.png");
        // panelTitleFrame comes from its own file, separate from the eight frameImages pieces.
        panelTitleFrame = ImageLoader.loadImage("/image_ui/kuang9.png");
        toMenuIcon = ImageLoader.loadImage("/image_ui/isToMenu.png");
        goIcon = ImageLoader.loadImage("/image_ui/go.png");

        // Combo images load through their own method, which skips any set that is already loaded.
        loadComboImages();
    }

    //击杀数量
    public final void syncKills() {
        // Replaces the in-memory kill count with slot 6 of the save data, discarding any kills
        // added with addKill since that slot was last written.
        kills = MyMid.saveData.values[6];
    }

    /**
     * Paints one frame and also advances per-frame state: the MP flash phase, the combo timer and
     * the death or revive curtain change on each call, so calling it more or less than once per
     * frame changes their timing. xOff and yOff shift the top status block, skill icons and labels
     * but not the bottom bar tiles or corner images.
     */
    public final void drawHud(Graphics g, int xOff, int yOff) {
        // On map 0 the status block, bottom bar, skill icons and labels are skipped; the combo
        // display, exit prompt and curtain below still run.
        if (Portal.currentMap != 0) {
            // 绘制角色状态图标
            g.drawImage(stateIcon, 9 + xOff, 11 + yOff, Graphics.TOP | Graphics.LEFT);

            // 绘制HP血条
            hpBarWidth = GameCanvas.stage.hero.health * 61 / GameCanvas.stage.hero.maxHealth;
            // The width is health scaled to 61 pixels. For example, 50 of 200 health gives
            // 50*61/200 = 15. The clip then reveals only that much of the full bar image.
            // Multiplying before dividing keeps integer division from rounding small ratios down
            // to 0.
            g.setClip(65 + xOff, 26 + yOff, hpBarWidth, 8);
            g.drawImage(hpIcon, 65 + xOff, 26 + yOff, Graphics.TOP | Graphics.LEFT);
            // The clip must go back to the full screen, or every later draw this frame would be
            // cut to the bar rectangle.
            g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

            // 绘制MP蓝条
            mpBarWidth = GameCanvas.stage.hero.mana * 61 / GameCanvas.stage.hero.maxMana;
            // Uses the same 61-pixel scaling as HP, with mana over maxMana.
            g.setClip(65 + xOff, 37 + yOff, mpBarWidth, 8);

            // MP满格时闪烁效果
            if (mpBarWidth == 61) {
                if (GameConfig.frameCounter % 3 == 0) {
                    flashPhase = (flashPhase == 0 ? 1 : 0);
                }
            } else {
                // Any drop below full puts the normal MP image back, so the next full bar starts
                // its flash from phase 0.
                flashPhase = 0;
            }
            if (flashPhase == 0) {
                g.drawImage(mpIcon, 65 + xOff, 37 + yOff, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(mpFullIcon, 65 + xOff, 37 + yOff, Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

            // 绘制经验条
            expBarWidth = GameCanvas.stage.hero.experience * 58
                    / GameCanvas.stage.hero.levelThresholds[GameCanvas.stage.hero.level - 1];
            // Experience fills up to 58 pixels against the threshold for the current level, read
            // at index level-1, so level must be at least 1. For example, 30 of 120 gives
            // 30*58/120 = 14 pixels. The bar is a filled rectangle, not a clipped image.
            g.setColor(225, 204, 29);
            g.fillRect(68 + xOff, 57 + yOff, expBarWidth, 2);
            // Align 1 right-aligns the level digits, so the last digit ends at this x.
            drawLevelNumber(g, 36 + xOff, 62 + yOff, GameCanvas.stage.hero.level, 0);

            // 绘制底部UI面板背景
            g.drawImage(bottomBarImage, 0, GameConfig.screenHeight - 35, Graphics.BOTTOM | Graphics.LEFT);
            // Six 45-pixel steps tile two rows, 270 pixels wide, at 35 and 10 pixels above the
            // bottom edge.
            for (int i = 0; i < 6; i++) {
                g.drawImage(slotBackground, 0 + i * 45, GameConfig.screenHeight - 35,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(slotBackground, 0 + i * 45, GameConfig.screenHeight - 10,
                        Graphics.TOP | Graphics.LEFT);
            }
            g.drawImage(bottomLeftImage, 0, GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(bottomRightImage, GameConfig.screenWidth, GameConfig.screenHeight,
                    Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(bottomBarImage, 0, GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

            // 绘制技能图标
            switch (PlayerController.form) {
                case 0:
                    g.drawImage(weaponImages[0], 72 + xOff + 0, GameConfig.screenHeight - 48 + 16 + yOff,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(skillImages[0], 105 + xOff + 0, GameConfig.screenHeight - 48 + 16 + yOff,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(skillImages[1], 138 + xOff + 0, GameConfig.screenHeight - 48 + 16 + yOff,
                            Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    g.drawImage(weaponImages[1], 72 + xOff + 0, GameConfig.screenHeight - 48 + 16 + yOff,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(skillImages[2], 105 + xOff + 0, GameConfig.screenHeight - 48 + 16 + yOff,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(skillImages[3], 138 + xOff + 0, GameConfig.screenHeight - 48 + 16 + yOff,
                            Graphics.TOP | Graphics.LEFT);
                    break;
            }

            // 绘制标签文字
            if (GameCanvas.state == 3) {
                // 未展开子面板时显示左侧标签
                if (!showingPanel) {
                    // While GameCanvas.state is 3, labels 2 and 3 show in the two corners, and
                    // label 2 is hidden once a sub-panel is open. In any other state only label 1
                    // shows, at the right corner.
                    g.drawImage(labelImages[2], 0 + xOff, GameConfig.screenHeight - 7 + yOff,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                g.drawImage(labelImages[3], GameConfig.screenWidth + xOff, GameConfig.screenHeight - 8 + yOff,
                        Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                g.drawImage(labelImages[1], GameConfig.screenWidth + xOff, GameConfig.screenHeight - 8 + yOff,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        // 连击提示显示
        int comboX = GameConfig.screenWidth - 5;
        int comboY = 100;
        // The combo count is reset only inside this block, so a count stays in place until a later
        // call finds comboActive true and the timer at 0.
        if (comboActive) {
            // addCombo sets the timer to 50 and each call lowers it by one. After the decrement,
            // values 49 down to 21 use the large digits (29 frames) and 20 down to 0 use the small
            // ones (21 frames). The next call finds 0 and clears the count, text and flag.
            if (comboTimer > 0) {
                comboTimer--;
                g.drawImage(comboIcon, comboX, comboY, Graphics.BOTTOM | Graphics.RIGHT);
                if (comboTimer > 20) {
                    // Digits are right-anchored 60 pixels left of the combo title, so longer
                    // counts grow leftward from there.
                    drawComboNumber(comboDigitsLarge, g, comboX - 60, comboY);
                } else {
                    drawComboNumber(comboDigits, g, comboX - 60, comboY);
                }
            } else {
                comboCount = 0;
                comboText = "0";
                comboActive = false;
            }
        }

        // 绘制前进提示
        int goX = GameConfig.screenWidth - 5;
        int goY = 150;
        // The go icon needs the stage exit open and a map id outside the listed cases. It is
        // visible while frameCounter mod 20 is below 10, which gives 10 frames on and 10 off.
        if (GameCanvas.stage.isExitOpen()) {
            switch (Portal.currentMap) {
                case 0:
                case 1:
                case 23:
                case 44:
                case -3:
                case -4:
                case -6:
                case -7:
                    break;
                default:
                    if (GameConfig.frameCounter % 20 < 10) {
                        g.drawImage(goIcon, goX, goY, Graphics.TOP | Graphics.RIGHT);
                    }
                    break;
            }
        }

        // 角色死亡/重开的黑幕效果
        if (GameCanvas.stage.hero.health <= 0 && GameCanvas.stage.hero.deadFrames > 30) {
            // Once the hero has been dead for more than 30 frames, black bars of curtainHeight
            // close in from the top and bottom. They grow 2 per frame up to 100, where the prompt
            // and both corner labels appear and growth pauses. When menuRequested is set, growth
            // resumes.
            g.setColor(0);
            g.fillRect(0, 0, GameConfig.screenWidth, GameCanvas.stage.hero.curtainHeight);
            g.fillRect(0, GameConfig.screenHeight - GameCanvas.stage.hero.curtainHeight, GameConfig.screenWidth,
                    GameCanvas.stage.hero.curtainHeight);
            if (!GameCanvas.stage.hero.menuRequested && GameCanvas.stage.hero.curtainHeight < 100) {
                GameCanvas.stage.hero.curtainHeight += 2;
            } else if (!GameCanvas.stage.hero.menuRequested) {
                // -1 sets every colour bit, which draws the prompt in white.
                g.setColor(-1);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("您已阵亡,是否继续?", GameConfig.centerX, 50,
                        Graphics.HCENTER | Graphics.BASELINE);
                g.drawString("返回将返回主菜单!", GameConfig.centerX, 50 + ScrollTextBox.smallFont.getHeight(),
                        Graphics.HCENTER | Graphics.BASELINE);
                g.drawImage(labelImages[2], 0, GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(labelImages[3], GameConfig.screenWidth, GameConfig.screenHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                GameCanvas.stage.hero.curtainHeight += 2;
                // The limit is checked after the step. For example, from 100 it takes 31 calls to
                // reach 162 and trigger the return to the main menu.
                if (GameCanvas.stage.hero.curtainHeight > 160) {
                    goToMainMenu();
                }
            }
        } else if (GameCanvas.stage.hero.reviveRequested) {
            // This branch runs only when the death branch does not, i.e. health above 0 or 30 dead
            // frames or fewer. The bars open by 5 per frame. Once the height is at or below 0, the
            // hero becomes invulnerable, the request clears, state 0 is set and the height is
            // pinned to 0.
            if (GameCanvas.stage.hero.curtainHeight > 0) {
                GameCanvas.stage.hero.curtainHeight -= 5;
            } else {
                GameCanvas.stage.hero.invulnerable = true;
                GameCanvas.stage.hero.reviveRequested = false;
                GameCanvas.stage.hero.curtainHeight = 0;
                GameCanvas.stage.hero.setState((byte) 0);
            }
            // The bars are drawn after the height update, so on the finishing call they are drawn
            // with height 0.
            g.setColor(0);
            g.fillRect(0, 0, GameConfig.screenWidth, GameCanvas.stage.hero.curtainHeight);
            g.fillRect(0, GameConfig.screenHeight - GameCanvas.stage.hero.curtainHeight, GameConfig.screenWidth,
                    GameCanvas.stage.hero.curtainHeight);
        }
    }

    //绘制菜单
    public final void drawMenuPanel(Graphics g, int xOff, int yOff) {
        // Each call both animates and paints. An open sub-panel slides; otherwise the side menu
        // slides in or out. Then the side menu, its cursor and, if requested, the confirmation box
        // are drawn on top. While a sub-panel is shown, sidePanelX stays where it is.
        if (showingPanel) {
            // handleKey sets showingPanel only for tabs 1 to 3; tab 0 closes the menu and tab 4
            // opens the confirmation box, so only these three cases draw a sub-panel.
            switch (selectedTab) {
                // 角色信息
                case 1: {
                    if (panelClosing) {
                        // In x += (++x), the old x is read first and the increment happens after,
                        // so x becomes 2x+1. From 0 the steps are 1, 3, 7, 15, 31, 63, 127, 255,
                        // so the panel is clamped to 150 and hidden after eight frames.
                        statusPanelX += (++statusPanelX);
                        if (statusPanelX > 150) {
                            statusPanelX = 150;
                            showingPanel = false;
                            panelClosing = false;
                        }
                    } else {
                        // Opening slides 25 pixels per frame above 80, 15 above 25, then 1. From
                        // 140 it goes 115, 90, 65, 50, 35, 20, then one pixel at a time, clamped
                        // at 0.
                        if (statusPanelX > 80) {
                            statusPanelX -= 25;
                        } else if (statusPanelX > 25) {
                            statusPanelX -= 15;
                        } else {
                            statusPanelX--;
                        }
                        if (statusPanelX < 0) {
                            statusPanelX = 0;
                        }
                    }
                    // left follows statusPanelX, so every piece drawn below moves with the slide.
                    int left = xOff + statusPanelX + 15;
                    int top = yOff + 145;
                    // The tiles are clipped to the 170x100 inner area, so the 4x4 grid of 45x25
                    // steps does not spill past the frame edges.
                    g.setClip(left + 4, top + 4, 170, 100);
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 4; j++) {
                            g.drawImage(slotBackground, left + 5 + 45 * j,
                                    top + 5 + 25 * i, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                    // frameImages[5] repeats down the left side every 18 pixels; 4 and 6 repeat
                    // along the top and bottom every 16 pixels (i << 4).
                    for (int i = 0; i < 5; i++) {
                        g.drawImage(frameImages[5], left + 0, top + 10 + i * 18,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    for (int i = 0; i < 11; i++) {
                        g.drawImage(frameImages[4], left + 10 + (i << 4), top + 0,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(frameImages[6], left + 10 + (i << 4), top + 103,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(panelTitleFrame, left - 12, top - 18,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(frameImages[2], left + 0, top + 108,
                            Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(avatarFrame, left + 7, top + 14,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(avatarIcon, left + 15, top + 8,
                            Graphics.TOP | Graphics.LEFT);
                    for (int i = 0; i < 4; i++) {
                        g.drawImage(statIcons[i], left + 71, top + 14 + i * 20,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(statIcons[4], left + 12, top + 54,
                            Graphics.TOP | Graphics.LEFT);
                    // PlayerController.form indexes a two-entry array here, so it must be 0 or 1
                    // while this panel is open.
                    g.drawImage(weaponImages[PlayerController.form], left + 25, top + 74,
                            Graphics.TOP | Graphics.LEFT);
                    // Right-aligned values (align 1) end at left+128 and left-aligned ones (align
                    // 0) start at left+139, with a separator image between. This produces
                    // current-and-limit pairs such as experience against the level threshold and
                    // health against maxHealth.
                    drawStateNumber(g, left + 128, top + 17, GameCanvas.stage.hero.level, 1);
                    g.drawImage(separatorIcon, left + 130, top + 38,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(separatorIcon, left + 130, top + 58,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(barIcon, left + 130, top + 78, Graphics.TOP | Graphics.LEFT);
                    drawStateNumber(g, left + 128, top + 37, GameCanvas.stage.hero.experience, 1);
                    drawStateNumber(g, left + 128, top + 57, GameCanvas.stage.hero.health, 1);
                    // The attack row shows attackPower minus 100 per level on the left and
                    // attackPower plus 9 per level on the right. For example, attackPower 250 at
                    // level 2 shows 50 and 268; a negative result is drawn as 0 by
                    // drawStateNumber.
                    drawStateNumber(g, left + 128, top + 77,
                            GameCanvas.stage.hero.attackPower - 100 * GameCanvas.stage.hero.level, 1);
                    drawStateNumber(g, left + 139, top + 77,
                            GameCanvas.stage.hero.attackPower + 9 * GameCanvas.stage.hero.level, 0);
                    drawStateNumber(g, left + 139, top + 37,
                            GameCanvas.stage.hero.levelThresholds[GameCanvas.stage.hero.level - 1], 0);
                    drawStateNumber(g, left + 139, top + 57, GameCanvas.stage.hero.maxHealth, 0);
                    break;
                }
                // 音量设置
                case 2: {
                    if (panelClosing) {
                        // This panel closes with the same 2x+1 growth but stops past 107 and rests
                        // at 107. From 0 it goes 1, 3, 7, 15, 31, 63, 127, hiding after seven
                        // frames.
                        volumePanelX += (++volumePanelX);
                        if (volumePanelX > 107) {
                            volumePanelX = 107;
                            showingPanel = false;
                            panelClosing = false;
                        }
                    } else {
                        // Opening from 107 goes 82, 57, 42, 27, 12, then one pixel per frame to 0.
                        if (volumePanelX > 80) {
                            volumePanelX -= 25;
                        } else if (volumePanelX > 25) {
                            volumePanelX -= 15;
                        } else {
                            volumePanelX--;
                        }
                        if (volumePanelX < 0) {
                            volumePanelX = 0;
                        }
                    }
                    int left = xOff + volumePanelX + 78;
                    int top = yOff + 178;
                    g.setClip(left + 4, top + 4, 110, 54);
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < 3; j++) {
                            g.drawImage(slotBackground, left + 5 + 45 * j, top + 5 + 25 * i,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                    for (int i = 0; i < 7; i++) {
                        g.drawImage(frameImages[4], left + 10 + (i << 4), top + 0,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(frameImages[6], left + 10 + (i << 4), top + 55,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    for (int i = 0; i < 2; i++) {
                        g.drawImage(frameImages[5], left + 0, top + 10 + i * 20,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(panelTitleFrame, left - 12, top - 18,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(frameImages[2], left + 0, top + 60,
                            Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(volumeIcon, left + 20, top + 10,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(speakerIcon, left + 11, top + 30,
                            Graphics.TOP | Graphics.LEFT);
                    // The track is a 60-pixel bar with an outline. The knob moves 17 pixels right
                    // per volumeStep, so step 3 puts its fill at left+89.
                    g.setColor(130, 69, 15);
                    g.fillRect(left + 35, top + 38, 60, 2);
                    g.setColor(244, 181, 84);
                    g.drawRect(left + 34, top + 37, 61, 3);
                    g.setColor(130, 69, 15);
                    g.fillRect(left + 38 + MusicPlayer.instance.volumeStep * 17, top + 34, 3, 10);
                    g.setColor(244, 181, 84);
                    g.drawRect(left + 37 + MusicPlayer.instance.volumeStep * 17, top + 33, 4, 11);
                    break;
                }
                // 游戏帮助
                case 3: {
                    if (panelClosing) {
                        // The help panel closes like the status panel, resting at 150.
                        helpPanelX += (++helpPanelX);
                        if (helpPanelX > 150) {
                            helpPanelX = 150;
                            showingPanel = false;
                            panelClosing = false;
                        }
                    } else {
                        if (helpPanelX > 80) {
                            helpPanelX -= 25;
                        } else if (helpPanelX > 25) {
                            helpPanelX -= 15;
                        } else {
                            helpPanelX--;
                        }
                        if (helpPanelX < 0) {
                            helpPanelX = 0;
                        }
                    }
                    int left = xOff + helpPanelX + 35;
                    int top = yOff + 145;
                    // The 150x112 clip holds a 5x4 tile grid; this panel also draws right-side
                    // edge pieces and right corners, which the status panel omits.
                    g.setClip(left + 4, top + 4, 150, 112);
                    for (int i = 0; i < 5; i++) {
                        for (int j = 0; j < 4; j++) {
                            g.drawImage(slotBackground, left + 5 + 45 * j, top + 5 + 25 * i,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                    for (int i = 0; i < 5; i++) {
                        g.drawImage(frameImages[5], left + 0, top + 10 + i * 20,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(frameImages[7], left + 155, top + 10 + i * 20,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    for (int i = 0; i < 9; i++) {
                        g.drawImage(frameImages[4], left + 10 + (i << 4), top + 0,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(frameImages[6], left + 10 + (i << 4), top + 115,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(panelTitleFrame, left - 12, top - 18,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(frameImages[2], left + 0, top + 120,
                            Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(frameImages[1], left + 160, top + 0,
                            Graphics.TOP | Graphics.RIGHT);
                    g.drawImage(frameImages[3], left + 160, top + 120,
                            Graphics.BOTTOM | Graphics.RIGHT);
                    // Draws the page that TextPager prepared when tab 3 was confirmed in
                    // handleKey.
                    TextPager.instance.drawPage(g, left + 10, top + 8);
                    g.drawImage(separatorIcon, left + 80, top + 100,
                            Graphics.TOP | Graphics.LEFT);
                    // 当前页码/总页数
                    drawLevelNumber(g, left + 78, top + 100, TextPager.instance.currentPage + 1, 1);
                    drawLevelNumber(g, left + 88, top + 100, TextPager.instance.pageCount + 1, 0);
                    break;
                }
            }
        } else if (sidePanelClosing) {
            // 右侧菜单收回
            sidePanelX += (sidePanelX > 30 ? 10 : (sidePanelX > 10) ? 5 : 1);
            // Closing steps are 1 up to 10, 5 above 10 and 10 above 30. From 0 it runs 1 through
            // 11, then 16, 21, 26, 31, 41, 51, 61. Passing 52 sets GameCanvas.state to 0, clears
            // every menu flag and returns the tab and cursor to the top.
            if (sidePanelX > 52) {
                GameCanvas.state = 0;
                sidePanelClosing = showingPanel = panelClosing = false;
                sidePanelX = 52;
                selectedTab = cursorY = 0;
            }
        } else {
            // 右侧菜单滑入
            sidePanelX -= (sidePanelX > 30 ? 10 : (sidePanelX > 10) ? 5 : 1);
            // Opening uses the same steps in reverse. From 52 it goes 42, 32, 22, 17, 12, 7, then
            // one pixel per frame, clamped at 0.
            if (sidePanelX < 0) {
                sidePanelX = 0;
            }
        }
        // 右侧主菜单
        int menuX = xOff + sidePanelX + 187;
        int menuY = yOff + 131;
        // Six 25-pixel tile rows are clipped to the 44x142 interior before the edges and corners
        // are drawn over them.
        g.setClip(menuX + 4, menuY + 4, 44, 142);
        for (int i = 0; i < 6; i++) {
            g.drawImage(slotBackground, menuX + 5, menuY + 5 + 25 * i,
                    Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        for (int i = 0; i < 3; i++) {
            g.drawImage(frameImages[4], menuX + 10 + 12 * i, menuY + 0,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(frameImages[6], menuX + 10 + 12 * i, menuY + 146,
                    Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < 7; i++) {
            g.drawImage(frameImages[5], menuX + 0, menuY + 10 + 20 * i,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(frameImages[7], menuX + 53, menuY + 10 + 20 * i,
                    Graphics.TOP | Graphics.RIGHT);
        }
        g.drawImage(frameImages[0], menuX + 0, menuY + 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(frameImages[1], menuX + 53, menuY + 0,
                Graphics.TOP | Graphics.RIGHT);
        g.drawImage(frameImages[2], menuX + 0, menuY + 151,
                Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(frameImages[3], menuX + 53, menuY + 151,
                Graphics.BOTTOM | Graphics.RIGHT);
        for (int i = 0; i < 5; i++) {
            g.drawImage(tabImages[0], menuX + 6, menuY + 10 + 27 * i,
                    Graphics.TOP | Graphics.LEFT);
        }
        // The cursor eases toward row selectedTab*27, since rows are 27 pixels apart: 10 per frame
        // while more than 35 away, 5 while more than 10 away, then 1. Going from tab 0 to tab 4
        // (target 108) reaches 80 in eight steps, then 85, 90, 95, 100, then eight single steps.
        if (cursorY < selectedTab * 27) {
            if (selectedTab * 27 - cursorY > 35) {
                cursorY += 10;
            } else if (selectedTab * 27 - cursorY > 10) {
                cursorY += 5;
            } else {
                cursorY++;
            }
        } else if (cursorY > selectedTab * 27) {
            if (selectedTab * 27 - cursorY < -35) {
                cursorY -= 10;
            } else if (selectedTab * 27 - cursorY < -10) {
                cursorY -= 5;
            } else {
                cursorY--;
            }
        } else {
            // When the cursor is already equal to the target, this assignment leaves it unchanged,
            // exactly on the row.
            cursorY = selectedTab * 27;
        }
        g.drawImage(tabImages[1], menuX + 0, menuY + 7 + cursorY,
                Graphics.TOP | Graphics.LEFT);
        // Icons are drawn after the highlight, so they stay visible above it.
        for (int i = 0; i < 5; i++) {
            g.drawImage(menuIcons[i], menuX + 9, menuY + 13 + 27 * i,
                    Graphics.TOP | Graphics.LEFT);
        }
        // 返回主菜单确认框
        if (menuOverlayOpen) {
            // The box is drawn last so it covers the menu. It ignores the slide offsets and uses
            // only xOff and yOff: an 80x20 filled body with edge and corner pieces around it, and
            // the prompt image centred on screen.
            int boxX = xOff + 75;
            int boxY = yOff + 140;
            g.setColor(226, 157, 51);
            g.fillRect(boxX + 5, boxY + 5, 80, 20);
            g.drawImage(frameImages[5], boxX + 0, boxY + 4, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frameImages[7], boxX + 85, boxY + 4, Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < 5; i++) {
                g.drawImage(frameImages[4], boxX + 10 + i * 14, boxY + 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(frameImages[6], boxX + 10 + i * 14, boxY + 25, Graphics.TOP | Graphics.LEFT);
            }
            g.drawImage(frameImages[0], boxX + 0, boxY + 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frameImages[1], boxX + 90, boxY + 0, Graphics.TOP | Graphics.RIGHT);
            g.drawImage(frameImages[2], boxX + 0, boxY + 30, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(frameImages[3], boxX + 90, boxY + 30, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(toMenuIcon, GameConfig.centerX + xOff, GameConfig.centerY + yOff + 2,
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    //关卡数字
    private void drawLevelNumber(Graphics g, int x, int y, int value, int align) {
        // Negative values are drawn as 0, so every character is a digit that indexes levelNumbers
        // directly. Align 0 draws left to right from x, align 1 draws right to left ending at x,
        // align 2 centres on x, and any other value draws nothing. Digits are 8 pixels apart.
        if (value < 0) { // 负数判断
            value = 0;
        }
        String str = String.valueOf(value);
        switch (align) {
            case 0:
                for (int i = 0; i < str.length(); i++) {
                    int digit = Integer.parseInt(str.substring(i, i + 1));
                    g.drawImage(levelNumbers[digit], x, y, Graphics.TOP | Graphics.LEFT);
                    x += 8;
                }
                break;
            case 1:
                for (int i = str.length(); i > 0; i--) {
                    int digit = Integer.parseInt(str.substring(i - 1, i));
                    g.drawImage(levelNumbers[digit], x, y, Graphics.TOP | Graphics.RIGHT);
                    x -= 8;
                }
                break;
            case 2:
                // A shift binds more loosely than a minus, so this is ((len-1)*8)/2. For 123 the
                // offset is 8, so the digits are centred at x-8, x and x+8.
                int offset = (str.length() - 1 << 3) / 2;
                for (int i = 0; i < str.length(); i++) {
                    int digit = Integer.parseInt(str.substring(i, i + 1));
                    g.drawImage(levelNumbers[digit], x + (i << 3) - offset, y, Graphics.TOP | Graphics.HCENTER);
                }
                break;
        }
    }

    //伤害数字
    public final void drawHitNumber(Graphics g, int x, int y, int value, int align) {
        // Centres the digits on x with 12-pixel spacing. For example, 45 gives an offset of 6,
        // with digits centred at x-6 and x+6; negative values show as 0.
        if (value < 0) { // 负数判断
            value = 0;
        }
        String str = String.valueOf(value);
        int offset = (str.length() - 1) * 12 / 2;
        for (int i = 0; i < str.length(); i++) {
            int digit = Integer.parseInt(str.substring(i, i + 1));
            g.drawImage(hitNumbers[digit], x + i * 12 - offset, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    //状态数字
    private void drawStateNumber(Graphics g, int x, int y, int value, int align) {
        // Uses the same clamping and three layouts as drawLevelNumber, drawn with the stateNumbers
        // images.
        if (value < 0) { // 负数判断
            value = 0;
        }
        String str = String.valueOf(value);
        switch (align) {
            case 0:
                for (int i = 0; i < str.length(); i++) {
                    int digit = Integer.parseInt(str.substring(i, i + 1));
                    g.drawImage(stateNumbers[digit], x, y, Graphics.TOP | Graphics.LEFT);
                    x += 8;
                }
                break;
            case 1:
                for (int i = str.length(); i > 0; i--) {
                    int digit = Integer.parseInt(str.substring(i - 1, i));
                    g.drawImage(stateNumbers[digit], x, y, Graphics.TOP | Graphics.RIGHT);
                    x -= 8;
                }
                break;
            case 2:
                int offset = (str.length() - 1 << 3) / 2;
                for (int i = 0; i < str.length(); i++) {
                    int digit = Integer.parseInt(str.substring(i, i + 1));
                    g.drawImage(stateNumbers[digit], x + (i << 3) - offset, y, Graphics.TOP | Graphics.HCENTER);
                }
                break;
        }
    }

    //键盘控制
    public final void handleKey(int key) {
        // While the confirmation box is open it takes every key. The confirm keys call
        // goToMainMenu, the back key closes the box, and anything else is dropped, so the menu
        // underneath cannot move.
        if (menuOverlayOpen) {
            // 确认框打开时处理
            switch (key) {
                case -6:
                case -5:
                case Canvas.KEY_NUM5:
                    goToMainMenu();
                    return;
                case -7:
                    menuOverlayOpen = false;
                    return;
                default:
                    return;
            }
        }

        switch (key) {
            // 返回键
            case -7:
                // The back key closes the innermost open layer: the sub-panel if one is showing,
                // otherwise the whole side menu. It only sets a flag; drawMenuPanel performs the
                // closing slide.
                if (!showingPanel) {
                    sidePanelClosing = true;
                    return;
                }
                panelClosing = true;
                return;
            // 确定键
            case -6:
            case -5:
            case Canvas.KEY_NUM5:
                // Confirm is ignored while a sub-panel is shown (including while it slides shut)
                // or while the menu is closing, so a press mid-slide cannot start another action.
                if (showingPanel) {
                    return;
                }
                if (sidePanelClosing) {
                    return;
                }
                switch (selectedTab) {
                    case 0:
                        // Tab 0 closes the menu the same way the back key does.
                        sidePanelClosing = true;
                        break;
                    case 1: // 角色信息
                        showingPanel = true;
                        break;
                    case 2: // 音量设置
                        showingPanel = true;
                        break;
                    case 3: // 游戏帮助
                        // The help text is paginated with arguments 140 and 85 each time tab 3 is
                        // confirmed, before showingPanel is set, so the pager's pages are in place
                        // before drawMenuPanel calls drawPage.
                        TextPager.instance.paginate(
                                "  在游戏中按方向键左或数字键4控制角色向左移动.按方向键右或数字键6控制角色向右移动.按方向键上或数字2键控制角色向上移动.按方向键下或数字键8控制角色向下移动.\n  按下确定键或数字5键即可进行攻击.数字键1可用于武器切换.*,#键可释放不同的强力技.敌人死亡后会掉落补给品,可补充角色生命.游戏中按下右软键可进入菜单选项.在菜单选项中可以查看角色信息和音量调整.",
                                140, 85);
                        showingPanel = true;
                        break;
                    case 4:
                        // Tab 4 opens the confirmation box without a sub-panel, and later keys go
                        // to the overlay branch at the top.
                        menuOverlayOpen = true;
                        break;
                }
                return;
            // 右键
            case Canvas.KEY_NUM6:
            case -4:
                // Left and right act only inside a sub-panel: they change the volume on tab 2 and
                // turn pages on tab 3. With no panel open they do nothing.
                if (showingPanel) {
                    switch (selectedTab) {
                        case 0:
                        case 1:
                            return;
                        case 2:
                            MusicPlayer.instance.volumeUp();
                            return;
                        case 3:
                            TextPager.instance.nextPage();
                            return;
                    }
                }
                return;
            // 左键
            case Canvas.KEY_NUM4:
            case -3:
                if (showingPanel) {
                    switch (selectedTab) {
                        case 0:
                        case 1:
                            return;
                        case 2:
                            MusicPlayer.instance.volumeDown();
                            return;
                        case 3:
                            TextPager.instance.prevPage();
                            return;
                    }
                }
                return;
            // 下键
            case Canvas.KEY_NUM8:
            case -2:
                // Inside a panel, down lowers the volume or goes to the next page, and up raises
                // the volume or goes back a page. Otherwise the two keys move the tab selection,
                // wrapping between 0 and 4.
                if (showingPanel) {
                    switch (selectedTab) {
                        case 0:
                        case 1:
                            return;
                        case 2:
                            MusicPlayer.instance.volumeDown();
                            return;
                        case 3:
                            TextPager.instance.nextPage();
                            return;
                    }
                } else {
                    // For example, pressing down on tab 4 gives 5, which wraps to 0, and the
                    // cursor then eases back up from 108.
                    selectedTab++;
                    if (selectedTab > 4) {
                        selectedTab = 0;
                    }
                }
                return;
            // 上键
            case Canvas.KEY_NUM2:
            case -1:
                if (showingPanel) {
                    switch (selectedTab) {
                        case 0:
                        case 1:
                            return;
                        case 2:
                            MusicPlayer.instance.volumeUp();
                            return;
                        case 3:
                            TextPager.instance.prevPage();
                            return;
                    }
                } else {
                    selectedTab--;
                    if (selectedTab < 0) {
                        selectedTab = 4;
                    }
                }
                return;
        }
    }

    //返回主菜单
    private static void goToMainMenu() {
        // Reads no HUD state, which is why it can be static. GameCanvas2.subState is set to 3
        // before LoadTask is asked to load with -1.
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) -1);
    }

    //绘制数字
    private void drawComboNumber(Image[] digits, Graphics g, int x, int y) {
        // Draws comboText right to left, each digit anchored bottom-right and shifted left by the
        // width of digit 0, so all digit images need that width. Counts of 99 or more are shown as
        // 99.
        if (comboCount < 99) {
            for (int i = comboText.length() - 1; i >= 0; i--) {
                // Subtracting '0' turns each character into its digit. comboText comes from
                // String.valueOf(comboCount), which is only incremented or reset to 0, so it holds
                // digits only.
                int index = comboText.charAt(i) - '0';
                int offset = comboText.length() - 1 - i;
                g.drawImage(digits[index], x - offset * digits[0].getWidth(), y, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else {
            g.drawImage(digits[9], x, y, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(digits[9], x - digits[0].getWidth(), y, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    //增加连击
    public final void addCombo() {
        // Each hit restarts the 50-frame display. A first hit leaves comboActive false, so a
        // single hit shows nothing and the counter appears from the second hit on. Because drawHud
        // resets the count only while comboActive is true, a lone hit stays counted until the next
        // one.
        comboCount++;
        comboText = String.valueOf(comboCount);
        comboTimer = 50;
        if (comboCount > 1) {
            comboActive = true;
        } else {
            comboActive = false;
        }
    }

    //增加击杀数
    public final void addKill() {
        // Counts in memory only; a later syncKills replaces this value with the saved one.
        kills++;
    }

    //载入连击图片
    private void loadComboImages() {
        // Each set loads only while it is still null, so a repeated call keeps images that are
        // already loaded.
        if (comboIcon == null) {
            comboIcon = ImageLoader.loadImage("/number/lianji.png");
        }
        if (comboDigits == null) {
            comboDigits = new Image[10];
            for (int i = 0; i < 10; i++) {
                comboDigits[i] = ImageLoader.loadImage("/number/im_n_" + i + ".png");
            }
        }
        if (comboDigitsLarge == null) {
            comboDigitsLarge = new Image[10];
            for (int i = 0; i < 10; i++) {
                comboDigitsLarge[i] = ImageLoader.loadImage("/number/im_nL_" + i + ".png");
            }
        }
    }

    //返回当前击杀数
    public final int getKills() {
        // Returns the in-memory count, including kills added since the last syncKills.
        return kills;
    }
}
