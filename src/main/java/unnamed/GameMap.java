/*
 * Builds and draws a side-scrolling map. loadMap reads a text level description, caches tile
 * images and lays the tiles end to end, which fixes levelWidth, then hands the other sections to
 * the ornament layer and Portal. Each frame, update derives the parallax background offset from
 * cameraX, scrolls the camera when the stage reports the focus near a screen edge, checks exits
 * and refreshes the shake offsets. paint then draws the fill colour, the background, the visible
 * tiles, ornaments, objects and optional weather streaks. cameraX, levelWidth, moveCount and
 * weatherOn are static, so they are shared across instances and readable by other classes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMap {
    /**
     * Left edge of the view in level pixels. scrollLeft clamps it at 0, scrollRight clamps it at
     * levelWidth minus screenWidth, and each loadMap resets it to 0.
     */
    public static int cameraX = 0;
    /**
     * Sum of all tile widths of the loaded map, computed in loadMapData. It sets the right scroll
     * limit and the parallax ratio.
     */
    public static int levelWidth = 0;
    public static int moveCount = 0;
    public static boolean weatherOn = false;
    public Portal portal;

    // 重绘所需的变量
    private int bgX = 0;
    private int bgY = 0;
    private int bgColor = 0;
    private int bgWidth = 0;
    private int shakeX = 0;
    private int shakeY = 0;
    /**
     * Frames of shake left. shake sets it to 5 and update counts it down.
     */
    private byte shakeTimer = 0;
    /**
     * Twenty weather streaks, each holding x, y, length and speed per repaint. setWeather seeds
     * them and paint advances them.
     */
    private int[][] particles = new int[20][4]; // x,y,len,speed
    /**
     * Trimmed background section of the last map that was loaded. loadMapData reloads the
     * background image only when a new map's section text differs, and release leaves this value
     * and the image in place.
     */
    private String currentBg = "";

    private OrnamentLayer ornamentLayer;
    private MapLayers objectLayer;
    private Image background;
    private int[][] tileRefs;   // [i][0]: image index, 1: x offset, 2: y
    /**
     * Tile image cache indexed by tile id. Its 20 slots mean tile ids must be 0 to 19.
     */
    private Image[] tileImages;

    /**
     * 功能：初始化GameMap对象的装饰图层对象、物件图层对象、越界检测对象和瓦片图片数组。
     */
    public GameMap() {
        if (ornamentLayer == null) ornamentLayer = new OrnamentLayer();
        if (objectLayer == null) objectLayer = new MapLayers();
        if (portal == null) portal = new Portal();
        if (tileImages == null) tileImages = new Image[20];
    }

    /**
     * 功能：加载指定编号的游戏地图，设置坐标范围并通知图层对象加载该地图数据，重置镜头与天气状态。
     * 参数 mapId：游戏地图编号
     */
    public final void loadMap(byte mapId) {

        // Map 0 gets its own vertical bounds, and every other id shares one set.
        if (mapId == 0) {
            GameConfig.scrollX = 0;
            GameConfig.bottomY = 320;
            GameConfig.topBound = 225;
            GameConfig.bottomBound = 295;
        } else {
            GameConfig.scrollX = 0;
            GameConfig.bottomY = 285;
            GameConfig.topBound = 187;
            GameConfig.bottomBound = 274;
        }

        System.out.println(mapId + "--------------------------------------------------------------------");
        // Tile data is parsed first, which sets levelWidth. Camera, move counter and weather are
        // reset only after all loading, so each map starts at its left edge with weather off.
        loadMapData(mapId);
        objectLayer.load(mapId);
        Portal.setCurrentMap(mapId);
        cameraX = 0;
        moveCount = 0;
        weatherOn = false;
    }

    /**
     * 功能：游戏地图离开页面时释放游戏地图相关资源，以得到更多的内存供游戏剩余页面使用。
     */
    public final void release() {
        // Only the slots are cleared, so the 20-entry cache array is kept and the next loadMapData
        // reloads every tile it needs. With tileRefs null, paint skips the tile layer until
        // another map is loaded.
        if (this.tileImages != null) {
            for (int i = 0; i < tileImages.length; i++) {
                this.tileImages[i] = null;
            }
        }
        this.tileRefs = null;
        System.gc();
        objectLayer.unload();
        ornamentLayer.unload();
    }

    /**
     * 绘制主方法
     */
    public final void paint(Graphics g) {
        // Tiles are shifted by the shake offsets and anchored by their bottom-left corner at
        // GameConfig.bottomY plus their y offset.
        int x = shakeX;
        int y = GameConfig.bottomY + shakeY;
        // 清除场景
        g.setColor(bgColor);
        // The map's fill colour covers the whole screen first, so any area no image reaches shows
        // that colour.
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        // 绘制背景图层
        if (background != null) {
            g.drawImage(background, bgX + GameConfig.screenX, bgY + GameConfig.screenY, Graphics.BOTTOM | Graphics.LEFT);
        }

        // 绘制瓦片图层
        if (tileRefs != null) {
            int len = tileRefs.length;
            for (int i = 0; i < len; i++) {
                // A tile is drawn only if its rectangle, shifted left by cameraX, overlaps the
                // screen rectangle. For example, a tile at x 500 with cameraX 200 is tested at x
                // 300.
                if (RandomUtil.rectsOverlap(
                        0, 0,
                        GameConfig.screenWidth, GameConfig.screenHeight,
                        tileRefs[i][1] - cameraX,
                        tileRefs[i][2],
                        tileImages[tileRefs[i][0]].getWidth(),
                        tileImages[tileRefs[i][0]].getHeight())) {
                    g.drawImage(tileImages[tileRefs[i][0]], x + tileRefs[i][1] - cameraX,
                            y + tileRefs[i][2], Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }

        // 绘制装饰物
        ornamentLayer.paint(g, GameConfig.screenX + shakeX, GameConfig.screenY + shakeY);

        //绘制物件对象
        objectLayer.draw(g, GameConfig.screenX + shakeX, GameConfig.screenY + shakeY);
        // 绘制天气
        if (weatherOn) {
            // With weather on, the whole view is filled black before the streaks are drawn,
            // covering everything painted before it.
            int sX = GameConfig.screenX + shakeX;
            int sY = GameConfig.screenY + shakeY;
            g.setColor(0);
            g.fillRect(sX, sY, GameConfig.screenWidth, GameConfig.screenHeight);
            g.setColor(0x7BCCFA);
            for(int i = 0; i < particles.length; ++i) {
                g.drawLine(particles[i][0], particles[i][1], particles[i][0] + particles[i][2], particles[i][1]);
                // A streak whose start has passed the right edge is respawned off the left edge at
                // minus its new length, with a fresh y, length and speed.
                if (particles[i][0] > GameConfig.screenWidth) {
                    particles[i][2] = RandomUtil.nextIntInRange(20, 100);
                    particles[i][0] = -particles[i][2];
                    particles[i][1] = RandomUtil.nextIntInRange(5, GameConfig.screenHeight - 5);
                    particles[i][3] = RandomUtil.nextIntInRange(20, 30);
                }

                // Streaks move inside paint, so their speed is in pixels per repaint.
                particles[i][0] += particles[i][3];
            }
        }
    }

    // 设置天气状态
    public final void setWeather(boolean on) {
        // Turning weather on scatters all 20 streaks across the screen instead of having them
        // enter together from the left. Turning it off leaves them as they are.
        weatherOn = on;
        if (on) {
            for(int i = 0; i < particles.length; ++i) {
                particles[i][0] = RandomUtil.nextIntInRange(-20, GameConfig.screenWidth - 20);
                particles[i][1] = RandomUtil.nextIntInRange(5, GameConfig.screenHeight - 5);
                particles[i][2] = RandomUtil.nextIntInRange(20, 100);
                particles[i][3] = RandomUtil.nextIntInRange(20, 30);
            }
        }
    }



    /**
     * 功能：每帧更新游戏地图：
     * 1. 按镜头位置计算背景图的视差偏移；
     * 2. 按住左/右键时滚动地图镜头，目标位置超出当前屏幕时滚动更快；
     * 3. 检查地图越界出口；
     * 4. 更新震动偏移。
     */
    public final void update() {

        // Parallax scales the background's spare width by how far the camera is through its range.
        // Example: bgWidth 480, screenWidth 240, levelWidth 1200 and cameraX 480 give -(240 × 480
        // × 10000 / 960) / 10000 = -120. The long cast keeps larger products from overflowing int.
        bgX = (int) (-(long) (bgWidth - GameConfig.screenWidth) * cameraX * 10000 / (levelWidth - GameConfig.screenWidth) / 10000);
        // The camera scrolls 8 pixels when the focus point is already outside the view on that
        // side, otherwise 4.
        if (GameCanvas.stage.isNearLeftEdge()) {
            if (GameCanvas.stage.focusX < cameraX) {
                scrollLeft(8);
            } else {
                scrollLeft(4);
            }
        } else if (GameCanvas.stage.isNearRightEdge()) {
            if (GameCanvas.stage.focusX > cameraX + GameConfig.screenWidth) {
                scrollRight(8);
            } else {
                scrollRight(4);
            }
        }
        //判断是否越屏
        portal.checkExits();

        //震动效果
        if (shakeTimer > 0) {
            // For each of the 5 frames after shake, RandomUtil.nextIntInRange(-3, 3) picks new
            // offsets. Once the timer hits 0, both offsets return to 0.
            shakeTimer--;
            shakeX = RandomUtil.nextIntInRange(-3, 3);
            shakeY = RandomUtil.nextIntInRange(-3, 3);
        } else {
            shakeX = 0;
            shakeY = 0;
        }
    }

    /**
     * 功能：首次进入游戏或者切换不同游戏地图时，加载游戏地图数据并解析到绘制所需格式的数据。
     *
     * 地图数据文件 /game/map/mapID_编号.txt 以@分割为四段：
     *      1. 第一段：瓦片图片编号，以逗号分割，依次横向排列。
     *      2. 第二段：装饰图层布局数据。
     *      3. 第三段：地图越界信息。
     *      4. 第四段：背景信息，数据格式：图片编号，背景图X坐标，背景图Y坐标，背景填充颜色。
     *
     * @param mapId 指定游戏地图的编号
     */
    private void loadMapData(byte mapId) {
        // 读取数据
        String data = TextLoader.instance.readUtf8Text("/game/map/mapID_" + mapId + ".txt");

        // 分割数据
        String[] sections = TextLoader.splitText(data.trim(), "@");

        // 解析瓦片数据
        String[] tileIds = TextLoader.splitText(sections[0].trim(), ",");
        // Each comma-separated tile id is parsed as an int and narrowed to a byte.
        byte[] refs = new byte[tileIds.length];
        for (int i = 0; i < refs.length; i++) {
            refs[i] = (byte)Integer.parseInt(tileIds[i].trim());
        }

        // 加载瓦片
        for (int i = 0; i < refs.length; ++i) {
            byte ref = refs[i];
            // Ids already in the cache are not reloaded, so a tile repeated along the row loads
            // once.
            if (this.tileImages[ref] == null) {
                this.tileImages[ref] = ImageLoader.loadImage("/game/map/map_" + ref + ".png");
            }
        }

        tileRefs = new int[refs.length][3];
        // Tiles sit edge to edge starting at 0. Ids 0,1,0 with widths 120 and 80 get x 0, 120 and
        // 200 and a levelWidth of 320. The y offset is always 0.
        int x = 0;
        for (int i = 0; i < tileRefs.length; i++) {
            tileRefs[i][0] = refs[i];
            tileRefs[i][1] = x;
            tileRefs[i][2] = 0;
            x += this.tileImages[refs[i]].getWidth();
        }
        levelWidth = x;

        ornamentLayer.loadLayout(sections[1].trim());
        portal.parseExits(sections[2]);

        // 加载背景
        String bgText = sections[3];
        if (bgText != null) {
            bgText = bgText.trim();
            // Unchanged background text skips the reload, keeping the current image, bgX, bgY and
            // bgColor.
            if (!bgText.equals(currentBg)) {
                currentBg = bgText;
                String[] bgParts = TextLoader.splitText(currentBg, ",");
                int bgIndex = Integer.parseInt(bgParts[0]);
                background = ImageLoader.loadImage("/game/map/bg_" + bgIndex + ".png");
                // If the image fails to load, the background width, position and colour drop to 0
                // and parsing ends here.
                if (background == null)
                {
                    bgWidth = 0;
                    bgX = 0;
                    bgY = 0;
                    bgColor = 0;
                    return;
                } else
                {
                    bgWidth = background.getWidth();
                    // After the image index come x, y and the fill colour, each as a decimal int.
                    bgX = Integer.parseInt(bgParts[1]);
                    bgY = Integer.parseInt(bgParts[2]);
                    bgColor = Integer.parseInt(bgParts[3]);
                }
                }
            }
        }

    /**
     * 功能：显示游戏地图震动效果
     */
    public final void shake() {
        shakeTimer = 5;
    }

    /**
     * Moves the camera left, stopping at 0. For example, cameraX 5 scrolled by 8 becomes 0.
     */
    private static void scrollLeft(int speed) {
        cameraX -= speed;
        if (cameraX < 0) {
            cameraX = 0;
        }
    }

    /**
     * 功能：角色主动向屏幕右端靠近时将对游戏地图屏幕图层进行滚动指定速度
     *
     * @param speed 游戏地图屏幕向右滚动的速度，单位为像素每次更新
     */
    private static void scrollRight(int speed) {
        cameraX += speed;
        // The clamp is the last full-screen position. With levelWidth 1000 and screenWidth 240,
        // cameraX is capped at 760.
        if (cameraX > levelWidth - GameConfig.screenWidth) {
            cameraX = levelWidth - GameConfig.screenWidth;
        }
    }
}
