/*
 * Runs one melee enemy. In update, a frame-by-frame state machine picks between waiting, idling,
 * wandering, approaching, resting, winding up, attacking, retreating, flinching and dying. paint
 * draws its sprite, health bar, hit effect and floating damage numbers. The owner must call
 * setTarget and init before the first update or paint, since both use the target and the
 * animation. setState is where each transition re-aims facing toward the target, clears the
 * per-attack hit flag and picks the matching animation action. takeDamage links player hits to the
 * health bar, the damage-number slots, the combo counter and screen shake.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster6 extends GameObject {
    /**
     * Random fill colour for this instance's debug marker square in paint, so overlapping monsters
     * can be told apart.
     */
    private int debugColor = RandomUtil.nextInt(16777215);
    /**
     * Direction flags used only by state 1; they persist between frames, so when the monster's row
     * equals the target's the last vertical flag stays set.
     */
    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;
    private Animation animation;
    private PlayerController target;
    /**
     * Pixels moved on the next knockback frame; state 3 lowers it after each step, and it returns
     * to 11 when the knockback ends or state -1 is entered.
     */
    private int knockbackSpeed = 11;
    /**
     * State codes shared by update and setState: -1 waits unseen, 0 idle, 1 steps toward the
     * target, 2 light hit, 3 knockback, 4 dying, 5 attacking, 6 resting, 7 to 10 walk up, down,
     * left and right, 11 retreating, 12 winding up.
     */
    private byte state = 0;
    /**
     * Half extents of the sight rectangle centred on the monster; the defaults give a 240 by 120
     * box, and init replaces them from the config table.
     */
    private short visionHalfWidth = 120;
    private short visionHalfHeight = 60;
    /**
     * Frames left in the resting state 6; as a byte, configured values above 127 wrap to negatives
     * and end the rest on the next frame.
     */
    private byte idleTimer = 50;
    /**
     * Half extents of the attack rectangle; a target inside it triggers attack decisions in states
     * 1, 6 and 7 to 10.
     */
    private byte attackHalfWidth = 70;
    private byte attackHalfHeight = 10;
    /**
     * Frame budget for the current walk in states 1 and 7 to 10; each counts it down and, once it
     * is below zero, rerolls it and chooses a new move.
     */
    private int actionTimer = 30;
    /**
     * Frames left in the retreat state 11; refilled from nextIntInRange(50, 80) each time a
     * retreat ends.
     */
    private int retreatTimer = 30;
    private int maxBarWidth = 35;
    /**
     * Current health-bar fill in pixels, recomputed by takeDamage as hp scaled to maxBarWidth.
     */
    private int barWidth = maxBarWidth;
    private int maxHealth = 0;
    private int attackPower = 0;
    /**
     * Set by each hit and cleared by paint once EffectManager reports the hit effect finished.
     */
    private boolean showHitEffect;
    /**
     * Set by each hit; paint counts flashTimer up and clears both after 20 painted frames.
     */
    private boolean flashing;
    private int flashTimer = 0;
    /**
     * Lets the monster's own attack hurt the hero at most once per state entry; setState clears
     * it.
     */
    private boolean attackLanded;
    // per slot: [0] active, [1..2] offset, [3] rise speed, [5] damage shown, [6..7] origin
    private int[][] damageNumbers;
    private int experience = 10;
    /**
     * Item id handed to the spawn call on death; -1 means nothing is spawned.
     */
    private int dropItemId = -1;

    public Monster6(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
        maxHealth = 40;
        hp = 40;
        // Assigned directly rather than through setState, which needs the animation that only init
        // creates; -1 keeps the monster still until the target enters its sight rectangle.
        this.state = -1;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void setDropItem(int dropItemId) {
        this.dropItemId = dropItemId;
    }

    /**
     * Loads sprite 8, allocates five damage-number slots and, when the NPC table is loaded,
     * overwrites the defaults with the row for this kind. Must run before update, paint or
     * setState. Stats cast to short or byte keep only their low bits, so out-of-range table values
     * wrap.
     */
    public final void init() {
        this.animation = null;
        SpriteResources.loadImage(8);
        this.animation = new Animation(SpriteResources.npcSpritePaths[8], SpriteResources.npcImages[8]);
        this.animation.setPosition(this.posX, this.posY);
        this.damageNumbers = new int[5][8];
        for (int i = 0; i < this.damageNumbers.length; i++) {
            // Every slot starts with rise speed 6; paint restores 6 whenever a number finishes.
            this.damageNumbers[i][3] = 6;
            this.damageNumbers[i][4] = -1;
        }
        // Without the table, the field initialisers and the constructor's 40 hp stay in force.
        if (NpcConfig.npcTable != null) {
            int[] stats = NpcConfig.findNpcConfig(this.kind);
            this.visionHalfWidth = (short) stats[5];
            this.visionHalfHeight = (short) stats[6];
            this.idleTimer = (byte) stats[9];
            this.attackHalfWidth = (byte) stats[7];
            this.attackHalfHeight = (byte) stats[8];
            this.actionTimer = stats[10];
            this.retreatTimer = stats[11];
            this.maxHealth = stats[1];
            // Health restarts full so the bar begins at maxBarWidth.
            this.hp = this.maxHealth;
            this.attackPower = stats[2];
            this.maxBarWidth = stats[12];
            this.barWidth = this.maxBarWidth;
            this.experience = stats[15];
        }
    }

    /**
     * Converts to screen space by subtracting GameMap.cameraX from x. The health bar and collision
     * boxes use only that camera shift, while the sprite, the marker and the sight and attack
     * rectangles also add offsetX and offsetY. Flash and damage-number timers advance per paint
     * call, not per update.
     */
    public final void paint(Graphics g, int offsetX, int offsetY) {
        if (this.animation != null) {
            g.setColor(0);
            // The outline is one pixel larger than the 35-wide background on each side; the orange
            // fill width is barWidth, so hp 20 of 40 with a 35 bar gives 20 * 35 / 40 = 17 pixels.
            g.drawRect(this.posX - 20 - GameMap.cameraX, this.posY - 55 - 1, 36, 5);
            g.setColor(6, 86, 111);
            g.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 55, 35, 4);
            g.setColor(255, 121, 10);
            g.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 55, this.barWidth, 4);
            // The animation keeps world coordinates for collision tests, while paint is given the
            // screen position.
            this.animation.setPosition(this.posX, this.posY);
            this.animation.paint(g, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
            if (GameConfig.debugMode) {
                g.setColor(this.debugColor);
                g.fillRect(this.posX + offsetX - GameMap.cameraX, this.posY + offsetY, 16, 16);
                g.setColor(16711680);
                // Draws the sight and attack rectangles with the same centred geometry that update
                // uses for its containment tests, each with a text label at its top-left corner.
                g.drawRect(this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, this.visionHalfWidth << 1, this.visionHalfHeight << 1);
                g.drawString("视野", this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                g.setColor(16776960);
                g.drawRect(this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
                g.drawString("攻击", this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                g.setColor(16776960);
                for (int i = 0; i < this.animation.getBoxCount(); i++) {
                    int dx = this.animation.getBoxX(i);
                    int dy = this.animation.getBoxY(i);
                    int dw = this.animation.getBoxWidth(i);
                    int dh = this.animation.getBoxHeight(i);
                    // Box x is shifted only by the camera, so getBoxX and getBoxY are treated as
                    // world coordinates.
                    g.drawRect(dx - GameMap.cameraX, dy, dw, dh);
                }
            }
            if (this.showHitEffect) {
                // EffectManager holds the effect's progress and resetDaji restarts it on each hit;
                // this monster keeps drawing it until isDajiDone.
                EffectManager.drawDaji(g, this.posX - GameMap.cameraX, this.posY);
                if (EffectManager.isDajiDone()) {
                    this.showHitEffect = false;
                }
            }
            if (this.flashing) {
                this.flashTimer++;
                if (this.flashTimer > 19) {
                    this.flashing = false;
                    this.flashTimer = 0;
                }
            }
            // Before init, or without a HUD, damage numbers are neither drawn nor advanced.
            if (GameCanvas.hud == null || this.damageNumbers == null) {
                return;
            }
            for (int i2 = 0; i2 < this.damageNumbers.length; i2++) {
                if (this.damageNumbers[i2][0] == 1) {
                    // Post-decrement subtracts the current speed, then slows it. From speed 6 the
                    // offset goes -6, -11, -15, -18, -20, -21, -21 over seven paints, and the slot
                    // frees once the speed drops below zero.
                    this.damageNumbers[i2][2] -= this.damageNumbers[i2][3]--;
                    // Drawn at the screen origin stored at hit time plus the rising offset, 80
                    // pixels higher so it floats above the sprite.
                    GameCanvas.hud.drawHitNumber(g, this.damageNumbers[i2][6] + this.damageNumbers[i2][1], this.damageNumbers[i2][7] + this.damageNumbers[i2][2] - 80, this.damageNumbers[i2][5], 2);
                    if (this.damageNumbers[i2][3] < 0) {
                        // Damage and origin stay as they are; takeDamage overwrites them when it
                        // reuses the slot.
                        this.damageNumbers[i2][0] = 0;
                        this.damageNumbers[i2][1] = 0;
                        this.damageNumbers[i2][2] = 0;
                        this.damageNumbers[i2][3] = 6;
                    }
                }
            }
        }
    }

    /**
     * Once per frame, advances the animation and steps the state machine. It then tests the
     * player's skill and hero hits against this monster, and last this monster's attack against
     * the hero.
     */
    public final void update() {
        if (this.animation != null) {
            this.animation.update();
        }
        int offset;
        switch (this.state) {
        case -1:
            // Waits without moving until the target's position lies in the sight rectangle centred
            // on the monster.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
                this.setState((byte) (0));
            }
            break;
        case 0:
            // Idle decisions wait for the idle animation to reach its last frame.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
                    // Target in sight: turn toward it and walk horizontally that way.
                    this.updateFacing();
                    if (this.facing < 0) {
                        this.setState((byte) (9));
                    } else {
                        this.setState((byte) (10));
                    }
                    break;
                }
                // Otherwise wander: 0 to 4 pick up, down, left, right or rest; any other value
                // leaves the state at 0.
                offset = RandomUtil.nextIntInRange(0, 5);
                switch (offset) {
                case 0:
                    this.setState((byte) (7));
                    break;
                case 1:
                    this.setState((byte) (8));
                    break;
                case 2:
                    this.setState((byte) (9));
                    break;
                case 3:
                    this.setState((byte) (10));
                    break;
                case 4:
                    this.setState((byte) (6));
                    break;
                }
            }
            break;
        case 1:
            // Attacks 75% of the time when the target is inside the attack rectangle; otherwise
            // walks until actionTimer runs out, then rests.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 75) {
                    this.setState((byte) (12));
                } else {
                    this.setState((byte) (6));
                }
            } else if (this.actionTimer < 0) {
                int tempInt = RandomUtil.nextIntInRange(20, 50);
                this.actionTimer = tempInt;
                this.setState((byte) (6));
            } else {
                this.actionTimer--;
                // Facing was fixed when the state was entered and is not re-aimed here.
                if (this.facing < 0) {
                    this.movingLeft = true;
                    this.movingRight = false;
                } else {
                    this.movingLeft = false;
                    this.movingRight = true;
                }
                if (this.posY > this.target.posY) {
                    this.movingUp = true;
                    this.movingDown = false;
                } else if (this.posY < this.target.posY) {
                    this.movingUp = false;
                    this.movingDown = true;
                }
                // Only one axis moves per frame, vertical first, so a horizontal step needs both
                // vertical flags clear.
                if (this.movingUp) {
                    this.posY--;
                    break;
                }
                if (this.movingDown) {
                    this.posY++;
                    break;
                }
                if (this.movingLeft) {
                    this.posX--;
                    break;
                }
                if (this.movingRight) {
                    this.posX++;
                }
            }
            break;
        case 2:
            // A light hit plays its animation through, then rests.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                this.setState((byte) (6));
            }
            break;
        case 3:
