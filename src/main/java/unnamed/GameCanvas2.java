/*
 * Full-screen MIDP canvas that owns the game loop and routes painting, key events and per-frame
 * updates to the screen chosen by the static subState: -100 title, 1 menu, 2 battle, 3 loading. A
 * background thread started in the constructor updates the current screen, requests a repaint and
 * sleeps so that each pass lasts about frameDelay milliseconds. The static screenState adds a
 * pause on top: hideNotify sets it to 1, which stops updates and shows a prompt, and any key press
 * sets it back to 0. showMenu and startBattle create the menu and battle screens on first use, and
 * hideMenu and endBattle tear them down, but none of these change subState.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.MyMid;

public final class GameCanvas2 extends Canvas implements Runnable {
    private Thread gameThread;
    /**
     * 0 runs the screen chosen by subState; 1 is the paused state entered from hideNotify and left
     * on any key press.
     */
    public static byte screenState = 0;
    /**
     * Picks the active screen within screenState 0: -100 title, 1 menu, 2 battle, 3 loading; 0 and
     * any other value draw and handle nothing.
     */
    public static byte subState = -1;
    /**
     * Set in the constructor, so other code reaches the most recently constructed canvas.
     */
    public static GameCanvas2 instance;
    public GameCanvas battleScreen;
    private LoadingScreen loadingScreen;
    MenuScreen menuScreen;
    private TitleScreen titleScreen;
    private long lastFrameTime;
    private long frameDuration;
    /**
     * Target length of one loop pass in milliseconds, used by run to pace the loop.
     */
    private int frameDelay = 30;

    public GameCanvas2() {
        // Set before the screens are built and before the loop thread starts.
        instance = this;
        this.setFullScreenMode(true);
        this.titleScreen = new TitleScreen(MyMid.instance);
        if(this.loadingScreen == null) {
            this.loadingScreen = new LoadingScreen();
        }

        LoadingScreen.load();
        // Starts on the title screen; the loop thread begins only after the load call above.
        subState = -100;
        if(this.gameThread == null) {
            this.gameThread = new Thread(this);
            this.gameThread.start();
        }

    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
    }

    /**
     * Key presses go to the active screen; in the loading screen any key just calls
     * LoadingScreen.update. While paused, any key unpauses and resumes the music without reaching
     * a screen.
     */
    protected final void keyPressed(int keyCode) {
        switch(screenState) {
            case 0:
                switch(subState) {
                    case -100:
                        if(this.titleScreen != null) {
                            TitleScreen.handleKey(keyCode);
                            return;
                        }
                        break;
                    case 0:
                    default:
                        return;
                    case 1:
                        if(this.menuScreen != null) {
                            this.menuScreen.handleKey(keyCode);
                            return;
                        }
                        return;
                    case 2:
                        if(this.battleScreen != null) {
                            this.battleScreen.keyPressed(keyCode);
                            return;
                        }
                        return;
                    case 3:
                        if(this.loadingScreen != null) {
                            LoadingScreen.update();
                            return;
                        }
                }
                break;
            case 1:
                // Any key resumes after the game was hidden
                screenState = 0;
                MusicPlayer.instance.resume();
        }

    }

    /**
     * Only the battle screen receives releases, through the static GameCanvas.keyReleased; other
     * screens and the paused state ignore them.
     */
    protected final void keyReleased(int keyCode) {
        switch(screenState) {
            case 0:
                switch(subState) {
                    case -100:
                        if(this.titleScreen != null) {
                            return;
                        }
                        break;
                    case 0:
                    default:
                        return;
                    case 1:
                        if(this.menuScreen != null) {
                            return;
                        }
                        return;
                    case 2:
                        if(this.battleScreen != null) {
                            GameCanvas.keyReleased(keyCode);
                            return;
                        }
                }
                return;
            default:
        }
    }

    protected final void paint(Graphics graphics) {
        // Clears the whole screen to black first, so a subState that draws nothing (such as 0)
        // shows a black frame.
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        switch(screenState) {
            case 0:
                switch(subState) {
                    case -100:
                        if(this.titleScreen != null) {
                            this.titleScreen.paint(graphics);
                            return;
                        }
                        break;
                    case 0:
                    default:
                        return;
                    case 1:
                        if(this.menuScreen != null) {
                            this.menuScreen.paint(graphics);
                            return;
                        }
                        return;
                    case 2:
                        if(this.battleScreen != null) {
                            this.battleScreen.paint(graphics);
                        }

                        return;
                    case 3:
                        if(this.loadingScreen != null) {
                            this.loadingScreen.paint(graphics);
                            return;
                        }
                }
                break;
            case 1:
                // Paused: a white prompt centred on the screen over the black background.
                graphics.setColor(16777215);
                graphics.drawString("任意键继续!", GameConfig.centerX, GameConfig.centerY, Graphics.HCENTER | Graphics.BOTTOM);
        }

    }

    protected final void showNotify() {
        super.showNotify();
    }

    protected final void hideNotify() {
        // Clears the hero's input before pausing, so no key held at this moment stays in effect
        // after resuming.
        if(GameCanvas.stage != null && GameCanvas.stage.hero != null) {
            GameCanvas.stage.hero.resetInput();
        }

        super.hideNotify();
        // Pauses both the loop's updates and the music; keyPressed undoes both.
        screenState = 1;
        MusicPlayer.instance.pause();
    }

    /**
     * The loop never exits. Each pass bumps the frame counter, updates the active screen when not
     * paused, requests a repaint and sleeps for the rest of frameDelay. For example, a pass taking
     * 12 ms sleeps 18 ms, and a pass taking 30 ms or more does not sleep.
     */
    public final void run() {
        while(true) {
            // frameCounter counts from 0 to 10000 and wraps: the pass after it reaches 10000 sets
            // it back to 0.
            if(GameConfig.frameCounter < 10000) {
                ++GameConfig.frameCounter;
            } else {
                GameConfig.frameCounter = 0;
            }

            this.lastFrameTime = System.currentTimeMillis();
            // Only the title and battle screens get updates here. Every case falls through to the
            // default branch, so repainting and pacing happen in both the running and the paused
            // state.
            switch(screenState) {
                case 0:
                    switch(subState) {
                        case -100:
                            if(this.titleScreen != null) {
                                this.titleScreen.update();
                            }
                        case 0:
                        default:
                            break;
                        case 1:
                            if(this.menuScreen != null) {
                            }
                            break;
                        case 2:
                            if(this.battleScreen != null) {
                                this.battleScreen.update();
                            }
                            break;
                        case 3:
                            if(this.loadingScreen != null) {
                            }
                    }
                default:
                    this.repaint();
                    this.frameDuration = System.currentTimeMillis() - this.lastFrameTime;
                    if(this.frameDuration < this.frameDelay) {
                        try {
                            Thread.sleep(this.frameDelay - this.frameDuration);
                        } catch (InterruptedException e) {
                        }
                    }
            }
        }
    }

    public final void tick() {
    }

    /**
     * Creates the menu on first use and reloads its images on every call. hideMenu drops the
     * instance, so the next showMenu builds a new one.
     */
    public final void showMenu() {
        if(this.menuScreen == null) {
            this.menuScreen = new MenuScreen();
        }

        this.menuScreen.loadImages();
    }

    public final void hideMenu() {
        if(this.menuScreen != null) {
            this.menuScreen.releaseImages();
            this.menuScreen = null;
            // Requests a collection right after the menu's images and the menu itself are
            // released.
            System.gc();
        }

    }

    /**
     * Reuses an existing battle screen or creates one, then starts it in the given mode.
     */
    public final void startBattle(byte mode) {
        if(this.battleScreen == null) {
            this.battleScreen = new GameCanvas();
        }

        this.battleScreen.start(mode);
    }

    public final void continueBattle() {
        if(this.battleScreen == null) {
            this.battleScreen = new GameCanvas();
        }

        this.battleScreen.continueGame();
    }

    /**
     * Calls the static GameCanvas.cleanup but keeps the battle screen, so continueBattle can reuse
     * it.
     */
    public final void pauseBattle() {
        if(this.battleScreen != null) {
            GameCanvas.cleanup();
        }

    }

    public final void endBattle() {
        if(this.battleScreen != null) {
            GameCanvas.destroy();
        }

        // Cleared even when no battle existed, so the next startBattle or continueBattle builds a
        // new GameCanvas.
        this.battleScreen = null;
    }
}
