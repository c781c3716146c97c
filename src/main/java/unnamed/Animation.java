/*
 * Loads a sprite description into integer tables and plays it back one frame at a time over a
 * shared image. The constructor fills frames and actions from the text lines. setAction and update
 * move the current action and entry index, and frame() combines the two to pick the row that paint
 * and the box getters read. Box coordinates are shifted by the position stored through
 * setPosition, while paint(Graphics, int, int) takes its own screen point, so collisions use world
 * positions while drawing can use camera-relative ones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 帧动画<br>
 * 读取 .sprite 数据文件，从一张图片中切出各帧。<br>
 * 数据格式：第0行注释；第1行 帧数,动作数；
 * 每帧一行 sx,sy,w,h,ax,ay,n[,bx,by,bw,bh]*n（区域、相对锚点的左上角、n个碰撞框：0身体，1攻击）；
 * 每个动作一行 帧编号序列。
 */
public final class Animation {
    private Image image;
    /**
     * One row per frame: the source region at 0..3, the draw offset at 4..5, the box count at 6,
     * then four values per box starting at 7.
     */
    private int[][] frames;
    /**
     * One row per action; each entry is an index into frames.
     */
    private int[][] actions;
    private int action;
    /**
     * Position within the current action's row, not a frame number.
     */
    private int index;
    private int x;
    private int y;

    public Animation(String spritePath, Image image) {
        this.image = image;
        String[] lines = TextLoader.splitText(TextLoader.instance.readUtf8Text(spritePath), "\r\n");
        String[] counts = TextLoader.splitText(lines[1].trim(), ",");
        this.frames = new int[Integer.parseInt(counts[0].trim())][];
        this.actions = new int[Integer.parseInt(counts[1].trim())][];
        for (int i = 0; i < this.frames.length; i++) {
            this.frames[i] = parseInts(lines[2 + i]);
        }
        for (int i = 0; i < this.actions.length; i++) {
            this.actions[i] = parseInts(lines[2 + this.frames.length + i]);
        }
    }

    public Animation(String spritePath, String imagePath) {
        this(spritePath, ImageLoader.loadImage(imagePath));
    }

    /**
     * Splits on commas and trims each field, so spaces around the numbers are allowed.
     */
    private static int[] parseInts(String line) {
        String[] fields = TextLoader.splitText(line.trim(), ",");
        int[] values = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = Integer.parseInt(fields[i].trim());
        }
        return values;
    }

    /**
     * Two lookups: the action row gives a frame number, and that number selects the frame row.
     */
    private int[] frame() {
        return this.frames[this.actions[this.action][this.index]];
    }

    /**
     * Restarts at the first entry so an old index cannot run past the end of a shorter action.
     */
    public final void setAction(int a) {
        this.action = a;
        this.index = 0;
    }

    /**
     * The index must be below getFrameCount(), because frame() uses it unchecked.
     */
    public final void setFrame(int i) {
        this.index = i;
    }

    public final int getAction() {
        return this.action;
    }

    public final int getFrame() {
        return this.index;
    }

    public final int getFrameCount() {
        return this.actions[this.action].length;
    }

    /**
     * Advances one entry per call and wraps, so in a 3-frame action the index goes 0, 1, 2, 0.
     */
    public final void update() {
        if (++this.index >= this.actions[this.action].length) {
            this.index = 0;
        }
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Draws the frame's region with its top-left corner at the given point plus the frame's
     * offset; with a null image nothing is drawn, which the tests rely on.
     */
    public final void paint(Graphics g, int x, int y) {
        int[] f = frame();
        if (this.image != null) {
            g.drawRegion(this.image, f[0], f[1], f[2], f[3], Sprite.TRANS_NONE, x + f[4], y + f[5], Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void paint(Graphics g) {
        paint(g, this.x, this.y);
    }

    public final int getBoxCount() {
        return frame()[6];
    }

    /**
     * Box i starts at index 7 + 4i, so box 1 reads x from index 11, y from 12, width from 13 and
     * height from 14; only x and y are shifted by the stored position.
     */
    public final int getBoxX(int i) {
        return this.x + frame()[7 + i * 4];
    }

    public final int getBoxY(int i) {
        return this.y + frame()[8 + i * 4];
    }

    public final int getBoxWidth(int i) {
        return frame()[9 + i * 4];
    }

    public final int getBoxHeight(int i) {
        return frame()[10 + i * 4];
    }

    /**
     * 本动画的 thisBox 框与另一动画的 otherBox 框是否重叠；任一框在当前帧不存在时为 false
     */
    public final boolean collidesWith(Animation other, int otherBox, int thisBox, int mode) {
        // Box indices are zero-based, so a frame with one box has only box 0, and asking for box 1
        // returns false.
        if (other == null || getBoxCount() <= thisBox || other.getBoxCount() <= otherBox) {
            return false;
        }
        return RandomUtil.rectsOverlap(getBoxX(thisBox), getBoxY(thisBox), getBoxWidth(thisBox), getBoxHeight(thisBox),
                other.getBoxX(otherBox), other.getBoxY(otherBox), other.getBoxWidth(otherBox), other.getBoxHeight(otherBox));
    }
}
