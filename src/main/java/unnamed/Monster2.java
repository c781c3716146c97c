/*
 * Runs one enemy that owns its animation and fights one player. load builds the sprite and reads
 * stats, update advances a state machine each tick, and paint draws the enemy with a health bar,
 * hit effect and rising damage numbers. setState turns the enemy toward the player and picks a
 * left or right action. Most states wait for the action's last frame, then roll random numbers for
 * the next state. Hits go through takeDamage and can lead to the death state. load and setTarget
 * must run before update, paint or setState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster2 extends GameObject {
    /**
     * Random colour for the small position marker drawn in debug mode.
     */
    private int debugColor = RandomUtil.nextInt(256 * 256 * 256 - 1);

    private Animation sprite;

    private PlayerController target;
    /**
     * Current behaviour state, matched in update, setState, keyPressed and keyReleased.
     */
    private byte state = 0;

    //视野
    private short sightHalfWidth = 120;
    /**
     * Together with sightHalfWidth above, half sizes of the rectangle around the monster in which
     * the player is noticed; the tested rectangle is twice each value.
     */
    private short sightHalfHeight = 80;

    //攻击
    private byte idleTimer = 30;
    /**
     * idleTimer above counts down in state 6. These attack half sizes define the rectangle the
     * player must be inside for state 6 to start an attack.
     */
    private byte attackHalfWidth = 80;
    private byte attackHalfHeight = 20;

    //血条
    private int barWidth = 70;
    /**
     * barWidth above is the red part of a 70 pixel bar, recomputed in takeDamage as hp * 70 /
     * maxHp.
     */
    private int maxHp = 100;
    private int attackPower = 0;
    /**
     * Set on every hit and cleared in paint once the shared hit animation is done.
     */
    private boolean showHitEffect;
    /**
     * Set on every hit and cleared after 20 paint calls counted by flashTimer.
     */
    private boolean flashing;
    private int flashTimer = 0;
    /**
     * Five damage number slots, laid out as described in load; null until load runs, so paint and
     * takeDamage skip them before then.
     */
    private int[][] damageNumbers;

    /**
     * Experience given to the player on death; dropItemId -1 means no item is dropped.
     */
    private int experience = 10;
    private int dropItemId = -1;

    public Monster2(byte kind, int slot, int x, int y) {
        super(kind, -14, x, y);
        maxHp = 100;
        hp = 100;
        // The state is set directly because the sprite does not exist yet. update has no case for
        // -2, so the monster does nothing on its own until another call sets a state.
        state = -2;
    }

    /**
     * The player this monster watches, chases and hurts; update reads it on every call without a
     * null check.
     */
    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void setItemId(int itemId) {
        dropItemId = itemId;
    }

    public final void load() {
        // Replaces any previous sprite; image 15 is loaded into the shared tables before the
        // animation is built from them.
        sprite = null;
        SpriteResources.loadImage(15);
        sprite = new Animation(SpriteResources.npcSpritePaths[15], SpriteResources.npcImages[15]);
        sprite.setPosition(posX, posY);
        // 伤害数字槽：[0]是否显示 [1][2]偏移 [3]上升速度 [5]数值 [6][7]起始位置
        damageNumbers = new int[5][8];
        // Each slot starts with rise speed 6, and paint restores that speed when a number
        // finishes.
        for (int i = 0; i < damageNumbers.length; i++) {
            damageNumbers[i][3] = 6;
            damageNumbers[i][4] = -1;
        }
        // Without the NPC table the field defaults stay. Otherwise this kind's values replace them
        // and hp is refilled. The casts keep only the low bits, so sight values must fit a short
        // and idle time and attack sizes must fit a byte (-128 to 127).
        if (NpcConfig.npcTable != null) {
            int[] config = NpcConfig.findNpcConfig(kind);
            sightHalfWidth = (short) config[5];
            sightHalfHeight = (short) config[6];
            idleTimer = (byte) config[9];
            attackHalfWidth = (byte) config[7];
            attackHalfHeight = (byte) config[8];
            maxHp = config[1];
            hp = maxHp;
            attackPower = config[2];
            experience = config[15];
        }
    }

    public final void paint(Graphics g, int dx, int dy) {
        if (sprite != null) {
            // Health bar: a black 71 by 12 frame around a 70 by 11 dark fill, then barWidth of
            // red. It uses the camera x only; dx and dy shift just the sprite and debug shapes.
            g.setColor(0);
            g.drawRect(posX - 35 - GameMap.cameraX, posY - 115 - 1, 71, 12);
            g.setColor(6, 86, 111);
            g.fillRect(posX - 34 - GameMap.cameraX, posY - 115, 70, 11);
            g.setColor(221, 36, 36);
            g.fillRect(posX - 34 - GameMap.cameraX, posY - 115, barWidth, 11);
            // The animation keeps the world position, while the paint call receives the screen
            // position with camera and offsets applied.
            sprite.setPosition(posX, posY);
            sprite.paint(g, posX + dx - GameMap.cameraX, posY + dy);

            if (GameConfig.debugMode) {
                g.setColor(debugColor);
                g.fillRect(posX + dx - GameMap.cameraX, posY + dy, 4, 4);
                g.setColor(0xFF0000);
                // The sight and attack rectangles are drawn from the half sizes, matching the
                // areas update tests with rectContainsRect.
                g.drawRect(posX - sightHalfWidth + dx - GameMap.cameraX, posY - sightHalfHeight + dy, sightHalfWidth << 1, sightHalfHeight << 1);
                g.drawString("视野", posX - sightHalfWidth + dx - GameMap.cameraX, posY - sightHalfHeight + dy, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFFFF00);
                g.drawRect(posX - attackHalfWidth + dx - GameMap.cameraX, posY - attackHalfHeight + dy, attackHalfWidth << 1, attackHalfHeight << 1);
                g.drawString("攻击", posX - attackHalfWidth + dx - GameMap.cameraX, posY - attackHalfHeight + dy, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFFFF00);
                // Sprite box coordinates are shifted by the camera x only.
                for (int i = 0; i < sprite.getBoxCount(); i++) {
                    int boxX = sprite.getBoxX(i);
                    int boxY = sprite.getBoxY(i);
                    int boxWidth = sprite.getBoxWidth(i);
                    int boxHeight = sprite.getBoxHeight(i);
                    g.drawRect(boxX - GameMap.cameraX, boxY, boxWidth, boxHeight);
                }
            }

            // The hit effect is drawn at the monster's screen position until the shared animation
            // reports its last frame.
            if (showHitEffect) {
                EffectManager.drawDaji(g, posX - GameMap.cameraX, posY);
                if (EffectManager.isDajiDone()) {
                    showHitEffect = false;
                }
            }

            if (flashing) {
                // flashTimer runs from 1 to 20; at 20 the flash ends and the timer is zeroed.
                flashTimer++;
                if (flashTimer > 19) {
                    flashing = false;
                    flashTimer = 0;
                }
            }

            if (GameCanvas.hud != null && damageNumbers != null) {
                for (int i = 0; i < damageNumbers.length; i++) {
                    if (damageNumbers[i][0] == 1) {
                        // The offset rises by the current speed, then the speed drops by one.
                        // Starting at 6, the offset goes -6, -11, -15, -18, -20, -21, -21, and the
                        // slot is freed when the speed falls below zero. A number therefore lasts
                        // 7 paint calls and climbs 21 pixels, drawn 80 pixels above the hit
                        // position stored in [6] and [7].
                        damageNumbers[i][2] -= damageNumbers[i][3]--;
                        GameCanvas.hud.drawHitNumber(g, (damageNumbers[i][6] + damageNumbers[i][1]), (damageNumbers[i][7] + damageNumbers[i][2] - 80), damageNumbers[i][5], 2);
                        if (damageNumbers[i][3] < 0) {
                            damageNumbers[i][0] = 0;
                            damageNumbers[i][1] = 0;
                            damageNumbers[i][2] = 0;
                            damageNumbers[i][3] = 6;
                        }
                    }
                }
            }
        }
    }

    public final void update() {
        if (sprite != null) {
            // The animation advances first, so the last-frame checks below see this tick's frame.
            sprite.update();
        }

        switch (state) {
            case -1:
                // The monster waits in place until the player's position falls inside the sight
                // rectangle.
                if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - sightHalfWidth, posY - sightHalfHeight, sightHalfWidth << 1, sightHalfHeight << 1)) {
                    setState((byte) 0);
                }
                break;
            case 0:
                // A decision is made only when the current action reaches its last frame. With the
                // player in sight, the monster turns and steps toward them: state 9 when facing
                // left, 10 when facing right.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - sightHalfWidth, posY - sightHalfHeight, sightHalfWidth << 1, sightHalfHeight << 1)) {
                        faceTarget();
                        if (facing < 0) {
                            setState((byte) 9);
                        } else {
                            setState((byte) 10);
                        }
                    } else {
                        // Values 0 to 5 choose the vertical moves 7 and 8, the horizontal moves 9
                        // and 10, waiting in 6, or the attack action of 16. Any other value keeps
                        // state 0 for another round.
                        switch (RandomUtil.nextIntInRange(0, 6)) {
                            case 0:
                                setState((byte) 7);
                                break;
                            case 1:
                                setState((byte) 8);
                                break;
                            case 2:
                                setState((byte) 9);
                                break;
                            case 3:
                                setState((byte) 10);
                                break;
                            case 4:
                                setState((byte) 6);
                                break;
                            case 5:
                                setState((byte) 16);
                            default:
                                break;
                        }
                    }
                }
                break;
            case 2:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    // After the hurt animation there is a 30-in-100 chance to strike back with 5
                    // or 12 at equal odds; otherwise the monster repositions behind the player
                    // through 11.
                    if (RandomUtil.nextInt(100) < 30) {
                        setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        setState((byte) 11);
                    }
                }
                break;
            case 4:
                // startMission(1) is called whenever update finds the death animation on frame 0.
                if (sprite.getFrame() == 0) {
                    GameCanvas.missionController.startMission(1);
                }
                // At the last death frame the monster is removed by slot, drops dropItemId through
                // spawnProjectile if set, and credits a kill and its experience before setting
                // map43BossDead.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    alive = false;
                    StageScene.clearEntitiesById(slot);
                    if (dropItemId != -1) {
                        GameCanvas.stage.spawnProjectile((byte) -20, posX, posY, attackPower, 3, facing, (byte) dropItemId);
                    }
                    GameCanvas.hud.addKill();
                    target.addExperience(experience);
                    GameCanvas.stage.map43BossDead = true;
                }
                break;
            case 5:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    // After an attack, a roll under 20 repositions through 11, a roll from 20 to
                    // 69 waits in 6, and a higher roll attacks again with 5 or 12.
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 20) {
                        setState((byte) 11);
                    } else if (roll < 70) {
                        setState((byte) 6);
                    } else {
                        setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    }
                }
                break;
            case 6:
                // idleTimer drops by one per update. When it passes zero it is reloaded from
                // nextIntInRange(30, 50), and the monster attacks if the player is inside the
                // attack rectangle; otherwise it goes back to 0.
                idleTimer--;
                if (idleTimer < 0) {
                    idleTimer = (byte) RandomUtil.nextIntInRange(30, 50);
                    if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                        setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        setState((byte) 0);
                    }
                }
                break;
            case 7:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    // Half the time the monster hops up by 10 to 50 with a sideways shift. Only
                    // when that passes topBound is y clamped and landing state 22 set; otherwise
                    // state 7 remains. The other half it appears 50 pixels behind the player, on
                    // the side the player faces away from, and goes to 23, which leads into attack
                    // 5.
                    if (RandomUtil.nextInt(100) < 50) {
                        posY = posY - RandomUtil.nextIntInRange(10, 50);
                        posX = posX + RandomUtil.nextIntInRange(-30, 40);
                        if (posY < GameConfig.topBound) {
                            posY = GameConfig.topBound;
                            setState((byte) 22);
                        }
                    } else {
                        posY = target.posY;
                        if (target.facing < 0) {
                            posX = target.posX + 50;
                        } else {
                            posX = target.posX - 50;
                        }
                        setState((byte) 23);
                    }
                }
                break;
            case 8:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    // Same as state 7 but hopping down, clamped at bottomBound.
                    if (RandomUtil.nextInt(100) < 50) {
                        posY = posY + RandomUtil.nextIntInRange(10, 50);
                        posX = posX + RandomUtil.nextIntInRange(-30, 40);
                        if (posY > GameConfig.bottomBound) {
                            posY = GameConfig.bottomBound;
                            setState((byte) 22);
                        }
                    } else {
                        posY = target.posY;
                        if (target.facing < 0) {
                            posX = target.posX + 50;
                        } else {
                            posX = target.posX - 50;
                        }
                        setState((byte) 23);
                    }
                }
                break;
            case 9:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    if (RandomUtil.nextInt(100) < 50) {
                        // Steps left 30 to 50 with vertical jitter clamped to both bounds, then
                        // lands through 22, which ends in state 6.
                        posX = posX - RandomUtil.nextIntInRange(30, 50);
                        posY = posY + RandomUtil.nextIntInRange(-30, 30);
                        if (posY > GameConfig.bottomBound) {
                            posY = GameConfig.bottomBound;
                        }
                        if (posY < GameConfig.topBound) {
                            posY = GameConfig.topBound;
                        }
                        setState((byte) 22);
                    } else {
                        posY = target.posY;
                        if (target.facing < 0) {
                            posX = target.posX + 50;
                        } else {
                            posX = target.posX - 50;
                        }
                        setState((byte) 23);
                    }
                }
                break;
            case 10:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    if (RandomUtil.nextInt(100) < 50) {
                        // Mirror of state 9 toward the right; the vertical jitter here ranges from
                        // -30 to 40.
                        posX = posX + RandomUtil.nextIntInRange(30, 50);
                        posY = posY + RandomUtil.nextIntInRange(-30, 40);
                        if (posY > GameConfig.bottomBound) {
                            posY = GameConfig.bottomBound;
                        }
                        if (posY < GameConfig.topBound) {
                            posY = GameConfig.topBound;
                        }
                        setState((byte) 22);
                    } else {
                        posY = target.posY;
                        if (target.facing < 0) {
                            posX = target.posX + 50;
                        } else {
                            posX = target.posX - 50;
                        }
                        setState((byte) 23);
                    }
                }
                break;
            case 11:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    // At the end of the animation the monster moves behind the player, jitters y
                    // within the bounds and lands through 22.
                    if (target.facing < 0) {
                        posX = target.posX + 50;
                    } else {
                        posX = target.posX - 50;
                    }
                    posY = posY + RandomUtil.nextIntInRange(-30, 40);
                    if (posY > GameConfig.bottomBound) {
                        posY = GameConfig.bottomBound;
                    }
                    if (posY < GameConfig.topBound) {
                        posY = GameConfig.topBound;
                    }
                    setState((byte) 22);
                }
                break;
            case 12:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 20) {
                        setState((byte) 11);
                    } else if (roll < 70) {
                        setState((byte) 6);
                    } else {
                        setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    }
                }
                break;
            case 14:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    setState((byte) 0);
                }
                break;
            case 15:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    setState((byte) 0);
                }
                break;
            case 16:
                // States 14 to 16 return to 0 at the end of their animation. State 16 plays action
                // 8 or 9, so it can hurt the player through the action check at the end of update.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    setState((byte) 0);
                }
                break;
            case 17:
                // Manual moves, one pixel per update, entered and left through keyPressed and
                // keyReleased.
                posX--;
                break;
            case 18:
                posX++;
                break;
            case 19:
                posY--;
                break;
            case 20:
                posY++;
                break;
            case 22:
                // Landing action after a move; ends in state 6.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    setState((byte) 6);
                }
                break;
            case 23:
                // After appearing behind the player, the monster attacks with 5.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    setState((byte) 5);
                }
                break;
        }

        // 被玩家技能命中，伤害随技能而定
        if (hp > 0 && target.skill.active) {
            // Each skill state uses its own box and multiplier. With attackPower 40, states 2 and
            // 4 give 80, state 8 gives 80 + 20 = 100, and state 10 gives 40 + 20 = 60, before
            // takeDamage's random shift. Each update in which the boxes overlap deals damage again
            // and restarts state 2.
            switch (target.skill.state) {
                case 2:
                    if (collides(target.skill.slotA, sprite)) {
                        takeDamage(target.attackPower << 1);
                        EffectManager.resetDaji();
                        setState((byte) 2);
                    }
                    break;
                case 4:
                    if (collides(target.skill.slotB, sprite)) {
                        takeDamage(target.attackPower << 1);
                        EffectManager.resetDaji();
                        setState((byte) 2);
                    }
                    break;
                case 8:
                    if (collides(target.skill.slotC, sprite)) {
                        takeDamage((target.attackPower << 1) + target.attackPower / 2);
                        EffectManager.resetDaji();
                        setState((byte) 2);
                    }
                    break;
                case 10:
                    if (collides(target.skill.slotD, sprite)) {
                        takeDamage(target.attackPower + target.attackPower / 2);
                        EffectManager.resetDaji();
                        setState((byte) 2);
                    }
                    break;
                default:
                    break;
            }
            // Death is entered once hp reaches zero or below; the hp > 0 guards keep a dying
            // monster from taking further hits.
            if (hp <= 0) {
                setState((byte) 4);
            }
        }

        // 被玩家普通攻击命中
        if (hp > 0 && collides(target.hero, sprite)) {
            takeDamage(target.attackPower);
            EffectManager.resetDaji();
            // The normal hit uses attackPower unscaled and sets the hurt state only while hp stays
            // above zero.
            if (hp <= 0) {
                setState((byte) 4);
            } else {
                RandomUtil.nextInt(100);
                setState((byte) 2);
            }
        }

        // Damage to the player follows the sprite action, not the state. Actions 8 and 9, from
        // states 5 and 16, hurt the player; 10 and 11, from state 12, also call forceBounce first.
        // Damage repeats on each update in which the boxes overlap.
        switch (sprite.getAction()) {
            case 8:
                if (collides(sprite, target.hero)) {
                    target.takeDamage(posX, attackPower);
                }
                break;
            case 9:
                if (collides(sprite, target.hero)) {
                    target.takeDamage(posX, attackPower);
                }
                break;
            case 10:
                if (collides(sprite, target.hero)) {
                    target.forceBounce();
                    target.takeDamage(posX, attackPower);
                }
                break;
            case 11:
                if (collides(sprite, target.hero)) {
                    target.forceBounce();
                    target.takeDamage(posX, attackPower);
                }
                break;
        }
    }

    private void takeDamage(int baseDamage) {
        // The base is shifted by a random amount bounded by -100 and 10 times the player's level.
        // For example, base 200 at level 1 gives roughly 100 to 210.
        int damage = baseDamage + RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);
        // Each hit also feeds the player's mana and the HUD combo counter.
        target.addMana();
        showHitEffect = true;
        flashing = true;
        hp -= damage;
        // For example, hp 35 of 100 gives 35 * 70 / 100 = 24 after integer division.
        barWidth = hp * 70 / maxHp;

        GameCanvas.hud.addCombo();
        if (damageNumbers != null) {
            for (int i = 0; i < damageNumbers.length; i++) {
                // The number goes into the first free slot with the screen x at the moment of the
                // hit; when all five slots are in use, the number is not shown.
                if (damageNumbers[i][0] == 0) {
                    damageNumbers[i][0] = 1;
                    damageNumbers[i][5] = damage;
                    damageNumbers[i][6] = posX - GameMap.cameraX;
                    damageNumbers[i][7] = posY;
                    break;
                }
            }
        }
        GameCanvas.map.shake();
    }

    private void faceTarget() {
        // A dead monster keeps its facing; when the x positions are equal it faces left.
        if (hp > 0) {
            if (posX >= target.posX) {
                facing = -1;
                return;
            }
            facing = 1;
        }
    }

    public final void setState(byte newState) {
        // Except when GameCanvas.state is 2, every state change first turns toward the player, so
        // the left or right action chosen below matches the player's side.
        if (GameCanvas.state != 2) {
            faceTarget();
        }
        state = newState;
        // Facing below zero picks the even action and otherwise the odd one: 0/1 for -2, -1, 0 and
        // 6; 2/3 for 7 to 11 and 17 to 21; 4/5 for 22 and 23; 6/7 for 2; 8/9 for 5 and 16; 10/11
        // for 12; 12/13 for 4. States 13 and 14 always use action 0, and 1, 3 and 15 keep the
        // current action.
        switch (state) {
            case -2:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            case -1:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            case 0:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            case 1:
            case 3:
            default:
                break;
            case 2:
                if (facing < 0) {
                    sprite.setAction(6);
                } else {
                    sprite.setAction(7);
                }
                break;
            case 4:
                if (facing < 0) {
                    sprite.setAction(12);
                } else {
                    sprite.setAction(13);
                }
                break;
            case 5:
                if (facing < 0) {
                    sprite.setAction(8);
                } else {
                    sprite.setAction(9);
                }
                break;
            case 6:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            case 7:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 8:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 9:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 10:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 11:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 12:
                if (facing < 0) {
                    sprite.setAction(10);
                } else {
                    sprite.setAction(11);
                }
                break;
            case 13:
                sprite.setAction(0);
                break;
            case 14:
                sprite.setAction(0);
                break;
            case 15:
                break;
            case 16:
                if (facing < 0) {
                    sprite.setAction(8);
                } else {
                    sprite.setAction(9);
                }
                break;
            case 17:
            case 18:
            case 19:
            case 20:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 21:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 22:
                if (facing < 0) {
                    sprite.setAction(4);
                } else {
                    sprite.setAction(5);
                }
                break;
            case 23:
                if (facing < 0) {
                    sprite.setAction(4);
                } else {
                    sprite.setAction(5);
                }
                break;
        }
    }

    private static boolean collides(Animation first, Animation second) {
        return first.collidesWith(second, 0, 1, 1);
    }

    public final void keyPressed(int keyCode) {
        // Presses are ignored during a manual move, so only one direction runs until keyReleased
        // returns the monster to state 0.
        switch (state) {
            case 17:
            case 18:
            case 19:
            case 20:
                return;
            default:
                switch (keyCode) {
                    case -4:
                        setState((byte) 18);
                        return;
                    case -3:
                        setState((byte) 17);
                        return;
                    case -2:
                        setState((byte) 20);
                        return;
                    case -1:
                        setState((byte) 19);
                        return;
                    default:
                        return;
                }
        }
    }

    public final void keyReleased(int keyCode) {
        // Any key release ends a manual move, whichever key started it.
        switch (state) {
            case 17:
            case 18:
            case 19:
            case 20:
                setState((byte) 0);
                break;
        }
    }
}
