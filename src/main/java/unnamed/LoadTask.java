/*
 * Runs a loading sequence on its own thread. load stores the mode in the static loadMode, resets
 * LoadingScreen, places a tip in TextPager and starts a thread on this Runnable. run stops and
 * releases music, then switches on loadMode to tear down the menu or the current battle, start,
 * continue or end a battle, or show the menu, and it reads and writes the save through
 * MyMid.saveData. Throughout, it reports progress by writing LoadingScreen.message and
 * progressStep, and when done it sets LoadingScreen.state to 1 with a press-any-key prompt.
 */
package unnamed;

import main.MyMid;

public final class LoadTask implements Runnable {
    /**
     * Mode for the pending load. Values -12 to -1 pick fixed transitions, and any other value
     * takes the default branch, where it is used as the map number.
     */
    public static byte loadMode = 0;
    public static LoadTask INSTANCE = new LoadTask();
    private final String[] tips = new String[] {
            "系统会自行记录当前你退出游戏的关卡,方便下次继续游戏",
            "注意:开始新的游戏时将会删除之前的记录",
            "关闭游戏音乐会使游戏更加流畅",
            "晚间娱乐请关闭游戏音效,不要打扰到他人休息",
            "菜单栏可随时察看角色成长信息和调整游戏音量",
            "菜单中的帮助项可帮助你更好的了解游戏操作"
    };
    /**
     * Stays true until the first default-branch load finishes. Only that first load can resume
     * from a save.
     */
    private static boolean firstLoad = true;

    public final void load(byte mode) {
        // State 0 marks loading in progress, and run sets it to 1 when done.
        LoadingScreen.state = 0;
        loadMode = mode;

        TextPager.instance.setTextAt(this.tips[0], GameConfig.screenX + 32, GameConfig.screenX + 80, 176, 64);
        // The work runs on a new thread, so load returns at once.
        Thread loadThread = new Thread(this);
        loadThread.start();
    }

    public final void run() {
        LoadingScreen.message = "开始载入";
        LoadingScreen.progressStep = 0;
        // Every branch starts from paused, released music. Each then plays a track chosen by the
        // mode, or by the saved map for -2 with a save.
        MusicPlayer.instance.pause();
        MusicPlayer.instance.release();
        LoadingScreen.progressStep = 1;

        switch (loadMode) {
            // -12 and -3 leave the menu, start a battle with that code, then clear held keys on
            // the battle screen.
            case -12:
                LoadingScreen.message = "释放菜单资源";
                GameCanvas2.instance.hideMenu();
                LoadingScreen.progressStep = 5;
                LoadingScreen.message = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -12);
                LoadingScreen.progressStep = 6;
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                LoadingScreen.progressStep = 8;
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                LoadingScreen.progressStep = 9;
                break;

            // -11 and -10 pause the running battle and start a new one with the code. -10 sets no
            // progress steps, so the bar stays at the 1 set before the switch.
            case -11:
                LoadingScreen.progressStep = 3;
                LoadingScreen.message = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressStep = 7;
                LoadingScreen.message = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -11);
                LoadingScreen.progressStep = 9;
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                break;

