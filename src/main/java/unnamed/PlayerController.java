/*
 * Drives the player character: key presses and releases become a state number from -1 to 14,
 * update() advances that state once per call, and paint() draws the hero animation with skill and
 * effect overlays. setState() maps each state and the sign of facing to an animation action, and
 * the key handlers and update() change state through it, apart from the direct assignment in
 * startLevel(). Skill casts in states 12 and 13 arm the shared SlotGroup at a fixed animation
 * frame, and update() then advances the slot that matches the group's state until its last frame.
 * startLevel() or loadSettings() must run first, because they create hero and skill, and update()
 * uses skill without a null check.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.MyMid;

/**
 *玩家类
 */
public final class PlayerController extends GameObject {

    /**
     * Held-direction flags are set on press and cleared on release. Walking moves along every flag
     * that is set, and a release that leaves all four false returns the player to standing.
     */
    private boolean goUp = false;
    private boolean goDown = false;
    private boolean goLeft = false;
    private boolean goRight = false;


   
    /**
     * startLevel() and each level-up overwrite attackPower, health and maxHealth from level, so
     * these starting values hold only until then.
     */
    public int attackPower = 5;
    public int health = 1200;
    public int maxHealth = 1200;
    /**
     * 魔法值
     */
    public int mana = 100;
    public int maxMana = 100;
    /**
     * Progress within the current level. addExperience() compares it with levelThresholds[level -
     * 1] and carries any surplus into the next level.
     */
    public int experience = 0;
    /**
     * 形态：0或1，决定角色图像与技能消耗
     */
    public static int form = 0;
    /**
     * 等级
     */
    public int level = 1;
    /**
     * Experience needed to leave each level, indexed by level - 1. Its 20 entries cover levels 1
     * to 20, and the last entry is the value experience is pinned to once level 20 is reached.
     */
    public int[] levelThresholds = {
        100, 150, 200, 250, 300,350,400,450,500,
        550,600,650,700,750,800,850,900,950,
        1000, 1000
    };
    private byte stateTimer = 0;//记录状态计时器
    /**
     * True from entering state 14 until endCharging() runs. endCharging() acts only while this is
     * set, so repeated calls do nothing.
     */
    private boolean charging = false;
    private byte state = -1;//状态：-1初始，0站立，1、2待机动作，3行走，4受击，5击退，6倒地，7-11普通攻击连招，12大招，13小招，14充电
    Animation hero;//角色
    SlotGroup skill;//小招、大招
    private boolean skillLaunched = false;//本次施放已放出技能的标识
    /**
     * Counts hits since the last knockback. The seventh hit (count above 6) triggers knockback and
     * resets the count to zero.
     */
    private int hitsTaken = 0;
    /**
     * Pixels moved on the next knockback update. It drops by one per update, so a full knockback
     * slides 10+9+...+1 = 55 pixels if the animation lasts at least ten updates, and it is
     * refilled to 10 when the animation ends.
     */
    private int knockbackSpeed = 10;
    /**
     * Set by each counted hit. While true, paint() draws the level-up effect until
     * EffectManager.isDajiDone() reports true.
     */
    private boolean showMarker;
    /**
     * After a hit, flashing stays on while flashTimer counts 20 painted frames. paint() advances
     * the timer only on frames where the hero is drawn.
     */
    private boolean flashing;
    private int flashTimer = 0;
    /**
     * In the fallen state, once curtainHeight is 100 or more, the right soft key sets
     * menuRequested and the -6 key sets reviveRequested.
     */
    public boolean menuRequested;
    public boolean reviveRequested;
    /**
     * Within this class it is only read as a gate: keys in the fallen state are ignored until it
     * reaches 100.
     */
    public int curtainHeight;
    /**
     * Counts update() calls spent in state 6 and is cleared when revival is requested.
     */
    public int deadFrames;
    /**
     * While true, takeDamage() ignores hits and paint() blinks the player. paint() clears it once
     * blinkTimer passes 80.
     */
    public boolean invulnerable;
    /**
     * blinkTimer counts paint() calls while invulnerable. blinkPhase flips on every third call,
     * and the player is hidden while it is 1.
     */
    private int blinkTimer;
    private int blinkPhase;

