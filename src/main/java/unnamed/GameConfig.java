package unnamed;

public final class GameConfig {
    public static boolean debugMode = false;
    public static int stageIndex = 0;
    public static int levelIndex = 0;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int centerX = screenWidth / 2;
    public static int centerY = screenHeight / 2;
    public static int scrollX = 0;
    public static int bottomY = 285;
    public static int topBound = 187;
    public static int bottomBound = 274;
    public static boolean showHelp = false;
    public static boolean hardMode = false;
    public static int lastValue;
    public static boolean fullScreen = false;
    public static boolean musicOn = true;
    private static int[] configValues;

    public static void loadConfig() {
        String string = TextLoader.instance.readUtf8Text("/game/info/game.inf");
        if (string == null) {
            return;
        }
        configValues = new int[9];
        String[] arrstring = TextLoader.splitText(string.trim(), "\r\n");
        for (int i = 0; i < configValues.length; ++i) {
            String[] arrstring2 = TextLoader.splitText(arrstring[i].trim(), "=");
            GameConfig.configValues[i] = Integer.parseInt(arrstring2[1].trim());
        }
        debugMode = configValues[0] != 0;
        stageIndex = configValues[1];
        levelIndex = configValues[2];
        screenWidth = configValues[3];
        screenHeight = configValues[4];
        showHelp = configValues[5] != 0;
        hardMode = configValues[6] != 0;
        fullScreen = configValues[7] != 0;
        musicOn = configValues[8] != 0;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }
}
