/*
 * A self-healing enemy driven by a state machine that runs once per frame. update advances the
 * sprite, runs the logic for the current state, then resolves the player's skill and body hits on
 * it and its attack frames against the hero. setState recomputes facing and maps the state and
 * facing to a sprite action: even actions face left and odd actions face right. paint draws the
 * health bar, sprite, effects and rising damage numbers, and it also ticks the hit-flash and
 * damage-number timers. setTarget and initialize must both run before update, because the states
 * read the target and the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * State codes: -1 waits for sight, 0 is idle and decides, 1 chases, 2 is hurt, 3 is knockback, 4
 * is death, 5 and 12 are attacks, 6 is a pause, 7 to 10 wander up, down, left and right, 11
 * retreats, 14, 16 and 21 play once, and 17 to 20 are key-driven moves.
 */
public final class Monster4 extends GameObject {
    
    /**
     * A random 24-bit RGB value picked once per instance and used only for the debug position
     * marker.
     */
    private int debugColor = RandomUtil.nextInt(16777215);
    /**
     * Direction flags written only by the chase state. Its if-else chain moves vertically whenever
     * an up or down flag is set.
     */
    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;
    private Animation sprite;
    private PlayerController target;
    /**
     * Pixels pushed in the next knockback frame, falling by one each frame. 10+9+...+1 gives 55
     * pixels in total, and it is reset to 10 when the hurt animation ends.
     */
    private int knockbackSpeed = 10;
    /**
     * Set to -2 by the constructor. update has no case for -2, so nothing happens until setState
     * chooses another state.
     */
    private byte state = 0;
    /**
     * Half extents of the vision box around the monster. 120 and 80 give a 240 by 160 box, and the
     * target's position is tested against it.
     */
    private short visionHalfWidth = 120;
    private short visionHalfHeight = 80;
    /**
     * Frames spent in the pause state before deciding again. It is refilled with a value from 30
     * to 50 each time it expires.
     */
    private byte idleTimer = 30;
    /**
     * Half extents of the attack box. Any state tests the target against it before choosing an
     * attack.
     */
    private byte attackHalfWidth = 80;
    private byte attackHalfHeight = 20;
    /**
     * moveTimer counts frames of chasing or wandering, and retreatTimer counts frames of retreat.
     * Both are decremented before they go negative and are then refilled at random.
     */
    private int moveTimer = 30, retreatTimer = 30;
    /**
     * Width in pixels of the red part of the health bar, out of 60, recomputed as hp * 60 / maxHp.
     */
    private int hpBarWidth = 60;
    private int maxHp = 100;
    private int attackPower = 0;
    private boolean showHitEffect;
    private boolean hitFlashActive;
    private int hitFlashTimer = 0;
    /**
     * Five slots of eight ints each. [0] marks the slot as active, [1] and [2] are the drift
     * offset, [3] is the rise speed, [5] is the number shown, and [6] and [7] are the screen x and
     * world y at the time of the hit.
     */
    private int[][] damageNumbers;
    private int rewardExp = 10;
    
    // Heals at 75%, 45% and 15% hp, once each
    private int healsLeft = 3;
    /**
     * Set when an hp threshold is crossed and cleared in the same idle check that enters heal
     * state 21.
     */
    private boolean healDue;
    
    /**
     * -1 means no drop. Any other value is passed to spawnProjectile when the monster dies.
     */
    private int dropItemId = -1;

