/*
 * Loads the decorations for one map number from a text resource and draws them over the map each
 * frame. load reads the kind of decoration from the description's second line and fills the
 * matching coordinate table from the rows after it. It loads each referenced image once into a
 * shared ten-slot array, and for the two animated kinds it builds one Animation per row. draw acts
 * on the kind set by the last load: scrolling parts drift left and wrap, animated parts always
 * paint, and linked parts paint only when on screen. unload drops every table, image and
 * animation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * <p>Description: 在地图上显示一些地图组件，例如草地、树木、金币、云彩等</p>
 *
 */
public final class MapLayers {
    
    // 滚动型地图组件二维数组结构为：图片索引，在地图上的X坐标，Y坐标，移动速度
    private int[][] scrollingParts;
    
    // 动画地图组件二维数组结构为：图片索引，在地图上的X坐标，Y坐标
    private int[][] animatedParts;
    
    // 关联型地图组件二维数组结构为：图片索引，在地图上的X坐标，Y坐标
    private int[][] spriteParts;
    
    // 地图组件图片数组，最多支持显示10幅图片
    private Image[] partImages;
    
    // 地图组件动画数组，一个地图允许有多个动画
    private Animation[] animSprites;
    
    // 关联型地图组件动画数组，只在屏幕范围内绘制
    private Animation[] cullSprites;
    
    // 地图组件的种类，0：滚动型，1：动画型，2：关联型
    private byte partType = 0;
    
    // 加载期间不进行绘制
    private boolean loading = false;
    
    /**
     * 构造函数
     */
    MapLayers() {
    }
    
    /**
     * 读取附着物数据
     * @param index int：地图编号
     */
    public final void load(byte index) {
        // Set before parsing so draw paints nothing while tables are half-built. It is cleared
        // only at the end of a parsed file, so when the setting is off or no file exists it stays
        // true and draw paints nothing.
        loading = true;
        if (GameConfig.mapPartsOn) {
            // 读取相应地图编号的附着物描述文件
            String content = TextLoader.instance.readUtf8Text("/game/map/part/part_" + index + ".txt");
            if (content == null) {
                scrollingParts = null;
                animatedParts = null;
                spriteParts = null;
                System.out.println("当前关卡不存在附着物");
                return;
            }
            // Column 0 of every row indexes this array, so an image index outside 0 to 9 throws
            // ArrayIndexOutOfBoundsException.
            partImages = new Image[10];
            // text[0] is not read and text[1] holds the kind. Rows run from text[2] and
            // text.length - 3 of them are parsed, so the last split line is never a row: six lines
            // yield rows from text[2] to text[4].
            String[] text = TextLoader.splitText(content, "\r\n");
            
            // 解析附着物的种类
            partType = (byte)Integer.parseInt(text[1]);
            switch (partType) {
                case 0:
                    // 解析滚动型地图组件描述文本
                    if (scrollingParts == null) {
                        // Each row holds image index, x, y and speed. Every line must split into
                        // at least four comma-separated integers or parsing throws.
                        scrollingParts = new int[text.length - 3][4];
                        for (int i = 0; i < text.length - 3; i++) {
                            String[] parts = TextLoader.splitText(text[i + 2], ",");
                            scrollingParts[i][0] = Integer.parseInt(parts[0]);
                            scrollingParts[i][1] = Integer.parseInt(parts[1]);
                            scrollingParts[i][2] = Integer.parseInt(parts[2]);
                            scrollingParts[i][3] = Integer.parseInt(parts[3]);
                        }
                    }
                    // 加载滚动型地图组件的相关图片文件
                    for (int i = 0; i < scrollingParts.length; i++) {
                        // Rows sharing an image index share one Image, loaded only the first time
                        // the index is seen.
                        if (partImages[scrollingParts[i][0]] == null) {
                            partImages[scrollingParts[i][0]] = ImageLoader.loadImage("/game/map/part/part_" + scrollingParts[i][0] + ".png");
                        }
                    }
                    break;
                case 1:
                    // 解析动画型地图组件描述文本
                    if (animatedParts == null) {
                        animatedParts = new int[text.length - 3][3];
                        for (int i = 0; i < text.length - 3; i++) {
                            String[] parts = TextLoader.splitText(text[i + 2], ",");
                            animatedParts[i][0] = Integer.parseInt(parts[0]);
                            animatedParts[i][1] = Integer.parseInt(parts[1]);
                            animatedParts[i][2] = Integer.parseInt(parts[2]);
                        }
                    }
                    // 加载动画型地图组件的相关图片文件
                    for (int i = 0; i < animatedParts.length; i++) {
                        if (partImages[animatedParts[i][0]] == null) {
                            partImages[animatedParts[i][0]] = ImageLoader.loadImage("/game/map/part/part_" + animatedParts[i][0] + ".png");
                        }
                    }
                    // 生成动画数组
                    if (animSprites == null) {
                        animSprites = new Animation[text.length - 3];
                        for (int i = 0; i < text.length - 3; i++) {
                            animSprites[i] = new Animation("/game/map/part/part_" + animatedParts[i][0] + ".sprite", partImages[animatedParts[i][0]]);
                        }
                    }
                    break;
                case 2:
                    // 解析关联型地图组件描述文本
                    if (spriteParts == null) {
                        spriteParts = new int[text.length - 3][3];
                        for (int i = 0; i < text.length - 3; i++) {
                            String[] parts = TextLoader.splitText(text[i + 2], ",");
                            spriteParts[i][0] = Integer.parseInt(parts[0]);
                            spriteParts[i][1] = Integer.parseInt(parts[1]);
                            spriteParts[i][2] = Integer.parseInt(parts[2]);
                        }
                    }
                    // 加载关联型地图组件的相关图片文件
                    for (int i = 0; i < spriteParts.length; i++) {
                        if (partImages[spriteParts[i][0]] == null) {
                            partImages[spriteParts[i][0]] = ImageLoader.loadImage("/game/map/part/part_" + spriteParts[i][0] + ".png");
                        }
                    }
                    // 生成动画数组
                    if (cullSprites == null) {
                        cullSprites = new Animation[text.length - 3];
                        for (int i = 0; i < text.length - 3; i++) {
                            cullSprites[i] = new Animation("/game/map/part/part_" + spriteParts[i][0] + ".sprite", partImages[spriteParts[i][0]]);
                        }
                    }
                    break;
            }
            loading = false;
        }
    }
    
