package unnamed;

import main.MyMid;

public final class LoadTask implements Runnable {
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
    private static boolean firstLoad = true;

    public final void start2(byte mode) {
        LoadingScreen.state = 0;
        loadMode = mode;

        TextPager.instance.setTextAt(this.tips[0], GameConfig.screenX + 32, GameConfig.screenX + 80, 176, 64);
        Thread loadThread = new Thread(this);
        loadThread.start();
    }

    public final void run() {
        LoadingScreen.msgTxt = "开始载入";
        LoadingScreen.progressPtr = 0;
        MusicPlayer.instance.pause();
        MusicPlayer.instance.release();
        LoadingScreen.progressPtr = 1;

        switch (loadMode) {
            case -12:
                LoadingScreen.msgTxt = "释放菜单资源";
                GameCanvas2.instance.hideMenu();
                LoadingScreen.progressPtr = 5;
                LoadingScreen.msgTxt = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -12);
                LoadingScreen.progressPtr = 6;
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                LoadingScreen.progressPtr = 8;
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                LoadingScreen.progressPtr = 9;
                break;

            case -11:
                LoadingScreen.progressPtr = 3;
                LoadingScreen.msgTxt = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressPtr = 7;
                LoadingScreen.msgTxt = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -11);
                LoadingScreen.progressPtr = 9;
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                break;

            case -10:
                LoadingScreen.msgTxt = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.msgTxt = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -10);
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                break;

            case -9:
                MyMid.saveData.loadData();
                LoadingScreen.progressPtr = 2;
                LoadingScreen.msgTxt = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressPtr = 3;
                LoadingScreen.msgTxt = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -9);
                LoadingScreen.msgTxt = "载入音乐";
                LoadingScreen.progressPtr = 7;
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                LoadingScreen.progressPtr = 9;
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                Portal.currentMap = loadMode;
                MyMid.saveData.saveData();
                break;

            case -8:
                MyMid.saveData.loadData();
                LoadingScreen.msgTxt = "释放游戏资源";
                LoadingScreen.progressPtr = 2;
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressPtr = 3;
                LoadingScreen.msgTxt = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -8);
                LoadingScreen.progressPtr = 7;
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                Portal.currentMap = loadMode;
                LoadingScreen.progressPtr = 9;
                MyMid.saveData.saveData();
                break;

            case -7:
                MyMid.saveData.loadData();
                LoadingScreen.progressPtr = 2;
                LoadingScreen.msgTxt = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressPtr = 3;
                LoadingScreen.msgTxt = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -7);
                LoadingScreen.progressPtr = 7;
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                LoadingScreen.progressPtr = 8;
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                Portal.currentMap = loadMode;
                LoadingScreen.progressPtr = 9;
                MyMid.saveData.saveData();
                break;

            case -6:
                MyMid.saveData.loadData();
                LoadingScreen.progressPtr = 2;
                LoadingScreen.msgTxt = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressPtr = 4;
                LoadingScreen.msgTxt = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -6);
                LoadingScreen.progressPtr = 8;
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                LoadingScreen.progressPtr = 9;
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                Portal.currentMap = loadMode;
                MyMid.saveData.saveData();
                break;

            case -5:
                GameCanvas2.instance.tick();
                LoadingScreen.msgTxt = "初始化菜单";
                GameCanvas2.instance.showMenu();
                LoadingScreen.msgTxt = "设置菜单";
                MenuScreen.setScreenState((byte) -1);
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                MusicPlayer.instance.resume();
                GameCanvas2.subState = 1;
                break;

            case -4:
                MyMid.saveData.loadData();
                LoadingScreen.progressPtr = 4;
                LoadingScreen.msgTxt = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.progressPtr = 5;
                LoadingScreen.msgTxt = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -4);
                LoadingScreen.progressPtr = 8;
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                LoadingScreen.progressPtr = 9;
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                break;

            case -3:
                LoadingScreen.msgTxt = "释放菜单资源";
                GameCanvas2.instance.hideMenu();
                LoadingScreen.progressPtr = 5;
                LoadingScreen.msgTxt = "加载游戏";
                GameCanvas2.instance.startBattle((byte) -3);
                LoadingScreen.progressPtr = 6;
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                LoadingScreen.progressPtr = 8;
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                LoadingScreen.progressPtr = 9;
                break;

            case -2:
                if (MyMid.saveData.hasSave()) {
                    System.out.println("执行读取进度");
                    LoadingScreen.progressPtr = 3;
                    MyMid.saveData.loadData();
                    LoadingScreen.msgTxt = "释放菜单资源";
                    GameCanvas2.instance.hideMenu();
                    LoadingScreen.progressPtr = 7;
                    LoadingScreen.msgTxt = "加载游戏";
                    GameCanvas2.instance.continueBattle();
                    LoadingScreen.progressPtr = 9;
                    LoadingScreen.msgTxt = "载入音乐";
                    MusicPlayer.instance.play(Portal.currentMap);
                    ScreenWipe.setMode((byte) 1);
                    GameCanvas2.instance.battleScreen.releaseAllKeys();
                } else {
                    LoadingScreen.progressPtr = 3;
                    LoadingScreen.msgTxt = "释放菜单资源";
                    GameCanvas2.instance.hideMenu();
                    LoadingScreen.progressPtr = 7;
                    LoadingScreen.msgTxt = "加载游戏";
                    GameCanvas2.instance.startBattle(((byte) -3));
                    LoadingScreen.msgTxt = "载入音乐";
                    LoadingScreen.progressPtr = 8;
                    MusicPlayer.instance.play(((byte) -3));
                    LoadingScreen.progressPtr = 9;
                    ScreenWipe.setMode((byte) 1);
                    GameCanvas2.instance.battleScreen.releaseAllKeys();
                }
                break;

            case -1:
                LoadingScreen.msgTxt = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                GameCanvas2.instance.endBattle();
                LoadingScreen.msgTxt = "初始化菜单";
                GameCanvas2.instance.showMenu();
                LoadingScreen.msgTxt = "设置菜单";
                MenuScreen.setScreenState((byte) -1);
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                MusicPlayer.instance.resume();
                GameCanvas2.subState = 1;
                break;

            default:
                LoadingScreen.progressPtr = 2;
                if (loadMode == 0 || !firstLoad || !MyMid.saveData.hasSave()) {
                    firstLoad = false;
                } else {
                    MyMid.saveData.loadData();
                }
                LoadingScreen.progressPtr = 3;
                LoadingScreen.msgTxt = "释放菜单资源";
                GameCanvas2.instance.hideMenu();
                LoadingScreen.progressPtr = 5;
                LoadingScreen.msgTxt = "释放游戏资源";
                GameCanvas2.instance.pauseBattle();
                LoadingScreen.msgTxt = "加载游戏";
                LoadingScreen.progressPtr = 7;
                if (firstLoad) {
                    Portal.currentMap = loadMode;
                    GameCanvas2.instance.continueBattle();
                } else {
                    GameCanvas2.instance.startBattle(loadMode);
                }
                LoadingScreen.progressPtr = 9;
                LoadingScreen.msgTxt = "载入音乐";
                MusicPlayer.instance.play(loadMode);
                ScreenWipe.setMode((byte) 1);
                GameCanvas2.instance.battleScreen.releaseAllKeys();
                Portal.currentMap = loadMode;
                MyMid.saveData.saveData();
                firstLoad = false;
        }

        LoadingScreen.state = 1;
        LoadingScreen.msgTxt = "按任意键进入";
        GameObject.logLine("当前游戏载入完成");
        System.gc();
    }
}