anotherCase:
            {
                // Slides away from the side it faces while the animation runs and the speed is
                // positive: starting at 11 the steps are 11, 10, ..., 1, at most 66 pixels in all.
                if (this.animation.getFrame() < this.animation.getFrameCount() - 1 && this.knockbackSpeed > 0) {
                    if (this.facing == -1) {
                        this.posX += this.knockbackSpeed--;
                    } else if (this.facing == 1) {
                        this.posX -= this.knockbackSpeed--;
                    }
                }
                // At the last frame the speed is restored; with hp at or below zero the monster
                // goes to dying, otherwise back to idle. The labelled break only skips the idle
                // transition.
                if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                    this.knockbackSpeed = 11;
                    if (this.hp <= 0) {
                        this.setState((byte) (4));
                        break anotherCase;
                    }
                    this.setState((byte) (0));
                }
            }
            break;
        case 4:
            // Kill rewards were granted when setState entered state 4. Here, after the death
            // animation, the monster is marked dead and entities tied to its slot are cleared.
            // With a drop set, the stage's spawnProjectile is called with kind -20 and the drop id
            // at this position.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                this.alive = false;
                StageScene.clearEntitiesById(this.slot);
                if (this.dropItemId != -1) {
                    GameCanvas.stage.spawnProjectile((byte) (-20), this.posX, this.posY, this.attackPower, 3, this.facing, (byte) this.dropItemId);
                }
            }
            break;
        case 5:
            // During animation frames 1 to 4 the monster lunges 5 pixels per frame toward its
            // facing, 20 pixels in all.
            if (this.animation.getFrame() >= 1 && this.animation.getFrame() <= 4) {
                if (this.facing < 0) {
                    this.posX -= 5;
                } else {
                    this.posX += 5;
                }
            }
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                // After the swing, a roll below 20 retreats, 20 to 49 rests and 50 or more winds
                // up again; a roll of 35 rests.
                if ((offset = RandomUtil.nextInt(100)) < 20) {
                    this.setState((byte) (11));
                } else if (offset < 50) {
                    this.setState((byte) (6));
                } else {
                    this.setState((byte) (12));
                }
            }
            break;
        case 6:
            // Counts down only while resting; below zero it is rerolled, and the monster winds up
            // if the target is in attack range, else returns to idle.
            this.idleTimer--;
            if (this.idleTimer < 0) {
                byte tempByte = (byte) RandomUtil.nextIntInRange(30, 50);
                this.idleTimer = tempByte;
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    this.setState((byte) (12));
                } else {
                    this.setState((byte) (0));
                }
            }
            break;
        case 7:
            // Walking states 7 to 10 share this shape: wind up or rest 50/50 with the target in
            // the attack rectangle, reroll the move when actionTimer runs out, otherwise step one
            // pixel.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 50) {
                    this.setState((byte) (12));
                } else {
                    this.setState((byte) (6));
                }
            } else if (this.actionTimer < 0) {
                this.actionTimer = RandomUtil.nextIntInRange(10, 30);
                offset = RandomUtil.nextInt(100);
                // Facing is re-aimed before the roll. Facing left: below 30 walks left, 30 to 44
                // up, 45 to 59 down, 75 or more rests. Facing right: 30 to 44 up, 45 to 59 down,
                // 60 to 74 left, 75 or more rests. Rolls with no branch keep the current walk with
                // the fresh timer.
                this.updateFacing();
                if (this.facing < 0) {
                    if (offset < 30) {
                        this.setState((byte) (9));
                    } else if (offset < 45) {
                        this.setState((byte) (7));
                    } else if (offset < 60) {
                        this.setState((byte) (8));
                    } else if (offset >= 75) {
                        this.setState((byte) (6));
                    }
                } else if (offset >= 30) {
                    if (offset < 45) {
                        this.setState((byte) (7));
                    } else if (offset < 60) {
                        this.setState((byte) (8));
                    } else if (offset < 75) {
                        this.setState((byte) (9));
                    } else {
                        this.setState((byte) (6));
                    }
                }
            } else {
                this.actionTimer--;
                this.posY--;
                // Reaching the top bound clamps the row there and rests.
                if (this.posY < GameConfig.topBound) {
                    this.posY = GameConfig.topBound;
                    this.setState((byte) (6));
                }
            }
            break;
        case 8:
            // Same choices as walking up; only the step direction and the bottom clamp differ.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 50) {
                    this.setState((byte) (12));
                } else {
                    this.setState((byte) (6));
                }
            } else if (this.actionTimer < 0) {
                this.actionTimer = RandomUtil.nextIntInRange(10, 30);
                offset = RandomUtil.nextInt(100);
                this.updateFacing();
                if (this.facing < 0) {
                    if (offset < 30) {
                        this.setState((byte) (9));
                    } else if (offset < 45) {
                        this.setState((byte) (7));
                    } else if (offset < 60) {
                        this.setState((byte) (8));
                    } else if (offset >= 75) {
                        this.setState((byte) (6));
                    }
                } else if (offset >= 30) {
                    if (offset < 45) {
                        this.setState((byte) (7));
                    } else if (offset < 60) {
                        this.setState((byte) (8));
                    } else if (offset < 75) {
                        this.setState((byte) (9));
                    } else {
                        this.setState((byte) (6));
                    }
                }
            } else {
                this.actionTimer--;
                this.posY++;
                if (this.posY > GameConfig.bottomBound) {
                    this.posY = GameConfig.bottomBound;
                    this.setState((byte) (6));
                }
            }
            break;
        case 9:
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 50) {
                    this.setState((byte) (12));
                } else {
                    this.setState((byte) (6));
                }
            } else if (this.actionTimer < 0) {
                this.actionTimer = RandomUtil.nextIntInRange(10, 30);
                offset = RandomUtil.nextInt(100);
                this.updateFacing();
                // Facing left: 30 to 44 up, 45 to 59 down, 60 to 74 right, 75 or more rests, below
                // 30 keeps walking left. Facing right: below 40 right, 40 to 64 up, 65 to 89 down,
                // 90 or more keeps walking left.
                if (this.facing < 0) {
                    if (offset >= 30) {
                        if (offset < 45) {
                            this.setState((byte) (7));
                        } else if (offset < 60) {
                            this.setState((byte) (8));
                        } else if (offset < 75) {
                            this.setState((byte) (10));
                        } else {
                            this.setState((byte) (6));
                        }
                    }
                } else if (offset < 40) {
                    this.setState((byte) (10));
                } else if (offset < 65) {
                    this.setState((byte) (7));
                } else if (offset < 90) {
                    this.setState((byte) (8));
                }
            } else {
                this.actionTimer--;
                this.posX--;
                // More than 30 pixels past the left edge it turns around.
                if (this.posX < -30) {
                    this.setState((byte) (10));
                }
            }
            break;
        case 10:
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 50) {
                    this.setState((byte) (12));
                } else {
                    this.setState((byte) (6));
                }
            } else if (this.actionTimer < 0) {
                this.actionTimer = RandomUtil.nextIntInRange(10, 30);
                offset = RandomUtil.nextInt(100);
                this.updateFacing();
                // Facing left: below 40 left, 40 to 64 up, 65 to 89 down, 90 or more keeps walking
                // right. Facing right: below 40 keeps walking right, 40 to 64 up, 65 to 89 down,
                // 90 or more left.
                if (this.facing < 0) {
                    if (offset < 40) {
                        this.setState((byte) (9));
                    } else if (offset < 65) {
                        this.setState((byte) (7));
                    } else if (offset < 90) {
                        this.setState((byte) (8));
                    }
                } else if (offset >= 40) {
                    if (offset < 65) {
                        this.setState((byte) (7));
                    } else if (offset < 90) {
                        this.setState((byte) (8));
                    } else {
                        this.setState((byte) (9));
                    }
                }
            } else {
                this.actionTimer--;
                this.posX++;
                // More than 30 pixels beyond the level width it turns back left.
                if (this.posX > GameMap.levelWidth + 30) {
                    this.setState((byte) (9));
                }
            }
            break;
        case 11:
            // Backs off one pixel per frame, opposite to its facing, until retreatTimer drops
            // below zero; the first retreat uses the configured or default length.
            if (this.retreatTimer < 0) {
                this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
                this.setState((byte) (6));
            } else {
                if (this.facing < 0) {
                    this.posX++;
                } else {
                    this.posX--;
                }
                this.retreatTimer--;
            }
            break;
        case 12:
            // Once the wind-up has played out, the attack state 5 begins.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                this.setState((byte) (5));
            }
        }
        // In skill states 2, 4, 8 and 10, the matching slot animation is tested against this one.
        // With attackPower 20 these deal 40, 40, 50 and 30 before the random adjustment, and each
        // hit knocks back. Damage applies on every frame the boxes overlap.
        if (hp > 0 && target.skill.active) {
            switch (this.target.skill.state) {
            case 2:
                if (collides(this.target.skill.slotA, this.animation)) {
                    this.takeDamage(this.target.attackPower * 2);
                    EffectManager.resetDaji();
                    this.setState((byte) (3));
                }
                break;
            case 4:
                if (collides(this.target.skill.slotB, this.animation)) {
                    this.takeDamage(this.target.attackPower * 2);
                    EffectManager.resetDaji();
                    this.setState((byte) (3));
                }
                break;
            case 8:
                if (collides(this.target.skill.slotC, this.animation)) {
                    this.takeDamage(this.target.attackPower * 2 + this.target.attackPower / 2);
                    EffectManager.resetDaji();
                    this.setState((byte) (3));
                }
                break;
            case 10:
                if (collides(this.target.skill.slotD, this.animation)) {
                    this.takeDamage(this.target.attackPower + this.target.attackPower / 2);
                    EffectManager.resetDaji();
                    this.setState((byte) (3));
                }
                break;
            }
        }
        // A basic hero hit deals attackPower. A survivor flinches (state 2) 90% of the time and is
        // knocked back otherwise, while a killing blow always knocks back, which leads to state 4
        // when the knockback ends.
        if (this.hp > 0 && collides(this.target.hero, this.animation)) {
            this.takeDamage(this.target.attackPower);
            EffectManager.resetDaji();
            if (this.hp > 0 && RandomUtil.nextInt(100) < 90) {
                this.setState((byte) (2));
            } else {
                this.setState((byte) (3));
            }
        }
        // Actions 10 and 11 are the attack animations set by state 5; the hero is hurt once per
        // entry, since attackLanded is cleared only in setState.
        switch (this.animation.getAction()) {
        case 10:
            if (!this.attackLanded && collides(this.animation, this.target.hero)) {
                this.target.takeDamage(this.posX, this.attackPower);
                this.attackLanded = true;
            }
            return;
        case 11:
            if (!this.attackLanded && collides(this.animation, this.target.hero)) {
                this.target.takeDamage(this.posX, this.attackPower);
                this.attackLanded = true;
            }
            return;
        }
    }

    /**
     * Adds a random amount from nextIntInRange(-100 * level, 10 * level) using the target's level,
     * so level 2 with base 40 gives about -160 to 60, and a negative total raises hp. It also
     * grants the target mana, starts the hit effect and flash, and updates the bar. It counts a
     * combo, fills the first free of five damage slots (none if all are busy) and shakes the map.
     */
    private void takeDamage(int damage) {
        int totalDamage = damage + RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);
        target.addMana();
        showHitEffect = true;
        flashing = true;
        hp -= totalDamage;
        // Integer scaling truncates: hp 13 of 40 with a 35-pixel bar gives 455 / 40 = 11.
        barWidth = hp * maxBarWidth / maxHealth;
        GameCanvas.hud.addCombo();
        if (damageNumbers != null) {
            for (int i2 = 0; i2 < damageNumbers.length; i2++) {
                if (damageNumbers[i2][0] == 0) {
                    damageNumbers[i2][0] = 1;
                    damageNumbers[i2][5] = totalDamage;
                    // Stores a screen x at hit time, so the number stays where it appeared even if
                    // the camera scrolls.
                    damageNumbers[i2][6] = posX - GameMap.cameraX;
                    damageNumbers[i2][7] = posY;
                    break;
                }
            }
        }
        GameCanvas.map.shake();
    }

    /**
     * Faces left (-1) when at or right of the target, else right (1); at zero hp or below the last
     * facing is kept, so death and knockback don't flip.
     */
    private void updateFacing() {
        if (hp > 0) {
            if (posX >= target.posX) {
                facing = -1;
            } else {
                facing = 1;
            }
        }
    }

    /**
     * Re-aims facing, records the state, clears attackLanded and picks the action: the even one
     * when facing left, the next odd one when facing right. Entering state 4 also counts a HUD
     * kill, gives the target experience and bumps the stage kill count; update reaches it only
     * when a knockback ends with hp at or below zero.
     */
    public final void setState(byte state) {
        this.updateFacing();
        this.state = state;
        this.attackLanded = false;
        switch (this.state) {
        case -2:
            if (facing < 0) {
                animation.setAction(0);
            } else {
                animation.setAction(1);
            }
            break;
        case -1:
            // Entering -1 also restores the knockback speed.
            knockbackSpeed = 11;
            if (facing < 0) {
                animation.setAction(0);
            } else {
                animation.setAction(1);
            }
            break;
        case 0:
            if (facing < 0) {
                animation.setAction(0);
            } else {
                animation.setAction(1);
            }
            break;
        case 1:
            if (facing < 0) {
                animation.setAction(2);
            } else {
                animation.setAction(3);
            }
            break;
        case 2:
            if (facing < 0) {
                animation.setAction(4);
            } else {
                animation.setAction(5);
            }
            break;
        case 3:
            if (facing < 0) {
                animation.setAction(6);
            } else {
                animation.setAction(7);
            }
            break;
        case 4:
            if (facing < 0) {
                animation.setAction(8);
            } else {
                animation.setAction(9);
            }
            GameCanvas.hud.addKill();
            target.addExperience(experience);
            GameCanvas.stage.killCount++;
            break;
        case 5:
            if (facing < 0) {
                animation.setAction(10);
            } else {
                animation.setAction(11);
            }
            break;
        case 6:
            if (facing < 0) {
                animation.setAction(0);
            } else {
                animation.setAction(1);
            }
            break;
        // All four walks and the retreat share the walk animation, as does state 1.
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
            if (facing < 0) {
                animation.setAction(2);
            } else {
                animation.setAction(3);
            }
            break;
        case 12:
            if (facing < 0) {
                animation.setAction(12);
            } else {
                animation.setAction(13);
            }
            break;
        }
    }

    /**
     * Order matters: update passes the hero first when testing hits on this monster, and this
     * animation first when testing its hits on the hero.
     */
    private static boolean collides(Animation a, Animation b) {
        return a.collidesWith(b, 0, 1, 1);
    }

}
