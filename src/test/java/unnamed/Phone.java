package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MyMid;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Sets MicroEmulator's default device up without a window, so that Image, Graphics,
 * Font and RecordStore work in a plain JVM (java.awt.headless=true), then starts the program.
 */
public final class Phone {
    /**
     * Set only at the end of setUp, so a failed setup is tried again on the next call.
     */
    private static boolean ready;
    /** The last URL the program asked the phone to open. */
    public static String requested;

    /**
     * Every test calls this. synchronized so that two callers never build the emulator twice.
     */
    public static synchronized void setUp() {
        if (ready) {
            return;
        }
        // Must be set before any AWT class loads, or AWT may try to open a real display.
        System.setProperty("java.awt.headless", "true");
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            // Resources come from the test classpath.
            public InputStream getResourceAsStream(String name) {
                return Phone.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                requested = url; // no browser here: the request is only noted
                return false;
            }
        };
        // Record stores are kept in memory: saves last only while this JVM runs, but they are
        // shared by all tests in it.
        List params = new ArrayList();
        params.add("--rms");
        params.add("memory");
        // The default device description supplies the screen, fonts and keys.
        new Common(context).initParams(params,
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        // the program's start; MyMid is the current MIDlet in every thread, as in the emulator
        MIDletBridge.setCurrentMIDlet(new MyMid());
        ready = true;
    }

    private static Image screen;

    /**
     * Starts the program and presses a key on the title: the menu is loaded.
     */
    public static void toMenu() {
        setUp();
        // Waits up to about 4 s while subState is -100 (title) or 3 (loading). Any other value
        // ends the wait, 1 being the menu.
        TitleScreen.handleKey(-5);
        for (int i = 0; i < 400 && (GameCanvas2.subState == -100 || GameCanvas2.subState == 3); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The play screen on a map, joined by GameCanvas2.startBattle as LoadTask does.
     */
    public static GameCanvas play(int mapId) {
        toMenu(); // where the game loop rests
        // Paused, then ended, so a battle left by an earlier test is gone before the new map
        // starts.
        GameCanvas2.instance.pauseBattle();
        GameCanvas2.instance.endBattle();
        GameCanvas2.instance.startBattle((byte) mapId);
        return GameCanvas2.instance.battleScreen;
    }

    /**
     * One frame of the game loop: update, then paint (painting moves the skill slots and the wipe).
     */
    public static Graphics tick(GameCanvas game, int frames) {
        // One 240x320 image is shared with paintPhone, so pixel() reads whichever painted last.
        if (screen == null) {
            screen = Image.createImage(240, 320);
        }
        Graphics g = screen.getGraphics();
        for (int i = 0; i < frames; i++) {
            game.update();
            if (GameCanvas2.subState != 3) { // while loading, the phone shows the loading screen
                game.paint(g);
            }
        }
        return g;
    }

    /** Paints the phone's screen as the phone does (GameCanvas2.paint). */
    public static void paintPhone() {
        if (screen == null) {
            screen = Image.createImage(240, 320);
        }
        GameCanvas2.instance.paint(screen.getGraphics());
    }

    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        // screen is null until tick or paintPhone has run.
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops alpha so the value compares with 0xRRGGBB constants.
        return rgb[0] & 0xffffff;
    }

    /**
     * Puts the hero beside an enemy, facing it, and swings until the enemy is gone (on while it dies).
     */
    public static void kill(GameCanvas game, GameObject enemy) {
        // One hit ends it. The loop gives up after 600 frames.
        enemy.hp = 1;
        for (int i = 0; i < 600 && enemy.alive; i++) {
            // State 1 is a dialog, and a fire press moves it on.
            if (GameCanvas.state == 1) {
                game.keyPressed(-5);
            } else if (GameCanvas.stage.hero.getState() <= 3) {
                beside(enemy, 30);
                game.keyPressed(-5);
            }
            tick(game, 1);
        }
    }

    /** Puts the hero a gap left of an entity, on its line, facing it. */
    public static GameObject beside(GameObject enemy, int gap) {
        PlayerController hero = GameCanvas.stage.hero;
        hero.posX = enemy.posX - gap;
        hero.posY = enemy.posY;
        hero.facing = 1;
        // State 0 drops whatever the hero was doing.
        hero.setState((byte) 0);
        return enemy;
    }

    /**
     * Takes the first entity of a kind in SpriteList order. Returns null if there is none.
     */
    public static GameObject first(int kind) {
        for (int i = 0; i < SpriteList.entries.size(); i++) {
            GameObject o = (GameObject) SpriteList.entries.elementAt(i);
            if (o.kind == kind) {
                return o;
            }
        }
        return null;
    }
}
