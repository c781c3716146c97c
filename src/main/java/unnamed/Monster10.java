/*
 * Runs one ranged enemy in a battle stage. A state machine in update moves it between dormant,
 * idle, walking in four directions, waiting, firing a projectile, retreating, staggering,
 * knockback and dying, and paint draws its sprite, health bar, floating damage numbers and an
 * optional debug overlay. Both methods share the animator, the position, hp and the damageNumbers
 * slots. Call setTarget and init before the first update, because update reads the target and the
 * animator without null checks. Hits from the player's skill boxes and hero sprite go through
 * applyDamage, and the monster's own attack actions call the target's takeDamage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster10 extends GameObject {
    /**
     * Random colour for the origin marker in the debug overlay, fixed for each instance.
     */
    private int debugColor;
    /**
     * Direction flags read only by the chase state 1, which steps along one axis per tick and
     * checks the vertical flags first.
     */
    private boolean movingUp;
    private boolean movingDown;
    private boolean movingLeft;
    private boolean movingRight;
    private Animation animator;
    /**
     * Player whose position, skill boxes, hero sprite, level and attack power drive every
     * decision; setTarget must supply it before update.
     */
    private PlayerController target;
    /**
     * Pixels pushed on this knockback tick; it drops by one each tick and is restored to 10 when
     * the knockback ends.
     */
    private int knockbackSpeed;
    /**
     * Current behaviour. It is changed only through setState, so the animation action always
     * matches it.
     */
    private byte state;
    /**
     * Half extents of the box, centred on the monster, in which the target wakes it or draws it
     * closer. The defaults 160 and 50 give a 320 by 100 box, while the attack box below defaults
     * to 280 by 20.
     */
    private short sightHalfWidth;
    private short sightHalfHeight;
    /**
     * Countdown for the wait state 6, reloaded with 30..50 each time it goes below zero.
     */
    private byte idleTimer;
    private short attackHalfWidth;
    private short attackHalfHeight;
    /**
     * Ticks left before a moving state picks its next direction or action.
     */
    private int moveTimer;
    /**
     * Ticks of backing off in state 11 before the monster waits again.
     */
    private int retreatTimer;
    /**
     * Bar width in pixels at full health; healthBarWidth scales it by hp.
     */
    private int healthBarMaxWidth;
    private int healthBarWidth;
    private int maxHealth;
    private int attackPower;
    private boolean showEffect;
    private boolean flashing;
    private int flashTimer;
    /**
     * Set on entering the attack state 5 and cleared once the projectile is spawned, so each entry
     * fires one shot.
     */
    private boolean fireRequested;
    private int experience;
    // Per slot: [0] active, [1] x offset, [2] y offset, [3] rise speed, [4] unused, [5] value, [6] x, [7] y
    private int[][] damageNumbers;
    /**
     * -1 means nothing is dropped; any other value is passed as the last argument of the spawn on
     * death.
     */
    private int itemType;

    /**
     * These defaults hold when init finds no NPC table. state starts at -1, dormant until the
     * target comes into sight.
     */
    public Monster10(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
        this.debugColor = RandomUtil.nextInt(16777215);
        this.movingUp = false;
        this.movingDown = false;
        this.movingLeft = false;
        this.movingRight = false;
        this.knockbackSpeed = 10;
        this.state = 0;
        this.sightHalfWidth = 160;
        this.sightHalfHeight = 50;
        this.idleTimer = 50;
        this.attackHalfWidth = 140;
        this.attackHalfHeight = 10;
        this.moveTimer = 30;
        this.retreatTimer = 30;
        this.healthBarMaxWidth = 35;
        this.healthBarWidth = this.healthBarMaxWidth;
        this.maxHealth = 0;
        this.attackPower = 5;
        this.flashTimer = 0;
        this.experience = 10;
        this.itemType = -1;
        this.maxHealth = 40;
        this.hp = 40;
        this.state = -1;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Loads sprite sheet 11, builds the animator at the current position and prepares five idle
     * damage-number slots. It then overrides the stats and box sizes with the NPC table row for
     * this kind, when that table is loaded.
     */
    public final void init() {
        this.animator = null;
        SpriteResources.loadImage(11);
        this.animator = new Animation(SpriteResources.npcSpritePaths[11], SpriteResources.npcImages[11]);
        this.animator.setPosition(this.posX, this.posY);
        this.damageNumbers = new int[5][8];

        for(int index = 0; index < this.damageNumbers.length; ++index) {
            // Each slot starts with rise speed 6, the value paint counts down from.
            this.damageNumbers[index][3] = 6;
            this.damageNumbers[index][4] = -1;
        }

        if(NpcConfig.npcTable != null) {
            int[] config = NpcConfig.findNpcConfig(this.kind);
            this.sightHalfWidth = (short)config[5];
            this.sightHalfHeight = (short)config[6];
            this.idleTimer = (byte)config[9];
            this.attackHalfWidth = (short)config[7];
            this.attackHalfHeight = (short)config[8];
            this.moveTimer = config[10];
            this.retreatTimer = config[11];
            this.maxHealth = config[1];
            // hp is reset to the configured maximum, so calling init during a fight restores full
            // health.
            this.hp = this.maxHealth;
            this.attackPower = config[2];
            this.healthBarMaxWidth = config[12];
            this.healthBarWidth = this.healthBarMaxWidth;
            this.experience = config[15];
        }
    }

    /**
     * Does nothing until init has built the animator. Draws the health bar, then the sprite
     * shifted by the camera and the given offsets, then the debug overlay, the hit effect, the
     * flash timing and the damage numbers.
     */
    public final void paint(Graphics graphics, int offsetX, int offsetY) {
        if(this.animator != null) {
            graphics.setColor(0);
            // Health bar: a black 36x5 frame, a dark 35 px background and an orange fill
            // healthBarWidth px wide, about 75 px above the monster's origin.
            graphics.drawRect(this.posX - 20 - GameMap.cameraX, this.posY - 75 - 1, 36, 5);
            graphics.setColor(6, 86, 111);
            graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75, 35, 4);
            graphics.setColor(255, 121, 10);
            graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75, this.healthBarWidth, 4);
            this.animator.setPosition(this.posX, this.posY);
            this.animator.paint(graphics, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
            // Debug overlay: origin, sight box, attack box and collision rectangles
            if(GameConfig.debugMode) {
                graphics.setColor(this.debugColor);
                graphics.fillRect(this.posX + offsetX - GameMap.cameraX, this.posY + offsetY, 4, 4);
                graphics.setColor(16711680);
                // Both boxes are built from their half extents, the same rectangles that update
                // tests the target against.
                graphics.drawRect(this.posX - this.sightHalfWidth + offsetX - GameMap.cameraX, this.posY - this.sightHalfHeight + offsetY, this.sightHalfWidth << 1, this.sightHalfHeight << 1);
                graphics.drawString("\u89c6\u91ce", this.posX - this.sightHalfWidth + offsetX - GameMap.cameraX, this.posY - this.sightHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(16776960);
                graphics.drawRect(this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
                graphics.drawString("\u653b\u51fb", this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(16776960);

                // Collision boxes come from the current frame in world coordinates, so only the
                // camera is subtracted.
                for(int rectIndex = 0; rectIndex < this.animator.getBoxCount(); ++rectIndex) {
                    int rectX = this.animator.getBoxX(rectIndex);
                    int rectY = this.animator.getBoxY(rectIndex);
                    int rectWidth = this.animator.getBoxWidth(rectIndex);
                    int rectHeight = this.animator.getBoxHeight(rectIndex);
                    graphics.drawRect(rectX - GameMap.cameraX, rectY, rectWidth, rectHeight);
                }
            }

            // The hit effect keeps drawing until EffectManager reports it done; each hit restarts
            // it through resetDaji.
            if(this.showEffect) {
                EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
                if(EffectManager.isDajiDone()) {
                    this.showEffect = false;
                }
            }

            // flashing lasts 20 paint calls: the timer climbs from 1 to 20 and clears the flag on
            // the call where it exceeds 19.
            if(this.flashing) {
                ++this.flashTimer;
                if(this.flashTimer > 19) {
                    this.flashing = false;
                    this.flashTimer = 0;
                }
            }

            if(GameCanvas.hud != null && this.damageNumbers != null) {
                for(int index = 0; index < this.damageNumbers.length; ++index) {
                    if(this.damageNumbers[index][0] == 1) {
                        // Moves the number up by the current rise speed, then lowers the speed.
                        // Starting at speed 6 the offsets run -6, -11, -15, -18, -20, -21, -21.
                        // After the seventh draw the speed is -1 and the slot is freed, so each
                        // number shows for seven paints and rises 21 px.
                        this.damageNumbers[index][2] -= this.damageNumbers[index][3]--;
                        // Drawn 80 px above the position stored at the hit. That x already had the
                        // camera removed, so the number stays fixed on screen while the camera
                        // moves.
                        GameCanvas.hud.drawHitNumber(graphics, this.damageNumbers[index][6] + this.damageNumbers[index][1], this.damageNumbers[index][7] + this.damageNumbers[index][2] - 80, this.damageNumbers[index][5], 2);
                        if(this.damageNumbers[index][3] < 0) {
                            this.damageNumbers[index][0] = 0;
                            this.damageNumbers[index][1] = 0;
                            this.damageNumbers[index][2] = 0;
                            this.damageNumbers[index][3] = 6;
                        }
                    }
                }
            }

        }
    }

    /**
     * One tick: advance the animation, step the state machine, apply hits from the target's skill
     * and hero sprite, then check whether this monster's attack action touches the hero.
     */
    public final void update() {
        if(this.animator != null) {
            this.animator.update();
        }

        switch(this.state) {
            case -1:
                // Dormant until the target's position, checked against the sight box centred on
                // the monster, falls inside it.
                if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.sightHalfWidth, this.posY - this.sightHalfHeight, this.sightHalfWidth << 1, this.sightHalfHeight << 1)) {
                    this.setState((byte)0);
                }
                break;
            case 0:
                // Idle waits for its animation to finish. With the target in sight it walks left
                // or right toward it. Otherwise it picks up, down, left, right or wait at random,
                // and a draw outside 0..4 keeps it idle for another cycle.
                if(this.animator.getFrame() >= this.animator.getFrameCount() - 1) {
                    if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.sightHalfWidth, this.posY - this.sightHalfHeight, this.sightHalfWidth << 1, this.sightHalfHeight << 1)) {
                        this.updateDirection();
                        if(this.facing < 0) {
                            this.setState((byte)9);
                        } else {
                            this.setState((byte)10);
                        }
                    } else {
                        switch(RandomUtil.nextIntInRange(0, 5)) {
                            case 0:
                                this.setState((byte)7);
                                break;
                            case 1:
                                this.setState((byte)8);
                                break;
                            case 2:
                                this.setState((byte)9);
                                break;
                            case 3:
                                this.setState((byte)10);
                                break;
                            case 4:
                                this.setState((byte)6);
                        }
                    }
                }
                break;
            // Chase: with the target in the attack box it attacks 75% of the time and waits
            // otherwise. When moveTimer is below zero it waits with a new 20..50 timer. Otherwise
            // it takes a one-pixel step toward the target's row, and the horizontal flags decide
            // the step only while neither vertical flag has been set.
            case 1:
                if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 75) {
                        this.setState((byte)5);
                    } else {
                        this.setState((byte)6);
                    }
                } else if(this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(20, 50);
                    this.setState((byte)6);
                } else {
                    --this.moveTimer;
                    if(this.facing < 0) {
                        this.movingLeft = true;
                        this.movingRight = false;
                    } else {
                        this.movingLeft = false;
                        this.movingRight = true;
                    }

                    if(this.posY > this.target.posY) {
                        this.movingUp = true;
                        this.movingDown = false;
                    } else if(this.posY < this.target.posY) {
                        this.movingUp = false;
                        this.movingDown = true;
                    }

                    if(this.movingUp) {
                        --this.posY;
                    } else if(this.movingDown) {
                        ++this.posY;
                    } else if(this.movingLeft) {
                        --this.posX;
                    } else if(this.movingRight) {
                        ++this.posX;
                    }
                }
                break;
            // Stagger plays once, then the monster waits.
            case 2:
                if(this.animator.getFrame() >= this.animator.getFrameCount() - 1) {
                    this.setState((byte)6);
                }
                break;
            // Knockback pushes away from the target by 10, 9, 8 and so on px per tick. Facing -1
            // means the target is at or to the left, so x grows. If the animation lasts ten ticks
            // or more, the push totals 55 px.
            case 3:
                if(this.knockbackSpeed > 0) {
                    if(this.facing == -1) {
                        this.posX += this.knockbackSpeed--;
                    } else if(this.facing == 1) {
                        this.posX -= this.knockbackSpeed--;
                    }
                }

                // When the hurt animation ends, the push speed is restored and the monster either
                // dies or returns to idle.
                if(this.animator.getFrame() >= this.animator.getFrameCount() - 1) {
                    this.knockbackSpeed = 10;
                    if(this.hp <= 0) {
                        this.setState((byte)4);
                    } else {
                        this.setState((byte)0);
                    }
                }
                break;
            case 4:
                // After the death animation the monster is marked dead and the stage clears this
                // slot's entities. If an item type was set, it is passed as the last argument of a
                // spawnProjectile call with kind -20.
                if(this.animator.getFrame() >= this.animator.getFrameCount() - 1) {
                    this.alive = false;
                    StageScene.clearEntitiesById(this.slot);
                    if(this.itemType != -1) {
                        GameCanvas.stage.spawnProjectile((byte)-20, this.posX, this.posY, this.attackPower, 3, this.facing, (byte)this.itemType);
                    }
                }
                break;
            case 5:
                // The shot leaves on frame 3 of the attack animation, once per entry into state 5.
                if(this.fireRequested && this.animator.getFrame() == 3) {
                    this.fireRequested = false;
                    GameCanvas.stage.spawnProjectile((byte)-20, this.posX, this.posY, this.attackPower, 5, this.facing, (byte)1);
                }

                if(this.animator.getFrame() >= this.animator.getFrameCount() - 1) {
                    // After an attack: a roll below 30 retreats (11), 30..59 waits (6) and 60..99
                    // attacks again. Re-entering 5 sets fireRequested again, so the next cycle
                    // also fires.
                    int roll = RandomUtil.nextInt(100);
                    if(roll < 30) {
                        this.setState((byte)11);
                    } else if(roll < 60) {
                        this.setState((byte)6);
                    } else {
                        this.setState((byte)5);
                    }
                }
                break;
            case 6:
                // Wait: when idleTimer goes below zero it reloads with 30..50, then attacks if the
                // target is in the attack box and goes idle otherwise.
                --this.idleTimer;
                if(this.idleTimer < 0) {
                    this.idleTimer = (byte)RandomUtil.nextIntInRange(30, 50);
                    if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                        this.setState((byte)5);
                    } else {
                        this.setState((byte)0);
                    }
                }
                break;
            case 7:
                // Walking up (7), down (8), left (9) and right (10) share one pattern. With the
                // target in the attack box, attack and wait are equally likely. When moveTimer is
                // below zero it gets 10..30 and a roll picks the next state based on facing.
                // Otherwise the monster takes a one-pixel step.
                if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 50) {
                        this.setState((byte)5);
                    } else {
                        this.setState((byte)6);
                    }
                } else if(this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.updateDirection();
                    // Facing left: a roll of 0..29 walks left, 30..44 up, 45..59 down, 75..99
                    // waits and 60..74 keeps the current state with the new timer. Facing right:
                    // 0..29 keeps the current state, and 30..99 splits as up, down, left, wait in
                    // steps of 15 with the last 25 waiting. The same table is used in state 8.
                    if(this.facing < 0) {
                        if(roll < 30) {
                            this.setState((byte)9);
                        } else if(roll < 45) {
                            this.setState((byte)7);
                        } else if(roll < 60) {
                            this.setState((byte)8);
                        } else if(roll >= 75) {
                            this.setState((byte)6);
                        }
                    } else if(roll >= 30) {
                        if(roll < 45) {
                            this.setState((byte)7);
                        } else if(roll < 60) {
                            this.setState((byte)8);
                        } else if(roll < 75) {
                            this.setState((byte)9);
                        } else {
                            this.setState((byte)6);
                        }
                    }
                } else {
                    --this.moveTimer;
                    --this.posY;
                    // Clamped at the top bound, then the monster waits.
                    if(this.posY < GameConfig.topBound) {
                        this.posY = GameConfig.topBound;
                        this.setState((byte)6);
                    }
                }
                break;
            case 8:
                if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 50) {
                        this.setState((byte)5);
                    } else {
                        this.setState((byte)6);
                    }
                } else if(this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.updateDirection();
                    if(this.facing < 0) {
                        if(roll < 30) {
                            this.setState((byte)9);
                        } else if(roll < 45) {
                            this.setState((byte)7);
                        } else if(roll < 60) {
                            this.setState((byte)8);
                        } else if(roll >= 75) {
                            this.setState((byte)6);
                        }
                    } else if(roll >= 30) {
                        if(roll < 45) {
                            this.setState((byte)7);
                        } else if(roll < 60) {
                            this.setState((byte)8);
                        } else if(roll < 75) {
                            this.setState((byte)9);
                        } else {
                            this.setState((byte)6);
                        }
                    }
                } else {
                    --this.moveTimer;
                    ++this.posY;
                    // Clamped at the bottom bound, then the monster waits.
                    if(this.posY > GameConfig.bottomBound) {
                        this.posY = GameConfig.bottomBound;
                        this.setState((byte)6);
                    }
                }
                break;
            case 9:
                if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 50) {
                        this.setState((byte)5);
                    } else {
                        this.setState((byte)6);
                    }
                } else if(this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.updateDirection();
                    // Facing left: 0..29 keeps walking left, 30..44 up, 45..59 down, 60..74 right,
                    // 75..99 waits. Facing right: 0..39 right, 40..64 up, 65..89 down, 90..99
                    // keeps the current state.
                    if(this.facing < 0) {
                        if(roll >= 30) {
                            if(roll < 45) {
                                this.setState((byte)7);
                            } else if(roll < 60) {
                                this.setState((byte)8);
                            } else if(roll < 75) {
                                this.setState((byte)10);
                            } else {
                                this.setState((byte)6);
                            }
                        }
                    } else if(roll < 40) {
                        this.setState((byte)10);
                    } else if(roll < 65) {
                        this.setState((byte)7);
                    } else if(roll < 90) {
                        this.setState((byte)8);
                    }
                } else {
                    --this.moveTimer;
                    --this.posX;
                    // More than 30 px left of the level's origin it turns to walk right.
                    if(this.posX < -30) {
                        this.setState((byte)10);
                    }
                }
                break;
            case 10:
                if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 50) {
                        this.setState((byte)5);
                    } else {
                        this.setState((byte)6);
                    }
                } else if(this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.updateDirection();
                    // Facing left: 0..39 left, 40..64 up, 65..89 down, 90..99 keeps walking right.
                    // Facing right: 0..39 keeps the current state, 40..64 up, 65..89 down, 90..99
                    // left.
                    if(this.facing < 0) {
                        if(roll < 40) {
                            this.setState((byte)9);
                        } else if(roll < 65) {
                            this.setState((byte)7);
                        } else if(roll < 90) {
                            this.setState((byte)8);
                        }
                    } else if(roll >= 40) {
                        if(roll < 65) {
                            this.setState((byte)7);
                        } else if(roll < 90) {
                            this.setState((byte)8);
                        } else {
                            this.setState((byte)9);
                        }
                    }
                } else {
                    --this.moveTimer;
                    ++this.posX;
                    // More than 30 px past the level width it turns to walk left.
                    if(this.posX > GameMap.levelWidth + 30) {
                        this.setState((byte)9);
                    }
                }
                break;
            case 11:
                // Retreat moves away from the target one pixel per tick until retreatTimer goes
                // below zero, then waits with a new 50..80 timer.
                if(this.retreatTimer < 0) {
                    this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
                    this.setState((byte)6);
                } else {
                    if(this.facing < 0) {
                        ++this.posX;
                    } else {
                        --this.posX;
                    }

                    --this.retreatTimer;
                }
        }

        // Each skill state checks its own hit box against this sprite. With attackPower 20, states
        // 2 and 4 deal 40, state 8 deals 50 and state 10 deals 30 before the random offset in
        // applyDamage, and any skill hit forces knockback.
        if(this.hp > 0 && this.target.skill.active) {
            switch(this.target.skill.state) {
                case 2:
                    if(collides(this.target.skill.slotA, this.animator)) {
                        this.applyDamage(this.target.attackPower << 1);
                        EffectManager.resetDaji();
                        this.setState((byte)3);
                    }
                    break;
                case 4:
                    if(collides(this.target.skill.slotB, this.animator)) {
                        this.applyDamage(this.target.attackPower << 1);
                        EffectManager.resetDaji();
                        this.setState((byte)3);
                    }
                    break;
                case 8:
                    if(collides(this.target.skill.slotC, this.animator)) {
                        this.applyDamage((this.target.attackPower << 1) + this.target.attackPower / 2);
                        EffectManager.resetDaji();
                        this.setState((byte)3);
                    }
                    break;
                case 10:
                    if(collides(this.target.skill.slotD, this.animator)) {
                        this.applyDamage(this.target.attackPower + this.target.attackPower / 2);
                        EffectManager.resetDaji();
                        this.setState((byte)3);
                    }
                    break;
                default:
                    break;
            }
        }

        // The hero sprite overlapping this sprite is a plain hit for attackPower. A survivor
        // staggers 90% of the time; otherwise, or when the hit kills it, it is knocked back.
        if(this.hp > 0 && collides(this.target.hero, this.animator)) {
            this.applyDamage(this.target.attackPower);
            EffectManager.resetDaji();
            if(this.hp > 0 && RandomUtil.nextInt(100) < 90) {
                this.setState((byte)2);
            } else {
                this.setState((byte)3);
            }
        }

        // Actions 10 and 11 are the attack animations set by state 5. On every tick either one
        // overlaps the hero, the target takes attackPower from this x position.
        switch(this.animator.getAction()) {
            case 10:
                if(collides(this.animator, this.target.hero)) {
                    this.target.takeDamage(this.posX, this.attackPower);
                    return;
                }
                break;
            case 11:
                if(collides(this.animator, this.target.hero)) {
                    this.target.takeDamage(this.posX, this.attackPower);
                }
        }

    }

    /**
     * Damage is amount plus a random offset from nextIntInRange between -100 and 10 times the
     * target's level. Each hit also gives the target mana, starts the hit effect and flash, counts
     * a combo, stores the number and shakes the map. The bar uses integer division: maxHealth 40,
     * bar 35 and 20 hp left give 20*35/40 = 17 px.
     */
    private void applyDamage(int amount) {
        int damage = amount + RandomUtil.nextIntInRange(-100 * this.target.level, 10 * this.target.level);
        this.target.addMana();
        this.showEffect = true;
        this.flashing = true;
        this.hp -= damage;
        this.healthBarWidth = this.hp * this.healthBarMaxWidth / this.maxHealth;
        GameCanvas.hud.addCombo();
        if(this.damageNumbers != null) {
            for(int index = 0; index < this.damageNumbers.length; ++index) {
                // The first free slot takes the number; if all five are busy, this hit shows no
                // number.
                if(this.damageNumbers[index][0] == 0) {
                    this.damageNumbers[index][0] = 1;
                    this.damageNumbers[index][5] = damage;
                    this.damageNumbers[index][6] = this.posX - GameMap.cameraX;
                    this.damageNumbers[index][7] = this.posY;
                    break;
                }
            }
        }

        GameCanvas.map.shake();
    }

    /**
     * Faces the target: -1 when at or to the right of it, 1 when to its left. Once hp is at or
     * below zero, the last facing is kept.
     */
    private void updateDirection() {
        if(this.hp > 0) {
            if(this.posX >= this.target.posX) {
                this.facing = -1;
            } else {
                this.facing = 1;
            }

        }
    }

    /**
     * Every transition first turns toward the target, then picks the left or right variant of the
     * state's action. States -2, -1, 0 and 6 use actions 0/1, states 1 and 7..11 use 2/3, stagger
     * uses 4/5, hurt 6/7, death 8/9 and attack 10/11.
     */
    public final void setState(byte newState) {
        this.updateDirection();
        this.state = newState;
        switch(this.state) {
            case -2:
                if(this.facing < 0) {
                    this.animator.setAction(0);
                } else {
                    this.animator.setAction(1);
                }
                break;
            case -1:
                // The dormant state also restores the knockback speed.
                this.knockbackSpeed = 10;
                if(this.facing < 0) {
                    this.animator.setAction(0);
                } else {
                    this.animator.setAction(1);
                }
                break;
            case 0:
                if(this.facing < 0) {
                    this.animator.setAction(0);
                } else {
                    this.animator.setAction(1);
                }
                break;
            case 1:
                if(this.facing < 0) {
                    this.animator.setAction(2);
                } else {
                    this.animator.setAction(3);
                }
                break;
            case 2:
                if(this.facing < 0) {
                    this.animator.setAction(4);
                } else {
                    this.animator.setAction(5);
                }
                break;
            case 3:
                if(this.facing < 0) {
                    this.animator.setAction(6);
                } else {
                    this.animator.setAction(7);
                }
                break;
            case 4:
                if(this.facing < 0) {
                    this.animator.setAction(8);
                } else {
                    this.animator.setAction(9);
                }

                // Kill rewards are granted when state 4 is entered, so each setState(4) call
                // counts once.
                GameCanvas.hud.addKill();
                this.target.addExperience(this.experience);
                ++GameCanvas.stage.killCount;
                break;
            case 5:
                // Arms the single shot for this attack cycle.
                this.fireRequested = true;
                if(this.facing < 0) {
                    this.animator.setAction(10);
                } else {
                    this.animator.setAction(11);
                }
                break;
            case 6:
                if(this.facing < 0) {
                    this.animator.setAction(0);
                } else {
                    this.animator.setAction(1);
                }
                break;
            case 7:
                if(this.facing < 0) {
                    this.animator.setAction(2);
                } else {
                    this.animator.setAction(3);
                }
                break;
            case 8:
                if(this.facing < 0) {
                    this.animator.setAction(2);
                } else {
                    this.animator.setAction(3);
                }
                break;
            case 9:
                if(this.facing < 0) {
                    this.animator.setAction(2);
                } else {
                    this.animator.setAction(3);
                }
                break;
            case 10:
                if(this.facing < 0) {
                    this.animator.setAction(2);
                } else {
                    this.animator.setAction(3);
                }
                break;
            case 11:
                if(this.facing < 0) {
                    this.animator.setAction(2);
                } else {
                    this.animator.setAction(3);
                }
        }

    }

    /**
     * Asks the first animation whether it overlaps the second, always passing the arguments 0, 1,
     * 1.
     */
    private static boolean collides(Animation first, Animation second) {
        return first.collidesWith(second, 0, 1, 1);
    }
}