    /**
     * The second argument is ignored, and the superclass receives -1 in its place.
     */
    public PlayerController(byte type, int unused, int spawnX, int spawnY) {
        super(type, -1, spawnX, spawnY);
    }

    /**
     * Resets stats from level. For example, level 3 gives health and maxHealth of 1000 + 300 =
     * 1300 and attackPower of 300 + 300 = 600.
     */
    public final void startLevel() {
        health = 1000 + level * 100;
        maxHealth = 1000 + level * 100;
        attackPower = 300 + level * 100;
        // The state is assigned directly because hero is null until createHero() rebuilds it, and
        // setState() would call setAction on it. createHero() then starts the standing action for
        // the current facing. skill is built only once and kept across levels.
        state = 1;
        hero = null;
        facing = 1;
        SpriteResources.loadImage(-1);
        createHero();
        if (skill == null) {
            skill = new SlotGroup();
            skill.createSlots();
        }
    }

    /**
     * Indices 2 to 5 of the saved values give mana, maxMana, experience and level. startLevel()
     * then derives stats from that level, and only afterwards are saved health (index 0) and
     * maxHealth (index 1) applied, because startLevel() would overwrite them.
     */
    public final void loadSettings() {
        mana = MyMid.saveData.values[2];
        maxMana = MyMid.saveData.values[3];
        experience = MyMid.saveData.values[4];
        level = MyMid.saveData.values[5];
        startLevel();
        health = MyMid.saveData.values[0];
        maxHealth = MyMid.saveData.values[1];
    }