    /**
     * 释放相关资源
     */
    public final void unload() {
        // Clearing the tables makes the next load parse fresh rows; partType is left as it was.
        scrollingParts = null;
        animatedParts = null;
        spriteParts = null;
        animSprites = null;
        cullSprites = null;
        partImages = null;
        // Only a request to the VM to collect the released images.
        System.gc();
    }
    
    /**
     * 绘制地图附着物
     * @param g Graphics：Java画笔
     * @param x int：绘制参照系的横坐标
     * @param y int：绘制参照系的纵坐标
     */
    public final void draw(Graphics g, int x, int y) {
        // Skips drawing while load is in progress or did not finish.
        if (loading) {
            return;
        }
        switch (partType) {
            case 0:
                if (scrollingParts == null) {
                    return;
                }
                // A part is culled against a 0,0 screen rectangle using its map x minus cameraX,
                // but it is drawn with the x and y reference offsets added.
                for (int i = 0; i < scrollingParts.length; i++) {
                    // 每4帧滚动一次，移出左边界后回到地图右端
                    if (GameConfig.frameCounter % 4 == 0) {
                        // Positions are stored back in the table, so movement persists between
                        // frames: speed pixels every fourth frame.
                        scrollingParts[i][1] -= scrollingParts[i][3];
                        // Wraps only once the image is fully off the left edge. For example, with
                        // width 40, speed 2 and x starting at 50, x reaches -42 and is then set to
                        // levelWidth.
                        if (scrollingParts[i][1] + partImages[scrollingParts[i][0]].getWidth() < 0) {
                            scrollingParts[i][1] = GameMap.levelWidth;
                        }
                    }
                    // 判断屏幕显示的范围是否和附着物显示的范围相交
                    if (RandomUtil.rectsOverlap(0, 0, GameConfig.screenWidth, GameConfig.screenHeight, scrollingParts[i][1] - GameMap.cameraX, scrollingParts[i][2], partImages[scrollingParts[i][0]].getWidth(), partImages[scrollingParts[i][0]].getHeight())) {
                        // 绘制滚动型地图组件，使用背景图一样的参照系
                        g.drawImage(partImages[scrollingParts[i][0]], scrollingParts[i][1] + x - GameMap.cameraX, scrollingParts[i][2] + y, Graphics.LEFT |
                                Graphics.TOP);
                    }
                }
                break;
            case 1:
                if (animatedParts == null) {
                    return;
                }
                for (int i = 0; i < animatedParts.length; i++) {
                    // 绘制动画型地图组件
                    animSprites[i].paint(g, animatedParts[i][1] + x - GameMap.cameraX, animatedParts[i][2] + y);
                    // Advancing after paint shows the current frame first and prepares the next
                    // frame for the following call.
                    animSprites[i].update();
                }
                break;
            case 2:
                if (spriteParts == null) {
                    return;
                }
                for (int i = 0; i < spriteParts.length; i++) {
                    // 判断屏幕显示的范围是否和附着物显示的范围相交
                    if (RandomUtil.rectsOverlap(0, 0, GameConfig.screenWidth, GameConfig.screenHeight, spriteParts[i][1] - GameMap.cameraX, spriteParts[i][2], 100, 100)) {
                        // 绘制关联型地图组件
                        cullSprites[i].paint(g, spriteParts[i][1] + x - GameMap.cameraX, spriteParts[i][2] + y);
                        // Only visible linked parts advance, so an off-screen animation pauses and
                        // resumes from the same frame.
                        cullSprites[i].update();
                    }
                }
                break;
        }
    }
}
