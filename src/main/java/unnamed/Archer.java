/*
 * Runs one enemy character. load() builds its animation and reads its stats from the NPC config
 * table. update() advances a byte-coded state machine each frame and resolves hits in both
 * directions. paint() draws the health bar, the sprite, debug boxes and floating damage numbers.
 * setTarget and load must both run before update, because update dereferences target and sprite
 * without a null check. Apart from the constructor, state changes only through setState, which
 * also refreshes facing and picks the animation action. update mostly changes state when the
 * current animation reaches its last frame or a countdown runs out. Hits taken go through
 * takeDamage, which updates hp, the bar width and a five-slot pool of damage numbers that paint
 * then animates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Archer extends GameObject {
    /**
     * Random color value used only to fill the 16-by-16 debug square in paint, so instances can be
     * told apart when debugMode is on.
     */
    private int debugColor = RandomUtil.nextInt(16777215);
    /* 上下左右运动的标志位 */
    private boolean movingUp = false;
    /**
     * Only the approach state 1 writes and reads these direction flags; the vertical pair takes
     * priority over the horizontal pair when moving.
     */
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;

    private Animation sprite;
    /**
     * Player whose position, skills, hero sprite and attack power drive every decision in update;
     * it must be set before the first update.
     */
    private PlayerController target;
    /* 最初击飞的速度 */
    private int knockbackSpeed = 10;
    /**
     * Behaviour code handled by the switch in update. The constructor sets it to -1; after that it
     * changes only through setState.
     */
    private byte state = 0;

    /* 视野范围的半宽和半高 */
    private short visionHalfWidth = 120;
    /**
     * Together with visionHalfWidth, these are the half sizes of a box centered on the archer in
     * which the target is noticed; with the defaults the full box is 240 by 120.
     */
    private short visionHalfHeight = 60;

    /* 徘徊时间 */
    private byte wanderTimer = 50;
    /* 攻击范围的半宽度和半高度 */
    private byte attackHalfWidth = 70;
    /**
     * Together with attackHalfWidth, these are the half sizes of the attack box; with the defaults
     * it is 140 by 20, so the target must be almost on the same row.
     */
    private byte attackHalfHeight = 10;
    /* 行动时间 */
    private int actionTimer = 30;
    /* 撤退时间 */
    private int retreatTimer = 30;
    /* 扣血条 */
    private int barWidth = 35;
    /**
     * Width in pixels of the filled part of the health bar, kept at hp * barWidth / maxHealth by
     * takeDamage.
     */
    private int currentBarWidth = barWidth;
    /* 最大血量 */
    private int maxHealth = 0;

    /**
     * Damage dealt to the target by this archer's attack frames, also passed to the item spawned
     * on death; it stays 0 unless load finds a config.
     */
    private int attackPower = 0;
    /* 闪烁标志位 */
    private boolean showingDamage;
    /**
     * paint clears flashing after 20 painted frames, while showingDamage lasts until the shared
     * hit effect reports that it is done.
     */
    private boolean flashing;
    private int flashTimer = 0;
    /**
     * Pool of five floating damage numbers built in load. In each row, column 0 marks the slot in
     * use, 1 and 2 are the x and y drift, 3 is the current rise speed, 5 is the damage shown, and
     * 6 and 7 are the screen x and world y at the hit.
     */
    private int[][] damageNumbers;
    /* 被消灭后获得的分数（点数） */
    private int experience = 10;

    /* 被消灭后生成的物品的ID */
    private int itemId = -1;

    /**
     * state is assigned directly rather than through setState, because setState calls
     * sprite.setAction and sprite stays null until load runs. The hp and maxHealth of 40 hold only
     * until load finds a config table.
     */
    public Archer(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
        maxHealth = 40;
        hp = 40;
        state = -1;
    }

    public final void setTarget(PlayerController pc) {
        target = pc;
    }

    public final void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * This must run before update or paint, since it creates the animation that update uses on
     * every call. Config values replace the field defaults only when NpcConfig.npcTable is loaded,
     * and the row is read by fixed index, e.g. config[5] and config[6] become the vision half
     * sizes.
     */
    public final void load() {
        sprite = null;
        SpriteResources.loadImage(7);
        sprite = new Animation(SpriteResources.npcSpritePaths[7], SpriteResources.npcImages[7]);
        sprite.setPosition(posX, posY);
        // Each damage-number slot starts idle with a rise speed of 6, the same value paint
        // restores after a number finishes.
        damageNumbers = new int[5][8];
        for (int i = 0; i < damageNumbers.length; i++) {
            damageNumbers[i][3] = 6;
            damageNumbers[i][4] = -1;
        }
        if (NpcConfig.npcTable != null) {
            int[] config = NpcConfig.findNpcConfig(kind);
            visionHalfWidth = (short) config[5];
            visionHalfHeight = (short) config[6];
            wanderTimer = (byte) config[9];
            attackHalfWidth = (byte) config[7];
            attackHalfHeight = (byte) config[8];
            actionTimer = config[10];
            retreatTimer = config[11];
            maxHealth = config[1];
            // Health is set back to full here, so calling load again also restores hp.
            hp = maxHealth;
            attackPower = config[2];
            barWidth = config[12];
            currentBarWidth = barWidth;
            experience = config[15];
        }
    }

    public final void paint(Graphics graphics, int offsetX, int offsetY) {
        if (sprite != null) {
            graphics.setColor(0x000000);
            // Health bar: a 36x5 outline one pixel above a 35x4 background, then the orange fill
            // currentBarWidth wide. It uses camera-shifted x but, unlike the sprite, ignores
            // offsetX and offsetY.
            graphics.drawRect(posX - 20 - GameMap.cameraX, posY - 75 - 1, 36, 5);
            graphics.setColor(0x06566F);
            graphics.fillRect(posX - 19 - GameMap.cameraX, posY - 75, 35, 4);
            graphics.setColor(0xff790a);
            graphics.fillRect(posX - 19 - GameMap.cameraX, posY - 75, currentBarWidth, 4);
            // The animation position is refreshed before drawing because update may have moved
            // posX and posY since load placed it.
            sprite.setPosition(posX, posY);
            sprite.paint(graphics, posX + offsetX - GameMap.cameraX, posY + offsetY);
            if (GameConfig.debugMode) {
                graphics.setColor(debugColor);
                graphics.fillRect(posX + offsetX - GameMap.cameraX, posY + offsetY, 16, 16);
                graphics.setColor(0xFF0000);
                // Debug outline of the vision box, twice each half size wide and high, e.g.
                // 240x120 with the defaults.
                graphics.drawRect(
                        posX - visionHalfWidth + offsetX - GameMap.cameraX,
                        posY - visionHalfHeight + offsetY,
                        visionHalfWidth << 1,
                        visionHalfHeight << 1
                );
                graphics.drawString("视野", posX - visionHalfWidth + offsetX - GameMap.cameraX, posY - visionHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(0xFFFF00);
                graphics.drawRect(
                        posX - attackHalfWidth + offsetX - GameMap.cameraX,
                        posY - attackHalfHeight + offsetY,
                        attackHalfWidth << 1,
                        attackHalfHeight << 1
                );
                graphics.drawString("攻击", posX - attackHalfWidth + offsetX - GameMap.cameraX, posY - attackHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(0xFFFF00);
                // Yellow outlines of the collision boxes the animation reports for its current
                // frame.
                for (int i = 0; i < sprite.getBoxCount(); i++) {
                    int boxX = sprite.getBoxX(i);
                    int boxY = sprite.getBoxY(i);
                    int boxWidth = sprite.getBoxWidth(i);
                    int boxHeight = sprite.getBoxHeight(i);
                    graphics.drawRect(boxX - GameMap.cameraX, boxY, boxWidth, boxHeight);
                }
            }
            // 如果正在显示伤害效果
            if (showingDamage) {
                // 绘制伤害效果
                EffectManager.drawDaji(graphics, posX - GameMap.cameraX, posY);
                // The hit effect is shared through EffectManager, so showingDamage ends when that
                // shared effect finishes, not after a fixed count.
                if (EffectManager.isDajiDone()) {
                    showingDamage = false;
                }
            }
            if (flashing) {
                // This counts painted frames rather than updates, so flashing ends on the 20th
                // paint after a hit.
                flashTimer++;
                if (flashTimer > 19) {
                    flashing = false;
                    flashTimer = 0;
                }
            }
            if (GameCanvas.hud != null && damageNumbers != null) {
                for (int i = 0; i < damageNumbers.length; i++) {
                    if (damageNumbers[i][0] == 1) {
                        // The slot rises by its speed, then the speed drops by one. A speed of 6
                        // gives y offsets -6, -11, -15, -18, -20, -21 and -21, and the slot frees
                        // once the speed goes below zero, so a number shows for seven paints and
                        // ends 21 px up.
                        damageNumbers[i][2] -= damageNumbers[i][3]--;
                        // x is the screen x stored at hit time plus the x drift, so the number
                        // stays fixed on screen as the camera moves; y is lifted 80 px above the
                        // stored world y.
                        GameCanvas.hud.drawHitNumber(graphics, damageNumbers[i][6] + damageNumbers[i][1], damageNumbers[i][7] + damageNumbers[i][2] - 80, damageNumbers[i][5], 2);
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

    /**
     * Each call advances the animation and runs the state machine. It then checks hits from the
     * target's skills, then hits from the target's hero sprite, and last this archer's own attack
     * frames against the hero.
     */
    public final void update() {
        if (sprite != null) {
            sprite.update();
        }
        // 状态机更新
        switch (state) {
            case -1:
                // 检查是否进入视野范围，进入视野范围后切换到状态0（随机徘徊）
                if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - visionHalfWidth, posY - visionHalfHeight, visionHalfWidth << 1, visionHalfHeight << 1)) {
                    setState((byte) 0);
                }
                break;
            // 随机徘徊
            case 0:
                // Decisions in state 0 are taken only once the current animation reaches its last
                // frame.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    // 检查玩家是否在视野范围内
                    if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - visionHalfWidth, posY - visionHalfHeight, visionHalfWidth << 1, visionHalfHeight << 1)) {
                        // 如果玩家在视野范围内，更新朝向
                        updateFacing();
                        // 如果朝左，则设置为向左移动状态（状态9），否则设置为状态10
                        if (facing < 0) {
                            setState((byte) 9);
                        } else {
                            setState((byte) 10);
                        }
                    } else {
                        // 如果玩家不在视野范围内，随机选择一个状态
                        switch (RandomUtil.nextIntInRange(0, 5)) {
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
                        }
                    }
                }
                break;
            // 逼近英雄
            case 1: {
                // 检查英雄是否在攻击范围内
                if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    // 如果在攻击范围内，随机选择攻击方式
                    if (RandomUtil.nextInt(100) < 75) {
                        setState((byte) 5);
                    } else {
                        setState((byte) 6);
                    }
                    // 如果行动时间已到，则切换到状态6
                } else if (actionTimer < 0) {
                    // States 1 and 7 to 10 share actionTimer, so this refill of 20 to 50 also sets
                    // how long the next walk lasts.
                    actionTimer = RandomUtil.nextIntInRange(20, 50);
                    setState((byte) 6);
                } else {
                    // 减少行动时间
                    actionTimer--;
                    // 如果朝左，则移动朝左，否则移动朝右
                    if (facing < 0) {
                        movingLeft = true;
                        movingRight = false;
                    } else {
                        movingLeft = false;
                        movingRight = true;
                    }
                    // When both rows are equal, neither branch runs and the vertical flags keep
                    // their previous values.
                    if (posY > target.posY) {
                        movingUp = true;
                        movingDown = false;
                    } else if (posY < target.posY) {
                        movingUp = false;
                        movingDown = true;
                    }
                    // Only one pixel on one axis moves per frame, and vertical movement wins over
                    // horizontal.
                    if (movingUp) {
                        posY--;
                    } else if (movingDown) {
                        posY++;
                    } else if (movingLeft) {
                        posX--;
                    } else if (movingRight) {
                        posX++;
                    }
                }
                break;
            }
            case 2:
                // Hurt state: once the hurt animation ends, the archer goes to wait.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    setState((byte) 6);
                }
                break;
            case 3:
                // Knockback pushes away from the target side with a speed that falls by one each
                // frame: 10+9+...+1 = 55 px in total if the animation lasts ten frames or more.
                // facing -1 means the target was to the left, so posX grows.
                if (knockbackSpeed > 0) {
                    if (facing == -1) {
                        posX += knockbackSpeed--;
                    } else if (facing == 1) {
                        posX -= knockbackSpeed--;
                    }
                }
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    // The speed is restored for the next knockback. hp at or below zero leads to
                    // death, and the hit code in update always sends a killing blow here first.
                    knockbackSpeed = 10;
                    if (hp <= 0) {
                        setState((byte) 4);
                    } else {
                        setState((byte) 0);
                    }
                }
                break;
            // 死亡 - 清除角色并生成相应的物品
            case 4:
                // Death: once the death animation ends, the archer is marked dead and the entities
                // for its slot are cleared. A drop of type -20 carrying itemId is spawned only if
                // setItemId gave one.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    alive = false;
                    StageScene.clearEntitiesById(slot);
                    if (itemId != -1) {
                        GameCanvas.stage.spawnProjectile(
                                (byte) -20,
                                posX, posY, attackPower, 3, facing, (byte) itemId
                        );
                    }
                }
                break;
            case 5:
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    // After each full attack animation: 0-19 retreats (20%), 20-49 waits (30%) and
                    // 50-99 attacks again (50%).
                    int random = RandomUtil.nextInt(100);
                    if (random < 20) {
                        setState((byte) 11);
                    } else if (random < 50) {
                        setState((byte) 6);
                    } else {
                        setState((byte) 5);
                    }
                }
                break;
            // 等待
            case 6:
                // wanderTimer is a byte counter. Once it goes below zero it is refilled with 30 to
                // 50, and the archer attacks if the target is in the attack box, otherwise it
                // returns to idle.
                wanderTimer--;
                if (wanderTimer < 0) {
                    wanderTimer = (byte) RandomUtil.nextIntInRange(30, 50);
                    if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                        setState((byte) 5);
                    } else {
                        setState((byte) 0);
                    }
                }
                break;
            // 向上移动
            case 7:
                // States 7 to 10 share one pattern. With the target in the attack box it is a
                // 50/50 choice of attack or wait; an expired actionTimer is refilled with 10 to 30
                // and a new direction is rolled; otherwise the archer moves one pixel.
                if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        setState((byte) 5);
                    } else {
                        setState((byte) 6);
                    }
                } else if (actionTimer < 0) {
                    actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int random = RandomUtil.nextInt(100);
                    updateFacing();
                    // Facing left: 0-29 left, 30-44 up, 45-59 down, 60-74 no change, 75-99 wait.
                    // Facing right: 0-29 no change, 30-44 up, 45-59 down, 60-74 left, 75-99 wait.
                    // No change means it keeps walking up with the fresh timer.
                    if (facing < 0) {
                        if (random < 30) {
                            setState((byte) 9);
                        } else if (random < 45) {
                            setState((byte) 7);
                        } else if (random < 60) {
                            setState((byte) 8);
                        } else if (random >= 75) {
                            setState((byte) 6);
                        }
                    } else if (random >= 30) {
                        if (random < 45) {
                            setState((byte) 7);
                        } else if (random < 60) {
                            setState((byte) 8);
                        } else if (random < 75) {
                            setState((byte) 9);
                        } else {
                            setState((byte) 6);
                        }
                    }
                } else {
                    actionTimer--;
                    posY--;
                    // Reaching the top bound clamps y and switches to wait.
                    if (posY < GameConfig.topBound) {
                        posY = GameConfig.topBound;
                        setState((byte) 6);
                    }
                }
                break;
            // 向下移动
            case 8:
                if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        setState((byte) 5);
                    } else {
                        setState((byte) 6);
                    }
                } else if (actionTimer < 0) {
                    actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int random = RandomUtil.nextInt(100);
                    updateFacing();
                    // Same roll table as state 7, except that a no-change result here keeps
                    // walking down.
                    if (facing < 0) {
                        if (random < 30) {
                            setState((byte) 9);
                        } else if (random < 45) {
                            setState((byte) 7);
                        } else if (random < 60) {
                            setState((byte) 8);
                        } else if (random >= 75) {
                            setState((byte) 6);
                        }
                    } else if (random >= 30) {
                        if (random < 45) {
                            setState((byte) 7);
                        } else if (random < 60) {
                            setState((byte) 8);
                        } else if (random < 75) {
                            setState((byte) 9);
                        } else {
                            setState((byte) 6);
                        }
                    }
                } else {
                    // 否则，减少行动时间
                    actionTimer--;
                    posY++;
                    // 如果超出最大 Y 坐标，则设置新的 Y 坐标并切换状态
                    if (posY > GameConfig.bottomBound) {
                        posY = GameConfig.bottomBound;
                        setState((byte) 6);
                    }
                }
                break;
            // 向左移动
            case 9:
                if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        setState((byte) 5);
                    } else {
                        setState((byte) 6);
                    }
                } else if (actionTimer < 0) {
                    actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int random = RandomUtil.nextInt(100);
                    updateFacing();
                    // Facing left: 0-29 keep walking left, 30-44 up, 45-59 down, 60-74 right,
                    // 75-99 wait. Facing right: 0-39 right, 40-64 up, 65-89 down, 90-99 keep
                    // walking left.
                    if (facing < 0) {
                        if (random >= 30) {
                            if (random < 45) {
                                setState((byte) 7);
                            } else if (random < 60) {
                                setState((byte) 8);
                            } else if (random < 75) {
                                setState((byte) 10);
                            } else {
                                setState((byte) 6);
                            }
                        }
                    } else if (random < 40) {
                        setState((byte) 10);
                    } else if (random < 65) {
                        setState((byte) 7);
                    } else if (random < 90) {
                        setState((byte) 8);
                    }
                } else {
                    actionTimer--;
                    posX--;
                    // Going more than 30 px past the left edge flips to walking right; the
                    // position itself is not clamped.
                    if (posX < -30) {
                        setState((byte) 10);
                    }
                }
                break;
            // 向右移动
            case 10:
                if (RandomUtil.rectContainsRect(target.posX, target.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        setState((byte) 5);
                    } else {
                        setState((byte) 6);
                    }
                } else if (actionTimer < 0) {
                    actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int random = RandomUtil.nextInt(100);
                    updateFacing();
                    // Facing left: 0-39 left, 40-64 up, 65-89 down, 90-99 keep walking right.
                    // Facing right: 0-39 keep walking right, 40-64 up, 65-89 down, 90-99 left.
                    if (facing < 0) {
                        if (random < 40) {
                            setState((byte) 9);
                        } else if (random < 65) {
                            setState((byte) 7);
                        } else if (random < 90) {
                            setState((byte) 8);
                        }
                    } else if (random >= 40) {
                        if (random < 65) {
                            setState((byte) 7);
                        } else if (random < 90) {
                            setState((byte) 8);
                        } else {
                            setState((byte) 9);
                        }
                    }
                } else {
                    actionTimer--;
                    posX++;
                    // Going more than 30 px past the level's right edge flips to walking left.
                    if (posX > GameMap.levelWidth + 30) {
                        setState((byte) 9);
                    }
                }
                break;
            // 逃离
            case 11:
                // 如果逃避计时器小于0，则设置新的逃避计时器，并切换到等待状态
                if (retreatTimer < 0) {
                    retreatTimer = RandomUtil.nextIntInRange(50, 80);
                    setState((byte) 6);
                } else {
                    // 否则，根据朝向移动
                    if (facing < 0) {
                        // The direction is fixed by the facing set when the retreat began, since
                        // this state does not refresh it. With retreatTimer at 30, the first
                        // retreat moves 31 px as the counter runs from 30 down to 0.
                        posX++;
                    } else {
                        posX--;
                    }
                    // 减少逃避计时器
                    retreatTimer--;
                }
                break;
        }
        // Skill hits are checked only while the target's skill is active, and only in skill states
        // 2, 4, 8 and 10, each with its own hit-box sprite.
        if (hp > 0 && target.skill.active) {
            switch (target.skill.state) {
                case 2:
                    if (collides(target.skill.slotA, sprite)) {
                        takeDamage(target.attackPower << 1);
                        EffectManager.resetDaji();
                        // 击飞
                        setState((byte) 3);
                    }
                    break;
                case 4:
                    if (collides(target.skill.slotB, sprite)) {
                        takeDamage(target.attackPower << 1);
                        EffectManager.resetDaji();
                        // 击飞
                        setState((byte) 3);
                    }
                    break;
                case 8:
                    if (collides(target.skill.slotC, sprite)) {
                        // 2.5x with integer halving: an attackPower of 11 gives 22 + 5 = 27.
                        takeDamage((target.attackPower << 1) + (target.attackPower / 2));
                        EffectManager.resetDaji();
                        // 击飞
                        setState((byte) 3);
                    }
                    break;
                case 10:
                    if (collides(target.skill.slotD, sprite)) {
                        // 1.5x with integer halving: an attackPower of 11 gives 11 + 5 = 16.
                        takeDamage(target.attackPower + (target.attackPower / 2));
                        EffectManager.resetDaji();
                        // 击飞
                        setState((byte) 3);
                    }
                    break;
            }
        }
        // A hit from the hero sprite deals the base attackPower, and the hp guard skips an archer
        // that is already dead. A survivor is staggered 90% of the time and knocked back
        // otherwise; a killing blow always knocks back.
        if (hp > 0 && collides(target.hero, sprite)) {
            takeDamage(target.attackPower);
            EffectManager.resetDaji();
            // 不一定能打飞
            if (hp > 0 && RandomUtil.nextInt(100) < 90) {
                // 受伤
                setState((byte) 2);
            } else {
                // 击飞
                setState((byte) 3);
            }
        }
        // Actions 10 and 11 are the attack animations that state 5 sets. On every update while one
        // plays and overlaps the hero, the target takes attackPower along with this archer's x.
        switch (sprite.getAction()) {
            case 10:
                if (collides(sprite, target.hero)) {
                    target.takeDamage(posX, attackPower);
                }
                break;
            case 11:
                if (collides(sprite, target.hero)) {
                    target.takeDamage(posX, attackPower);
                }
                break;
        }
    }

    private void takeDamage(int baseDamage) {
        // Damage is the base plus a random offset from -100*level to 10*level, e.g. base 20 at
        // level 2 gives -180 to 40. The result is subtracted from hp as is.
        int damage = baseDamage + RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);
        target.addMana();
        showingDamage = true;
        flashing = true;
        hp -= damage;
        // The bar width is proportional to remaining hp: hp 30, barWidth 35 and maxHealth 40 give
        // 1050 / 40 = 26 px.
        currentBarWidth = (hp * barWidth) / maxHealth;
        GameCanvas.hud.addCombo();
        if (damageNumbers != null) {
            for (int i = 0; i < damageNumbers.length; i++) {
                // This takes the first idle damage-number slot; if all five are busy, the hit is
                // not shown as a number.
                if (damageNumbers[i][0] == 0) {
                    damageNumbers[i][0] = 1;
                    damageNumbers[i][5] = damage;
                    // x is stored in screen space and y in world space, matching how paint draws
                    // them.
                    damageNumbers[i][6] = posX - GameMap.cameraX;
                    damageNumbers[i][7] = posY;
                    break;
                }
            }
        }
        GameCanvas.map.shake();
    }

    private void updateFacing() {
        if (hp > 0) {
            // Equal x counts as facing left. Facing stops changing once hp is at or below zero, so
            // the death animation keeps the knockback direction.
            if (posX >= target.posX) {
                facing = -1;
            } else {
                facing = 1;
            }
        }
    }

    public final void setState(byte newState) {
        // Facing is refreshed on every transition, so the chosen animation points toward the
        // target's current side. Actions come in left/right pairs: 0/1 standing, 2/3 walking, 4/5
        // hurt, 6/7 knockback, 8/9 death and 10/11 attack.
        updateFacing();
        state = newState;
        switch (state) {
            case -2:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            // 等待进入视野
            case -1:
                // Returning to wait-for-vision also restores the knockback speed.
                knockbackSpeed = 10;
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            // 等待
            case 0:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            // 逼近
            case 1:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            // 受伤
            case 2:
                if (facing < 0) {
                    sprite.setAction(4);
                } else {
                    sprite.setAction(5);
                }
                break;
            // 飞出
            case 3:
                if (facing < 0) {
                    sprite.setAction(6);
                } else {
                    sprite.setAction(7);
                }
                break;
            // 死亡
            case 4:
                if (facing < 0) {
                    sprite.setAction(8);
                } else {
                    sprite.setAction(9);
                }
                // The kill, experience and stage kill count are credited here, so death must be
                // entered only once; update enters it only from the end of knockback.
                GameCanvas.hud.addKill();
                target.addExperience(experience);
                GameCanvas.stage.killCount++;
                break;
            // 攻击
            case 5:
                if (facing < 0) {
                    sprite.setAction(10);
                } else {
                    sprite.setAction(11);
                }
                break;
            // 等待
            case 6:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            // 向上移动
            case 7:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            // 向下移动
            case 8:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            // 向左移动
            case 9:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            // 向右移动
            case 10:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            // 逃离
            case 11:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
        }
    }


    /**
     * Wraps collidesWith with fixed extra arguments; the first sprite is the one whose
     * collidesWith gets called.
     */
    private static boolean collides(Animation spr1, Animation spr2) {
        return spr1.collidesWith(spr2, 0, 1, 1);
    }
}
