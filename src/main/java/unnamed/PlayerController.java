package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.MyMid;

/**
 *玩家类
 */
public final class PlayerController extends GameObject {

    private boolean goUp = false;
    private boolean goDown = false;
    private boolean goLeft = false;
    private boolean goRight = false;


   
    public int trackLength = 5;
    public int fuel = 1200;
    public int maxFuel = 1200;
    /**
     * 金币
     */
    public int coins = 100;
    public int maxCoins = 100;
    public int score = 0;
    /**
     * 形态：0或1，决定角色图像与技能消耗
     */
    public static int hardMode = 0;
    /**
     * 等级
     */
    public int level = 1;
    public int[] levelThresholds = {
        100, 150, 200, 250, 300,350,400,450,500,
        550,600,650,700,750,800,850,900,950,
        1000, 1000
    };
    private byte stateTimer = 0;//记录状态计时器
    private boolean charging = false;
    private byte state = -1;//状态：-1初始，0站立，1、2待机动作，3行走，4受击，5击退，6倒地，7-11普通攻击连招，12大招，13小招，14充电
    Animation hero;//角色
    SlotGroup missile;//小招、大招
    private boolean firing = false;//正在射击的标识
    private int shotCount = 0;
    private int bounceFrames = 10;
    private boolean showMarker;
    private boolean flashing;
    private int flashTimer = 0;
    public boolean confirmRequested;
    public boolean restartRequested;
    public int travelled;
    public int deaths;
    public boolean invulnerable;
    private int blinkTimer;
    private int blinkPhase;

    public PlayerController(byte type, int unused, int spawnX, int spawnY) {
        super(type, -1, spawnX, spawnY);
    }

    public final void startLevel() {
        fuel = 1000 + level * 100;
        maxFuel = 1000 + level * 100;
        trackLength = 300 + level * 100;
        state = 1;
        hero = null;
        facing = 1;
        SpriteResources.loadImage(-1);
        createHero();
        if (missile == null) {
            missile = new SlotGroup();
            missile.createSlots();
        }
    }

    public final void loadSettings() {
        coins = MyMid.saveData.values[2];
        maxCoins = MyMid.saveData.values[3];
        score = MyMid.saveData.values[4];
        level = MyMid.saveData.values[5];
        startLevel();
        fuel = MyMid.saveData.values[0];
        maxFuel = MyMid.saveData.values[1];
    }

    public final void paint(Graphics g, int screenOfsX, int screenOfsY) {
        if (invulnerable) {
            blinkTimer++;
            if (blinkTimer > 80) {
                invulnerable = false;
                blinkTimer = 0;
                blinkPhase = 0;
            }
            if (blinkTimer % 3 == 0) {
                blinkPhase = blinkPhase == 0 ? 1 : 0;
            }
            if (blinkPhase == 1) {
                return;
            }
        }
        if (hero != null) {
            hero.paint(g, posX + screenOfsX - GameMap.cameraX, posY + screenOfsY);
            hero.setPosition(posX, posY);
            missile.paint(g, GameConfig.stageIndex, GameConfig.levelIndex);
            EffectManager.drawDaji(g, posX + screenOfsX - GameMap.cameraX, posY + screenOfsY);
            EffectManager.drawAddhpFirst(g, posX + screenOfsX - GameMap.cameraX, posY + screenOfsY);
            EffectManager.drawSkill3(g, posX + screenOfsX - GameMap.cameraX, posY + screenOfsY);


            if (GameConfig.debugMode) {
                g.setColor(0x00ffff00);
                for (int i = 0; i < hero.getBoxCount(); i++) {
                    int boxx = hero.getBoxX(i);
                    int boxy = hero.getBoxY(i);
                    int boxw = hero.getBoxWidth(i);
                    int boxh = hero.getBoxHeight(i);
                    g.drawRect(boxx + screenOfsX - GameMap.cameraX, boxy + screenOfsY, boxw, boxh);
                }
            }

            if (showMarker) {
                EffectManager.drawLvup(g, posX + screenOfsX - GameMap.cameraX, posY + screenOfsY);
                if (EffectManager.isDajiDone()) {
                    showMarker = false;
                }
            }
            if (flashing) {
                flashTimer++;
                if (flashTimer > 19) {
                    flashing = false;
                    flashTimer = 0;
                }
            }
        }
    }

