/*
 * Runs one enemy as a byte-coded state machine that reacts to a single PlayerController target. It
 * stays dormant until the target enters a vision box. After that it idles, wanders, chases, winds
 * up and lunges, retreats, reels from hits, and finally dies and may spawn a drop. Each update
 * advances the sprite, runs the current state's branch, takes damage from the target's skill
 * hitboxes and hero sprite, and lets its own attack animations hurt the target once per state
 * entry. setTarget and load must both run before update, which dereferences the target and the
 * sprite without null checks; paint draws nothing while the sprite is null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster5 extends GameObject {
    /**
     * Random 24-bit RGB colour from nextInt(16777215), read only by paint to fill the debug marker
     * square.
     */
    private int debugColor;
    /**
     * The four movement flags are written only by chase state 1, which moves one pixel per frame
     * on one axis.
     */
    private boolean movingUp;
    private boolean movingDown;
    private boolean movingLeft;
    private boolean movingRight;
    /**
     * Pixels pushed this frame in knockback state 3. It drops by one per frame, so a full push
     * from 11 covers 11+10+...+1 = 66 pixels. It is restored to 11 when the push ends and on
     * entering state -1.
     */
    private int knockbackSpeed;
    /**
     * State code: -1 and 0 to 12 are handled in update, and setState maps each code to a sprite
     * action.
     */
    private byte state;
    /**
     * Half-sizes of the vision box centred on this monster; the defaults 120 and 60 give a 240 by
     * 120 box.
     */
    private short visionHalfWidth;
    private short visionHalfHeight;
    /**
     * Frames left in wait state 6. It is a byte, so config values above 127 wrap when cast in
     * load.
     */
    private byte idleTimer;
    /**
     * Half-sizes of the attack box; the defaults give 140 by 20, so the target must be nearly on
     * the same row to trigger an attack.
     */
    private byte attackHalfWidth;
    private byte attackHalfHeight;
    /**
     * Shared countdown for chase state 1 and walk states 7 to 10. Each state draws a fresh random
     * length when it drops below zero.
     */
    private int moveTimer;
    /**
     * Countdown for retreat state 11, re-drawn from 50 to 80 when it runs out.
     */
    private int retreatTimer;
    /**
     * Pixel width of a full health bar; healthBarWidth is rescaled from hp in takeDamage.
     */
    private int healthBarFullWidth;
    private int healthBarWidth;
    private int maxHealth;
    private int attackPower;
    /**
     * Set on every hit and cleared in paint once EffectManager reports the hit animation done.
     */
    private boolean showHitEffect;
    /**
     * Set on every hit; paint clears it after 20 painted frames counted in hurtTimer.
     */
    private boolean hurtFlash;
    private int hurtTimer;
    /**
     * One-hit latch for attack animations, cleared by every setState call.
     */
    private boolean attackLanded;
    private Animation sprite;
    private PlayerController target;
    // rows: [0] active, [1] x offset, [2] y offset, [3] rise speed, [4] unused, [5] value, [6] x, [7] y
    private int[][] damageNumbers;
    /**
     * Experience credited on entering death state 4.
     */
    private int experience;
    /**
     * Item id passed to the drop spawned after death; -1 means no drop.
     */
    private int dropItemId;

    /**
     * Sets the defaults that stay in force when NpcConfig has no table. With those defaults hp and
     * maxHealth are 40 and attackPower stays 0.
     */
    public Monster5(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
        this.movingUp = false;
        this.movingDown = false;
        this.movingLeft = false;
        this.movingRight = false;
        this.knockbackSpeed = 11;
        this.state = 0;
        this.visionHalfWidth = 120;
        this.visionHalfHeight = 60;
        this.idleTimer = 50;
        this.attackHalfWidth = 70;
        this.attackHalfHeight = 10;
        this.moveTimer = 30;
        this.retreatTimer = 30;
        this.healthBarFullWidth = 35;
        this.healthBarWidth = this.healthBarFullWidth;
        this.experience = 10;
        this.dropItemId = -1;
        this.debugColor = RandomUtil.nextInt(16777215);
        this.maxHealth = 40;
        this.hp = 40;
        // Written directly instead of through setState, because setState calls sprite.setAction
        // and the sprite does not exist until load.
        this.state = -1;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void setDropItemId(int itemId) {
        this.dropItemId = itemId;
    }

    /**
     * Builds the sprite, the damage-number slots and the stats from the config row for this kind.
     */
    public final void load() {
        this.sprite = null;
        // The image at index 10 is loaded first, then the animation is built from entry 10 of the
        // path and image tables.
        SpriteResources.loadImage(10);
        this.sprite = new Animation(SpriteResources.npcSpritePaths[10], SpriteResources.npcImages[10]);
        this.sprite.setPosition(this.posX, this.posY);
        // Five slots for floating damage numbers; each starts with rise speed 6 in row [3].
        this.damageNumbers = new int[5][8];

        for(int i = 0; i < this.damageNumbers.length; ++i) {
            this.damageNumbers[i][3] = 6;
            this.damageNumbers[i][4] = -1;
        }

        // Config row indices used: [1] max health, [2] attack power, [5]/[6] vision half-sizes,
        // [7]/[8] attack half-sizes, [9] idle timer, [10] move timer, [11] retreat timer, [12] bar
        // width, [15] experience.
        if (NpcConfig.npcTable != null) {
            int[] config = NpcConfig.findNpcConfig(this.kind);
            this.visionHalfWidth = (short)config[5];
            this.visionHalfHeight = (short)config[6];
            this.idleTimer = (byte)config[9];
            this.attackHalfWidth = (byte)config[7];
            this.attackHalfHeight = (byte)config[8];
            this.moveTimer = config[10];
            this.retreatTimer = config[11];
            this.maxHealth = config[1];
            // hp starts full at the configured maximum.
            this.hp = this.maxHealth;
            this.attackPower = config[2];
            this.healthBarFullWidth = config[12];
            this.healthBarWidth = this.healthBarFullWidth;
            this.experience = config[15];
        }

    }

    /**
     * Draws the health bar, the sprite, an optional debug overlay, the hit effect and the damage
     * numbers. It also advances the hurt timer and the number animations, so those run per painted
     * frame.
     */
    public final void paint(Graphics graphics, int offsetX, int offsetY) {
        if (this.sprite != null) {
            graphics.setColor(0);
            // Only x is shifted by GameMap.cameraX; y is used unchanged. The frame is 36 by 5 and
            // sits 56 pixels above posY. The orange fill width follows healthBarWidth.
            graphics.drawRect(this.posX - 20 - GameMap.cameraX, this.posY - 55 - 1, 36, 5);
            graphics.setColor(6, 86, 111);
            graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 55, 35, 4);
            graphics.setColor(255, 121, 10);
            graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 55, this.healthBarWidth, 4);
            // The sprite's position is refreshed in world coordinates before it is painted at the
            // camera-shifted screen position. The debug loop subtracts cameraX from the box
            // coordinates, so those boxes are in world coordinates too.
            this.sprite.setPosition(this.posX, this.posY);
            this.sprite.paint(graphics, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
            // The debug overlay shows a marker square, the vision box in red and the attack box in
            // yellow, each with a text label, and every collision box of the current frame.
            if (GameConfig.debugMode) {
                graphics.setColor(this.debugColor);
                graphics.fillRect(this.posX + offsetX - GameMap.cameraX, this.posY + offsetY, 16, 16);
                graphics.setColor(16711680);
                graphics.drawRect(this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, this.visionHalfWidth << 1, this.visionHalfHeight << 1);
                graphics.drawString("\u89c6\u91ce", this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(16776960);
                graphics.drawRect(this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
                graphics.drawString("\u653b\u51fb", this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(16776960);
                for(int i = 0; i < this.sprite.getBoxCount(); ++i) {
                    int boxX = this.sprite.getBoxX(i);
                    int boxY = this.sprite.getBoxY(i);
                    int boxWidth = this.sprite.getBoxWidth(i);
                    int boxHeight = this.sprite.getBoxHeight(i);
                    graphics.drawRect(boxX - GameMap.cameraX, boxY, boxWidth, boxHeight);
                }
            }

            if (this.showHitEffect) {
                EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
                if (EffectManager.isDajiDone()) {
                    this.showHitEffect = false;
                }
            }

            // hurtTimer rises once per paint; on the 20th paint it passes 19, and both the flag
            // and the timer reset.
            if (this.hurtFlash) {
                ++this.hurtTimer;
                if (this.hurtTimer > 19) {
                    this.hurtFlash = false;
                    this.hurtTimer = 0;
                }
            }
            // Each active slot rises and is freed after its speed goes negative, which makes the
            // slot reusable by takeDamage.
            if (GameCanvas.hud != null && this.damageNumbers != null) {
                for(int i = 0; i < this.damageNumbers.length; ++i) {
                    if (this.damageNumbers[i][0] == 1) {
                        // Trace: speeds 6,5,4,3,2,1,0 give offsets -6,-11,-15,-18,-20,-21,-21, so
                        // seven draws happen before the speed reaches -1. Each number is drawn 80
                        // pixels above its stored y.
                        this.damageNumbers[i][2] -= this.damageNumbers[i][3]--;
                        GameCanvas.hud.drawHitNumber(graphics, this.damageNumbers[i][6] + this.damageNumbers[i][1], this.damageNumbers[i][7] + this.damageNumbers[i][2] - 80, this.damageNumbers[i][5], 2);
                        if (this.damageNumbers[i][3] < 0) {
                            this.damageNumbers[i][0] = 0;
                            this.damageNumbers[i][1] = 0;
                            this.damageNumbers[i][2] = 0;
                            // Restoring speed 6 readies the slot for the next hit.
                            this.damageNumbers[i][3] = 6;
                        }
                    }
                }

            }
        }
    }

    /**
     * Order per frame: sprite advance, state branch, incoming hits, outgoing attack. Incoming hits
     * call setState after the branch, so a hit overrides any state chosen earlier in the same
     * frame.
     */
    public final void update() {
        int roll;
        if (this.sprite != null) {
            this.sprite.update();
        }

        switch(this.state) {
            case -1:
                // Dormant: only tests the target's position against the vision box each frame.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
                    this.setState((byte)0);
                }
                break;
            case 0:
                // Waits for the current animation to reach its last frame before choosing what to
                // do.
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
                        // Faces the target and walks toward it horizontally: state 9 to the left,
                        // state 10 to the right.
                        this.updateFacing();
                        if (this.facing < 0) {
                            this.setState((byte)9);
                        } else {
                            this.setState((byte)10);
                        }
                    } else {
                        // Without the target in view, results 0 to 4 pick walk up (7), down (8),
                        // left (9), right (10) or wait (6).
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
            case 1:
                // Chase: while the target is outside the attack box, it steps toward the target
                // until moveTimer falls below zero, then waits with a new timer from 20 to 50.
                if (!RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (this.moveTimer < 0) {
                        this.moveTimer = RandomUtil.nextIntInRange(20, 50);
                        this.setState((byte)6);
                    } else {
                        --this.moveTimer;
                        if (this.facing < 0) {
                            this.movingLeft = true;
                            this.movingRight = false;
                        } else {
                            this.movingLeft = false;
                            this.movingRight = true;
                        }
                        // When the rows already match, neither branch runs and the vertical flags
                        // keep their previous values.
                        if (this.posY > this.target.posY) {
                            this.movingUp = true;
                            this.movingDown = false;
                        } else if (this.posY < this.target.posY) {
                            this.movingUp = false;
                            this.movingDown = true;
                        }
                        // Vertical movement wins, so horizontal closing happens only on frames
                        // when neither vertical flag is set.
                        if (this.movingUp) {
                            --this.posY;
                        } else if (this.movingDown) {
                            ++this.posY;
                        } else if (this.movingLeft) {
                            --this.posX;
                        } else if (this.movingRight) {
                            ++this.posX;
                        }
                    }
                } else if (RandomUtil.nextInt(100) < 75) {
                    this.setState((byte)12);
                } else {
                    this.setState((byte)6);
                }
                break;
            case 2:
                // Light hurt: waits once the hurt animation finishes.
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.setState((byte)6);
                }
                break;
            case 3:
                // Knockback pushes away from the facing side (facing -1 makes posX grow) while the
                // animation runs and speed stays positive.
                if (this.sprite.getFrame() < this.sprite.getFrameCount() - 1 && this.knockbackSpeed > 0) {
                    if (this.facing == -1) {
                        this.posX += this.knockbackSpeed--;
                    } else if (this.facing == 1) {
                        this.posX -= this.knockbackSpeed--;
                    }
                }

                // At the end of the animation it dies if hp is gone; otherwise it returns to state
                // 0.
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.knockbackSpeed = 11;
                    if (this.hp <= 0) {
                        this.setState((byte)4);
                    } else {
                        this.setState((byte)0);
                    }
                }
                break;
            case 4:
                // After the death animation ends, the monster is marked dead and its slot is
                // cleared. If a drop is set, it is spawned through spawnProjectile with the item
                // id as the last argument.
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.alive = false;
                    StageScene.clearEntitiesById(this.slot);
                    if (this.dropItemId != -1) {
                        GameCanvas.stage.spawnProjectile((byte)-20, this.posX, this.posY, this.attackPower, 3, this.facing, (byte)this.dropItemId);
                    }
                }
                break;
            case 5:
                // Lunge: frames 1 through 4 each move 9 pixels toward the facing side, 36 pixels
                // in total.
                if (this.sprite.getFrame() >= 1 && this.sprite.getFrame() <= 4) {
                    if (this.facing < 0) {
                        this.posX -= 9;
                    } else {
                        this.posX += 9;
                    }
                }

                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    // Roll bands: 0-19 retreat (11), 20-49 wait (6), 50-99 wind up again (12).
                    roll = RandomUtil.nextInt(100);
                    if (roll < 20) {
                        this.setState((byte)11);
                    } else if (roll < 50) {
                        this.setState((byte)6);
                    } else {
                        this.setState((byte)12);
                    }
                }
                break;
            case 6:
                // Wait: when idleTimer goes below zero, a new length from 30 to 50 is drawn. It
                // then winds up if the target is in the attack box, otherwise it returns to state
                // 0.
                --this.idleTimer;
                if (this.idleTimer < 0) {
                    this.idleTimer = (byte)RandomUtil.nextIntInRange(30, 50);
                    if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                        this.setState((byte)12);
                    } else {
                        this.setState((byte)0);
                    }
                }
                break;
            case 7:
                // Walk up. States 7 to 10 share a pattern: a target in the attack box gives a
                // 50/50 choice of wind up or wait. Otherwise the monster walks until moveTimer
                // runs out, then turns toward the target and rerolls.
                if (!RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (this.moveTimer < 0) {
                        this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                        // Facing left: 0-29 left (9), 30-44 up, 45-59 down, 60-74 keeps walking up
                        // with a new timer, 75+ wait. Facing right: 0-29 keeps walking up, 30-44
                        // up, 45-59 down, 60-74 left (9), 75+ wait.
                        roll = RandomUtil.nextInt(100);
                        this.updateFacing();
                        if (this.facing < 0) {
                            if (roll < 30) {
                                this.setState((byte)9);
                            } else if (roll < 45) {
                                this.setState((byte)7);
                            } else if (roll < 60) {
                                this.setState((byte)8);
                            } else if (roll >= 75) {
                                this.setState((byte)6);
                            }
                        } else if (roll < 30) {
                        } else if (roll < 45) {
                            this.setState((byte)7);
                        } else if (roll < 60) {
                            this.setState((byte)8);
                        } else if (roll < 75) {
                            this.setState((byte)9);
                        } else {
                            this.setState((byte)6);
                        }
                    } else {
                        --this.moveTimer;
                        --this.posY;
                        // Walking past topBound clamps posY to it and switches to waiting.
                        if (this.posY < GameConfig.topBound) {
                            this.posY = GameConfig.topBound;
                            this.setState((byte)6);
                        }
                    }
                } else if (RandomUtil.nextInt(100) < 50) {
                    this.setState((byte)12);
                } else {
                    this.setState((byte)6);
                }
                break;
            case 8:
                // Walk down, with the same roll bands as walking up.
                if (!RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (this.moveTimer < 0) {
                        this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                        roll = RandomUtil.nextInt(100);
                        this.updateFacing();
                        if (this.facing < 0) {
                            if (roll < 30) {
                                this.setState((byte)9);
                            } else if (roll < 45) {
                                this.setState((byte)7);
                            } else if (roll < 60) {
                                this.setState((byte)8);
                            } else if (roll >= 75) {
                                this.setState((byte)6);
                            }
                        } else if (roll < 30) {
                        } else if (roll < 45) {
                            this.setState((byte)7);
                        } else if (roll < 60) {
                            this.setState((byte)8);
                        } else if (roll < 75) {
                            this.setState((byte)9);
                        } else {
                            this.setState((byte)6);
                        }
                    } else {
                        --this.moveTimer;
                        ++this.posY;
                        // Walking past bottomBound clamps posY to it and switches to waiting.
                        if (this.posY > GameConfig.bottomBound) {
                            this.posY = GameConfig.bottomBound;
                            this.setState((byte)6);
                        }
                    }
                } else if (RandomUtil.nextInt(100) < 50) {
                    this.setState((byte)12);
                } else {
                    this.setState((byte)6);
                }
                break;
            case 9:
                // Walk left. Facing left: 0-29 keeps walking, 30-44 up, 45-59 down, 60-74 right
                // (10), 75+ wait. Facing right: 0-39 right, 40-64 up, 65-89 down, 90+ keeps
                // walking left.
                if (!RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (this.moveTimer < 0) {
                        this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                        roll = RandomUtil.nextInt(100);
                        this.updateFacing();
                        if (this.facing < 0) {
                            if (roll >= 30) {
                                 if (roll < 45) {
                                    this.setState((byte)7);
                                } else if (roll < 60) {
                                    this.setState((byte)8);
                                } else if (roll < 75) {
                                    this.setState((byte)10);
                                } else {
                                    this.setState((byte)6);
                                }
                            }
                        } else if (roll < 40) {
                            this.setState((byte)10);
                        } else if (roll < 65) {
                            this.setState((byte)7);
                        } else if (roll < 90) {
                            this.setState((byte)8);
                        }
                    } else {
                        --this.moveTimer;
                        --this.posX;
                        // Once more than 30 pixels beyond the left edge, it turns right without
                        // clamping posX.
                        if (this.posX < -30) {
                            this.setState((byte)10);
                        }
                    }
                } else if (RandomUtil.nextInt(100) < 50) {
                    this.setState((byte)12);
                } else {
                    this.setState((byte)6);
                }
                break;
            case 10:
                // Walk right. Facing left: 0-39 left, 40-64 up, 65-89 down, 90+ keeps walking.
                // Facing right: 0-39 keeps walking, 40-64 up, 65-89 down, 90+ left.
                if (!RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (this.moveTimer < 0) {
                        this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                        roll = RandomUtil.nextInt(100);
                        this.updateFacing();
                        if (this.facing < 0) {
                            if (roll < 40) {
                                this.setState((byte)9);
                            } else if (roll < 65) {
                                this.setState((byte)7);
                            } else if (roll < 90) {
                                this.setState((byte)8);
                            }
                        } else if (roll >= 40) {
                             if (roll < 65) {
                                this.setState((byte)7);
                            } else if (roll < 90) {
                                this.setState((byte)8);
                            } else {
                                this.setState((byte)9);
                            }
                        }
                    } else {
                        --this.moveTimer;
                        ++this.posX;
                        // Once more than 30 pixels beyond levelWidth, it turns left.
                        if (this.posX > GameMap.levelWidth + 30) {
                            this.setState((byte)9);
                        }
                    }
                } else if (RandomUtil.nextInt(100) < 50) {
                    this.setState((byte)12);
                } else {
                    this.setState((byte)6);
                }
                break;
            case 11:
                // Retreat: setState turned facing toward the target on entry, so stepping against
                // facing moves away. When the timer goes negative, a new one from 50 to 80 is
                // drawn and it waits.
                if (this.retreatTimer < 0) {
                    this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
                    this.setState((byte)6);
                } else {
                    if (this.facing < 0) {
                        ++this.posX;
                    } else {
                        --this.posX;
                    }

                    --this.retreatTimer;
                }
                break;
            case 12:
                // Wind-up: once the animation finishes, it lunges (5).
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.setState((byte)5);
                }
        }

        // Skill hits apply only while alive. The skill state picks the hitbox slot and the
        // multiplier. With attackPower 10: states 2 and 4 give 20, state 8 gives 20+5=25, state 10
        // gives 10+5=15, before takeDamage adds its random term. Every skill hit forces knockback
        // (3).
        if (this.hp > 0 && this.target.skill.active) {
            switch(this.target.skill.state) {
                case 2:
                    if (overlaps(this.target.skill.slotA, this.sprite)) {
                        this.takeDamage(this.target.attackPower << 1);
                        EffectManager.resetDaji();
                        this.setState((byte)3);
                    }
                    break;
                case 8:
                    if (overlaps(this.target.skill.slotC, this.sprite)) {
                        this.takeDamage((this.target.attackPower << 1) + this.target.attackPower / 2);
                        EffectManager.resetDaji();
                        this.setState((byte)3);
                    }
                    break;
                case 4:
                    if (overlaps(this.target.skill.slotB, this.sprite)) {
                        this.takeDamage(this.target.attackPower << 1);
                        EffectManager.resetDaji();
                        this.setState((byte)3);
                    }
                    break;
                case 10:
                    if (overlaps(this.target.skill.slotD, this.sprite)) {
                        this.takeDamage(this.target.attackPower + this.target.attackPower / 2);
                        EffectManager.resetDaji();
                        this.setState((byte)3);
                    }
            }
        }

        // A plain hero overlap deals the base attackPower. A survivor has a 90% chance of light
        // hurt (2), otherwise knockback (3). A killing blow always goes to 3, which leads to death
        // state 4 when that animation ends.
        if (this.hp > 0 && overlaps(this.target.hero, this.sprite)) {
            this.takeDamage(this.target.attackPower);
            EffectManager.resetDaji();
            if (this.hp > 0 && RandomUtil.nextInt(100) < 90) {
                this.setState((byte)2);
            } else {
                this.setState((byte)3);
            }
        }

        // actions 10 and 11 are the attack animations
        switch(this.sprite.getAction()) {
        // Passes this monster's x along with the damage. attackLanded keeps the overlap from
        // hitting again on every frame of the same attack.
        case 10:
            if (!this.attackLanded && overlaps(this.sprite, this.target.hero)) {
                this.target.takeDamage(this.posX, this.attackPower);
                this.attackLanded = true;
            }
            break;
        case 11:
            if (!this.attackLanded && overlaps(this.sprite, this.target.hero)) {
                this.target.takeDamage(this.posX, this.attackPower);
                this.attackLanded = true;
            }
        }
    }

    /**
     * Applies a hit. It grants the target mana and a combo, starts the hit effects, rescales the
     * bar, queues a damage number and shakes the map.
     */
    private void takeDamage(int damage) {
        // Adds nextIntInRange(-100 * level, 10 * level) using the target's level; at level 2 the
        // bounds are -200 and 20.
        damage += RandomUtil.nextIntInRange(-100 * this.target.level, 10 * this.target.level);
        this.target.addMana();
        this.showHitEffect = true;
        this.hurtFlash = true;
        this.hp -= damage;
        // Integer scaling: with hp 20, full width 35 and max 40, the width is 700 / 40 = 17.
        this.healthBarWidth = this.hp * this.healthBarFullWidth / this.maxHealth;
        GameCanvas.hud.addCombo();
        if (this.damageNumbers != null) {
            // Uses the first free slot; when all five are in flight, this hit's number is not
            // shown.
            for(int i = 0; i < this.damageNumbers.length; ++i) {
                if (this.damageNumbers[i][0] == 0) {
                    this.damageNumbers[i][0] = 1;
                    this.damageNumbers[i][5] = damage;
                    // Stores the screen x at hit time and the world y, so the number does not
                    // follow later camera moves.
                    this.damageNumbers[i][6] = this.posX - GameMap.cameraX;
                    this.damageNumbers[i][7] = this.posY;
                    break;
                }
            }
        }

        GameCanvas.map.shake();
    }

    /**
     * Faces left (-1) when at or right of the target, so a tie faces left; otherwise faces right
     * (1). It is skipped once hp is zero or less, so a dying monster keeps its last facing.
     */
    private void updateFacing() {
        if (this.hp > 0) {
            if (this.posX >= this.target.posX) {
                this.facing = -1;
            } else {
                this.facing = 1;
            }

        }
    }

    /**
     * Facing is refreshed before the state changes, so the action chosen below points at the
     * target. In every pair the left-facing action is picked when facing < 0, and the attack latch
     * is cleared for each new state.
     */
    public final void setState(byte newState) {
        this.updateFacing();
        this.state = newState;
        this.attackLanded = false;
        switch (this.state) {
            case -2:
                if (this.facing < 0) {
                    this.sprite.setAction(0);
                } else {
                    this.sprite.setAction(1);
                }
                break;
            case -1:
                this.knockbackSpeed = 11;
                if (this.facing < 0) {
                    this.sprite.setAction(0);
                } else {
                    this.sprite.setAction(1);
                }
                break;
            case 0:
                if (this.facing < 0) {
                    this.sprite.setAction(0);
                } else {
                    this.sprite.setAction(1);
                }
                break;
            case 1:
                if (this.facing < 0) {
                    this.sprite.setAction(2);
                } else {
                    this.sprite.setAction(3);
                }
                break;
            case 2:
                if (this.facing < 0) {
                    this.sprite.setAction(4);
                } else {
                    this.sprite.setAction(5);
                }
                break;
            case 3:
                if (this.facing < 0) {
                    this.sprite.setAction(6);
                } else {
                    this.sprite.setAction(7);
                }
                break;
            case 4:
                if (this.facing < 0) {
                    this.sprite.setAction(8);
                } else {
                    this.sprite.setAction(9);
                }
                // Kill count, experience and stage kill total are credited on entering death state
                // 4, not when its animation ends.
                GameCanvas.hud.addKill();
                this.target.addExperience(this.experience);
                GameCanvas.stage.killCount++;
                break;
            case 5:
                if (this.facing < 0) {
                    this.sprite.setAction(10);
                } else {
                    this.sprite.setAction(11);
                }
                break;
            case 6:
                if (this.facing < 0) {
                    this.sprite.setAction(0);
                } else {
                    this.sprite.setAction(1);
                }
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // Walking, chasing and retreating all use the same walk actions 2 and 3.
                if (this.facing < 0) {
                    this.sprite.setAction(2);
                } else {
                    this.sprite.setAction(3);
                }
                break;
            case 12:
                if (this.facing < 0) {
                    this.sprite.setAction(12);
                } else {
                    this.sprite.setAction(13);
                }
        }

    }

    /**
     * Delegates to Animation.collidesWith with fixed arguments 0, 1, 1. Incoming hits pass the
     * attacker's animation first; the monster's own attack passes its sprite first.
     */
    private static boolean overlaps(Animation first, Animation second) {
        return first.collidesWith(second, 0, 1, 1);
    }
}
