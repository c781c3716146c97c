/*
 * Holds four shared effect animations as static state and plays them on demand. loadSprites
 * creates any that are missing, the play and start calls arm a flag, and the draw calls paint and
 * advance an effect, then rewind it when it reaches its last frame; callers make these draw calls
 * once per frame. The hit effect has no flag: callers rewind it with resetDaji and poll
 * isDajiDone. Both heal effects share one animation, so their positions and frames overwrite each
 * other.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EffectManager {
    private static Animation dajiSprite;
    private static Animation lvupSprite;
    private static boolean lvupActive = false;
    private static Animation addhpSprite;
    private static boolean addhpActiveFirst = false;
    private static boolean addhpActiveSecond = false;
    private static Animation skill3Sprite;
    private static boolean skill3Visible = false;

    public static void loadSprites() {
        // With effects off nothing is created, and each draw method then does nothing because each
        // checks for a null sprite.
        if (!GameConfig.effectsOn) {
            return;
        }

        // 加载打击效果精灵
        if (dajiSprite == null) {
            // Each sprite is created only when null, so repeated calls keep existing animations at
            // their current frames.
            dajiSprite = new Animation("/data/daji.sprite", "/image/daji.png");
        }

        // 加载升级效果精灵
        if (lvupSprite == null) {
            lvupSprite = new Animation("/data/lvup.sprite", "/image/lvup.png");
        }

        // 加载加血效果精灵
        if (addhpSprite == null) {
            addhpSprite = new Animation("/data/addhp.sprite", "/image/addhp.png");
        }

        // 加载技能3效果精灵
        if (skill3Sprite == null) {
            skill3Sprite = new Animation("/data/skill3.sprite", "/image/skill3.png");
        }
    }

    public static void drawDaji(Graphics g, int x, int y) {
        // Paints only while the frame is before the last one, so once update reaches the last
        // frame the effect stops showing until resetDaji rewinds it; isDajiDone tests for that
        // same last frame.
        if (dajiSprite != null && dajiSprite.getFrame() < dajiSprite.getFrameCount() - 1) {
            dajiSprite.paint(g, x, y);
            dajiSprite.update();
        }
    }

    public static void setSkill3Visible(boolean visible) {
        skill3Visible = visible;
    }

    public static void drawSkill3(Graphics g, int x, int y) {
        if (skill3Visible && skill3Sprite != null) {
            skill3Sprite.setPosition(x, y);
            skill3Sprite.paint(g);
            skill3Sprite.update();
        }
    }

    public static void startLvup() {
        // A repeated start while already playing does not rewind; the lvup frame is only rewound
        // when drawLvup finishes.
        if (!lvupActive) {
            lvupActive = true;
        }
    }

    public static void playAddhpFirst(int x, int y) {
        // The flag is set even when the sprite is not loaded; the draw method still checks for
        // null.
        addhpActiveFirst = true;
        if (addhpSprite != null) {
            addhpSprite.setPosition(x, y);
            addhpSprite.setFrame(0);
        }
    }

    public static void playAddhpSecond(int x, int y) {
        // Uses the same sprite as playAddhpFirst, so starting one moves and rewinds the other's
        // animation too.
        addhpActiveSecond = true;
        if (addhpSprite != null) {
            addhpSprite.setPosition(x, y);
            addhpSprite.setFrame(0);
        }
    }

    public static void drawLvup(Graphics g, int x, int y) {
        if (lvupActive && lvupSprite != null) {
            lvupSprite.setPosition(x, y);
            lvupSprite.paint(g);
            lvupSprite.update();

            // 播放完成后重置
            if (lvupSprite.getFrame() >= lvupSprite.getFrameCount() - 1) {
                lvupActive = false;
                lvupSprite.setFrame(0);
            }
        }
    }

    public static void drawAddhpFirst(Graphics g, int x, int y) {
        if (addhpActiveFirst && addhpSprite != null) {
            addhpSprite.setPosition(x, y);
            addhpSprite.paint(g);
            addhpSprite.update();

            // 播放完成后重置
            if (addhpSprite.getFrame() >= addhpSprite.getFrameCount() - 1) {
                addhpActiveFirst = false;
                addhpSprite.setFrame(0);
            }
        }
    }

    public static void drawAddhpSecond(Graphics g, int x, int y) {
        if (addhpActiveSecond && addhpSprite != null) {
            addhpSprite.setPosition(x, y);
            addhpSprite.paint(g);
            addhpSprite.update();

            // 播放完成后重置
            if (addhpSprite.getFrame() >= addhpSprite.getFrameCount() - 1) {
                addhpActiveSecond = false;
                addhpSprite.setFrame(0);
            }
        }
    }

    public static void resetDaji() {
        if (dajiSprite != null) {
            dajiSprite.setFrame(0);
        }
    }

    // 打击效果播放完毕（未加载效果精灵时视为已完毕）
    public static boolean isDajiDone() {
        return dajiSprite == null || dajiSprite.getFrame() == dajiSprite.getFrameCount() - 1;
    }

    public static void releaseSprites() {
        // Only the references are cleared; the flags keep their values, and the next loadSprites
        // builds fresh animations.
        lvupSprite = addhpSprite = dajiSprite = skill3Sprite = null;
    }
}
