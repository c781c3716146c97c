/*
 * Reads a map's exit rectangles, checks each frame whether the hero stands in one, and then drives
 * the map switch. checkExits records the exit taken, sets GameCanvas.state to 4 and starts a
 * screen wipe. gotoNextMap, called while the switch runs, waits for wipe mode 2, copies the exit's
 * entry point and asks LoadTask for the target map. The exit table and the taken exit are static,
 * so every instance shares them.
 */
package unnamed;

/**
 * 地图出口（存档中的调试名为 MapGoTo）<br>
 * 出口数据是 mapID_N.txt 的第三段：null，或每行 x,y,w,h,目标地图,进入点X,进入点Y
 */
public final class Portal {
    /**
     * 当前地图编号（负数为过场动画）
     */
    public static byte currentMap;
    /**
     * 主角进入地图时的X、Y坐标
     */
    public static int entryX = 40;
    public static int entryY;
    /**
     * Each row holds x, y, w, h, the target map, entry X and entry Y; the field is null when the
     * map has no exits.
     */
    private static int[][] exits;
    private static int[] takenExit;

    public final void parseExits(String text) {
        text = text.trim();
        // Cleared first so that a map whose section is "null" keeps no exits from the previous
        // map.
        exits = null;
        if (text.equals("null")) {
            return;
        }
        String[] rows = TextLoader.splitText(text, "\r\n");
        exits = new int[rows.length][7];
        for (int i = 0; i < rows.length; i++) {
            String[] fields = TextLoader.splitText(rows[i].trim(), ",");
            for (int j = 0; j < 7; j++) {
                // Only the first seven fields are read, and a row with fewer than seven throws.
                exits[i][j] = Integer.parseInt(fields[j].trim());
            }
        }
    }

    /**
     * 记录当前地图，并把进入点限制在地图的通道内
     */
    public static void setCurrentMap(int mapId) {
        currentMap = (byte) mapId;
        // Clamps the entry point: with entryX 900 and a level 800 wide it becomes 800, and entryY
        // is kept between the top and bottom bounds.
        entryX = Math.max(0, Math.min(entryX, GameMap.levelWidth));
        entryY = Math.max(GameConfig.topBound, Math.min(entryY, GameConfig.bottomBound));
    }

    /**
     * 出口开启（GO）时，主角走进出口则关闭画面，开始切换地图
     */
    public final void checkExits() {
        if (exits == null || !GameCanvas.stage.isExitOpen()) {
            return;
        }
        PlayerController hero = GameCanvas.stage.hero;
        for (int i = 0; i < exits.length; i++) {
            // Tests the hero's point against the exit rectangle; the first matching exit wins.
            if (RandomUtil.rectContainsRect(hero.posX, hero.posY, exits[i][0], exits[i][1], exits[i][2], exits[i][3])) {
                takenExit = exits[i];
                GameCanvas.state = 4;
                ScreenWipe.setMode((byte) 3);
                return;
            }
        }
    }

    /**
     * 切换地图状态下每帧调用：画面完全关闭后载入目标地图或过场
     */
    public static void gotoNextMap() {
        if (ScreenWipe.getMode() != 2) {
            return;
        }
        // takenExit must already have been set by checkExits before the wipe reaches mode 2.
        entryX = takenExit[5];
        entryY = takenExit[6];
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) takenExit[4]);
    }
}
