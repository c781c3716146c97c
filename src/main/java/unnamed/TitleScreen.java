/*
 * Shows the logo on white and starts the title music; after about 100 frames, or on any key, it
 * asks LoadTask for the menu. Both paths go through toMenu, which acts only while
 * GameCanvas2.subState is -100.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MyMid;

/**
 * 程序启动画面：播放片头音乐、显示标志，按键或片刻后进入菜单
 */
public final class TitleScreen {
    private Image logo;
    private int ticks;

    public TitleScreen(MyMid midlet) {
        this.logo = ImageLoader.loadImage("/logo/logo.png");
        MusicPlayer.instance.play((byte) -100);
        MusicPlayer.instance.resume();
    }

    public static void handleKey(int keyCode) {
        toMenu();
    }

    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        if (this.logo != null) {
            g.drawImage(this.logo, GameConfig.centerX, GameConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public final void update() {
        // The 101st update call starts the switch.
        if (++this.ticks > 100) {
            toMenu();
        }
    }

    /**
     * Synchronized together with the subState check, so a key and the timer firing at once start
     * only one load; later calls see subState 3 and do nothing.
     */
    private static synchronized void toMenu() {
        if (GameCanvas2.subState == -100) {
            GameCanvas2.subState = 3;
            LoadTask.INSTANCE.load((byte) -5);
        }
    }
}