            case -10:
                LoadingScreen.message = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.message = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -10);
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                break;

            // -9 to -6 read the save first, which loads Portal's map and entry point from the
            // record. They then restart the battle, set Portal.currentMap to the mode and write
            // the save, so the record points at the new map.
            case -9:
                MyMid.saveData.loadData();
                LoadingScreen.progressStep = 2;
                LoadingScreen.message = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressStep = 3;
                LoadingScreen.message = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -9);
                LoadingScreen.message = "载入音乐";
                LoadingScreen.progressStep = 7;
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                LoadingScreen.progressStep = 9;
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                Portal.currentMap = loadMode;
                MyMid.saveData.saveData();
                break;

            case -8:
                MyMid.saveData.loadData();
                LoadingScreen.message = "释放游戏资源";
                LoadingScreen.progressStep = 2;
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressStep = 3;
                LoadingScreen.message = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -8);
                LoadingScreen.progressStep = 7;
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                Portal.currentMap = loadMode;
                LoadingScreen.progressStep = 9;
                MyMid.saveData.saveData();
                break;

            case -7:
                MyMid.saveData.loadData();
                LoadingScreen.progressStep = 2;
                LoadingScreen.message = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressStep = 3;
                LoadingScreen.message = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -7);
                LoadingScreen.progressStep = 7;
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                LoadingScreen.progressStep = 8;
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                Portal.currentMap = loadMode;
                LoadingScreen.progressStep = 9;
                MyMid.saveData.saveData();
                break;

            case -6:
                MyMid.saveData.loadData();
                LoadingScreen.progressStep = 2;
                LoadingScreen.message = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressStep = 4;
                LoadingScreen.message = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -6);
                LoadingScreen.progressStep = 8;
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                LoadingScreen.progressStep = 9;
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                Portal.currentMap = loadMode;
                MyMid.saveData.saveData();
                break;

            // -5 and -1 both end on the menu in screen state -1, with music resumed and
            // GameCanvas2.subState set to 1. -1 first pauses and ends the battle, while -5 ticks
            // the canvas instead.
            case -5:
                GameCanvas2.instance.tick();
                LoadingScreen.message = "初始化菜单";
                GameCanvas2.instance.showMenu();
                LoadingScreen.message = "设置菜单";
                MenuScreen.setScreenState((byte) -1);
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                MusicPlayer.instance.resume();
                GameCanvas2.subState = 1;
                break;

            // -4 works like -9 to -6, except Portal.currentMap is not overwritten and nothing is
            // saved, so the map and entry point stay as read from the record.
            case -4:
                MyMid.saveData.loadData();
                LoadingScreen.progressStep = 4;
                LoadingScreen.message = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressStep = 5;
                LoadingScreen.message = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -4);
                LoadingScreen.progressStep = 8;
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                LoadingScreen.progressStep = 9;
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                break;

            case -3:
                LoadingScreen.message = "释放菜单资源";
                GameCanvas2.instance.hideMenu();
                LoadingScreen.progressStep = 5;
                LoadingScreen.message = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -3);
                LoadingScreen.progressStep = 6;
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                LoadingScreen.progressStep = 8;
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                LoadingScreen.progressStep = 9;
                break;

            // -2 with a save resumes through continueBattle and plays the saved map's music.
            // Without a save, it takes the same actions as -3.
            case -2:
                if (MyMid.saveData.hasSave()) {
                    System.out.println("执行读取进度");
                    LoadingScreen.progressStep = 3;
                    MyMid.saveData.loadData();
                    LoadingScreen.message = "释放菜单资源";
                    GameCanvas2.instance.hideMenu();
                    LoadingScreen.progressStep = 7;
                    LoadingScreen.message = "加载游戏";
                    GameCanvas2.instance.continueBattle();
                    LoadingScreen.progressStep = 9;
                    LoadingScreen.message = "载入音乐";
                    MusicPlayer.instance.play(Portal.currentMap);
                    ScreenWipe.setMode((byte) 1);
                    GameCanvas2.instance.battleScreen.releaseAllKeys();
                } else {
                    LoadingScreen.progressStep = 3;
                    LoadingScreen.message = "释放菜单资源";
                    GameCanvas2.instance.hideMenu();
                    LoadingScreen.progressStep = 7;
                    LoadingScreen.message = "加载游戏";
                    GameCanvas2.instance.startBattle((byte) -3);
                    LoadingScreen.message = "载入音乐";
                    LoadingScreen.progressStep = 8;
                    MusicPlayer.instance.play((byte) -3);
                    LoadingScreen.progressStep = 9;
                    ScreenWipe.setMode((byte) 1);
                    GameCanvas2.instance.battleScreen.releaseAllKeys();
                }
                break;

            case -1:
                LoadingScreen.message = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                GameCanvas2.instance.endBattle();
                LoadingScreen.message = "初始化菜单";
                GameCanvas2.instance.showMenu();
                LoadingScreen.message = "设置菜单";
                MenuScreen.setScreenState((byte) -1);
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                MusicPlayer.instance.resume();
                GameCanvas2.subState = 1;
                break;

            // The save is read only when this is the first default load, the id is nonzero and a
            // save exists. In that case firstLoad stays true and the battle continues with
            // Portal.currentMap forced to the id. Otherwise firstLoad is cleared and a fresh
            // battle starts. For example, a first load(3) with a save continues on map 3, and a
            // later load(4) starts map 4 fresh.
            default:
                LoadingScreen.progressStep = 2;
                if (loadMode == 0 || !firstLoad || !MyMid.saveData.hasSave()) {
                    firstLoad = false;
                } else {
                    MyMid.saveData.loadData();
                }
                LoadingScreen.progressStep = 3;
                LoadingScreen.message = "释放菜单资源";
                GameCanvas2.instance.hideMenu();
                LoadingScreen.progressStep = 5;
                LoadingScreen.message = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.message = "加载游戏";
                LoadingScreen.progressStep = 7;
                if (firstLoad) {
                    Portal.currentMap = loadMode;
                    GameCanvas2.instance.continueBattle();
                } else {
                    GameCanvas2.instance.startBattle(loadMode);
                }
                LoadingScreen.progressStep = 9;
                LoadingScreen.message = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                // Whichever path ran, the id becomes the current map and is saved. firstLoad is
                // cleared so later default loads start fresh.
                Portal.currentMap = loadMode;
                MyMid.saveData.saveData();
                firstLoad = false;
        }

        LoadingScreen.state = 1;
        LoadingScreen.message = "按任意键进入";
        GameObject.logLine("当前游戏载入完成");
        System.gc();
    }
}