    /**
     * 虚拟键盘-按下
     *
     * @param keyCode 键码
     */
    public final void takeHit(int keyCode) {
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                if (keyCode == -7) { // 左软键
                    GameCanvas.state = 3;
                    return;
                }
                break;
            case 6:
                break;
        }
        switch (state) {
            case 0:
            case 1:
            case 2:
                switch (keyCode) {
                    case Canvas.KEY_NUM2:
                    case -1:
                        goUp = true;
                        goDown = false;
                        setState((byte) 3);
                        break;
                    case Canvas.KEY_NUM4:
                    case -3:
                        goLeft = true;
                        goRight = false;
                        facing = -1;
                        setState((byte) 3);
                        break;
                    case Canvas.KEY_NUM6:
                    case -4:
                        goRight = true;
                        goLeft = false;
                        facing = 1;
                        setState((byte) 3);
                        break;
                    case Canvas.KEY_NUM8:
                    case -2:
                        goDown = true;
                        goUp = false;
                        setState((byte) 3);
                        break;
                    case -5:
                    case Canvas.KEY_NUM5:
                        setState((byte) 7);
                        break;
                    case Canvas.KEY_POUND:
                        if (hardMode == 0) {
                            if (coins >= 80) {
                                setState((byte) 13);
                                coins -= 80;
                            }
                        } else {
                            if (coins >= 50) {
                                setState((byte) 13);
                                coins -= 50;
                            }
                        }

                        break;
                    case Canvas.KEY_STAR:
                        if (hardMode == 0) {
                            if (coins >= 80) {
                                setState((byte) 12);
                                coins -= 80;
                            }
                        } else {
                            if (coins >= 100) {
                                setState((byte) 12);
                                coins -= 100;
                            }
                        }
                        break;
                    case Canvas.KEY_NUM0:
                        clearDirections();
                        setState((byte) 14);
                        break;
                    case Canvas.KEY_NUM1:
                        hardMode = hardMode == 0 ? 1 : 0;
                        SpriteResources.loadImage(-1);
                        createHero();
                        break;
                }
                break;
            case 4:
                switch (keyCode) {
                    case Canvas.KEY_NUM2:
                    case -1:
                        goUp = true;
                        goDown = false;
                        break;
                    case Canvas.KEY_NUM4:
                    case -3:
                        goLeft = true;
                        goRight = false;
                        facing = -1;
                        break;
                    case Canvas.KEY_NUM6:
                    case -4:
                        goRight = true;
                        goLeft = false;
                        facing = 1;
                        break;
                    case Canvas.KEY_NUM8:
                    case -2:
                        goDown = true;
                        goUp = false;
                        break;
                }
                break;
            case 3:
                switch (keyCode) {
                    case Canvas.KEY_NUM2:
                    case -1:
                        goUp = true;
                        goDown = false;
                        setState((byte) 3);
                        break;
                    case Canvas.KEY_NUM4:
                    case -3:
                        goLeft = true;
                        goRight = false;
                        facing = -1;
                        setState((byte) 3);
                        break;
                    case Canvas.KEY_NUM6:
                    case -4:
                        goRight = true;
                        goLeft = false;
                        facing = 1;
                        setState((byte) 3);
                        break;
                    case Canvas.KEY_NUM8:
                    case -2:
                        goDown = true;
                        goUp = false;
                        setState((byte) 3);
                        break;
                    case -5:
                    case Canvas.KEY_NUM5:
                        setState((byte) 7);
                        break;
                    case Canvas.KEY_POUND:
                        break;
                    case Canvas.KEY_NUM0:
                        clearDirections();
                        setState((byte) 14);
                        break;
                }
                break;

            case 5:
                break;
            case 14:
                break;
            case 6:
                if (travelled >= 100) {
                    switch (keyCode) {
                        case -7:
                            confirmRequested = true;
                            break;
                        case -6:
                            score = 0;
                            deaths = 0;
                            restartRequested = true;
                            fuel = maxFuel;

                            break;
                    }
                }
                break;

            case 7://普通攻击
                switch (keyCode) {
                    case -5:
                    case Canvas.KEY_NUM5:
                        if (hardMode == 0) {
                            if (hero.getFrame() >= hero.getFrameCount() - 2) {
                                setState((byte) 8);
                            }
                        } else {
                            if (hero.getFrame() >= hero.getFrameCount() - 3) {
                                setState((byte) 8);
                            }
                        }
                        break;
                }
                break;
            case 8://普通攻击2
                switch (keyCode) {
                    case -5:
                    case Canvas.KEY_NUM5:
                        if (hardMode == 0) {
                            if (hero.getFrame() >= hero.getFrameCount() - 2) {
                                setState((byte) 9);
                            }
                        } else {
                            if (hero.getFrame() >= hero.getFrameCount() - 3) {
                                setState((byte) 9);
                            }
                        }
                        break;
                }
                break;
            case 9://普通攻击3
                switch (keyCode) {
                    case -5:
                    case Canvas.KEY_NUM5:
                        if (hero.getFrame() >= hero.getFrameCount() - 2) {
                            setState((byte) 10);
                        }
                        break;
                }
                break;
            case 10://普通攻击4
                switch (keyCode) {
                    case -5:
                    case Canvas.KEY_NUM5:
                        if (hardMode == 0) {
                            if (hero.getFrame() >= hero.getFrameCount() - 2) {
                                setState((byte) 11);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 虚拟键盘-放开
     *
     * @param keyCode 键码
     */
    public final void setHp(int keyCode) {
        switch (state) {
            case 0://站立与待机状态
            case 1:
            case 2:
                switch (keyCode) {
                    case Canvas.KEY_NUM2:
                    case -1:
                        goUp = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM4:
                    case -3:
                        goLeft = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM6:
                    case -4:
                        goRight = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM8:
                    case -2:
                        goDown = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_STAR:
                        break;
                }
                break;
            case 4:
                switch (keyCode) {
                    case Canvas.KEY_NUM2:
                    case -1:
                        goUp = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM4:
                    case -3:
                        goLeft = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM6:
                    case -4:
                        goRight = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM8:
                    case -2:
                        goDown = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_STAR:
                        break;
                }
                break;

            case 14:
                if (keyCode == Canvas.KEY_NUM0) {  // 松开充电键
                    endFiring(false);
                }
                break;
            case 6:
                goUp = false;
                goDown = false;
                goLeft = false;
                goRight = false;
                break;
            case 5:    // 击退
                goUp = false;
                goDown = false;
                goLeft = false;
                goRight = false;
                break;
            case 3:
                switch (keyCode) {
                    case Canvas.KEY_NUM2:
                    case -1:
                        goUp = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM4:
                    case -3:
                        goLeft = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM6:
                    case -4:
                        goRight = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM8:
                    case -2:
                        goDown = false;
                        if (goUp == false && goDown == false && goLeft == false && goRight == false) {
                            setState((byte) 0);
                        }
                        break;
                    case Canvas.KEY_NUM5:
                        break;
                    case Canvas.KEY_POUND:
                        break;
                    case Canvas.KEY_STAR:
                        break;
                }
                break;
            case 11:
                break;
            case 10:
                break;
            case 9:
                break;
            case 8:
                break;
            case 13:
                break;
            case 7:
                break;
            case 12:
                break;
        }
    }

    /**
     * 清除方向键状态
     */
    private void clearDirections() {
        goUp = false;
        goDown = false;
        goLeft = false;
        goRight = false;
    }

    public final void resetInput() {
        goUp = false;
        goDown = false;
        goLeft = false;
        goRight = false;
        setState((byte) 0);
    }

    public final void update() {
        if (hero != null) {
            hero.update();

            switch (state) {
                case 0://站立状态
                    if (this.stateTimer > 126) {
                        this.stateTimer = 0;
                        if (RandomUtil.nextInt(30) < 15) {
                            setState((byte) 1);
                        } else {
                            setState((byte) 2);
                        }
                    } else {
                        this.stateTimer++;
                    }
                    break;
                case 1://待机动作1
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        setState((byte) 0);
                    }
                    break;
                case 2://待机动作2
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        setState((byte) 0);
                    }
                    break;
                case 3://行走状态
                    if (goUp) {
                        posY -= 2;
                        if (posY < GameConfig.topBound) {
                            posY = GameConfig.topBound;
                        }
                    }
                    if (goDown) {
                        posY += 2;
                        if (posY > GameConfig.bottomBound) {
                            posY = GameConfig.bottomBound;
                        }
                    }
                    if (goLeft) {
                        posX -= 4;
                        if (posX <= 0) {
                            posX = 0;
                        }
                    }
                    if (goRight) {
                        posX += 4;
                        if (posX >= GameMap.levelWidth) {
                            posX = GameMap.levelWidth;
                        }
                    }

                    break;
                case 4:    // 受击状态
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        if (!goUp && !goDown && !goLeft && !goRight) {
                            setState((byte) 0);
                        } else {
                            setState((byte) 3);
                        }
                    }
                    break;
                case 5:    // 击退状态，结束后生命耗尽则倒地
                    if (bounceFrames > 0) {
                        if (facing == -1) {
                            posX += bounceFrames--;
                        } else if (facing == 1) {
                            posX -= bounceFrames--;
                        }
                    }
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        bounceFrames = 10;
                        if (fuel <= 0) {
                            setState((byte) 6);
                        } else {
                            setState((byte) 0);
                        }
                    }
                    break;
                case 6:
                    deaths++;
                    break;
                case 7: //普通攻击
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        setState((byte) 0);
                        clearDirections();
                    }
                    break;
                case 8: //普通攻击
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        setState((byte) 0);
                        clearDirections();
                    }
                    break;
                case 9: //普通攻击L3
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        setState((byte) 0);
                        clearDirections();
                    }
                    break;
                case 10: //普通攻击L4
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        setState((byte) 0);
                        clearDirections();
                    }
                    break;
                case 11: //普通攻击L5
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        setState((byte) 0);
                        clearDirections();
                    }
                    break;
                case 12: //大招、执行状态和释放状态
                    if (hardMode == 0) {
                        if (!firing && hero.getFrame() == 4) {
                            GameCanvas.background.setWeather(false);
                            firing = true;

                            missile.setFacing(facing); // 引用游戏对象的方向

                            missile.applyState((byte) 4); // 启动导弹（大招）

                            missile.setOrigin(posX, posY); // 导弹初始位置

                            missile.locked = true;

                        }
                        if (hero.getFrame() >= hero.getFrameCount() - 1) {
                            setState((byte) 0);
                            clearDirections();
                            firing = false;
                        }

                    } else {
                        if (!firing && hero.getFrame() == 5) {
                            GameCanvas.background.setWeather(false);
                            firing = true;

                            missile.setFacing(facing); // 引用游戏对象的方向

                            missile.applyState((byte) 8); // 启动导弹（大招）

                            missile.setOrigin(posX, posY); // 导弹初始位置

                            missile.locked = true;

                        }
                        if (hero.getFrame() >= hero.getFrameCount() - 1) {
                            setState((byte) 0);
                            clearDirections();
                            firing = false;
                        }
                    }

                    break;
                case 13: // 小招 执行状态和释放状态

                    if (hardMode == 0) {
                        if (!firing && hero.getFrame() == 4) {
                            GameCanvas.background.setWeather(false);
                            firing = true;

                            missile.setFacing(facing); // 引用游戏对象的方向

                            missile.applyState((byte) 2); // 启动导弹（小招）

                            missile.setOrigin(posX, posY); // 导弹初始位置

                            missile.locked = true;


                        }
                        if (hero.getFrame() >= hero.getFrameCount() - 1) {
                            setState((byte) 0);
                            clearDirections();
                            firing = false;
                        }
                    } else {
                        if (!firing && hero.getFrame() == 6) {
                            GameCanvas.background.setWeather(false);
                            firing = true;

                            missile.setFacing(facing); // 引用游戏对象的方向

                            missile.applyState((byte) 10); // 启动导弹（小招）

                            missile.setOrigin(posX, posY); // 导弹初始位置

                            missile.locked = true;


                        }
                        if (hero.getFrame() >= hero.getFrameCount() - 1) {
                            setState((byte) 0);
                            clearDirections();
                            firing = false;
                        }
                    }



                    break;

                case 14: // 充电状态
                    coins++;
                    if (coins > maxCoins) {
                        coins = maxCoins;
                    }
                    clearDirections();
                    break;
            }
        }
        if (missile.locked) { // 导弹发射状态锁定时，执行导弹动画逻辑更新
            switch (missile.state) {
                case 0: // 空闲状态
                    break;
                case 2:
                    missile.slotA.update(); // 导弹A状态更新
                    if (missile.slotA.getFrame() >= missile.slotA.getFrameCount() - 1) {
                        missile.locked = false;
                    }
                    break;
                case 4:
                    missile.slotB.update(); // 导弹B状态更新
                    if (missile.slotB.getFrame() >= missile.slotB.getFrameCount() - 1) {
                        missile.locked = false;
                    }
                    break;
                case 8:
                    missile.slotC.update(); // 导弹C状态更新
                    if (missile.slotC.getFrame() >= missile.slotC.getFrameCount() - 1) {
                        missile.locked = false;
                    }
                    break;
                case 10:
                    missile.slotD.update(); // 导弹D状态更新
                    if (missile.slotD.getFrame() >= missile.slotD.getFrameCount() - 1) {
                        missile.locked = false;
                    }
                    break;
            }
        }

    }

    // 设置状态并切换对应的动画序列
    public final void setState(byte newState) {
        state = newState;
        switch (state) {
            case 0: //默认状态
                if (facing < 0) {
                    hero.setAction(0);
                } else {
                    hero.setAction(1);
                }
                break;
            case 1: //待机动作1
                if (facing < 0) {
                    hero.setAction(20);
                } else {
                    hero.setAction(21);
                }
                break;
            case 2: //待机动作2
                if (facing < 0) {
                    hero.setAction(22);
                } else {
                    hero.setAction(23);
                }
                break;
            case 3: // 移动状态
                if (facing < 0) {
                    hero.setAction(2);
                } else {
                    hero.setAction(3);
                }
                stateTimer = 0;
                break;
            case 4: // 受击状态
                if (facing < 0) {
                    hero.setAction(4);
                } else {
                    hero.setAction(5);
                }
                stateTimer = 0;
                break;
            case 5: // 击退状态
                if (facing < 0) {
                    hero.setAction(6);
                } else {
                    hero.setAction(7);
                }
                stateTimer = 0;
                break;
            case 6: // 倒地状态
                if (facing < 0) {
                    hero.setAction(8);
                } else {
                    hero.setAction(9);
                }
                stateTimer = 0;
                break;
            case 7: // 普通攻击 L1
                if (facing < 0) {
                    hero.setAction(10);
                } else {
                    hero.setAction(11);
                }
                stateTimer = 0;
                break;
            case 8: // 普通攻击 L2
                if (facing < 0) {
                    hero.setAction(12);
                } else {
                    hero.setAction(13);
                }
                stateTimer = 0;
                break;
            case 9: // 普通攻击 L3
                if (facing < 0) {
                    hero.setAction(14);
                } else {
                    hero.setAction(15);
                }
                stateTimer = 0;
                break;
            case 10: // 普通攻击 L4
                if (facing < 0) {
                    hero.setAction(16);
                } else {
                    hero.setAction(17);
                }
                stateTimer = 0;
                break;
            case 11: // 普通攻击 L5
                if (facing < 0) {
                    hero.setAction(18);
                } else {
                    hero.setAction(19);
                }
                stateTimer = 0;
                break;
            case 12: // 大招状态（从游戏对象位置启动导弹）
                GameCanvas.background.setWeather(true);
                if (facing < 0) {
                    hero.setAction(26);
                } else {
                    hero.setAction(27);
                }
                stateTimer = 0;

                break;

            case 13: // 小招状态
                GameCanvas.background.setWeather(true);
                if (facing < 0) {
                    hero.setAction(28);
                } else {
                    hero.setAction(29);
                }
                stateTimer = 0;
                break;
            case 14:
                if (facing < 0) {   // 充电
                    hero.setAction(30);
                } else {
                    hero.setAction(31);
                }
                stateTimer = 0;
                charging = true;
                EffectManager.setSkill3Visible(true);
                break;
        }
    }

    public final byte getState() {
        return state;
    }

    /**
     * 角色受击方法
     *
     * @param targetX 攻击者位置X坐标
     * @param cost    扣除的生命值
     */
    public final void shoot(int targetX, int cost) {
        if (invulnerable) {
            return;
        }
        if (state == 12 || state == 13) {
            return;
        }
        consumeFuel(cost);
        endFiring(true);
        GameCanvas.background.shake();
        EffectManager.resetDaji();
        showMarker = true;
        flashing = true;
        shotCount++;
        if (shotCount > 6) {
            shotCount = 0;
            if (targetX < posX) {
                facing = -1;
            } else {
                facing = 1;
            }

            setState((byte) 5);
        } else {
            setState((byte) 4);
            if (fuel <= 0) {
                setState((byte) 5);
            }
        }
    }

    /**
     * 下次受击时必定击退
     */
    public final void forceBounce() {
        shotCount = 6;
    }

    public final void consumeFuel(int cost) {
        fuel -= cost;
        if (fuel > maxFuel) {
            fuel = maxFuel;
        }
    }

    private void endFiring(boolean keepState) {
        if (charging) {
            charging = false;
            EffectManager.setSkill3Visible(false);
            if (!keepState) {
                setState((byte) 0);
            }
            missile.locked = false;
            GameCanvas.background.setWeather(false);
        }
    }

    public final void addScore(int amount) {
        if (fuel <= 0) {
            return;
        }
        while (true) {
            if (level >= 20) { // 已达到最大等级
                break; // 不再继续增加经验值
            }

            score += amount;
            int surplus = 0;
            if (score >= levelThresholds[level - 1]) {
                // 计算超出部分
                surplus = Math.abs(levelThresholds[level - 1] - score);
                level++;
                trackLength = 300 + level * 100;
                EffectManager.startLvup();
                fuel = 1000 + level * 100;
                maxFuel = 1000 + level * 100;
                score = 0;
            }
            score += surplus;

            amount = 0;
            // 检查是否达到最大等级，如果是，则设置经验值为该等级的阈值
            if (level == 20) {
                score = levelThresholds[level - 1];

            }
            if (0 + score < levelThresholds[level - 1]) {
                break;
            }
        }
    }

    private void createHero() {
        if (hardMode == 0) {
            this.hero = new Animation(SpriteResources.playerSpritePaths[0], SpriteResources.playerImages[0]);
        } else {
            this.hero = new Animation(SpriteResources.playerSpritePaths[1], SpriteResources.playerImages[1]);
        }

        hero.setPosition(posX, posY);
        if (facing == -1) {
            hero.setAction(0);
        } else {
            hero.setAction(1);
        }
    }

    public final void addCoins() {
        coins += 5;
        if (coins > maxCoins) {
            coins = maxCoins;
        }
    }
}
