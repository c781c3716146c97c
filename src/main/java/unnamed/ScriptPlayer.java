/*
 * Runs level script events as a per-frame state machine over a ScriptData. play loads a script,
 * and update is then called each frame with the focus position. While idle it starts the first
 * pending event whose area holds that point. While busy it carries out the current command,
 * telling a Callback3 listener what to do and calling advance once the command's goal is met.
 * Multi-frame commands use flags such as firstStep, ready, waiting and idle to do one-time setup
 * on their first frame and then poll until done. play must precede update and paint, and
 * setListener must precede any event.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScriptPlayer {

    public static boolean running = false;
    /**
     * Command codes are positions in this array, so its order must match the case labels in
     * update: startsp is 0 and remove is 15.
     */
    public final static String[] commandNames = new String[]
            {"startsp", "moveup", "movedown", "moveleft", "moveright", "attacktime", "playskill", "gotoxy", "setfocus", "setaction", "talknum", "endsp", "wait", "keypressed", "keyreleased", "remove"};

    private static final byte S_IDLE = 0, S_BUSY = 1;

    private ScriptData script;
    private byte state = S_IDLE;

    /**
     * Receives (command code, argument, flag) calls. In the move commands, flag 1 keeps moving and
     * 0 stops.
     */
    private Callback3 listener;

    /**
     * Focus position captured on the first frame of a relative move, used to measure the distance
     * travelled.
     */
    private int startX, startY;
    private int focusX, focusY;
    /**
     * Shared by startsp, the four move commands, gotoxy and endsp. True means the next move
     * command must capture its start state before moving.
     */
    private boolean firstStep = true;
    /**
     * gotoxy axis state. The Done flags end each axis. movingRight means the focus started right
     * of the target and so moves left with command 3. movingUp means it started at a greater y and
     * so moves with command 1.
     */
    private boolean verticalDone, horizontalDone, movingUp = true, movingRight = true;
    private int targetX, targetY;
    private int stepCount = 0;
    /**
     * Shared by attacktime and playskill. It turns false when a notification is sent and true
     * again when the hero reaches state 0.
     */
    private boolean ready = true;
    /**
     * Makes attacktime reset stepCount to 1 on its first frame.
     */
    private boolean pendingStart = true;
    /**
     * waiting and waitFrames drive the wait command, and idle drives talknum.
     */
    private boolean waiting = true;
    private int waitFrames = 0;
    private boolean idle = true;

    public final void play(byte scriptId) {
        if (script == null) {
            // One ScriptData is reused, and each load replaces all of its event data.
            script = new ScriptData();
        }

        script.load(scriptId);
        // Returning to idle makes the next update look for a trigger instead of resuming an old
        // command.
        state = S_IDLE;
    }

    public final void setListener(Callback3 cb) {
        listener = cb;
    }

    public final void paint(Graphics g) {
        script.paint(g);
    }

    public final void update(int x, int y) {
        // Covers both a level with no script file and a failed parse.
        if (!script.loaded) {
            return;
        }

        // Stored so the command cases can compare the focus against start and target positions.
        this.focusX = x;
        this.focusY = y;

        switch (state) {
            case S_IDLE:
                // 判断是否进入事件区域
                if (script.findEvent(focusX, focusY) != -1) {
                    startEvent(script.findEvent(focusX, focusY));
                }
                break;
            case S_BUSY:
                switch (script.currentCommand()) {
                    case 7: // 移动角色到某处
                        // The first frame only fixes the directions, and movement begins on the
                        // next frame.
                        if (firstStep) {
                            targetX = script.eventArgs[script.activeEvent][script.commandIndex][0];
                            targetY = script.eventArgs[script.activeEvent][script.commandIndex][1];

                            // 判断朝哪个方向移动
                            if (focusX > targetX) {
                                movingRight = true;
                            } else {
                                movingRight = false;
                            }

                            if (focusY > targetY) {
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
                                if (focusX > targetX) {
                                    listener.accept(3, script.eventArgs[script.activeEvent][script.commandIndex][0], 1); // 向左移动
                                } else {
                                    listener.accept(3, script.eventArgs[script.activeEvent][script.commandIndex][0], 0); // 停止
                                    horizontalDone = true;
                                }
                            } else {
                                // 当前位置在目标左侧，向右移动，到达后停止
                                if (focusX < targetX) {
                                    listener.accept(4, script.eventArgs[script.activeEvent][script.commandIndex][0], 1); // 向右移动
                                } else {
                                    listener.accept(4, script.eventArgs[script.activeEvent][script.commandIndex][0], 0); // 停止
                                    horizontalDone = true;
                                }
                            }
                        }

                        // The vertical axis uses commands 1 and 2 the same way. Unlike moveup and
                        // movedown, the argument passed is the target coordinate, not a distance.
                        if (!verticalDone) {
                            if (movingUp) {
                                if (focusY > targetY) {
                                    listener.accept(1, script.eventArgs[script.activeEvent][script.commandIndex][1], 1);
                                } else {
                                    listener.accept(1, script.eventArgs[script.activeEvent][script.commandIndex][1], 0);
                                    verticalDone = true;
                                }
                            } else {
                                if (focusY < targetY) {
                                    listener.accept(2, script.eventArgs[script.activeEvent][script.commandIndex][1], 1);
                                } else {
                                    listener.accept(2, script.eventArgs[script.activeEvent][script.commandIndex][1], 0);
                                    verticalDone = true;
                                }
                            }
                        }

                        // Both axes run in the same frames, and both must finish before the flags
                        // are reset for the next gotoxy and the script moves on.
                        if (verticalDone && horizontalDone) {
                            firstStep = true;
                            verticalDone = horizontalDone = false;
                            script.advance();
                        }
                        break;
                    case 8: // 设置焦点
                        // setfocus and setaction, like the key and remove commands, finish in a
                        // single frame.
                        GameCanvas.stage.focusOnId(script.eventArgs[script.activeEvent][script.commandIndex][0]);
                        script.advance();
                        break;
                    case 9:
                        GameCanvas.stage.applyState((byte) script.eventArgs[script.activeEvent][script.commandIndex][0]);
                        script.advance();
                        break;
                    case 0: // 开始脚本事件
                        // Resetting here lets a move command right after startsp capture its start
                        // position.
                        firstStep = true;
                        StageScene.broadcastState((byte) -2);
                        listener.accept(0, 0, 0);
                        script.advance();
                        break;
                    case 1:// 向上移动
                        // Relative move. For example, moveup:40 with start y 200 sends flag 1
                        // until the focus y is 160 or less, then sends flag 0 and advances. The
                        // listener must actually move the focus, or the command never ends.
                        if (firstStep) {
                            startY = focusY;
                            firstStep = false;
                            return;
                        }

                        if (startY - focusY >= script.eventArgs[script.activeEvent][script.commandIndex][0]) {
                            listener.accept(1, script.eventArgs[script.activeEvent][script.commandIndex][0], 0);
                            firstStep = true;
                            script.advance();
                        } else {
                            listener.accept(1, script.eventArgs[script.activeEvent][script.commandIndex][0], 1);
                        }
                        break;
                    case 2:// 向下移动
                        if (firstStep) {
                            startY = focusY;
                            firstStep = false;
                            return;
                        }


                        // Same as moveup, but the distance is measured in the growing-y direction.
                        if (focusY - startY >= script.eventArgs[script.activeEvent][script.commandIndex][0]) {
                            listener.accept(2, script.eventArgs[script.activeEvent][script.commandIndex][0], 0);
                            firstStep = true;
                            script.advance();
                        } else {
                            listener.accept(2, script.eventArgs[script.activeEvent][script.commandIndex][0], 1);
                        }

                        break;
                    case 3: // 向左移动
                        if (firstStep) {
                            startX = focusX;
                            firstStep = false;
                            return;
                        }

                        // Distance in x is measured from startX. moveright below mirrors this with
                        // the sign reversed.
                        if (startX - focusX >= script.eventArgs[script.activeEvent][script.commandIndex][0]) {
                            listener.accept(3, script.eventArgs[script.activeEvent][script.commandIndex][0], 0);
                            firstStep = true;
                            script.advance();
                        } else {
                            listener.accept(3, script.eventArgs[script.activeEvent][script.commandIndex][0], 1);
                        }
                        break;
                    case 4: // 向右移动
                        if (firstStep) {
                            startX = focusX;
                            firstStep = false;
                            return;
                        }

                        if (focusX - startX >= script.eventArgs[script.activeEvent][script.commandIndex][0]) {
                            listener.accept(4, script.eventArgs[script.activeEvent][script.commandIndex][0], 0);
                            firstStep = true;
                            script.advance();
                        } else {
                            listener.accept(4, script.eventArgs[script.activeEvent][script.commandIndex][0], 1);
                        }
                        break;
                    case 5: // 按指定次数逐次通知监听器，每次等待按键状态清空
                        // attacktime:N sends N numbered notifications, each after the hero returns
                        // to state 0.
                        if (pendingStart) {
                            stepCount = 1;
                            pendingStart = false;
                        }

                        // stepCount 1 to 5 name the notification being waited on, and 10 means all
                        // have been sent and only the final wait remains. For example, with N = 2
                        // it sends 1, waits for state 0, sends 2 and waits again. stepCount 3 > 2
                        // then becomes 10, and the default branch advances at the next state 0.
                        switch (stepCount) {
                            case 1:
                                // Only the first notification goes through ready. Each later one
                                // is sent in the same frame in which the previous one finishes.
                                if (ready) {
                                    ready = false;
                                    listener.accept(5, stepCount, 1);
                                    return;
                                }

                                if (GameCanvas.stage.hero.getState() == 0) {
                                    ready = true;
                                    stepCount++;
                                    if (stepCount > script.eventArgs[script.activeEvent][script.commandIndex][0]) {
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
                                    if (stepCount > script.eventArgs[script.activeEvent][script.commandIndex][0]) {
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
                                    if (stepCount > script.eventArgs[script.activeEvent][script.commandIndex][0]) {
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
                                    if (stepCount > script.eventArgs[script.activeEvent][script.commandIndex][0]) {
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
                                    if (stepCount > script.eventArgs[script.activeEvent][script.commandIndex][0]) {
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
                                    // pendingStart is set again so the next attacktime counts from
                                    // 1.
                                    pendingStart = true;
                                }
                                break;
                        }
                        break;
                    case 6: // 播放技能动画
                        // playskill sends the skill number once, then waits for the hero to return
                        // to state 0.
                        if (ready) {
                            ready = false;
                            listener.accept(6, script.eventArgs[script.activeEvent][script.commandIndex][0], 1);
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
                        // Marking the event done keeps findEvent from starting it again while the
                        // focus is still inside its area.
                        script.eventDone[script.activeEvent] = true;
                        firstStep = true;
                        listener.accept(11, 0, 0);
                        script.advance();
                        break;
                    case 12: // 等待一段时间
                        // The count is loaded on the first frame. The post-decrement test then
                        // advances only when the value before the decrement is negative, so wait:2
                        // takes four more frames (2, 1, 0, -1).
                        if (waiting) {
                            waiting = false;
                            waitFrames = script.eventArgs[script.activeEvent][script.commandIndex][0];
                            return;
                        }

                        if (waitFrames-- < 0) {
                            waiting = true;
                            script.advance();
                        }
                        break;
                    case 13: // 模拟按键操作
                        // The script key number is turned into a Canvas key code and passed to the
                        // stage.
                        GameCanvas.stage.pressKey(keyCodeOf(script.eventArgs[script.activeEvent][script.commandIndex][0]));
                        script.advance();
                        break;
                    case 14:
                        GameCanvas.stage.releaseKey(keyCodeOf(script.eventArgs[script.activeEvent][script.commandIndex][0]));
                        script.advance();
                        break;
                    case 15: // 删除指定编号的角色
                        StageScene.clearEntitiesById(script.eventArgs[script.activeEvent][script.commandIndex][0]);
                        script.advance();
                        break;
                    case 10:
                        // 播放指定编号的对话，等待对话框状态变为 5
                        if (idle) {
                            idle = false;
                            listener.accept(10, script.eventArgs[script.activeEvent][script.commandIndex][0], 1);
                            return;
                        }

                        if (ScrollTextBox.state == 5) {
                            script.advance();
                            // Reset so the next talknum sends its own notification.
                            idle = true;
                        }
                }
        }
    }

    /**
     * The first command of the event runs on the next update, since update dispatches on state
     * only once per call.
     */
    public final void startEvent(int index) {
        script.activeEvent = index;
        script.commandIndex = 0;
        state = S_BUSY;
    }

    // 脚本中的按键编号转为键码：0-9 为数字键，10 为 '*'，11 为 '#'
    private static int keyCodeOf(int mapKey) {
        // Any other number gives 0.
        switch (mapKey) {
            case 0:
                return Canvas.KEY_NUM0;
            case 1:
                return Canvas.KEY_NUM1;
            case 2:
                return Canvas.KEY_NUM2;
            case 3:
                return Canvas.KEY_NUM3;
            case 4:
                return Canvas.KEY_NUM4;
            case 5:
                return Canvas.KEY_NUM5;
            case 6:
                return Canvas.KEY_NUM6;
            case 7:
                return Canvas.KEY_NUM7;
            case 8:
                return Canvas.KEY_NUM8;
            case 9:
                return Canvas.KEY_NUM9;
            case 10:
                return Canvas.KEY_STAR;
            case 11:
                return Canvas.KEY_POUND;
            default:
                return 0;
        }
    }
}
