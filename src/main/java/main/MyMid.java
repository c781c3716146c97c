/*
 * MIDlet entry point: the constructor publishes itself as instance, loads GameConfig and creates
 * the display and a single GameCanvas2, which startApp then shows whenever the platform starts or
 * resumes the app. saveData is created during class initialisation, so its record store is
 * prepared before the constructor runs.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas2;
import unnamed.GameConfig;
import unnamed.MusicPlayer;
import unnamed.SaveData;

public class MyMid extends MIDlet {
    private Displayable currentScreen;
    private GameCanvas2 gameScreen;
    private Display display;
    public static MyMid instance;
    public static SaveData saveData = new SaveData();

    public MyMid() {
        instance = this;
        GameConfig.loadConfig();
        if (this.display == null) {
            this.display = Display.getDisplay(this);
            this.gameScreen = new GameCanvas2();
            this.currentScreen = this.gameScreen;
        }
    }

    protected void destroyApp(boolean unconditional) {}

    protected void pauseApp() {
        // Pausing sets GameCanvas2.screenState to 1 and pauses music only when MusicPlayer reports
        // it is on.
        GameCanvas2.screenState = 1;
        if (MusicPlayer.instance.isOn()) {
            MusicPlayer.instance.pause();
        }
    }

    protected void startApp() {
        if (this.display != null) {
            this.display.setCurrent(this.currentScreen);
        }
    }

    public final void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }
}
