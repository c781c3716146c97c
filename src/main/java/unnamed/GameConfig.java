/*
 * Holds global display, layout and feature switches as mutable statics. loadConfig can replace the
 * compiled defaults with values from a text resource of key=value lines.
 */
package unnamed;

public final class GameConfig {
    public static boolean debugMode = false;
    public static int screenX = 0;
    public static int screenY = 0;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int centerX = screenWidth / 2;
    public static int centerY = screenHeight / 2;
    public static int scrollX = 0;
    public static int bottomY = 285;
    public static int topBound = 187;
    public static int bottomBound = 274;
    public static boolean mapPartsOn = false;
    public static boolean ornamentsOn = false;
    public static int frameCounter;
    public static boolean musicOn = false;
    public static boolean effectsOn = true;
    private static int[] configValues;

    public static void loadConfig() {
        // Returns early when the resource can't be read, leaving every field at its compiled
        // default.
        String text = TextLoader.instance.readUtf8Text("/game/info/game.inf");
        if (text == null) {
            return;
        }
        configValues = new int[9];
        String[] lines = TextLoader.splitText(text.trim(), "\r\n");
        // Lines are read by position, not by key: line i supplies configValues[i], and only the
        // text after '=' is parsed. The file must therefore list its nine entries in the order
        // used below, and fewer lines or a non-integer value throws out of this loop.
        for (int i = 0; i < configValues.length; ++i) {
            String[] keyAndValue = TextLoader.splitText(lines[i].trim(), "=");
            GameConfig.configValues[i] = Integer.parseInt(keyAndValue[1].trim());
        }
        debugMode = configValues[0] != 0;
        screenX = configValues[1];
        screenY = configValues[2];
        screenWidth = configValues[3];
        screenHeight = configValues[4];
        mapPartsOn = configValues[5] != 0;
        ornamentsOn = configValues[6] != 0;
        musicOn = configValues[7] != 0;
        effectsOn = configValues[8] != 0;
        // The centres are recomputed because their initializers ran with the default 240x320 size,
        // which gave 120 and 160.
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }
}