    public Monster4(byte kind, int slot, int x, int y) {
        // Passes -15 to the superclass instead of the slot argument. The state is written directly
        // and not through setState, because the sprite does not exist yet.
        super(kind, -15, x, y);
        this.maxHp = 100;
        this.hp = 100;
        this.state = -2;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void setDropItemId(int itemId) {
        this.dropItemId = itemId;
    }

    /**
     * Loads the sprite and allocates the damage-number slots. If the NPC table is loaded, stats
     * are then overwritten from that kind's config row; otherwise the field defaults stay. Must
     * run before paint or update can use the sprite.
     */
    public final void initialize() {
        this.sprite = null;
        SpriteResources.loadImage(16);
        this.sprite = new Animation(SpriteResources.npcSpritePaths[16], SpriteResources.npcImages[16]);
        this.sprite.setPosition(this.posX, this.posY);
        // With five slots, at most five damage numbers show at once, and a hit that arrives while
        // all five are busy shows no number.
        this.damageNumbers = new int[5][8];
        for (int i = 0; i < this.damageNumbers.length; i++) {
            // Rise speed 6 lifts a number by 6, 5, 4, 3, 2, 1 and 0 over seven paints, 21 pixels
            // in all, before the slot frees.
            this.damageNumbers[i][3] = 6;
            this.damageNumbers[i][4] = -1;
        }
        if (NpcConfig.npcTable != null) {
            int[] cfg = NpcConfig.findNpcConfig(this.kind);
            this.visionHalfWidth = (short)cfg[5];
            this.visionHalfHeight = (short)cfg[6];
            this.idleTimer = (byte)cfg[9];
            this.attackHalfWidth = (byte)cfg[7];
            this.attackHalfHeight = (byte)cfg[8];
            this.moveTimer = cfg[10];
            this.retreatTimer = cfg[11];
            this.maxHp = cfg[1];
            // hp starts full at the configured maximum.
            this.hp = this.maxHp;
            this.attackPower = cfg[2];
            this.rewardExp = cfg[15];
        }
        System.out.println(new StringBuffer("hp=").append(this.hp).toString());
    }

    public final void paint(Graphics g, int sx, int sy) {
        if (this.sprite == null) {
            return;
        }
        g.setColor(0);
        // The health bar sits 65 pixels above the position and follows only the camera, not the sx
        // and sy offsets the sprite uses.
        g.drawRect(this.posX - 30 - GameMap.cameraX, this.posY - 65 - 1, 61, 9);
        g.setColor(6, 86, 111);
        g.fillRect(this.posX - 29 - GameMap.cameraX, this.posY - 65, 60, 8);
        g.setColor(221, 36, 36);
        // Red fill over the blue background. If hp falls below zero the width turns negative, and
        // MIDP fillRect then draws nothing.
        g.fillRect(this.posX - 29 - GameMap.cameraX, this.posY - 65, this.hpBarWidth, 8);
        this.sprite.setPosition(this.posX, this.posY);
        this.sprite.paint(g, this.posX + sx - GameMap.cameraX, this.posY + sy);
        // Drawn on every paint, so the heal effect started in setState appears over the monster.
        EffectManager.drawAddhpSecond(g, this.posX + sx - GameMap.cameraX, this.posY + sy);
        
        if (GameConfig.debugMode) {
            g.setColor(this.debugColor);
            g.fillRect(this.posX + sx - GameMap.cameraX, this.posY + sy, 4, 4);
            g.setColor(16711680);
            // Outlines of the vision box and attack box, matching the rectangles that update
            // tests.
            g.drawRect(this.posX - this.visionHalfWidth + sx - GameMap.cameraX, this.posY - this.visionHalfHeight + sy, this.visionHalfWidth << 1, this.visionHalfHeight << 1);
            g.drawString("\u89c6\u91ce", this.posX - this.visionHalfWidth + sx - GameMap.cameraX, this.posY - this.visionHalfHeight + sy, Graphics.TOP | Graphics.LEFT);
            g.setColor(16776960);
            g.drawRect(this.posX - this.attackHalfWidth + sx - GameMap.cameraX, this.posY - this.attackHalfHeight + sy, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
            g.drawString("\u653b\u51fb", this.posX - this.attackHalfWidth + sx - GameMap.cameraX, this.posY - this.attackHalfHeight + sy, Graphics.TOP | Graphics.LEFT);
            g.setColor(16776960);
            // The frame's collision boxes are drawn with only the camera offset applied.
            for (int i = 0; i < this.sprite.getBoxCount(); i++) {
                int x = this.sprite.getBoxX(i);
                int y = this.sprite.getBoxY(i);
                int w = this.sprite.getBoxWidth(i);
                int h = this.sprite.getBoxHeight(i);
                g.drawRect(x - GameMap.cameraX, y, w, h);
            }
        }
        
        // The strike effect stays on from takeDamage until EffectManager reports it finished.
        if (this.showHitEffect) {
            EffectManager.drawDaji(g, this.posX - GameMap.cameraX, this.posY);
            if (EffectManager.isDajiDone()) {
                this.showHitEffect = false;
            }
        }
        
        if (this.hitFlashActive) {
            this.hitFlashTimer++;
            // Counted in paints, not updates: the flash ends on the 20th paint after a hit.
            if (this.hitFlashTimer > 19) {
                this.hitFlashActive = false;
                this.hitFlashTimer = 0;
            }
        }
        
        // Numbers need the HUD to draw, so with no HUD the slots never advance or free.
        if (GameCanvas.hud == null || this.damageNumbers == null) {
            return;
        }
        for (int i = 0; i < this.damageNumbers.length; i++) {
            if (this.damageNumbers[i][0] == 1) {
                // Moves the number up by the current speed, then lowers the speed. For example, an
                // offset of 0 with speed 6 becomes -6 with speed 5.
                this.damageNumbers[i][2] -= this.damageNumbers[i][3]--;
                // The x was fixed at hit time in screen space. The -80 lifts the number above the
                // sprite.
                GameCanvas.hud.drawHitNumber(g, this.damageNumbers[i][6] + this.damageNumbers[i][1], this.damageNumbers[i][7] + this.damageNumbers[i][2] - 80, this.damageNumbers[i][5], 2);
                // The slot frees once the speed drops below zero, and its speed is reset to 6 for
                // reuse.
                if (this.damageNumbers[i][3] < 0) {
                    this.damageNumbers[i][0] = 0;
                    this.damageNumbers[i][1] = 0;
                    this.damageNumbers[i][2] = 0;
                    this.damageNumbers[i][3] = 6;
                }
            }
        }
    }

    /**
     * Order per frame: animate, run the state logic, take hits from the player, then deal hits
     * through attack actions. States set here change the sprite action before the hit checks read
     * it.
     */
    public final void update() {
        if (this.sprite != null) {
            this.sprite.update();
        }
        switch (this.state) {
            case -1:
                // Dormant until the target's position falls inside the vision box.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
                    this.setState((byte) 0);
                }
                break;
                
            case 0:
                // Decisions happen only when an idle cycle finishes on its last frame, so each one
                // waits a full animation.
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    // Thresholds use integer math and are checked in order, at most one per
                    // decision. With maxHp 100 they are 75, 45 and 15. If one hit drops hp from 80
                    // to 10, the first heal fires now and the 45 and 15 checks follow on later
                    // idle cycles.
                    if (!this.healDue && this.healsLeft > 0) {
                        if (this.healsLeft == 3) {
                            if (this.hp < this.maxHp * 75 / 100) {
                                this.healDue = true;
                                this.healsLeft--;
                            }
                        } else if (this.healsLeft == 2) {
                            if (this.hp < this.maxHp * 45 / 100) {
                                this.healDue = true;
                                this.healsLeft--;
                            }
                        } else if (this.healsLeft == 1 && this.hp < this.maxHp * 15 / 100) {
                            this.healDue = true;
                            this.healsLeft--;
                        }
                    }
                    if (this.healDue) {
                        this.healDue = false;
                        this.setState((byte) 21);
                        break;
                    }
                    // If the target is in sight, it walks toward it in state 9 or 10, chosen by
                    // its new facing.
                    if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
                        this.chooseDirection();
                        if (this.facing < 0) {
                            this.setState((byte) 9);
                        } else {
                            this.setState((byte) 10);
                        }
                    } else {
                        // Random wander or action. A value with no matching case leaves the state
                        // at 0, so it idles for another cycle.
                        switch (RandomUtil.nextIntInRange(0, 6)) {
                            case 0: this.setState((byte) 7); break;
                            case 1: this.setState((byte) 8); break;
                            case 2: this.setState((byte) 9); break;
                            case 3: this.setState((byte) 10); break;
                            case 4: this.setState((byte) 6); break;
                            case 5: this.setState((byte) 16); break;
                        }
                    }
                }
                break;
                
            case 1:
                // 80% of the time it attacks with a random choice of the two attacks, 20% of the
                // time it pauses.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 80) {
                        this.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        this.setState((byte) 6);
                    }
                } else {
                    // Chasing lasts until moveTimer goes negative and then pauses, refilling the
                    // timer with 20 to 50 frames.
                    if (this.moveTimer < 0) {
                        this.moveTimer = RandomUtil.nextIntInRange(20, 50);
                        this.setState((byte) 6);
                    } else {
                        this.moveTimer--;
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
                        if (this.movingUp) {
                            // Moves 2 pixels per frame. Vertical movement toward the target's row
                            // comes before horizontal.
                            this.posY -= 2;
                        } else if (this.movingDown) {
                            this.posY += 2;
                        } else if (this.movingLeft) {
                            this.posX -= 2;
                        } else if (this.movingRight) {
                            this.posX += 2;
                        }
                    }
                }
                break;
                
            case 2:
                // After the hurt animation, it counterattacks 30% of the time and otherwise
                // pauses.
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    if (RandomUtil.nextInt(100) < 30) {
                        this.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        this.setState((byte) 6);
                    }
                }
                break;
                
            case 3:
                if (this.knockbackSpeed > 0) {
                    // Facing -1 means the target is to the left, so the push goes right, away from
                    // it. Facing 1 pushes left.
                    if (this.facing == -1) {
                        this.posX += this.knockbackSpeed--;
                    } else if (this.facing == 1) {
                        this.posX -= this.knockbackSpeed--;
                    }
                }
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.knockbackSpeed = 10;
                    // The death animation starts only after knockback ends, so a killing blow must
                    // go through state 3.
                    if (this.hp <= 0) {
                        this.setState((byte) 4);
                    } else {
                        this.setState((byte) 0);
                    }
                }
                break;
                
            case 4:
                // Called on every update while the death animation shows frame 0.
                if (this.sprite.getFrame() == 0) {
                    GameCanvas.missionController.startMission(1);
                }
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    // On the last death frame it marks itself dead, clears its entities, drops its
                    // item if set, counts the kill, gives the target rewardExp and sets the
                    // stage's map22BossDead flag.
                    this.alive = false;
                    StageScene.clearEntitiesById(this.slot);
                    if (this.dropItemId != -1) {
                        GameCanvas.stage.spawnProjectile((byte) -20, this.posX, this.posY, this.attackPower, 3, this.facing, (byte) this.dropItemId);
                    }
                    GameCanvas.hud.addKill();
                    this.target.addExperience(this.rewardExp);
                    GameCanvas.stage.map22BossDead = true;
                }
                break;
                
            case 5:
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    // After an attack: a roll below 20 retreats (20%), below 70 pauses (50%), and
                    // the remaining 30% attacks again.
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 20) {
                        this.setState((byte) 11);
                    } else if (roll < 70) {
                        this.setState((byte) 6);
                    } else {
                        this.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    }
                }
                break;
                
            case 6:
                // The pause counts down idleTimer. When it expires it attacks if the target is in
                // the attack box and otherwise returns to idle.
                this.idleTimer--;
                if (this.idleTimer < 0) {
                    this.idleTimer = (byte) RandomUtil.nextIntInRange(30, 50);
                    if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                        this.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        this.setState((byte) 0);
                    }
                }
                break;
                
            case 7:
                // The same attack check is used in all four wander states: 70% attack, 30% pause.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        this.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        this.setState((byte) 6);
                    }
                } else if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    // When the wander timer expires it faces the target and rerolls. A roll with
                    // no branch, such as 60 to 74 while facing left, keeps walking in the current
                    // state.
                    this.chooseDirection();
                    if (this.facing < 0) {
                        if (roll < 30) this.setState((byte) 9);
                        else if (roll < 45) this.setState((byte) 7);
                        else if (roll < 60) this.setState((byte) 8);
                        else if (roll >= 75) this.setState((byte) 6);
                    } else if (roll >= 30) {
                        if (roll < 45) this.setState((byte) 7);
                        else if (roll < 60) this.setState((byte) 8);
                        else if (roll < 75) this.setState((byte) 9);
                        else this.setState((byte) 6);
                    }
                } else {
                    this.moveTimer--;
                    this.posY -= 2;
                    // Reaching the top bound clamps the position and pauses. State 8 does the same
                    // at the bottom bound.
                    if (this.posY < GameConfig.topBound) {
                        this.posY = GameConfig.topBound;
                        this.setState((byte) 6);
                    }
                }
                break;
                
            case 8:
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        this.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        this.setState((byte) 6);
                    }
                } else if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.chooseDirection();
                    if (this.facing < 0) {
                        if (roll < 30) this.setState((byte) 9);
                        else if (roll < 45) this.setState((byte) 7);
                        else if (roll < 60) this.setState((byte) 8);
                        else if (roll >= 75) this.setState((byte) 6);
                    } else if (roll >= 30) {
                        if (roll < 45) this.setState((byte) 7);
                        else if (roll < 60) this.setState((byte) 8);
                        else if (roll < 75) this.setState((byte) 9);
                        else this.setState((byte) 6);
                    }
                } else {
                    this.moveTimer--;
                    this.posY += 2;
                    if (this.posY > GameConfig.bottomBound) {
                        this.posY = GameConfig.bottomBound;
                        this.setState((byte) 6);
                    }
                }
                break;
                
            case 9:
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        this.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        this.setState((byte) 6);
                    }
                } else if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.chooseDirection();
                    if (this.facing < 0) {
                        if (roll >= 30) {
                            if (roll < 45) this.setState((byte) 7);
                            else if (roll < 60) this.setState((byte) 8);
                            else if (roll < 75) this.setState((byte) 10);
                            else this.setState((byte) 6);
                        }
                    } else {
                        if (roll < 40) this.setState((byte) 10);
                        else if (roll < 65) this.setState((byte) 7);
                        else if (roll < 90) this.setState((byte) 8);
                    }
                } else {
                    this.moveTimer--;
                    this.posX -= 2;
                    // Walking 30 pixels past the left edge reverses the walk. State 10 does the
                    // same past the level's right edge.
                    if (this.posX < -30) {
                        this.setState((byte) 10);
                    }
                }
                break;
                
            case 10:
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        this.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        this.setState((byte) 6);
                    }
                } else if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.chooseDirection();
                    if (this.facing < 0) {
                        if (roll < 40) this.setState((byte) 9);
                        else if (roll < 65) this.setState((byte) 7);
                        else if (roll < 90) this.setState((byte) 8);
                    } else if (roll >= 40) {
                        if (roll < 65) this.setState((byte) 7);
                        else if (roll < 90) this.setState((byte) 8);
                        else this.setState((byte) 9);
                    }
                } else {
                    this.moveTimer--;
                    this.posX += 2;
                    if (this.posX > GameMap.levelWidth + 30) {
                        this.setState((byte) 9);
                    }
                }
                break;
                
            case 11:
                // Retreats 2 pixels per frame away from the side it faces until retreatTimer runs
                // out, then pauses with a new 50 to 80 frame timer. The first retreat uses the
                // configured value.
                if (this.retreatTimer < 0) {
                    this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
                    this.setState((byte) 6);
                } else {
                    if (this.facing < 0) {
                        this.posX += 2;
                    } else {
                        this.posX -= 2;
                    }
                    this.retreatTimer--;
                }
                break;
                
            case 12:
                // The dash attack lunges 7 pixels per update in the facing direction while frames
                // 2 to 5 show.
                if (this.sprite.getFrame() >= 2 && this.sprite.getFrame() <= 5) {
                    if (this.facing < 0) {
                        this.posX -= 7;
                    } else {
                        this.posX += 7;
                    }
                }
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 20) {
                        this.setState((byte) 11);
                    } else if (roll < 70) {
                        this.setState((byte) 6);
                    } else {
                        this.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    }
                }
                break;
                
            // States 14, 16 and 21 play their animation once and then return to idle. State 16
            // uses attack actions, so it can hit the hero.
            case 14:
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.setState((byte) 0);
                }
                break;
                
            case 16:
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.setState((byte) 0);
                }
                break;
                
            case 17:
                // States 17 to 20 move 1 pixel per update and are entered only from keyPressed.
                this.posX--;
                break;
                
            case 18:
                this.posX++;
                break;
                
            case 19:
                this.posY--;
                break;
                
            case 20:
                this.posY++;
                break;
                
            case 21:
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.setState((byte) 0);
                }
                break;
        }

        // Skill hits land while the target's skill is active and in one of these states. Damage is
        // 2, 2, 2.5 or 1.5 times attackPower, so attackPower 40 gives 80, 80, 100 or 60. Each hit
        // sends it into knockback.
        if (hp > 0 && target.skill.active) {
            switch (this.target.skill.state) {
                case 2: if (collides(this.target.skill.slotA, this.sprite)) { this.takeDamage(this.target.attackPower << 1); EffectManager.resetDaji(); this.setState((byte) 3); } break;
                case 4: if (collides(this.target.skill.slotB, this.sprite)) { this.takeDamage(this.target.attackPower << 1); EffectManager.resetDaji(); this.setState((byte) 3); } break;
                case 8: if (collides(this.target.skill.slotC, this.sprite)) { this.takeDamage((this.target.attackPower << 1) + this.target.attackPower / 2); EffectManager.resetDaji(); this.setState((byte) 3); } break;
                case 10: if (collides(this.target.skill.slotD, this.sprite)) { this.takeDamage(this.target.attackPower + this.target.attackPower / 2); EffectManager.resetDaji(); this.setState((byte) 3); } break;
            }
        }
        // Overlap with the hero's sprite counts as a plain hit. If the monster survives, 80% of
        // hits cause the short hurt state; a killing hit, or the other 20%, causes knockback.
        if (this.hp > 0 && collides(this.target.hero, this.sprite)) {
            this.takeDamage(this.target.attackPower);
            EffectManager.resetDaji();
            if (this.hp > 0 && RandomUtil.nextInt(100) < 80) {
                this.setState((byte) 2);
            } else {
                this.setState((byte) 3);
            }
        }

        // The monster deals damage only while its sprite shows attack actions 10 to 13, which
        // belong to states 5, 12 and 16.
        switch (this.sprite.getAction()) {
            case 10: if (collides(this.sprite, this.target.hero)) { this.target.takeDamage(this.posX, this.attackPower); break; } break;
            case 11: if (collides(this.sprite, this.target.hero)) { this.target.takeDamage(this.posX, this.attackPower); break; } break;
            case 12: if (collides(this.sprite, this.target.hero)) { this.target.takeDamage(this.posX, this.attackPower); break; } break;
            case 13: if (collides(this.sprite, this.target.hero)) { this.target.takeDamage(this.posX, this.attackPower); break; } break;
        }
    }

    private void takeDamage(int damage) {
        // Adds a random amount between -100 and +10 times the target's level to the damage. At
        // level 2 the range is -200 to +20.
        damage += RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);
        this.target.addMana();
        this.showHitEffect = true;
        this.hitFlashActive = true;
        this.hp -= damage;
        // Integer scaling: hp 45 of 100 gives a bar 27 pixels wide.
        this.hpBarWidth = this.hp * 60 / this.maxHp;
        GameCanvas.hud.addCombo();
        if (this.damageNumbers != null) {
            for (int i = 0; i < this.damageNumbers.length; i++) {
                // The number goes into the first free slot and starts at the monster's current
                // screen position.
                if (this.damageNumbers[i][0] == 0) {
                    this.damageNumbers[i][0] = 1;
                    this.damageNumbers[i][5] = damage;
                    this.damageNumbers[i][6] = this.posX - GameMap.cameraX;
                    this.damageNumbers[i][7] = this.posY;
                    break;
                }
            }
        }
        GameCanvas.map.shake();
    }

    /**
     * Faces the target; equal x counts as left. A dead monster keeps its last facing.
     */
    private void chooseDirection() {
        if (this.hp > 0) {
            if (posX >= target.posX) {
                this.facing = -1;
            } else {
                this.facing = 1;
            }
        }
    }

    /**
     * Facing is recomputed first, except while GameCanvas.state is 2, so every action chosen below
     * points at the target.
     */
    public final void setState(byte newState) {
        if (GameCanvas.state != 2) {
            chooseDirection();
        }
        this.state = newState;
        switch (this.state) {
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
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 2:
                if (facing < 0) {
                    sprite.setAction(4);
                } else {
                    sprite.setAction(5);
                }
                break;
            case 3:
                if (facing < 0) {
                    sprite.setAction(6);
                } else {
                    sprite.setAction(7);
                }
                break;
            case 4:
                if (facing < 0) {
                    sprite.setAction(8);
                } else {
                    sprite.setAction(9);
                }
                break;
            case 5:
                if (facing < 0) {
                    sprite.setAction(10);
                } else {
                    sprite.setAction(11);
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
                    sprite.setAction(12);
                } else {
                    sprite.setAction(13);
                }
                break;
            case 13:
                sprite.setAction(0);
                break;
            case 14:
                sprite.setAction(0);
                break;
            case 16:
                if (facing < 0) {
                    sprite.setAction(10);
                } else {
                    sprite.setAction(11);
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
                    sprite.setAction(14);
                } else {
                    sprite.setAction(15);
                }
                EffectManager.playAddhpSecond(this.posX, this.posY);
                // Heals a quarter of maxHp as the heal state starts. With maxHp 100, hp 40 becomes
                // 65.
                this.hp += this.maxHp * 25 / 100;
                this.hpBarWidth = this.hp * 60 / this.maxHp;
                break;
        }
    }

    /**
     * Argument order matters: the first sprite's collidesWith is asked about the second.
     */
    private static boolean collides(Animation a, Animation b) {
        return a.collidesWith(b, 0, 1, 1);
    }

    /**
     * Each handled key code enters one manual move state: -4 moves right, -3 left, -2 down and -1
     * up. Presses are ignored while already moving manually.
     */
    public final void keyPressed(int keyCode) {
        switch (this.state) {
            case 17:
            case 18:
            case 19:
            case 20:
                return;
            default:
                switch (keyCode) {
                    case -4:
                        this.setState((byte) 18);
                        break;
                    case -3:
                        this.setState((byte) 17);
                        break;
                    case -2:
                        this.setState((byte) 20);
                        break;
                    case -1:
                        this.setState((byte) 19);
                        break;
                }
                break;
        }
    }

    /**
     * Releasing any key during a manual move returns the monster to idle.
     */
    public final void keyReleased(int keyCode) {
        switch (this.state) {
            case 17:
            case 18:
            case 19:
            case 20:
                this.setState((byte) 0);
                return;
        }
    }
}
