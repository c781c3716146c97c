/*
 * Draws and drives the game's front-end menu: a title page with a ring of seven selectable
 * entries, plus settings, help, info, more-games and a two-step exit screen. A static screenState
 * picks the screen. paint draws that screen and, on the title page, also steps the bounce and
 * blink animations. handleKey reads the same state to move the selection, switch screens, change
 * volume, page text through TextPager, or hand off to LoadTask and the MIDlet. loadImages must run
 * before painting, since every screen draws fields it fills, and a pending overwrite warning takes
 * all key input until answered.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MyMid;

public final class MenuScreen {
    /**
     * Four title-page background layers; paint anchors each to a different corner and moves layer
     * 2 down and up by blinkOffset.
     */
    private Image frontImage0;
    private Image frontImage1;
    private Image frontImage2;
    private Image frontImage3;

    private Image emblemImage;
    private Image gameNameImage;
    /**
     * Seven title-page captions indexed by menuIndex, so there must be one image for each entry 0
     * to 6.
     */
    private Image[] menuTextImages;
    /**
     * Index 0 is drawn left of the selected caption and index 1 right of it, pushed outward by
     * bounceOffset.
     */
    private Image[] arrowImages;
    private Image playHintImage;
    private Image speakerImage;

    private Image textImage3;
    private Image textImage4;
    private Image textImage2;
    private Image headerImage;
    private Image footerImage;
    private Image menuTitleImage;
    private Image bottomLeftButtonImage;
    private Image bottomRightButtonImage;
    /**
     * Sub-screen titles as paint uses them: 0 settings, 1 help, 2 info, 3 exit confirmation.
     */
    private Image[] menuTextMoreImages;
    private Image slashImage;
    /**
     * Digit glyphs 0 to 9 for drawNumber, indexed by the digit's value.
     */
    private Image[] levelNumberImages;

    private Image exitImage;
    private Image warningImage;

    private Image lastLogoImage;
    /**
     * Set by the left soft key on the exit confirmation; once true, state 6 shows the final logo
     * page and both soft keys there exit the application.
     */
    private boolean showingExitPage = false;

    /**
     * Selected title-page entry, 0 to 6; the direction keys move it around the ring 0, 1, 5, 2, 3,
     * 4, 6 and wrap.
     */
    private byte menuIndex;
    /**
     * Static, so all instances share the current screen and other classes can change it through
     * setScreenState. -1 is the title page, 2 to 6 are the sub screens, and 0 and 1 neither draw
     * nor react to keys.
     */
    private static byte screenState = -1;
    /**
     * While true the title page also shows warningImage, and handleKey answers only the warning.
     */
    private boolean showWarning;

    private static boolean loaded = false;
    /**
     * bounceOffset changes by one on every title-page paint and turns at the ends, cycling between
     * -1 and 6; a direction of 0 counts up and 1 counts down.
     */
    private int bounceOffset;
    private int bounceDirection;
    /**
     * Same cycle as the bounce, but stepped only on every fifth paint counted by tickCount, so it
     * moves five times slower.
     */
    private int blinkOffset;
    private int blinkDirection;
    private int tickCount;

    MenuScreen() {
        this.menuIndex = 0;
    }

    /**
     * 开始加载图片，载入主界面需要的所有图片
     */
    public final void loadImages() {
        // The arrays are created before any load, so their references exist even when a load fails
        // partway.
        menuTextImages = new Image[7];
        arrowImages = new Image[2];
        levelNumberImages = new Image[10];
        menuTextMoreImages = new Image[4];
        // Loads run in this order, and one IOException ends the whole block silently, leaving that
        // image and every later one unset.
        try {
            headerImage = Image.createImage("/image_ui/dhk1.png");
            footerImage = Image.createImage("/image_ui/dhk2.png");
            bottomLeftButtonImage = Image.createImage("/image_ui/cdk1.png");
            bottomRightButtonImage = Image.createImage("/image_ui/cdk2.png");
            slashImage = Image.createImage("/number/xg.png");
            menuTitleImage = Image.createImage("/image_menu/menuk.png");
            textImage3 = Image.createImage("/image_ui/wenzi_3.png");
            textImage4 = Image.createImage("/image_ui/wenzi_4.png");
            textImage2 = Image.createImage("/image_ui/wenzi_2.png");
            playHintImage = Image.createImage("/image_menu/syjy.png");
            speakerImage = Image.createImage("/image_ui/laba.png");
            frontImage0 = Image.createImage("/image_menu/front0.png");
            frontImage1 = Image.createImage("/image_menu/front1.png");
            frontImage2 = Image.createImage("/image_menu/front2.png");
            frontImage3 = Image.createImage("/image_menu/front3.png");
            emblemImage = Image.createImage("/image_menu/k.png");
            gameNameImage = Image.createImage("/image_menu/gameName.png");
            warningImage = Image.createImage("/image_menu/tishi.png");
            // Paths are built from the index, so each array length fixes how many numbered files
            // must exist.
            for (int i = 0; i < menuTextMoreImages.length; i++) {
                menuTextMoreImages[i] = Image.createImage(new StringBuffer().append("/image_menu/wenzi_m_").append(i).append(".png").toString());
            }
            for (int i = 0; i < menuTextImages.length; i++) {
                menuTextImages[i] = Image.createImage(new StringBuffer().append("/image_menu/wenzi_").append(i).append(".png").toString());
            }
            for (int i = 0; i < levelNumberImages.length; i++) {
                levelNumberImages[i] = Image.createImage(new StringBuffer()
                        .append("/number/lvNum_")
                        .append(i)
                        .append(".png")
                        .toString());
            }
            arrowImages[0] = Image.createImage("/image_menu/jt0.png");
            arrowImages[1] = Image.createImage("/image_menu/jt1.png");
            exitImage = Image.createImage("/image_menu/isExit.png");
            lastLogoImage = Image.createImage("/logo/last.png");
        } catch (IOException ex) {
        }
    }

    /**
     * 绘制当前菜单界面
     *
     * @param g
     */
    public final void paint(Graphics g) {
        // cx and cy are used only by state 5, which offsets its text by the configured screen
        // origin; the other states draw from 0,0.
        int cx = GameConfig.screenX;
        int cy = GameConfig.screenY;
        switch (screenState) {
            case -1: {
                // 画动画背景
                if (this.bounceDirection == 0) {
                    this.bounceOffset++;
                    if (this.bounceOffset > 5) {
                        this.bounceDirection = 1;
                    }
                } else {
                    this.bounceOffset--;
                    if (this.bounceOffset < 0) {
                        this.bounceDirection = 0;
                    }
                }
                this.tickCount++;
                // Only paints 5, 10, 15 and so on move blinkOffset; the others leave it unchanged.
                if (this.tickCount % 5 == 0) {
                    if (this.blinkDirection == 0) {
                        this.blinkOffset++;
                        if (this.blinkOffset > 5) {
                            this.blinkDirection = 1;
                        }
                    } else {
                        this.blinkOffset--;
                        if (this.blinkOffset < 0) {
                            this.blinkDirection = 0;
                        }
                    }
                }

                // Layers are drawn back to front. The name image rises as bounceOffset grows and
                // the arrows spread apart: at offset 6 they sit 42 pixels either side of centre.
                g.drawImage(this.frontImage0, GameConfig.screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(this.frontImage1, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.frontImage2, 0, 170 + this.blinkOffset, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.frontImage3, 75, GameConfig.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                g.drawImage(this.gameNameImage, GameConfig.centerX, 180 - this.bounceOffset, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.emblemImage, GameConfig.centerX, 295, Graphics.VCENTER | Graphics.HCENTER);// 画主页的标志
                g.drawImage(this.arrowImages[0], GameConfig.centerX - 36 - this.bounceOffset, 295, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.arrowImages[1], GameConfig.centerX + 36 + this.bounceOffset, 295, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.menuTextImages[this.menuIndex], GameConfig.centerX, 295, Graphics.VCENTER | Graphics.HCENTER);

                // The warning is drawn last so it lies over the rest of the title page.
                if (this.showWarning) {
                    g.drawImage(this.warningImage, GameConfig.centerX, GameConfig.centerY + 50, Graphics.VCENTER | Graphics.HCENTER);
                }

                break;
            }
            // States 0 and 1 draw nothing.
            case 0:
                break;
            case 1:
                break;
            case 2: {
                // 游戏设置

                this.drawBackground(g);
                g.drawImage(this.menuTextMoreImages[0], GameConfig.centerX, 47, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(this.playHintImage, GameConfig.centerX, GameConfig.centerY - 10, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.speakerImage, 80, 170, Graphics.TOP | Graphics.LEFT);

                // Volume track: a 60-pixel bar starting at x 104 inside a 61 by 3 outline.
                g.setColor(0x82450f);
                g.fillRect(104, 178, 60, 2);
                g.setColor(0xf4b554);
                g.drawRect(103, 177, 61, 3);

                g.setColor(0x82450f);
                // The knob moves 17 pixels per volume step from x 107, so step 0 sits at 107 and
                // step 3 at 158, near the track's right end at 164.
                g.fillRect(107 + 17 * MusicPlayer.instance.volumeStep, 174, 3, 10);
                g.setColor(0xf4b554);
                g.drawRect(106 + 17 * MusicPlayer.instance.volumeStep, 173, 4, 11);

                break;
            }
            case 3: {
                // 游戏帮助

                this.drawBackground(g);
                g.drawImage(this.menuTextMoreImages[1], GameConfig.centerX, 47, Graphics.TOP | Graphics.HCENTER);
                // The page counter reads current/total around the slash: the current page is
                // right-aligned just left of centre and the total is centred to its right. Both
                // values are shown plus one, so currentPage 0 with pageCount 2 reads 1/3.
                g.drawImage(this.slashImage, GameConfig.centerX, 270, Graphics.TOP | Graphics.HCENTER);
                this.drawNumber(g, GameConfig.centerX - 4, 271, TextPager.instance.currentPage + 1, 1);
                this.drawNumber(g, GameConfig.centerX + 9, 271, TextPager.instance.pageCount + 1, 2);

                // TextPager draws the text that handleKey loaded when this screen was entered.
                TextPager.instance.draw(g);

                break;
            }
            case 4: {
                // 游戏信息
                this.drawBackground(g);
                g.drawImage(this.menuTextMoreImages[2], GameConfig.centerX, 47, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(this.slashImage, GameConfig.centerX, 270, Graphics.TOP | Graphics.HCENTER);
                this.drawNumber(g, GameConfig.centerX - 4, 271, TextPager.instance.currentPage + 1, 1);
                this.drawNumber(g, GameConfig.centerX + 9, 271, TextPager.instance.pageCount + 1, 2);
                TextPager.instance.draw(g);
                break;
            }
            case 5: {
                // 连接到其他游戏
                g.setColor(0xFFFFFF);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("连接到更多游戏", cx + GameConfig.centerX, cy + GameConfig.centerY,
                        Graphics.BASELINE | Graphics.HCENTER);
                // Soft-key labels sit 8 pixels above the bottom edge: confirm on the left for key
                // -6, back on the right for -7.
                g.drawString("确认", cx, cy + GameConfig.screenHeight - 8, Graphics.BASELINE | Graphics.LEFT);
                g.drawString("返回", cx + GameConfig.screenWidth, cy + GameConfig.screenHeight - 8, Graphics.BASELINE | Graphics.RIGHT);
                break;
            }

            case 6: {
                // 最后退出页
                if (this.showingExitPage) {
                    // The black fill covers the whole screen, so nothing from the previous screen
                    // shows through the final page.
                    g.setColor(0x000000);
                    g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                    g.drawImage(this.lastLogoImage, GameConfig.centerX, GameConfig.centerY, Graphics.VCENTER | Graphics.HCENTER);
                    // The first two lines use whatever font g already has; the small font is set
                    // only before the third line.
                    g.setColor(0xFFFFFF);
                    g.drawString("更多精彩游戏", GameConfig.centerX, GameConfig.centerY - 8,
                            Graphics.BASELINE | Graphics.HCENTER);
                    g.drawString("尽在游戏频道", GameConfig.centerX, GameConfig.centerY + 8,
                            Graphics.TOP | Graphics.HCENTER);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString("wap.games.example", GameConfig.centerX, GameConfig.centerY + 20 + 8,
                            Graphics.TOP | Graphics.HCENTER);

                    g.drawString("确认", 4, GameConfig.screenHeight - 8, Graphics.BASELINE | Graphics.LEFT);
                    g.drawString("退出", GameConfig.screenWidth - 4, GameConfig.screenHeight - 8
                            , Graphics.BASELINE | Graphics.RIGHT);
                } else {
                    // Confirmation view: besides the shared background's right button, it adds a
                    // left soft-key button and label, because -6 leads on to the final page.
                    this.drawBackground(g);
                    g.drawImage(this.bottomLeftButtonImage, 0, GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(this.textImage2, 0, GameConfig.screenHeight - 8, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(this.menuTextMoreImages[3], GameConfig.centerX, 47, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(this.exitImage, GameConfig.centerX, GameConfig.centerY, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;
            }
            default:
                break;
        }

    }

    // 按键处理
    public final void handleKey(int keyCode) {
        // The warning is checked before screenState. While it is up, only back and the confirm
        // keys act, and no other screen logic runs.
        if (this.showWarning) {
            // 显示警告
            switch (keyCode) {
                case -7: {
                    // 返回
                    this.showWarning = false;
                    break;
                }
                case -5:
                case -6:
                case Canvas.KEY_NUM5: {
                    // 中间键｜左软键｜5键确定
                    startNewGame();
                    this.showWarning = false;
                    break;
                }
                default:
                    break;
            }
            return;
        }
        switch (screenState) {
            case -1: {
                // 按键处理
                switch (keyCode) {
                    // Raw codes -1 and -3 and number keys 2 and 4 all step backwards, so both
                    // keypad axes drive the same selector.
                    case -1:
                    case -3:
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM4: {
                        // 上
                        switch (this.menuIndex) {
                            case 0: {
                                this.menuIndex = 6;
                                break;
                            }
                            case 1: {
                                this.menuIndex = 0;
                                break;
                            }
                            case 2: {
                                this.menuIndex = 5;
                                break;
                            }
                            case 3: {
                                this.menuIndex = 2;
                                break;
                            }
                            case 4: {
                                this.menuIndex = 3;
                                break;
                            }
                            case 5: {
                                this.menuIndex = 1;
                                break;
                            }
                            case 6: {
                                this.menuIndex = 4;
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }

                    // Raw codes -2 and -4 and number keys 6 and 8 step forwards around the ring 0,
                    // 1, 5, 2, 3, 4, 6, then back to 0.
                    case -2:
                    case -4:
                    case Canvas.KEY_NUM6:
                    case Canvas.KEY_NUM8: {
                        // 下
                        switch (this.menuIndex) {
                            case 0: {
                                this.menuIndex = 1;
                                break;
                            }
                            case 1: {
                                this.menuIndex = 5;
                                break;
                            }
                            case 2: {
                                this.menuIndex = 3;
                                break;
                            }
                            case 3: {
                                this.menuIndex = 4;
                                break;
                            }
                            case 4: {
                                this.menuIndex = 6;
                                break;
                            }
                            case 5: {
                                this.menuIndex = 2;
                                break;
                            }
                            case 6: {
                                this.menuIndex = 0;
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }

                    // Only -5 and key 5 select an entry; the soft keys do nothing on the title
                    // page.
                    case -5:
                    case Canvas.KEY_NUM5: {
                        // 中间键
                        switch (this.menuIndex) {
                            case 0: {
                                // Entry 0 asks before overwriting: with a save present it only
                                // raises the warning, and the warning's confirm key later calls
                                // startNewGame.
                                if (MyMid.saveData.hasSave()) {
                                    this.showWarning = true;
                                } else {
                                    startNewGame();
                                }

                                break;
                            }
                            case 1: {
                                // Entry 1 sets subState the same way as startNewGame, but passes
                                // -2 to LoadTask instead of -3.
                                GameCanvas2.subState = 3;
                                LoadTask.INSTANCE.load((byte) -2);
                                break;
                            }
                            case 2: {
                                // 游戏设置
                                screenState = 2;
                                break;
                            }
                            // The text goes to TextPager before screenState changes, so the first
                            // paint of state 3 can already read its page counts.
                            case 3: {
                                // 游戏帮助
                                TextPager.instance.setTextAt(
                                        "  在游戏中按方向键左或数字键4控制角色向左移动."
                                                + "按方向键右或数字键6控制角色向右移动."
                                                + "按方向键上或数字2键控制角色向上移动."
                                                + "按方向键下或数字键8控制角色向下移动."
                                                + "\n  按下确定键或数字5键即可进行攻击."
                                                + "数字键1可用于武器切换."
                                                + "*,#键可释放不同的强力技."
                                                + "敌人死亡后会掉落补给品,可补充角色生命."
                                                + "游戏中按下右软键可进入菜单选项."
                                                + "在菜单选项中可以查看角色信息和音量调整.", 20, 80, 200, 170);
                                screenState = 3;
                                break;
                            }
                            // Same order as help: the info text is set first, then the screen
                            // switches, and both screens use the same four layout numbers.
                            case 4: {
                                // 游戏信息
                                TextPager.instance.setTextAt("中文名称："
                                        + "\n  大航海-迷失的宝藏"
                                        + "\n\n版本号："
                                        + "\n  1.0.0"
                                        + "\n\n应用类型："
                                        + "\n  JAVA单机游戏"
                                        + "\n\n公司名称："
                                        + "\n  示例游戏工作室"
                                        + "\n\n客服电话："
                                        + "\n  4000000000"
                                        + "\n\n客服邮箱："
                                        + "\n  support@publisher.example"
                                        + "\n\n免责声明："
                                        + "\n  本游戏的版权归示例游戏工作室所有，游戏中的文字、图片等内容均为游戏版权所有者的个人态度或立场，示例运营商对此不承担任何法律责任。 ", 20, 80, 200, 170);
                                screenState = 4;
                                break;
                            }
                            // Entries 5 and 6 only switch screens; their actions wait for soft
                            // keys on those screens.
                            case 5: {
                                screenState = 5;
                                break;
                            }
                            case 6: {
                                screenState = 6;
                                break;
                            }
                        }
                    }
                    default:
                        break;
                }
                break;
            }
            case 0:
                break;
            case 1: {

                break;
            }

            case 2:
                // 游戏设置
                switch (keyCode) {
                    // In settings the backward keys lower the volume and the forward keys raise
                    // it; paint reads volumeStep back to place the knob.
                    case -3:
                    case -1:
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM4: {
                        // 上
                        MusicPlayer.instance.volumeDown();
                    }
                    break;
                    case -4:
                    case -2:
                    case Canvas.KEY_NUM6:
                    case Canvas.KEY_NUM8: {
                        //下
                        MusicPlayer.instance.volumeUp();
                    }
                    break;
                    // Confirm and the left soft key are caught but do nothing; only -7 leaves
                    // settings.
                    case -5:
                    case Canvas.KEY_NUM5: {
                        // 确定

                        break;
                    }
                    case -6: {
                        break;
                    }
                    case -7: {
                        screenState = -1;
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 3:
                // Help and info share the same paging keys, and -7 returns to the title page; any
                // other key has no effect.
                switch (keyCode) {
                    case -3:
                    case -1:
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM4:
                        //上
                        TextPager.instance.prevPage();

                        break;
                    case -4:
                    case Canvas.KEY_NUM8:
                    case Canvas.KEY_NUM6:
                    case -2:
                        //下
                        TextPager.instance.nextPage();

                        break;

                    case -7:
                        screenState = -1;
                        break;
                }
                break;
            case 4:
                switch (keyCode) {
                    case -3:
                    case -1:
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM4:
                        //上
                        TextPager.instance.prevPage();
                        break;
                    case -4:
                    case Canvas.KEY_NUM8:
                    case Canvas.KEY_NUM6:
                    case -2:
                        //下
                        TextPager.instance.nextPage();
                        break;
                    case -7:
                        screenState = -1;
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                switch (keyCode) {
                    // The left soft key asks the platform to open the more-games page, then exits
                    // the application whether or not the request succeeded; a failed request is
                    // only printed.
                    case -6: {
                        try {
                            MyMid.instance.platformRequest(
                                    "http://games.example/go/more");
                        } catch (ConnectionNotFoundException e) {
                            System.out.println("打开网页出错");
                        }
                        MyMid.instance.exitApp();
                        break;
                    }
                    case -7:
                        screenState = -1;
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                // Exit takes two steps. On the confirmation, -6 moves to the final page and -7
                // returns to the title page. On the final page, -6 opens the more-games page and
                // then exits, while -7 exits straight away.
                if (this.showingExitPage) {
                    switch (keyCode) {
                        case -6:
                            try {
                                MyMid.instance.platformRequest("http://games.example/go/more");
                            } catch (ConnectionNotFoundException e) {
                                System.out.println("打开网页出错");
                            }
                            MyMid.instance.exitApp();
                            break;
                        case -7:
                            MyMid.instance.exitApp();
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (keyCode) {
                        case -6: {
                            this.showingExitPage = true;
                            break;
                        }
                        case -7: {
                            screenState = -1;
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Being static, this changes the screen shared by every instance, not just one.
     */
    public static void setScreenState(byte screenState) {
        MenuScreen.screenState = screenState;
    }

    /**
     * Used by the title page and by the warning's confirm key: it sets GameCanvas2.subState to 3
     * before asking LoadTask to load with -3.
     */
    private static void startNewGame() {
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) -3);
    }

    /**
     * Common frame for settings, help, info and the exit confirmation: a fill, header and footer,
     * then a 258-pixel band from y 32 with 2-pixel lines at 30 and 290, the menu title, and the
     * right soft-key button with its label.
     */
    private void drawBackground(Graphics g) {
        g.setColor(0xfad088);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        g.drawImage(this.footerImage, 0, GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(this.headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.setColor(0xe29d33);
        g.fillRect(0, 32, GameConfig.screenWidth, 258);
        g.setColor(0x82450f);
        g.fillRect(0, 30, GameConfig.screenWidth, 2);
        g.fillRect(0, 290, GameConfig.screenWidth, 2);

        g.drawImage(this.menuTitleImage, GameConfig.centerX, 40, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(this.bottomRightButtonImage, GameConfig.screenWidth, GameConfig.screenHeight, Graphics.BOTTOM |
                Graphics.RIGHT);
        g.drawImage(this.textImage3, GameConfig.screenWidth, GameConfig.screenHeight - 8, Graphics.BOTTOM |
                Graphics.RIGHT);
    }

    /**
     * 画数字
     *
     * @param g
     * @param x    x
     * @param y    y
     * @param num  要显示的数字
     * @param flag 0是左边对齐,1是右边对齐,2是中间对齐
     */
    private void drawNumber(Graphics g, int x, int y, int num, int flag) {
        // Negative values are drawn as 0. Each character of the decimal string indexes
        // levelNumberImages, so the glyphs for 0 to 9 must all be loaded.
        if (num < 0) {
            num = 0;
        }
        String str = new StringBuffer().append(num).toString();
        int b = 0;
        switch (flag) {
            case 0:// 左对齐
                // Left-aligned: the first digit is drawn at x and each next one 8 pixels further
                // right.
                for (int a = 0; a < str.length(); a++) {
                    b = Integer.parseInt(str.substring(a, a + 1));
                    g.drawImage(this.levelNumberImages[b], x, y, Graphics.TOP | Graphics.LEFT);
                    x += 8;
                }
                break;
            case 1:// 右对齐
                // Right-aligned: drawing starts from the last digit at x and walks left, so 12 at
                // x 100 has the 2 ending at 100 and the 1 ending at 92.
                for (int a = str.length(); a > 0; a--) {
                    b = Integer.parseInt(str.substring(a - 1, a));
                    g.drawImage(this.levelNumberImages[b], x, y, Graphics.TOP | Graphics.RIGHT);
                    x -= 8;
                }
                break;
            case 2: {
                // Centred: the offset is half the distance between the first and last digit
                // centres. Two digits give (1*8)/2 = 4, centring them at x-4 and x+4; any other
                // flag draws nothing.
                int offset = ((str.length() - 1) * 8) / 2;
                for (int a = 0; a < str.length(); a++) {
                    b = Integer.parseInt(str.substring(a, a + 1));
                    g.drawImage(this.levelNumberImages[b], x + a * 8 - offset, y, Graphics.TOP | Graphics.HCENTER);
                }
            }
            break;
        }
    }

    /**
     * Only some images are dropped. menuTextImages, arrowImages and textImage3 become null, so
     * loadImages must run again before the title page or any drawBackground screen is painted.
     * Header, footer, digit and exit images stay loaded.
     */
    public final void releaseImages() {
        // 释放图片的内存空间
        this.frontImage0 = null;
        this.emblemImage = null;
        this.gameNameImage = null;
        this.warningImage = null;

        this.menuTextImages = null;
        this.arrowImages = null;

        this.textImage3 = null;
        this.textImage4 = null;
        this.playHintImage = null;
        this.speakerImage = null;
    }
}
