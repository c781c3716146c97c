/*
 * Loads and holds the trigger events of one level's script. Each event has a rectangle and a list
 * of command lines, and each line has a name, a command code and integer arguments. load parses
 * the file and logs its contents, and findEvent picks a pending event at a point. ScriptPlayer
 * then reads currentCommand and eventArgs at activeEvent and commandIndex and moves on with
 * advance. eventDone marks finished events so findEvent skips them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScriptData {

    /**
     * One row per event, in file order: x, y, width, height.
     */
    private int[][] eventRects;
    private String[][] eventNames;
    /**
     * For each command line, its index in ScriptPlayer.commandNames. A name that matches no entry
     * keeps the default 0.
     */
    private int[][] eventCommands;

    /**
     * Arguments per event and per command line. The length of the second dimension is also the
     * command count that advance uses as its limit.
     */
    public int[][][] eventArgs;
    public boolean[] eventDone;
    public boolean loaded;
    public int activeEvent;
    public int commandIndex;


    public final void load(byte scriptId) {
        // For example, scriptId 3 reads /script/script_3.txt.
        String path = new StringBuffer("/script/script_").append(scriptId).append(".txt").toString();
        parse(path);

        GameObject.logLine("------------------------------");
        GameObject.logLine("脚本事件读取完毕");
        // A missing or empty file leaves eventRects null, so only the two header lines are logged.
        if (eventRects == null) {
            return;
        }

        for (int e = 0; e < eventRects.length; e++) {
            GameObject.logLine(new StringBuffer("事件编号 ").append(e).append(" : x_ ").append(eventRects[e][0]).append(" y_").append(eventRects[e][1]).append(" w_ ").append(eventRects[e][2]).append(" h_ ").append(eventRects[e][3]).toString());
            GameObject.logLine("事件内容:");
            for (int l = 0; l < eventNames[e].length; l++) {
                GameObject.logText(new StringBuffer(String.valueOf(eventNames[e][l])).append(" : ").append(eventCommands[e][l]).append(" _ ").toString());

                for (int a = 0; a < eventArgs[e][l].length; a++) {
                    GameObject.logText(new StringBuffer(String.valueOf(eventArgs[e][l][a])).append(" _").toString());
                }
                GameObject.logNewLine();
            }
        }
    }

    public final void paint(Graphics g) {
        if (GameConfig.debugMode) {
            // 0xFF00 is pure green in 0xRRGGBB. Only pending events are outlined, shifted by the
            // horizontal camera alone.
            g.setColor(0xFF00);
            if (!loaded) {
                return;
            }

            for (int e = 0; e < eventRects.length; e++) {
                if(!eventDone[e]) {
                    g.drawRect(eventRects[e][0] - GameMap.cameraX, eventRects[e][1], eventRects[e][2], eventRects[e][3]);
                }
            }
        }
    }

    public final int findEvent(int px, int py) {
        // The level has no script, so no event can trigger.
        if (eventRects == null) {
            return -1;
        }

        // File order breaks ties: the first pending event that RandomUtil.rectContainsRect accepts
        // for the point wins.
        for (int e = 0; e < eventRects.length; e++) {
            if (!eventDone[e] && RandomUtil.rectContainsRect(px, py, eventRects[e][0], eventRects[e][1], eventRects[e][2], eventRects[e][3])) {
                return e;
            }
        }

        return -1;

    }

    public final int currentCommand() {
        // activeEvent and commandIndex must point inside the loaded arrays, which startEvent and
        // advance ensure.
        return eventCommands[activeEvent][commandIndex];
    }

    public final void advance() {
        // Stops at the last command instead of running past it. With four lines, commandIndex goes
        // 0 to 3 and stays at 3, so the final command is read again on later calls.
        if (commandIndex < eventArgs[activeEvent].length - 1) {
            commandIndex++;
        }
    }

    private void parse(String path) {
        loaded = false;
        String data;
        // On a missing or empty file loaded stays false, which makes ScriptPlayer.update skip all
        // work.
        if ((data = TextLoader.instance.readUtf8Text(path)) == null || data.length() == 0) {
            eventRects = null;
            eventNames = null;
            eventArgs = null;
            eventDone = null;
            System.out.println("当前关卡不存在脚本事件");
            return;
        }

        data = data.trim();
        // Layout is the rectangle lines, then '&', then command blocks separated by '@'. Block e
        // belongs to rectangle e, so there must be at least as many blocks as rectangle lines.
        String[] parts = TextLoader.splitText(data, "&");
        GameObject.logLine("脚本数据拆分成功");
        String[] rects = TextLoader.splitText(parts[0].trim(), "\r\n");
        GameObject.logLine("数据框拆分成功");
        String[] contents = TextLoader.splitText(parts[1].trim(), "@");
        GameObject.logLine("数据内容拆分成功");

        eventRects = new int[rects.length][4];
        GameObject.logLine(new StringBuffer("当前场景存在").append(rects.length).append("条脚本").toString());
        for (int r = 0; r < eventRects.length; r++) {
            String[] fields = TextLoader.splitText(rects[r].trim(), ",");
            for (int c = 0; c < eventRects[r].length; c++) {
                // Only the first four comma fields of each rectangle line are read.
                eventRects[r][c] = Integer.parseInt(fields[c].trim());
            }
        }

        eventArgs = new int[eventRects.length][][];
        eventNames = new String[eventRects.length][];
        eventCommands = new int[eventRects.length][];
        eventDone = new boolean[eventRects.length];

        for (int e = 0; e < eventDone.length; e++) {
            eventDone[e] = false;
        }

        for (int e = 0; e < eventRects.length; e++) {
            String[] lines = TextLoader.splitText(contents[e].trim(), "\r\n");
            eventArgs[e] = new int[lines.length][];
            eventNames[e] = new String[lines.length];
            eventCommands[e] = new int[lines.length];

            for (int l = 0; l < lines.length; l++) {
                // Each command line has the form name:arg,arg. For example, gotoxy:120,80 gives
                // the name gotoxy, the arguments {120, 80} and code 7.
                String[] nameAndArgs = TextLoader.splitText(lines[l].trim(), ":");

                eventNames[e][l] = nameAndArgs[0].trim();
                String[] args = TextLoader.splitText(nameAndArgs[1].trim(), ",");

                eventArgs[e][l] = new int[args.length];
                for (int i = 0; i < eventArgs[e][l].length; i++) {
                    eventArgs[e][l][i] = Integer.parseInt(args[i].trim());
                }

                for (int c = 0; c < ScriptPlayer.commandNames.length; c++) {
                    if (eventNames[e][l].equals(ScriptPlayer.commandNames[c])) {
                        eventCommands[e][l] = c;
                    }
                }
            }
        }

        // Set only after every line has been parsed. A malformed number throws from
        // Integer.parseInt and leaves loaded false.
        loaded = true;
    }
}
