/*
 * Runs one enemy type as a byte state machine: update advances the current state once per tick,
 * and setState enters a state and picks a left- or right-facing animation action for it. The enemy
 * sleeps until the target enters its view rectangle, then idles, walks in four directions, waits,
 * attacks and retreats, with the attack rectangle deciding when to strike. After the state step,
 * update applies damage from the target's skill boxes and hero animation, then damages the target
 * during its own attack actions. load must run before paint or update use the animation, and
 * setTarget before update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy driven by a small state machine: it waits until the target comes into view,
 * then wanders, chases and attacks, and reacts to the target's hits.
 */
public final class Enemy6
extends GameObject {
    /**
     * Picked once per instance and used only to fill the small position marker drawn in debug
     * mode.
     */
    private int debugColor = RandomUtil.nextInt(0xFFFFFF);

    /**
     * These four flags are written only by the chase state 1. When posY equals the target's posY
     * neither vertical flag is rewritten, so the previous vertical direction stays in effect.
     */
    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;

    private Animation animation;
    private PlayerController target;

    /**
     * Pixels pushed per tick in state 3, decremented after each push, so a full knockback moves
     * 10+9+...+1 = 55 pixels if the animation lasts ten ticks. It is reset to 10 when the
     * knockback animation ends and when state -1 is entered.
     */
    private int knockbackSpeed = 10;

    /**
     * State codes used below: -1 dormant, 0 idle, 1 chase, 2 hurt, 3 knocked back, 4 dying, 5
     * attacking, 6 waiting, 7 to 10 walking up, down, left and right, 11 retreating.
     */
    private byte state = 0;

    /**
     * Half sizes of the view rectangle centred on the enemy; with these defaults it spans 320 by
     * 100 pixels. load overwrites both from the NPC table.
     */
    private short viewHalfWidth = 160;
    private short viewHalfHeight = 50;

    /**
     * Counts down once per tick in state 6. Each reload draws from 30..50, which fits in a byte.
     */
    private byte idleTimer = 50;
    /**
     * Half sizes of the attack rectangle, which is also centred on the enemy; with the defaults it
     * is 280 by 20, much flatter than the view rectangle.
     */
    private short attackHalfWidth = 140;
    private short attackHalfHeight = 10;

    /**
     * Shared by the walking states and the chase state. It drops by one per moving tick, and on
     * the first tick it is below zero it is re-rolled instead of moving: walking re-rolls 10..30
     * and may pick a new direction, while chasing re-rolls 20..50 and switches to waiting.
     */
    private int moveTimer = 30;
    /**
     * Ticks left in state 11. It is not reset when that state is entered, only re-rolled to 50..80
     * when it runs out, so every retreat after the first lasts the re-rolled length.
     */
    private int retreatTimer = 30;

    /**
     * Full width of the orange health bar in pixels. takeDamage recomputes the current width as hp
     * * max / maxHealth; for example hp 60 of 120 with width 35 gives 17 after integer division.
     */
    private int healthBarMaxWidth = 35;
    private int healthBarWidth = healthBarMaxWidth;
    /**
     * Stays 0 unless load finds the NPC table, where it also becomes the starting hp.
     */
    private int maxHealth = 0;

    /**
     * Damage dealt to the target on each overlapping tick of an attack action. It is also passed
     * to the projectiles spawned on attack and on death.
     */
    private int attackPower = 5;

    /**
     * Set by takeDamage and cleared by paint once EffectManager reports the hit effect finished.
     */
    private boolean showHitEffect = false;
    /**
     * Counts paint calls while set and clears itself after the twentieth, so its length is
     * measured in painted frames, not update ticks.
     */
    private boolean damageFlash = false;
    private int flashTimer = 0;
    /**
     * Set on every entry into state 5 and cleared when the attack projectile spawns at frame 2.
     * This limits each entry to one spawn, and re-entering state 5 for a chained attack re-arms
     * it.
     */
    private boolean attacking = false;

    /**
     * Given to the target when the dying state is entered.
     */
    private int experience = 10;
    // per slot: {active, x offset, y offset, rise speed, unused, value, x, y}
    private int[][] damageNumbers;

    /**
     * -1 means no drop. Any other value is cast to a byte and passed to the projectile spawned
     * when the death animation ends.
     */
    private int pendingItem = -1;

    /**
     * The state is assigned directly rather than through setState because setState calls the
     * animation, which only exists after load.
     */
    public Enemy6(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
        this.state = -1;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void setItem(int id) {
        this.pendingItem = id;
    }

    /**
     * Replaces any previous animation and builds a new one from sprite index 1. It then sets up
     * the damage-number slots and, if the NPC table is loaded, copies the per-kind tuning over the
     * field defaults.
     */
    public final void load() {
        this.animation = null;
        SpriteResources.loadImage(1);
        this.animation = new Animation(SpriteResources.npcSpritePaths[1],
            SpriteResources.npcImages[1]);
        this.animation.setPosition(this.posX, this.posY);


        // Five slots, so at most five damage numbers float at once; takeDamage shows nothing for a
        // hit while all five are busy. Index 3 starts at the initial rise speed of 6.
        this.damageNumbers = new int[5][8];
        for (int i = 0; i < this.damageNumbers.length; i++) {
            this.damageNumbers[i][3] =  6;
            this.damageNumbers[i][4] = -1;
        }

        // per-kind tuning from the NPC table
        if(NpcConfig.npcTable == null) {
            // Without the table every field keeps its default, including maxHealth 0, and hp keeps
            // whatever value the superclass gave it.
            return;
        }
        // Table columns used: 1 max health, 2 attack power, 5 and 6 view half sizes, 7 and 8
        // attack half sizes, 9 idle timer, 10 move timer, 11 retreat timer, 12 bar width, 15
        // experience. The casts truncate, so a value outside the short or byte range wraps.
        int[] cfg = NpcConfig.findNpcConfig(this.kind);
        this.viewHalfWidth = (short) cfg[5];
        this.viewHalfHeight = (short) cfg[6];
        this.idleTimer = (byte) cfg[9];
        this.attackHalfWidth = (short) cfg[7];
        this.attackHalfHeight = (short) cfg[8];
        this.moveTimer = cfg[10];
        this.retreatTimer = cfg[11];
        this.maxHealth = cfg[1];
        this.hp = this.maxHealth;
        this.attackPower = cfg[2];
        this.healthBarMaxWidth = cfg[12];
        this.healthBarWidth = this.healthBarMaxWidth;
        this.experience = cfg[15];
    }

    /**
     * Draws nothing before load. The health bar sits 75 pixels above posY and is shifted only by
     * the camera, while the sprite and debug shapes also use the dx and dy offsets.
     */
    public final void paint(Graphics g, int dx, int dy) {
        if (this.animation != null) {
            g.setColor(0);
            // One-pixel black outline drawn around the 35-pixel dark background, which the orange
            // fill then covers from the left for healthBarWidth pixels.
            g.drawRect(((this.posX - 20) -  GameMap.cameraX), ((this.posY - 75) - 1), 36, 5);
            g.setColor(6, 86, 111);
            g.fillRect(((this.posX - 19) -  GameMap.cameraX), (this.posY - 75), 35, 4);
            g.setColor(0xff, 0x79, 10);
            g.fillRect(((this.posX - 19) -  GameMap.cameraX), (this.posY - 75), this.healthBarWidth, 4);
            // update moves posX and posY but never repositions the animation; this class sets it
            // only here and in load, so the overlap checks in update use the position from the
            // last paint.
            this.animation.setPosition(this.posX, this.posY);
            this.animation.paint(g, (this.posX + dx) -  GameMap.cameraX, this.posY + dy);
            if (GameConfig.debugMode) {
                g.setColor(this.debugColor);
                g.fillRect((this.posX + dx) -  GameMap.cameraX, this.posY + dy, 4, 4);
                g.setColor(0xff0000);
                // The debug view and attack rectangles are drawn from the half sizes, doubled with
                // a left shift, to match the tests in update.
                g.drawRect((((this.posX - this.viewHalfWidth) + dx) -  GameMap.cameraX), ((this.posY - this.viewHalfHeight) + dy), (this.viewHalfWidth << 1), (this.viewHalfHeight << 1));
                g.drawString("视野", (((this.posX - this.viewHalfWidth) + dx) -  GameMap.cameraX), ((this.posY - this.viewHalfHeight) + dy), Graphics.TOP | Graphics.LEFT);
                g.setColor(0xffff00);
                g.drawRect((((this.posX - this.attackHalfWidth) + dx) -  GameMap.cameraX), ((this.posY - this.attackHalfHeight) + dy), (this.attackHalfWidth << 1), (this.attackHalfHeight << 1));
                g.drawString("攻击", (((this.posX - this.attackHalfWidth) + dx) -  GameMap.cameraX), ((this.posY - this.attackHalfHeight) + dy), Graphics.TOP | Graphics.LEFT);
                g.setColor(0xffff00);
                // The debug outlines of the animation's boxes get only the camera shift, with no
                // dx or dy offset.
                for (int i = 0; i < this.animation.getBoxCount(); i++) {
                    int x = this.animation.getBoxX(i);
                    int y = this.animation.getBoxY(i);
                    int w = this.animation.getBoxWidth(i);
                    int h = this.animation.getBoxHeight(i);
                    g.drawRect(x -  GameMap.cameraX, y, w, h);
                }
            }
            if (this.showHitEffect) {
                EffectManager.drawDaji(g, this.posX -  GameMap.cameraX, this.posY);
                if (EffectManager.isDajiDone()) {
                    this.showHitEffect = false;
                }
            }
            // The flash timer advances here rather than in update, so it runs only while the enemy
            // is being painted.
            if (this.damageFlash) {
                this.flashTimer++;
                if (this.flashTimer > 19) {
                    this.damageFlash = false;
                    this.flashTimer = 0;
                }
            }
            // floating damage numbers rise and slow down until they expire
            if (GameCanvas.hud != null && this.damageNumbers != null) {
                for (int i = 0; i < this.damageNumbers.length; i++) {
                    if (this.damageNumbers[i][0] == 1) {
                        this.damageNumbers[i][2] -= this.damageNumbers[i][3]--;
                        // Index 6 holds a screen x captured at hit time, so the number stays put
                        // on screen even if the camera scrolls. Numbers are drawn 80 pixels above
                        // the stored y.
                        GameCanvas.hud.drawHitNumber(g, this.damageNumbers[i][6] + this.damageNumbers[i][1], this.damageNumbers[i][7] + this.damageNumbers[i][2] - 80, this.damageNumbers[i][5], 2);
                        if (this.damageNumbers[i][3] < 0) {
                            this.damageNumbers[i][0] = 0;
                            this.damageNumbers[i][1] = 0;
                            this.damageNumbers[i][2] = 0;
                            this.damageNumbers[i][3] = 6;
                        }
                    }
                }
            }
        }
    }

    /**
     * Each tick runs in a fixed order: advance the animation, run the current state, apply the
     * target's skill hits, apply hero contact hits, then apply this enemy's attack to the target.
     * Both hit checks can fire on the same tick.
     */
    public final void update() {
        if (this.animation != null) {
            this.animation.update();
        }
        switch (this.state) {
            case -1: {
                // Dormant until the target's position lies in the view rectangle. For example, an
                // enemy at (400, 200) with the default sizes wakes when the target is within x
                // 240..560 and y 150..250.
                if (!RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                        this.posX - this.viewHalfWidth,
                        this.posY - this.viewHalfHeight,
                        this.viewHalfWidth << 1, this.viewHalfHeight << 1)) {
                    break;
                }
                this.setState((byte) 0);
                break;
            }
            //idle
            case 0: {
                // Idle makes no decision until the current animation reaches its last frame.
                if (this.animation.getFrame() < this.animation.getFrameCount() - 1) break;
                // A target in view makes the enemy face it and walk toward it sideways. Otherwise
                // a random roll picks up, down, left, right or waiting; any value not listed keeps
                // it idle for another try on a later tick.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                        this.posX - this.viewHalfWidth,
                        this.posY - this.viewHalfHeight,
                        this.viewHalfWidth << 1, this.viewHalfHeight << 1)) {
                    this.updateFacing();
                    if (this.facing < 0) {
                        this.setState((byte) 9);
                        break;
                    }
                    this.setState((byte) 10);
                    break;
                }
                switch (RandomUtil.nextIntInRange(0, 5)) {
                    case 0:
                        this.setState((byte) 7);
                        break;
                    case 1:
                        this.setState((byte) 8);
                        break;
                    case 2:
                        this.setState((byte) 9);
                        break;
                    case 3:
                        this.setState((byte) 10);
                        break;
                    case 4:
                        this.setState((byte) 6);
                        break;
                    default:
                        break;
                }
                break;
            }
            // move up
            case 7: {
                // All four walking states first check the attack rectangle, then choose evenly
                // between attacking and waiting.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                        this.posX - this.attackHalfWidth,
                        this.posY - this.attackHalfHeight,
                        this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }

                // On re-roll the enemy faces the target, and the direction table depends on that
                // facing. Facing left: under 30 walk left, 30-44 up, 45-59 down, 60-74 keep
                // walking up, 75 or more wait. Facing right: under 30 keep going, 30-44 up, 45-59
                // down, 60-74 left, 75 or more wait. That tick does not move.
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.updateFacing();
                    if (this.facing < 0) {
                        if (roll < 30) {
                            this.setState((byte) 9);
                        } else if (roll < 45) {
                            this.setState((byte) 7);
                        } else if (roll < 60) {
                            this.setState((byte) 8);
                        } else if (roll >= 75) {
                            this.setState((byte) 6);
                        }
                        break;
                    }

                    if (roll < 30) break;
                    if (roll < 45) {
                        this.setState((byte) 7);
                        break;
                    }
                    if (roll < 60) {
                        this.setState((byte) 8);
                        break;
                    }
                    if (roll < 75) {
                        this.setState((byte) 9);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                --this.moveTimer;
                --this.posY;
                // Crossing the top bound clamps posY to it and switches to waiting.
                if (this.posY >= GameConfig.topBound) break;
                this.posY = GameConfig.topBound;
                this.setState((byte) 6);
                break;
            }
            // move down
            case 8: {
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                        this.posX - this.attackHalfWidth,
                        this.posY - this.attackHalfHeight,
                        this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                // The re-roll table is the same one used for walking up, with a facing-dependent
                // chance to turn left and a 25% chance to wait.
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.updateFacing();
                    if (this.facing < 0) {
                        if (roll < 30) {
                            this.setState((byte) 9);
                        } else if (roll < 45) {
                            this.setState((byte) 7);
                        } else if (roll < 60) {
                            this.setState((byte) 8);
                        } else if (roll >= 75) {
                            this.setState((byte) 6);
                        }
                        break;
                    }
                    if (roll < 30) break;
                    if (roll < 45) {
                        this.setState((byte) 7);
                        break;
                    }
                    if (roll < 60) {
                        this.setState((byte) 8);
                        break;
                    }
                    if (roll < 75) {
                        this.setState((byte) 9);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                --this.moveTimer;
                ++this.posY;
                // Crossing the bottom bound clamps posY to it and switches to waiting.
                if (this.posY <= GameConfig.bottomBound) break;
                this.posY = GameConfig.bottomBound;
                this.setState((byte) 6);
                break;
            }
            // move left
            case 9: {
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                        this.posX - this.attackHalfWidth,
                        this.posY - this.attackHalfHeight,
                        this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                // Facing left: under 30 keep walking left, 30-44 up, 45-59 down, 60-74 right, 75
                // or more wait. Facing right: under 40 right, 40-64 up, 65-89 down, 90 or more
                // keep walking left.
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.updateFacing();
                    if (this.facing < 0) {
                        if (roll < 30) break;
                        if (roll < 45) {
                            this.setState((byte) 7);
                            break;
                        }
                        if (roll < 60) {
                            this.setState((byte) 8);
                            break;
                        }
                        if (roll < 75) {
                            this.setState((byte) 10);
                            break;
                        }
                        this.setState((byte) 6);
                        break;
                    }
                    if (roll < 40) {
                        this.setState((byte) 10);
                        break;
                    }
                    if (roll < 65) {
                        this.setState((byte) 7);
                        break;
                    }
                    if (roll < 90) {
                        this.setState((byte) 8);
                    }

                    break;
                }
                --this.moveTimer;
                --this.posX;
                // Walking past x -30 turns the enemy right without clamping, so it resumes from
                // just beyond that edge.
                if (this.posX >= -30) break;
                this.setState((byte) 10);
                break;
            }
            // move right
            case 10: {
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                        this.posX - this.attackHalfWidth,
                        this.posY - this.attackHalfHeight,
                        this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                // Facing left: under 40 left, 40-64 up, 65-89 down, 90 or more keep walking right.
                // Facing right: under 40 keep going, 40-64 up, 65-89 down, 90 or more left.
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.updateFacing();
                    if (this.facing < 0) {
                        if (roll < 40) {
                            this.setState((byte) 9);
                            break;
                        }
                        if (roll < 65) {
                            this.setState((byte) 7);
                            break;
                        }
                        if (roll < 90) {
                            this.setState((byte) 8);
                        }
                        break;
                    }
                    if (roll < 40) break;
                    if (roll < 65) {
                        this.setState((byte) 7);
                        break;
                    }
                    if (roll < 90) {
                        this.setState((byte) 8);
                        break;
                    }
                    this.setState((byte) 9);
                    break;
                }
                --this.moveTimer;
                ++this.posX;
                // The right limit is 30 pixels past the level width; crossing it turns the enemy
                // left without clamping.
                if (this.posX <= GameMap.levelWidth + 30) break;
                this.setState((byte) 9);
                break;
            }
            // back away horizontally from the facing direction
            case 11: {
                // setState(11) has just turned the enemy toward the target, so stepping against
                // the facing moves it away from the target by one pixel per tick.
                if (this.retreatTimer < 0) {
                    this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
                    this.setState((byte) 6);
                    break;
                }
                if (this.facing < 0) {
                    ++this.posX;
                } else {
                    --this.posX;
                }
                --this.retreatTimer;
                break;
            }
            // chase the target
            case 1: {
                // The chase attacks more eagerly than walking, with a 75% chance to attack once
                // the target is in the attack rectangle and waiting otherwise.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                        this.posX - this.attackHalfWidth,
                        this.posY - this.attackHalfHeight,
                        this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 75) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(20, 50);
                    this.setState((byte) 6);
                    break;
                }
                --this.moveTimer;
                // Facing is not refreshed while chasing; it comes from the last setState call.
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

                // Vertical movement takes priority, so the enemy moves sideways only when neither
                // vertical flag is set.
                if (this.movingUp) {
                    --this.posY;
                } else if (this.movingDown) {
                    ++this.posY;
                } else if (this.movingLeft) {
                    --this.posX;
                } else if (this.movingRight) {
                    ++this.posX;
                }


                break;
            }
            // hurt
            case 2: {
                // Hurt lasts exactly one play of the hurt animation, then the enemy waits.
                if (this.animation.getFrame() < this.animation.getFrameCount() - 1) break;
                this.setState((byte) 6);
                break;
            }
            // knocked back
            case 3: {
                // Knockback pushes away from the facing side, so a left-facing enemy slides right.
                // A facing other than -1 or 1 gives no push.
                if (this.knockbackSpeed > 0) {
                    if (this.facing == -1) {
                        this.posX += this.knockbackSpeed--;
                    } else if (this.facing == 1) {
                        this.posX -= this.knockbackSpeed--;
                    }
                }
                if (this.animation.getFrame() < this.animation.getFrameCount() - 1) break;
                this.knockbackSpeed = 10;
                // The enemy can reach the dying state only here, after the knockback animation has
                // finished.
                if (this.hp <= 0) {
                    this.setState((byte) 4);
                    break;
                } else {
                    this.setState((byte) 0);

                }
                break;
            }
            // dying
            case 4: {
                // When the death animation reaches its last frame the enemy is marked dead, its
                // entities are cleared by slot, and any pending drop is spawned at its position.
                if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                    this.alive = false;
                    StageScene.clearEntitiesById(this.slot);
                    if (this.pendingItem != -1) {
                        GameCanvas.stage.spawnProjectile((byte) -20, this.posX, this.posY, this.attackPower, 3, this.facing, (byte) this.pendingItem);
                    }
                }
                break;
            }
            // attacking
            case 5: {
                // The attack projectile appears once, on frame 2 of the attack action, guarded by
                // the attacking flag.
                if (this.attacking && this.animation.getFrame() == 2) {
                    this.attacking = false;
                    //spawn effect
                    GameCanvas.stage.spawnProjectile((byte) -20, this.posX, this.posY, this.attackPower, 4, this.facing, (byte) 0);
                }
                if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                    // After each attack: 30% retreat, 30% wait, 40% attack again. setState(5)
                    // restarts the action and re-arms the projectile.
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 30) {
                        this.setState((byte) 11);
                        break;
                    }
                    if (roll < 60) {
                        this.setState((byte) 6);
                        break;
                    }
                    this.setState((byte) 5);
                }
                break;
            }
            // waiting
            case 6: {
                // The waiting timer is checked only after the decrement, so a timer of 30 lasts 31
                // ticks. When it expires the enemy attacks if the target is in the attack
                // rectangle, otherwise it goes idle.
                --this.idleTimer;
                if (this.idleTimer < 0) {
                    this.idleTimer = (byte) RandomUtil.nextIntInRange(30, 50);
                    if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                            this.posX - this.attackHalfWidth,
                            this.posY - this.attackHalfHeight,
                            this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 0);
                }
                break;
            }
            default:
                break;
        }

        // Skill hits are tested each tick while the skill is active, using the hit box for its
        // state. With attack power 10: states 2 and 4 deal 20, state 8 deals 20 + 5 = 25, and
        // state 10 deals 10 + 5 = 15.
        if (hp > 0 && target.skill.active) {
            switch (target.skill.state) {
                case 2: {
                    if (!overlaps(target.skill.slotA, this.animation)) break;
                    this.takeDamage(target.attackPower << 1);
                    EffectManager.resetDaji();
                    this.setState((byte) 3);
                    break;
                }
                case 4: {
                    if (!overlaps(target.skill.slotB, this.animation)) break;
                    this.takeDamage(target.attackPower << 1);
                    EffectManager.resetDaji();
                    this.setState((byte) 3);
                    break;
                }
                case 8: {
                    if (!overlaps(target.skill.slotC, this.animation)) break;
                    this.takeDamage((target.attackPower << 1) + target.attackPower / 2);
                    EffectManager.resetDaji();
                    this.setState((byte) 3);
                    break;
                }
                case 10: {
                    if (!overlaps(target.skill.slotD, this.animation)) break;
                    this.takeDamage(target.attackPower + target.attackPower / 2);
                    EffectManager.resetDaji();
                    this.setState((byte) 3);
                    break;
                }
                default:
                    break;
            }
        }
        // Contact with the hero animation deals base damage. A surviving enemy goes into the hurt
        // state 90% of the time and is knocked back otherwise, while a killed one is always
        // knocked back so that state 3 can lead on to dying.
        if (hp > 0 && overlaps(target.hero, this.animation)) {
            this.takeDamage(target.attackPower);
            EffectManager.resetDaji();
            if (this.hp > 0 && RandomUtil.nextInt(100) < 90) {
                this.setState((byte) 2);
            } else {
                this.setState((byte) 3);
            }
        }
        // Actions 10 and 11 are the attack actions chosen by setState(5). The target takes this
        // enemy's attack power on every tick of those actions in which the two animations overlap,
        // and receives this enemy's x along with it.
        switch (this.animation.getAction()) {
            case 10: {
                if (!overlaps(this.animation, this.target.hero)) break;
                target.takeDamage(this.posX, this.attackPower);
                break;
            }
            case 11: {
                if (!overlaps(this.animation, this.target.hero)) break;
                target.takeDamage(this.posX, this.attackPower);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Adds a random amount drawn from nextIntInRange(-100 * level, 10 * level) to the base. For
     * example, base 20 at level 1 adds a value from -100..10. The result is subtracted from hp,
     * the bar is rescaled, and the number goes into the first free slot with a screen-space x. It
     * also adds mana to the target, starts the hit effect and flash, counts a combo and shakes the
     * map.
     */
    private void takeDamage(int baseDamage) {
        int finalDamage = baseDamage + RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);

        target.addMana();
        this.showHitEffect = true;
        this.damageFlash = true;
        this.hp -= finalDamage;
        this.healthBarWidth = this.hp * this.healthBarMaxWidth / this.maxHealth;
        GameCanvas.hud.addCombo();
        if (this.damageNumbers != null) {
            for (int i = 0; i < this.damageNumbers.length; i++) {
                if (this.damageNumbers[i][0] == 0) {
                    this.damageNumbers[i][0] = 1;
                    this.damageNumbers[i][5] = finalDamage;
                    this.damageNumbers[i][6] = this.posX - GameMap.cameraX;
                    this.damageNumbers[i][7] = this.posY;
                    break;
                }
            }
        }
        GameCanvas.map.shake();
    }

    /**
     * Facing points toward the target; equal x counts as facing left. Once hp is zero or below,
     * facing is frozen.
     */
    private void updateFacing() {
        if (this.hp > 0) {
            if (this.posX >= this.target.posX) {
                this.facing = -1;
                return;
            }
            this.facing = 1;
        }
    }

    /**
     * Facing is refreshed before the action is chosen, and each state maps to a pair of actions,
     * the even one facing left and the odd one facing right: 0/1 standing, 2/3 walking, 4/5 hurt,
     * 6/7 knocked back, 8/9 dying, 10/11 attacking. Entering state 4 also records a kill, grants
     * experience and raises the stage kill count each time it is called.
     */
    public final void setState(byte state) {
        this.updateFacing();
        this.state = state;
        switch (this.state) {
            case -2: {
                if (this.facing < 0) {
                    this.animation.setAction(0);
                    return;
                }
                this.animation.setAction(1);
                return;
            }
            case -1: {
                this.knockbackSpeed = 10;
                if (this.facing < 0) {
                    this.animation.setAction(0);
                    return;
                }
                this.animation.setAction(1);
                return;
            }
            case 0: {
                if (this.facing < 0) {
                    this.animation.setAction(0);
                    return;
                }
                this.animation.setAction(1);
                return;
            }
            case 1: {
                if (this.facing < 0) {
                    this.animation.setAction(2);
                    return;
                }
                this.animation.setAction(3);
                return;
            }
            case 2: {
                if (this.facing < 0) {
                    this.animation.setAction(4);
                    return;
                }
                this.animation.setAction(5);
                return;
            }
            case 3: {
                if (this.facing < 0) {
                    this.animation.setAction(6);
                    return;
                }
                this.animation.setAction(7);
                return;
            }
            case 4: {
                if (this.facing < 0) {
                    this.animation.setAction(8);
                } else {
                    this.animation.setAction(9);
                }
                GameCanvas.hud.addKill();
                this.target.addExperience(this.experience);
                GameCanvas.stage.killCount++;
                return;
            }
            case 5: {
                this.attacking = true;
                if (this.facing < 0) {
                    this.animation.setAction(10);
                    return;
                }
                this.animation.setAction(11);
                return;
            }
            case 6: {
                if (this.facing < 0) {
                    this.animation.setAction(0);
                    return;
                }
                this.animation.setAction(1);
                return;
            }
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                if (this.facing < 0) {
                    this.animation.setAction(2);
                    return;
                }
                this.animation.setAction(3);
                break;
            }
            default:
                break;
        }
    }


    /**
     * The order of arguments matters. Incoming hits pass the attacker's animation first, and the
     * outgoing attack passes this enemy's animation first.
     */
    private static boolean overlaps(Animation a, Animation b) {
        return a.collidesWith(b, 0, 1, 1);
    }
}