    /**
     * Draws at the world position plus the screen offset, with x shifted left by the camera's x
     * while y gets no camera shift. While invulnerable, every call advances the blink timer, even
     * on frames where nothing is drawn.
     */
    public final void paint(Graphics g, int screenOfsX, int screenOfsY) {
        if (invulnerable) {
            blinkTimer++;
            if (blinkTimer > 80) {
                invulnerable = false;
                blinkTimer = 0;
                blinkPhase = 0;
            }
            // Toggles visibility on every third call, giving an on/off blink of three calls each.
            if (blinkTimer % 3 == 0) {
                blinkPhase = blinkPhase == 0 ? 1 : 0;
            }
            // Returning here also skips the skill, effect and marker drawing and the flash-timer
            // count for this frame.
            if (blinkPhase == 1) {
                return;
            }
        }
        if (hero != null) {
            hero.paint(g, posX + screenOfsX - GameMap.cameraX, posY + screenOfsY);
            hero.setPosition(posX, posY);
            // The skill group is drawn at the fixed screen origin from GameConfig, not at the
            // player's position.
            skill.paint(g, GameConfig.screenX, GameConfig.screenY);
            EffectManager.drawDaji(g, posX + screenOfsX - GameMap.cameraX, posY + screenOfsY);
            EffectManager.drawAddhpFirst(g, posX + screenOfsX - GameMap.cameraX, posY + screenOfsY);
            EffectManager.drawSkill3(g, posX + screenOfsX - GameMap.cameraX, posY + screenOfsY);


            // Debug mode outlines each of the hero's boxes in yellow, shifted by the same camera
            // and screen offsets as the sprite.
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
                // The marker ends when the EffectManager check reports done, not after a fixed
                // number of frames.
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
    public final void keyPressed(int keyCode) {
        // The first pass makes -7 set GameCanvas.state to 3 and return in every state except 6 and
        // the initial -1. In the fallen state, -7 therefore reaches the second pass and requests
        // the menu instead. In state -1 no case matches in either pass, so every key is ignored.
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
                if (keyCode == -7) { // 右软键
                    GameCanvas.state = 3;
                    return;
                }
                break;
            case 6:
                break;
        }
        // In the second pass, what a key does depends on the current state. States 5, 11 to 14 and
        // -1 ignore presses here.
        switch (state) {
            case 0:
            case 1:
            case 2:
                // From standing or idle, a direction key sets its flag, clears the opposite flag
                // and starts walking, and horizontal keys also set facing to -1 or 1. Diagonals
                // work because the up/down flags and the left/right flags are independent.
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
                    // -5 acts like KEY_NUM5 and starts the first combo hit.
                    case -5:
                    case Canvas.KEY_NUM5:
                        setState((byte) 7);
                        break;
                    // Small skill: mana is checked before entering state 13 and deducted
                    // afterwards. Form 0 costs 80 and form 1 costs 50, and with too little mana
                    // the key does nothing.
                    case Canvas.KEY_POUND:
                        if (form == 0) {
                            if (mana >= 80) {
                                setState((byte) 13);
                                mana -= 80;
                            }
                        } else {
                            if (mana >= 50) {
                                setState((byte) 13);
                                mana -= 50;
                            }
                        }

                        break;
                    // Big skill: form 0 costs 80 and form 1 costs 100, with the same
                    // check-then-deduct rule.
                    case Canvas.KEY_STAR:
                        if (form == 0) {
                            if (mana >= 80) {
                                setState((byte) 12);
                                mana -= 80;
                            }
                        } else {
                            if (mana >= 100) {
                                setState((byte) 12);
                                mana -= 100;
                            }
                        }
                        break;
                    // Held directions are dropped when charging starts, and update() keeps
                    // clearing them on every frame spent in state 14.
                    case Canvas.KEY_NUM0:
                        clearDirections();
                        setState((byte) 14);
                        break;
                    // Switches form, which is static and so shared by every instance, then reloads
                    // sprite images and rebuilds hero. The rebuild resets the animation to
                    // standing for the present facing, while state stays as it was.
                    case Canvas.KEY_NUM1:
                        form = form == 0 ? 1 : 0;
                        SpriteResources.loadImage(-1);
                        createHero();
                        break;
                }
                break;
            // While hit, direction keys only record flags and facing. The state stays 4 so the hit
            // animation can finish, after which update() starts walking if any flag is set.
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
            // While walking, the direction, attack and charge keys work as they do when standing,
            // but the skill keys and the form switch do not.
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
                // In the fallen state, keys count only once curtainHeight reaches 100.
                if (curtainHeight >= 100) {
                    switch (keyCode) {
                        case -7:
                            menuRequested = true;
                            break;
                        // Revival resets experience to zero, refills health to maxHealth and
                        // raises reviveRequested. The state itself is not changed here.
                        case -6:
                            experience = 0;
                            deadFrames = 0;
                            reviveRequested = true;
                            health = maxHealth;

                            break;
                    }
                }
                break;

            case 7://普通攻击
                switch (keyCode) {
                    case -5:
                    case Canvas.KEY_NUM5:
                        // The next combo hit is accepted only near the end of the current one:
                        // from frame getFrameCount() - 2 in form 0, and one frame earlier in form
                        // 1. With 8 frames that means frame 6 or later, or frame 5 or later. An
                        // earlier press is dropped, not buffered.
                        if (form == 0) {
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
                        if (form == 0) {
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
            // The third hit chains to the fourth using the form 0 window in both forms.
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
                        // Only form 0 has a fifth hit, so in form 1 the chain ends at state 10.
                        if (form == 0) {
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
    public final void keyReleased(int keyCode) {
        // In standing, idle, walking and hit states, releasing a direction clears its flag, and
        // once no flag is left the player stands in state 0. In state 4 this cuts the hit
        // animation short.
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

            // Only releasing KEY_NUM0 ends charging and returns to standing; releasing other keys
            // does not end it.
            case 14:
                if (keyCode == Canvas.KEY_NUM0) {  // 松开充电键
                    endCharging(false);
                }
                break;
            // In the fallen and knockback states, any release clears all four flags, so no
            // direction carries into the next state.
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
            // Attack and skill states ignore releases. update() clears the held flags when these
            // states end.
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
        // Unlike resetInput(), this leaves the state and the animation unchanged.
        goUp = false;
        goDown = false;
        goLeft = false;
        goRight = false;
    }

    /**
     * Drops all held directions and forces standing. hero must exist, since setState() sets its
     * action.
     */
    public final void resetInput() {
        goUp = false;
        goDown = false;
        goLeft = false;
        goRight = false;
        setState((byte) 0);
    }

    public final void update() {
        if (hero != null) {
            // The animation advances first, so the frame checks below see the frame it has just
            // reached.
            hero.update();

            switch (state) {
                case 0://站立状态
                    // stateTimer is a byte, so 127 is the most it can hold. After 127 standing
                    // updates, the player plays idle action 1 when RandomUtil.nextInt(30) is below
                    // 15, and idle action 2 otherwise.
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
                    // Idle actions return to standing on their last frame.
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
                    // Walking moves 2 per update vertically and 4 horizontally, clamped to
                    // GameConfig's top and bottom bounds and to the range 0..GameMap.levelWidth.
                    // Opposite flags are never both set from key presses, because each press
                    // clears the other flag.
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
                    // After the hit animation, the player resumes walking if any direction is
                    // still held and stands otherwise.
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        if (!goUp && !goDown && !goLeft && !goRight) {
                            setState((byte) 0);
                        } else {
                            setState((byte) 3);
                        }
                    }
                    break;
                case 5:    // 击退状态，结束后生命耗尽则倒地
                    // Knockback moves against facing: facing -1 adds to posX and facing 1
                    // subtracts. On a seventh-hit knockback, takeDamage() has turned facing toward
                    // the attacker, so this pushes the player away.
                    if (knockbackSpeed > 0) {
                        if (facing == -1) {
                            posX += knockbackSpeed--;
                        } else if (facing == 1) {
                            posX -= knockbackSpeed--;
                        }
                    }
                    // When knockback ends, health at or below 0 leads to the fallen state 6, and
                    // otherwise to standing.
                    if (hero.getFrame() >= hero.getFrameCount() - 1) {
                        knockbackSpeed = 10;
                        if (health <= 0) {
                            setState((byte) 6);
                        } else {
                            setState((byte) 0);
                        }
                    }
                    break;
                case 6:
                    // Fallen: nothing moves, and only deadFrames grows until revival.
                    deadFrames++;
                    break;
                case 7: //普通攻击
                    // A combo hit that finishes without a chained press returns to standing and
                    // drops held directions, so a direction held through the attack must be
                    // pressed again to walk.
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
                    // The big skill fires once, when the animation reaches frame 4 in form 0
                    // (skill state 4) or frame 5 in form 1 (skill state 8). skillLaunched blocks a
                    // second launch on later frames, and setWeather(false) turns off the weather
                    // that setState() turned on when the cast began.
                    if (form == 0) {
                        if (!skillLaunched && hero.getFrame() == 4) {
                            GameCanvas.map.setWeather(false);
                            skillLaunched = true;

                            skill.setFacing(facing); // 引用游戏对象的方向

                            skill.applyState((byte) 4); // 启动技能（大招）

                            skill.setOrigin(posX, posY); // 技能初始位置

                            skill.active = true;

                        }
                        // On the last frame the cast ends and skillLaunched is cleared for the
                        // next cast.
                        if (hero.getFrame() >= hero.getFrameCount() - 1) {
                            setState((byte) 0);
                            clearDirections();
                            skillLaunched = false;
                        }

                    } else {
                        if (!skillLaunched && hero.getFrame() == 5) {
                            GameCanvas.map.setWeather(false);
                            skillLaunched = true;

                            skill.setFacing(facing); // 引用游戏对象的方向

                            skill.applyState((byte) 8); // 启动技能（大招）

                            skill.setOrigin(posX, posY); // 技能初始位置

                            skill.active = true;

                        }
                        if (hero.getFrame() >= hero.getFrameCount() - 1) {
                            setState((byte) 0);
                            clearDirections();
                            skillLaunched = false;
                        }
                    }

                    break;
                case 13: // 小招 执行状态和释放状态

                    // The small skill follows the same pattern: frame 4 with skill state 2 in form
                    // 0, and frame 6 with skill state 10 in form 1.
                    if (form == 0) {
                        if (!skillLaunched && hero.getFrame() == 4) {
                            GameCanvas.map.setWeather(false);
                            skillLaunched = true;

                            skill.setFacing(facing); // 引用游戏对象的方向

                            skill.applyState((byte) 2); // 启动技能（小招）

                            skill.setOrigin(posX, posY); // 技能初始位置

                            skill.active = true;


                        }
                        if (hero.getFrame() >= hero.getFrameCount() - 1) {
                            setState((byte) 0);
                            clearDirections();
                            skillLaunched = false;
                        }
                    } else {
                        if (!skillLaunched && hero.getFrame() == 6) {
                            GameCanvas.map.setWeather(false);
                            skillLaunched = true;

                            skill.setFacing(facing); // 引用游戏对象的方向

                            skill.applyState((byte) 10); // 启动技能（小招）

                            skill.setOrigin(posX, posY); // 技能初始位置

                            skill.active = true;


                        }
                        if (hero.getFrame() >= hero.getFrameCount() - 1) {
                            setState((byte) 0);
                            clearDirections();
                            skillLaunched = false;
                        }
                    }



                    break;

                case 14: // 充电状态
                    // Charging adds 1 mana per update, up to maxMana. Going from 0 to a maxMana of
                    // 100 takes 100 updates.
                    mana++;
                    if (mana > maxMana) {
                        mana = maxMana;
                    }
                    clearDirections();
                    break;
            }
        }
        // This block runs outside the hero check. The group's state picks which slot animates,
        // matching the values given to applyState(): 2 and 10 from the small skill, 4 and 8 from
        // the big skill. When that slot reaches its last frame, the group is deactivated.
        if (skill.active) { // 技能发射状态锁定时，执行技能动画逻辑更新
            switch (skill.state) {
                case 0: // 空闲状态
                    break;
                case 2:
                    skill.slotA.update(); // 技能A状态更新
                    if (skill.slotA.getFrame() >= skill.slotA.getFrameCount() - 1) {
                        skill.active = false;
                    }
                    break;
                case 4:
                    skill.slotB.update(); // 技能B状态更新
                    if (skill.slotB.getFrame() >= skill.slotB.getFrameCount() - 1) {
                        skill.active = false;
                    }
                    break;
                case 8:
                    skill.slotC.update(); // 技能C状态更新
                    if (skill.slotC.getFrame() >= skill.slotC.getFrameCount() - 1) {
                        skill.active = false;
                    }
                    break;
                case 10:
                    skill.slotD.update(); // 技能D状态更新
                    if (skill.slotD.getFrame() >= skill.slotD.getFrameCount() - 1) {
                        skill.active = false;
                    }
                    break;
            }
        }

    }

    // 设置状态并切换对应的动画序列
    public final void setState(byte newState) {
        // Each state picks an even action when facing is negative and the next odd action
        // otherwise. States 3 to 11 use 2 × (state − 2), so state 7 maps to action 10 or 11.
        // Standing and idle use 0/1, 20/21 and 22/23, the skills use 26/27 and 28/29, and charging
        // uses 30/31.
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
                // States 3 to 14 reset the idle countdown, so the 127-update wait restarts when
                // the player returns to standing.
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
            case 12: // 大招状态（从游戏对象位置启动技能）
                // Entering either skill state turns the map weather on. update() turns it off at
                // launch, and endCharging() also turns it off.
                GameCanvas.map.setWeather(true);
                if (facing < 0) {
                    hero.setAction(26);
                } else {
                    hero.setAction(27);
                }
                stateTimer = 0;

                break;

            case 13: // 小招状态
                GameCanvas.map.setWeather(true);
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
                // Sets the charging flag and shows the skill3 effect; endCharging() undoes both.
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
     * @param attackerX 攻击者位置X坐标
     * @param damage   扣除的生命值
     */
    public final void takeDamage(int attackerX, int damage) {
        // Hits are ignored while invulnerable or while casting a skill (states 12 and 13).
        // Otherwise the damage is applied, any charge ends without changing state, and the map
        // shakes.
        if (invulnerable) {
            return;
        }
        if (state == 12 || state == 13) {
            return;
        }
        loseHealth(damage);
        endCharging(true);
        GameCanvas.map.shake();
        // Each counted hit restarts an EffectManager effect and sets the marker and flash that
        // paint() draws.
        EffectManager.resetDaji();
        showMarker = true;
        flashing = true;
        hitsTaken++;
        // On the seventh counted hit, the player faces the attacker and is knocked back. For
        // example, an attacker at 100 and a player at 150 give facing -1, and update() then moves
        // posX upward, away from the attacker.
        if (hitsTaken > 6) {
            hitsTaken = 0;
            if (attackerX < posX) {
                facing = -1;
            } else {
                facing = 1;
            }

            setState((byte) 5);
        } else {
            // Ordinary hits play the hit reaction, but a hit that empties health switches to
            // knockback, so the fallen state follows when it ends.
            setState((byte) 4);
            if (health <= 0) {
                setState((byte) 5);
            }
        }
    }

    /**
     * 下次受击时必定击退
     */
    public final void forceBounce() {
        // Places the counter one below the knockback threshold. A hit ignored for invulnerability
        // or casting leaves the counter at 6.
        hitsTaken = 6;
    }

    public final void loseHealth(int amount) {
        // Only the upper bound is clamped, so a negative amount heals up to maxHealth and a large
        // one can take health below zero.
        health -= amount;
        if (health > maxHealth) {
            health = maxHealth;
        }
    }

    private void endCharging(boolean keepState) {
        // keepState true leaves the state to the caller, as takeDamage() does before choosing
        // state 4 or 5, and false returns to standing. Either way, skill is deactivated and the
        // weather is turned off.
        if (charging) {
            charging = false;
            EffectManager.setSkill3Visible(false);
            if (!keepState) {
                setState((byte) 0);
            }
            skill.active = false;
            GameCanvas.map.setWeather(false);
        }
    }

    public final void addExperience(int amount) {
        // Experience is ignored while health is 0 or below. Example: at level 1 with 90
        // experience, adding 30 gives 120, so level 2 starts with the surplus 20. Adding 300 from
        // 0 passes 100 (level 2, 200 left) and then 150 (level 3, 50 left).
        if (health <= 0) {
            return;
        }
        while (true) {
            if (level >= 20) { // 已达到最大等级
                break; // 不再继续增加经验值
            }

            experience += amount;
            int surplus = 0;
            // For levels 1 to 20, the index level - 1 stays within the 20 thresholds.
            if (experience >= levelThresholds[level - 1]) {
                // 计算超出部分
                surplus = Math.abs(levelThresholds[level - 1] - experience);
                // A level-up recomputes attackPower, health and maxHealth from the new level,
                // fully refills health, and starts the level-up effect.
                level++;
                attackPower = 300 + level * 100;
                EffectManager.startLvup();
                health = 1000 + level * 100;
                maxHealth = 1000 + level * 100;
                experience = 0;
            }
            experience += surplus;

            // amount is zeroed so that later passes only re-test the carried experience.
            amount = 0;
            // 检查是否达到最大等级，如果是，则设置经验值为该等级的阈值
            if (level == 20) {
                experience = levelThresholds[level - 1];

            }
            // The loop repeats only while the carried experience alone meets the new threshold. At
            // level 20, experience equals the threshold, so the loop restarts and exits at the
            // level check.
            if (experience < levelThresholds[level - 1]) {
                break;
            }
        }
    }

    private void createHero() {
        // Builds a new animation from the sprite path and image at index form (0 or 1), places it
        // at posX, posY, and starts the standing action: 0 when facing is -1 and 1 otherwise.
        if (form == 0) {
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

    public final void addMana() {
        // Adds 5 mana, capped at maxMana; for example, 97 of 100 becomes 100.
        mana += 5;
        if (mana > maxMana) {
            mana = maxMana;
        }
    }
}
