package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScriptPlayer {

    public static boolean debugEnabled = false;
    public final static String[] commandNames = new String[]
            {"startsp", "moveup", "movedown", "moveleft", "moveright", "attacktime", "playskill", "gotoxy", "setfocus", "setaction", "talknum", "endsp", "wait", "keypressed", "keyreleased", "remove"};

    private static final byte S_IDLE = 0, S_BUSY = 1;

    private ScriptData script;
    private byte state = S_IDLE;

    private Callback3 listener;

    private int startX, startY;
    private int touchX, touchY;
    private boolean firstStep = true;
    private boolean verticalDone, horizontalDone, movingUp = true, movingRight = true;
    private int targetX, targetY;
    private int stepCount = 0;
    private boolean ready = true;
    private boolean pendingStart = true;
    private boolean waiting = true;
    private int waitFrames = 0;
    private boolean idle = true;

    public final void play(byte scriptId) {
        if (script == null) {
            script = new ScriptData();
        }

        script.load(scriptId);
        state = S_IDLE;
    }

    public final void setListener(Callback3 cb) {
        listener = cb;
    }

    public final void paint(Graphics g) {
        script.paint(g);
    }

    public final void onPointer(int px, int py) {
        if (!script.loaded) {
            return;
        }

        this.touchX = px;
        this.touchY = py;

        switch (state) {
            case S_IDLE:
                // 判断是否点击到事件
                if (script.findEvent(touchX, touchY) != -1) {
                    startEvent(script.findEvent(touchX, touchY));
                }
                break;
            case S_BUSY:
                switch (script.currentKey()) {
                    case 7: // 移动角色到某处
                        if (firstStep) {
                            targetX = script.eventArgs[script.eventSet][script.eventIndex][0];
                            targetY = script.eventArgs[script.eventSet][script.eventIndex][1];

                            // 判断朝哪个方向移动
                            if (touchX > targetX) {
                                movingRight = true;
                            } else {
                                movingRight = false;
                            }

                            if (touchY > targetY) {
                                movingUp = true;
                            } else {
                                movingUp = false;
                            }

                            firstStep = false;
                            return;
                        }

                        if (!horizontalDone) {
                            if (movingRight) {
                                // 当前位置在目标右侧，向左移动，到达后停止
                                if (touchX > targetX) {
                                    listener.accept(3, script.eventArgs[script.eventSet][script.eventIndex][0], 1); // 向左移动
                                } else {
                                    listener.accept(3, script.eventArgs[script.eventSet][script.eventIndex][0], 0); // 停止
                                    horizontalDone = true;
                                }
                            } else {
                                // 当前位置在目标左侧，向右移动，到达后停止
                                if (touchX < targetX) {
                                    listener.accept(4, script.eventArgs[script.eventSet][script.eventIndex][0], 1); // 向右移动
                                } else {
                                    listener.accept(4, script.eventArgs[script.eventSet][script.eventIndex][0], 0); // 停止
                                    horizontalDone = true;
                                }
                            }
                        }

                        if (!verticalDone) {
                            if (movingUp) {
                                if (touchY > targetY) {
                                    listener.accept(1, script.eventArgs[script.eventSet][script.eventIndex][1], 1);
                                } else {
                                    listener.accept(1, script.eventArgs[script.eventSet][script.eventIndex][1], 0);
                                    verticalDone = true;
                                }
                            } else {
                                if (touchY < targetY) {
                                    listener.accept(2, script.eventArgs[script.eventSet][script.eventIndex][1], 1);
                                } else {
                                    listener.accept(2, script.eventArgs[script.eventSet][script.eventIndex][1], 0);
                                    verticalDone = true;
                                }
                            }
                        }

                        if (verticalDone && horizontalDone) {
                            firstStep = true;
                            verticalDone = horizontalDone = false;
                            script.advance();
                        }
                        break;
                    case 8: // 设置焦点
                        GameCanvas.stage.focusOnId(script.eventArgs[script.eventSet][script.eventIndex][0]);
                        script.advance();
                        break;
                    case 9:
                        GameCanvas.stage.applyState((byte) script.eventArgs[script.eventSet][script.eventIndex][0]);
                        script.advance();
                        break;
                    case 0: // 开始脚本事件
                        firstStep = true;
                        StageScene.broadcastState((byte) -2);
                        listener.accept(0, 0, 0);
                        script.advance();
                        break;
                    case 1:// 向上移动
                        if (firstStep) {
                            startY = touchY;
                            firstStep = false;
                            return;
                        }

                        if (startY - touchY >= script.eventArgs[script.eventSet][script.eventIndex][0]) {
                            listener.accept(1, script.eventArgs[script.eventSet][script.eventIndex][0], 0);
                            firstStep = true;
                            script.advance();
                        } else {
                            listener.accept(1, script.eventArgs[script.eventSet][script.eventIndex][0], 1);
                        }
                        break;
                    case 2:// 向下移动
                        if (firstStep) {
                            startY = touchY;
                            firstStep = false;
                            return;
                        }


                        if (touchY - startY >= script.eventArgs[script.eventSet][script.eventIndex][0]) {
                            listener.accept(2, script.eventArgs[script.eventSet][script.eventIndex][0], 0);
                            firstStep = true;
                            script.advance();
                        } else {
                            listener.accept(2, script.eventArgs[script.eventSet][script.eventIndex][0], 1);
                        }

                        break;
                    case 3: // 向左移动
                        if (firstStep) {
                            startX = touchX;
                            firstStep = false;
                            return;
                        }

                        if (startX - touchX >= script.eventArgs[script.eventSet][script.eventIndex][0]) {
                            listener.accept(3, script.eventArgs[script.eventSet][script.eventIndex][0], 0);
                            firstStep = true;
                            script.advance();
                        } else {
                            listener.accept(3, script.eventArgs[script.eventSet][script.eventIndex][0], 1);
                        }
                        break;
                    case 4: // 向右移动
                        if (firstStep) {
                            startX = touchX;
                            firstStep = false;
                            return;
                        }

                        if (touchX - startX >= script.eventArgs[script.eventSet][script.eventIndex][0]) {
                            listener.accept(4, script.eventArgs[script.eventSet][script.eventIndex][0], 0);
                            firstStep = true;
                            script.advance();
                        } else {
                            listener.accept(4, script.eventArgs[script.eventSet][script.eventIndex][0], 1);
                        }
                        break;
                    case 5: // 按指定次数逐次通知监听器，每次等待按键状态清空
                        if (pendingStart) {
                            stepCount = 1;
                            pendingStart = false;
                        }

                        switch (stepCount) {
                            case 1:
                                if (ready) {
                                    ready = false;
                                    listener.accept(5, stepCount, 1);
                                    return;
                                }

                                if (GameCanvas.stage.hero.getState() == 0) {
                                    ready = true;
                                    stepCount++;
                                    if (stepCount > script.eventArgs[script.eventSet][script.eventIndex][0]) {
                                        stepCount = 10;
                                        return;
                                    }
                                    listener.accept(5, stepCount, 1);
                                    return;
                                }
                                break;
                            case 2:
                                if (GameCanvas.stage.hero.getState() == 0) {
                                    ready = true;
                                    stepCount++;
                                    if (stepCount > script.eventArgs[script.eventSet][script.eventIndex][0]) {
                                        stepCount = 10;
                                        return;
                                    }
                                    listener.accept(5, stepCount, 1);
                                    return;
                                }
                                break;
                            case 3:
                                if (GameCanvas.stage.hero.getState() == 0) {
                                    ready = true;
                                    stepCount++;
                                    if (stepCount > script.eventArgs[script.eventSet][script.eventIndex][0]) {
                                        stepCount = 10;
                                        return;
                                    }
                                    listener.accept(5, stepCount, 1);
                                    return;
                                }
                                break;
                            case 4:
                                if (GameCanvas.stage.hero.getState() == 0) {
                                    ready = true;
                                    stepCount++;
                                    if (stepCount > script.eventArgs[script.eventSet][script.eventIndex][0]) {
                                        stepCount = 10;
                                        return;
                                    }
                                    listener.accept(5, stepCount, 1);
                                    return;
                                }
                                break;
                            case 5:
                                if (GameCanvas.stage.hero.getState() == 0) {
                                    ready = true;
                                    stepCount++;
                                    if (stepCount > script.eventArgs[script.eventSet][script.eventIndex][0]) {
                                        stepCount = 10;
                                        return;
                                    }
                                    listener.accept(5, stepCount, 1);
                                    return;
                                }
                                break;
                            default:
                                if (GameCanvas.stage.hero.getState() == 0) {
                                    script.advance();
                                    pendingStart = true;
                                }
                                break;
                        }
                        break;
                    case 6: // 播放技能动画
                        if (ready) {
                            ready = false;
                            listener.accept(6, script.eventArgs[script.eventSet][script.eventIndex][0], 1);
                            return;
                        }

                        if (GameCanvas.stage.hero.getState() == 0) {
                            ready = true;
                            script.advance();
                        }
                        break;
                    case 11: // 结束脚本事件
                        StageScene.broadcastState((byte) -1);
                        state = S_IDLE;
                        script.eventDone[script.eventSet] = true;
                        firstStep = true;
                        listener.accept(11, 0, 0);
                        script.advance();
                        break;
                    case 12: // 等待一段时间
                        if (waiting) {
                            waiting = false;
                            waitFrames = script.eventArgs[script.eventSet][script.eventIndex][0];
                            return;
                        }

                        if (waitFrames-- < 0) {
                            waiting = true;
                            script.advance();
                        }
                        break;
                    case 13: // 模拟按键操作
                        GameCanvas.stage.handleEventStart(keyCodeOf(script.eventArgs[script.eventSet][script.eventIndex][0]));
                        script.advance();
                        break;
                    case 14:
                        GameCanvas.stage.handleEventEnd(keyCodeOf(script.eventArgs[script.eventSet][script.eventIndex][0]));
                        script.advance();
                        break;
                    case 15: // 删除指定编号的角色
                        StageScene.clearEntitiesById(script.eventArgs[script.eventSet][script.eventIndex][0]);
                        script.advance();
                        break;
                    case 10:
                        // 播放指定编号的对话，等待对话框状态变为 5
                        if (idle) {
                            idle = false;
                            listener.accept(10, script.eventArgs[script.eventSet][script.eventIndex][0], 1);
                            return;
                        }

                        if (ScrollTextBox.state == 5) {
                            script.advance();
                            idle = true;
                        }
                }
        }
    }

    public final void startEvent(int index) {
        script.eventSet = index;
        script.eventIndex = 0;
        state = S_BUSY;
    }

    // 脚本中的按键编号转为键码：0-9 为数字键，10 为 '*'，11 为 '#'
    private static int keyCodeOf(int mapKey) {
        switch (mapKey) {
            case 0:
                return 48;
            case 1:
                return 49;
            case 2:
                return 50;
            case 3:
                return 51;
            case 4:
                return 52;
            case 5:
                return 53;
            case 6:
                return 54;
            case 7:
                return 55;
            case 8:
                return 56;
            case 9:
                return 57;
            case 10:
                return 42;
            case 11:
                return 35;
            default:
                return 0;
        }
    }
}
