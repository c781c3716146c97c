/*
 * Drives one enemy through a per-frame state machine. update advances the animation and picks the
 * next state from timers, random rolls, and whether the target's position lies inside a vision or
 * attack box centred on the monster; it then applies damage in both directions by animation
 * overlap. setState maps each state to a left- or right-facing animation action according to where
 * the target is. paint draws the health bar, the animation, the hit effect and the rising damage
 * numbers. update dereferences anim and target without checks, so load and setTarget must run
 * before it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster8
extends GameObject {
    /**
     * Colour of the 16x16 position marker drawn in debug mode, chosen at random for each instance.
     */
    private int debugColor = RandomUtil.nextInt(16777215);
    /**
     * Direction flags used only by state 1.
     */
    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;
    private Animation anim;
    private PlayerController target;
    /**
     * Pixels moved in the current knockback frame. It shrinks by one per frame from 10, so a full
     * slide covers 10+9+...+1 = 55 pixels if the animation lasts at least ten frames.
     */
    private int knockbackSpeed = 10;
    private byte state = 0;
    /**
     * Half sizes of the vision box centred on the monster; the defaults give a 240 by 120 area.
     * load replaces them from the NPC table.
     */
    private short visionHalfWidth = 120;
    private short visionHalfHeight = 60;
    /**
     * Frames left in idle state 6, stored as a byte, so a table value above 127 wraps when load
     * casts it.
     */
    private byte idleTimer = 50;
    /**
     * Half sizes of the attack box, also bytes, so table values must stay within -128..127 to
     * survive the cast in load.
     */
    private byte attackHalfWidth = 70;
    private byte attackHalfHeight = 10;
    /**
     * Countdown shared by the walking states 1 and 7-10. Entering a state doesn't reset it, so a
     * new walk continues whatever count the previous one left.
     */
    private int moveTimer = 30;
    /**
     * Frames state 11 keeps backing away before it returns to idle. It is rerolled from
     * nextIntInRange(50, 80) each time it expires.
     */
    private int retreatTimer = 30;
    /**
     * Full and current pixel widths of the health bar; takeDamage rescales hpBarWidth from hp.
     */
    private int healthBarMaxWidth = 35;
    private int hpBarWidth = this.healthBarMaxWidth;
    private int maxHealth = 0;
    private int attackPower = 0;
    private boolean showHitEffect;
    private boolean flashing;
    private int flashTimer = 0;
    /**
     * Five floating damage-number slots of eight ints each: [0] in-use flag, [1]/[2] x/y drift,
     * [3] rise speed, [5] value, [6]/[7] screen x and y at the hit. load sets [4] to -1, and
     * nothing else here touches it.
     */
    private int[][] damageNumbers;
    private int experience = 10;
    /**
     * Item id spawned when the death animation ends; -1 means no drop.
     */
    private int dropItem = -1;

    public Monster8(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
        this.maxHealth = 40;
        this.hp = 40;
        // Starts dormant in state -1 without calling setState, because anim doesn't exist until
        // load. The 40 hp stays only if no NPC table is loaded.
        this.state = -1;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void setDropItem(int itemId) {
        this.dropItem = itemId;
    }

    public final void load() {
        this.anim = null;
        // Uses sprite slot 6. Calling load again rebuilds the animation and resets every
        // damage-number slot.
        SpriteResources.loadImage(6);
        this.anim = new Animation(SpriteResources.npcSpritePaths[6], SpriteResources.npcImages[6]);
        this.anim.setPosition(this.posX, this.posY);
        this.damageNumbers = new int[5][8];
        for (int i = 0; i < this.damageNumbers.length; ++i) {
            // Each slot starts with a rise speed of 6, the same value paint restores when a number
            // expires.
            this.damageNumbers[i][3] = 6;
            this.damageNumbers[i][4] = -1;
        }
        if (NpcConfig.npcTable != null) {
            // Row indices used: 1 max hp, 2 attack power, 5/6 vision half sizes, 7/8 attack half
            // sizes, 9 idle timer, 10 move timer, 11 retreat timer, 12 bar width, 15 experience.
            int[] config = NpcConfig.findNpcConfig(this.kind);
            this.visionHalfWidth = (short)config[5];
            this.visionHalfHeight = (short)config[6];
            this.idleTimer = (byte)config[9];
            this.attackHalfWidth = (byte)config[7];
            this.attackHalfHeight = (byte)config[8];
            this.moveTimer = config[10];
            this.retreatTimer = config[11];
            this.maxHealth = config[1];
            // hp is reset to full here, so a later load also restores health.
            this.hp = this.maxHealth;
            this.attackPower = config[2];
            this.healthBarMaxWidth = config[12];
            this.hpBarWidth = this.healthBarMaxWidth;
            this.experience = config[15];
        }
    }

    public final void paint(Graphics graphics, int offsetX, int offsetY) {
        if (this.anim != null) {
            graphics.setColor(0x000000);
            // The health bar sits 75 pixels above posY and shifts only with the horizontal camera.
            // The 35-pixel background has a fixed width, while the orange fill uses hpBarWidth;
            // offsetX and offsetY don't move it.
            graphics.drawRect(this.posX - 20 - GameMap.cameraX, this.posY - 75 - 1, 36, 5);
            graphics.setColor(6, 86, 111);
            graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75, 35, 4);
            graphics.setColor(255, 121, 10);
            graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75, this.hpBarWidth, 4);
            this.anim.setPosition(this.posX, this.posY);
            this.anim.paint(graphics, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
            if (GameConfig.debugMode) {
                graphics.setColor(this.debugColor);
                graphics.fillRect(this.posX + offsetX - GameMap.cameraX, this.posY + offsetY, 16, 16);
                graphics.setColor(0xFF0000);
                // Debug overlay: the red outline is the vision box and the yellow one is the
                // attack box, each 2*half wide and tall around the position and labelled at its
                // top-left corner. The animation's collision boxes follow.
                graphics.drawRect(this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, this.visionHalfWidth << 1, this.visionHalfHeight << 1);
                graphics.drawString("\u89c6\u91ce", this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(0xFFFF00);
                graphics.drawRect(this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
                graphics.drawString("\u653b\u51fb", this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(0xFFFF00);
                for (int i = 0; i < this.anim.getBoxCount(); ++i) {
                    int boxX = this.anim.getBoxX(i);
                    int boxY = this.anim.getBoxY(i);
                    int boxWidth = this.anim.getBoxWidth(i);
                    int boxHeight = this.anim.getBoxHeight(i);
                    // Boxes get only the camera shift, not offsetX or offsetY.
                    graphics.drawRect(boxX - GameMap.cameraX, boxY, boxWidth, boxHeight);
                }
            }
            if (this.showHitEffect) {
                // Drawn until EffectManager reports the effect done. That progress lives in
                // EffectManager, and takeDamage restarts it through resetDaji.
                EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
                if (EffectManager.isDajiDone()) {
                    this.showHitEffect = false;
                }
            }
            if (this.flashing) {
                // flashTimer counts painted frames, not updates, so flashing ends on the 20th
                // paint after a hit.
                ++this.flashTimer;
                if (this.flashTimer > 19) {
                    this.flashing = false;
                    this.flashTimer = 0;
                }
            }
            if (GameCanvas.hud != null && this.damageNumbers != null) {
                for (int i2 = 0; i2 < this.damageNumbers.length; ++i2) {
                    if (this.damageNumbers[i2][0] != 1) continue;
                    // The y drift grows by the current speed, then the speed drops by one. Speeds
                    // 6, 5, ... 0 give drifts -6, -11, -15, -18, -20, -21, -21, so a number rises
                    // 21 pixels over seven paints, drawn 80 pixels above the hit point. The slot
                    // frees once the speed reaches -1.
                    this.damageNumbers[i2][2] -= this.damageNumbers[i2][3]--;
                    // x comes from the screen position stored at the hit, so the number keeps its
                    // place on screen if the camera scrolls afterwards.
                    GameCanvas.hud.drawHitNumber(graphics, this.damageNumbers[i2][6] + this.damageNumbers[i2][1], this.damageNumbers[i2][7] + this.damageNumbers[i2][2] - 80, this.damageNumbers[i2][5], 2);
                    if (this.damageNumbers[i2][3] >= 0) continue;
                    this.damageNumbers[i2][0] = 0;
                    this.damageNumbers[i2][1] = 0;
                    this.damageNumbers[i2][2] = 0;
                    this.damageNumbers[i2][3] = 6;
                }
            }
        }
    }

    public final void update() {
        if (this.anim != null) {
            // The animation advances before the state checks, so the last-frame tests below see
            // this frame's position.
            this.anim.update();
        }
        switch (this.state) {
            case 2: {
                // State 2, entered from a body hit, plays its animation once and then idles in
                // state 6.
                if (this.anim.getFrame() < this.anim.getFrameCount() - 1) break;
                this.setState((byte)6);
                break;
            }
            case 3: {
                // Knockback pushes the monster away from the side it faces, which setState aimed
                // at the target: with facing -1 the monster moves right.
                if (this.knockbackSpeed > 0) {
                    if (this.facing == -1) {
                        this.posX += this.knockbackSpeed--;
                    } else if (this.facing == 1) {
                        this.posX -= this.knockbackSpeed--;
                    }
                }
                if (this.anim.getFrame() < this.anim.getFrameCount() - 1) break;
                // The speed is restored for the next knockback. A monster with no hp goes to death
                // state 4 only here, once the knockback animation ends.
                this.knockbackSpeed = 10;
                if (this.hp <= 0) {
                    this.setState((byte)4);
                    break;
                }
                this.setState((byte)0);
                break;
            }
            case 4: {
                if (this.anim.getFrame() < this.anim.getFrameCount() - 1) break;
                // Death clears alive and has the stage clear everything registered under this
                // slot. A drop item, if set, is spawned as projectile kind -20 at the death spot.
                this.alive = false;
                StageScene.clearEntitiesById(this.slot);
                if (this.dropItem == -1) break;
                GameCanvas.stage.spawnProjectile((byte)-20, this.posX, this.posY, this.attackPower, 3, this.facing, (byte)this.dropItem);
                break;
            }
            case 5: {
                if (this.anim.getFrame() < this.anim.getFrameCount() - 1) break;
                // After an attack, a roll below 20 retreats (11), below 50 idles (6), and
                // otherwise attacks again (5).
                int roll = RandomUtil.nextInt(100);
                if (roll < 20) {
                    this.setState((byte)11);
                    break;
                }
                if (roll < 50) {
                    this.setState((byte)6);
                    break;
                }
                this.setState((byte)5);
                break;
            }
            case 6: {
                // Byte countdown. The state ends on the frame it goes negative, after the timer is
                // rerolled from 30-50 for next time.
                this.idleTimer = (byte)(this.idleTimer - 1);
                if (this.idleTimer >= 0) break;
                this.idleTimer = (byte)RandomUtil.nextIntInRange(30, 50);
                // Tests the target's position against a rectangle from posX-attackHalfWidth to
                // posX+attackHalfWidth and posY-attackHalfHeight to posY+attackHalfHeight. With
                // the defaults 70 and 10 that box is 140 by 20 pixels.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, (int)this.posX - this.attackHalfWidth, (int)this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    this.setState((byte)5);
                    break;
                }
                this.setState((byte)0);
                break;
            }
            case -1: {
                // Dormant state: nothing happens until the target enters the vision box.
                if (!RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) break;
                this.setState((byte)0);
                break;
            }
            case 0: {
                // State 0 decides only when its animation reaches the last frame. A target inside
                // the vision box sends the monster walking horizontally toward it. Otherwise one
                // of five states is picked at random, and any other value from nextIntInRange
                // keeps state 0 for another cycle.
                if (this.anim.getFrame() < this.anim.getFrameCount() - 1) break;
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, (int)this.posX - this.visionHalfWidth, (int)this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
                    this.faceTarget();
                    if (this.facing < 0) {
                        this.setState((byte)9);
                        break;
                    }
                    this.setState((byte)10);
                    break;
                }
                switch (RandomUtil.nextIntInRange(0, 5)) {
                    case 0: {
                        this.setState((byte)7);
                        break;
                    }
                    case 1: {
                        this.setState((byte)8);
                        break;
                    }
                    case 2: {
                        this.setState((byte)9);
                        break;
                    }
                    case 3: {
                        this.setState((byte)10);
                        break;
                    }
                    case 4: {
                        this.setState((byte)6);
                        break;
                    }
                }
                break;
            }
            case 1: {
                // State 1 chases. Inside attack range it attacks 75% of the time and otherwise
                // idles. When moveTimer runs out it idles with a fresh 20-50 count.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, (int)this.posX - this.attackHalfWidth, (int)this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 75) {
                        this.setState((byte)5);
                        break;
                    }
                    this.setState((byte)6);
                    break;
                }
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(20, 50);
                    this.setState((byte)6);
                    break;
                }
                --this.moveTimer;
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
                // It moves one pixel per frame on a single axis, and vertical movement takes
                // priority over horizontal.
                if (this.movingUp) {
                    --this.posY;
                    break;
                }
                if (this.movingDown) {
                    ++this.posY;
                    break;
                }
                if (this.movingLeft) {
                    --this.posX;
                    break;
                }
                if (!this.movingRight) break;
                ++this.posX;
                break;
            }
            case 7: {
                // States 7-10 walk one pixel per frame in a fixed direction: up, down, left and
                // right. Each frame the attack box is checked first, with an even chance of
                // attacking or idling.
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, (int)this.posX - this.attackHalfWidth, (int)this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        this.setState((byte)5);
                        break;
                    }
                    this.setState((byte)6);
                    break;
                }
                // When the walk time runs out, the monster faces the target and rerolls. A break
                // without setState keeps the current walk and its animation and only renews the
                // timer. Here, facing left: below 30 walks left, 30-44 up, 45-59 down, 60-74 keeps
                // going, 75 and over idles.
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.faceTarget();
                    if (this.facing < 0) {
                        if (roll < 30) {
                            this.setState((byte)9);
                            break;
                        }
                        if (roll < 45) {
                            this.setState((byte)7);
                            break;
                        }
                        if (roll < 60) {
                            this.setState((byte)8);
                            break;
                        }
                        if (roll < 75) break;
                        this.setState((byte)6);
                        break;
                    }
                    if (roll < 30) break;
                    if (roll < 45) {
                        this.setState((byte)7);
                        break;
                    }
                    if (roll < 60) {
                        this.setState((byte)8);
                        break;
                    }
                    if (roll < 75) {
                        this.setState((byte)9);
                        break;
                    }
                    this.setState((byte)6);
                    break;
                }
                --this.moveTimer;
                --this.posY;
                // Upward walks stop at topBound (187 by default); posY is clamped there and the
                // monster idles.
                if (this.posY >= GameConfig.topBound) break;
                this.posY = GameConfig.topBound;
                this.setState((byte)6);
                break;
            }
            case 8: {
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, (int)this.posX - this.attackHalfWidth, (int)this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        this.setState((byte)5);
                        break;
                    }
                    this.setState((byte)6);
                    break;
                }
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.faceTarget();
                    if (this.facing < 0) {
                        if (roll < 30) {
                            this.setState((byte)9);
                            break;
                        }
                        if (roll < 45) {
                            this.setState((byte)7);
                            break;
                        }
                        if (roll < 60) {
                            this.setState((byte)8);
                            break;
                        }
                        if (roll < 75) break;
                        this.setState((byte)6);
                        break;
                    }
                    if (roll < 30) break;
                    if (roll < 45) {
                        this.setState((byte)7);
                        break;
                    }
                    if (roll < 60) {
                        this.setState((byte)8);
                        break;
                    }
                    if (roll < 75) {
                        this.setState((byte)9);
                        break;
                    }
                    this.setState((byte)6);
                    break;
                }
                --this.moveTimer;
                ++this.posY;
                // Downward walks are clamped at bottomBound (274 by default) the same way.
                if (this.posY <= GameConfig.bottomBound) break;
                this.posY = GameConfig.bottomBound;
                this.setState((byte)6);
                break;
            }
            case 9: {
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, (int)this.posX - this.attackHalfWidth, (int)this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        this.setState((byte)5);
                        break;
                    }
                    this.setState((byte)6);
                    break;
                }
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.faceTarget();
                    // Facing left: below 30 keeps going left, 30-44 up, 45-59 down, 60-74 turns
                    // right, 75 and over idles. Facing right: below 40 turns right, 40-64 up,
                    // 65-89 down, 90 and over keeps going left.
                    if (this.facing < 0) {
                        if (roll < 30) break;
                        if (roll < 45) {
                            this.setState((byte)7);
                            break;
                        }
                        if (roll < 60) {
                            this.setState((byte)8);
                            break;
                        }
                        if (roll < 75) {
                            this.setState((byte)10);
                            break;
                        }
                        this.setState((byte)6);
                        break;
                    }
                    if (roll < 40) {
                        this.setState((byte)10);
                        break;
                    }
                    if (roll < 65) {
                        this.setState((byte)7);
                        break;
                    }
                    if (roll < 90) {
                        this.setState((byte)8);
                        break;
                    }
                    break;
                }
                --this.moveTimer;
                --this.posX;
                // Going more than 30 pixels past the left edge turns the walk right.
                if (this.posX >= -30) break;
                this.setState((byte)10);
                break;
            }
            case 10: {
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, (int)this.posX - this.attackHalfWidth, (int)this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        this.setState((byte)5);
                        break;
                    }
                    this.setState((byte)6);
                    break;
                }
                if (this.moveTimer < 0) {
                    this.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    this.faceTarget();
                    if (this.facing < 0) {
                        // Facing left: below 40 turns left, 40-64 up, 65-89 down, 90 and over
                        // keeps going right. Facing right: below 40 keeps going, 40-64 up, 65-89
                        // down, 90 and over turns left.
                        if (roll < 40) {
                            this.setState((byte)9);
                            break;
                        }
                        if (roll < 65) {
                            this.setState((byte)7);
                            break;
                        }
                        if (roll < 90) {
                            this.setState((byte)8);
                            break;
                        }
                        break;
                    }
                    if (roll < 40) break;
                    if (roll < 65) {
                        this.setState((byte)7);
                        break;
                    }
                    if (roll < 90) {
                        this.setState((byte)8);
                        break;
                    }
                    this.setState((byte)9);
                    break;
                }
                --this.moveTimer;
                ++this.posX;
                // Going more than 30 pixels past GameMap.levelWidth turns the walk left.
                if (this.posX <= GameMap.levelWidth + 30) break;
                this.setState((byte)9);
                break;
            }
            case 11: {
                // Retreat backs away one pixel per frame. Facing was fixed by the setState that
                // started it, so the direction doesn't follow a target that crosses over.
                if (this.retreatTimer < 0) {
                    this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
                    this.setState((byte)6);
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
        }
        // Incoming damage from the target's active skill. Each skill state is tested against its
        // own animation slot and scales attackPower: states 2 and 4 double it, 10 gives one and a
        // half, 8 two and a half. With attackPower 20 that is 40, 30 and 50 before takeDamage's
        // random term, and every such hit goes to knockback.
        if (hp > 0 && target.skill.active) {
            switch (this.target.skill.state) {
                case 4: {
                    if (!Monster8.collides((Animation)this.target.skill.slotB, (Animation)this.anim)) break;
                    this.takeDamage(this.target.attackPower << 1);
                    EffectManager.resetDaji();
                    this.setState((byte)3);
                    break;
                }
                case 10: {
                    if (!Monster8.collides((Animation)this.target.skill.slotD, (Animation)this.anim)) break;
                    this.takeDamage(this.target.attackPower + this.target.attackPower / 2);
                    EffectManager.resetDaji();
                    this.setState((byte)3);
                    break;
                }
                case 2: {
                    if (!Monster8.collides((Animation)this.target.skill.slotA, (Animation)this.anim)) break;
                    this.takeDamage(this.target.attackPower << 1);
                    EffectManager.resetDaji();
                    this.setState((byte)3);
                    break;
                }
                case 8: {
                    if (!Monster8.collides((Animation)this.target.skill.slotC, (Animation)this.anim)) break;
                    this.takeDamage((this.target.attackPower << 1) + this.target.attackPower / 2);
                    EffectManager.resetDaji();
                    this.setState((byte)3);
                }
            }
        }
        // Body contact with the hero's animation deals attackPower, and it applies on every frame
        // the overlap lasts. A survivor flinches (state 2) 90% of the time and is knocked back
        // otherwise. A kill always goes to knockback, which leads to death when it ends.
        if (this.hp > 0 && Monster8.collides((Animation)this.target.hero, (Animation)this.anim)) {
            this.takeDamage(this.target.attackPower);
            EffectManager.resetDaji();
            if (this.hp > 0 && RandomUtil.nextInt(100) < 90) {
                this.setState((byte)2);
            } else {
                this.setState((byte)3);
            }
        }
        // Outgoing damage applies only while attack actions 10/11, set by state 5, are playing,
        // with this animation as the first collider. Every overlapping frame passes posX and
        // attackPower to the target's takeDamage.
        switch (this.anim.getAction()) {
            case 10: {
                if (!Monster8.collides((Animation)this.anim, (Animation)this.target.hero)) break;
                this.target.takeDamage(this.posX, this.attackPower);
                break;
            }
            case 11: {
                if (!Monster8.collides((Animation)this.anim, (Animation)this.target.hero)) break;
                this.target.takeDamage(this.posX, this.attackPower);
                break;
            }
        }
    }

    private void takeDamage(int baseDamage) {
        // Adds a random term scaled by the target's level: at level 1 it comes from
        // nextIntInRange(-100, 10), so a base of 150 yields about 50 to 160.
        int damage = baseDamage + RandomUtil.nextIntInRange(-100 * this.target.level, 10 * this.target.level);
        // Each hit also gives the target mana, adds to the HUD combo, restarts the flash and hit
        // effect, and shakes the map.
        this.target.addMana();
        this.showHitEffect = true;
        this.flashing = true;
        this.hp -= damage;
        // The bar scales linearly with integer division: hp 20 of maxHealth 40 on a 35-pixel bar
        // gives 20*35/40 = 17. maxHealth must be non-zero here.
        this.hpBarWidth = this.hp * this.healthBarMaxWidth / this.maxHealth;
        GameCanvas.hud.addCombo();
        if (this.damageNumbers != null) {
            // The number takes the first free slot; when all five are busy it isn't shown.
            for (int i = 0; i < this.damageNumbers.length; ++i) {
                if (this.damageNumbers[i][0] != 0) continue;
                this.damageNumbers[i][0] = 1;
                this.damageNumbers[i][5] = damage;
                this.damageNumbers[i][6] = this.posX - GameMap.cameraX;
                this.damageNumbers[i][7] = this.posY;
                break;
            }
        }
        GameCanvas.map.shake();
    }

    private void faceTarget() {
        // Facing becomes -1 when the target is at or left of the monster and 1 when it is to the
        // right. A monster with no hp keeps its last facing, so its death and knockback actions
        // keep their side.
        if (this.hp > 0) {
            if (this.posX >= this.target.posX) {
                this.facing = -1;
            } else {
                this.facing = 1;
            }
        }
    }

    public final void setState(byte newState) {
        // Every transition re-aims the sprite at the target before choosing the action. Even
        // actions face left and odd actions face right.
        this.faceTarget();
        this.state = newState;
        switch (this.state) {
            // Action pairs by state: 0/1 for -2, -1, 0 and 6; 2/3 for the moving states 1 and
            // 7-11; 4/5 for 2; 6/7 for 3; 8/9 for 4; 10/11 for 5, the pair update checks for
            // outgoing hits.
            case -2: {
                if (this.facing < 0) {
                    this.anim.setAction(0);
                    break;
                }
                this.anim.setAction(1);
                break;
            }
            case -1: {
                this.knockbackSpeed = 10;
                if (this.facing < 0) {
                    this.anim.setAction(0);
                    break;
                }
                this.anim.setAction(1);
                break;
            }
            case 0: {
                if (this.facing < 0) {
                    this.anim.setAction(0);
                    break;
                }
                this.anim.setAction(1);
                break;
            }
            case 1: {
                if (this.facing < 0) {
                    this.anim.setAction(2);
                    break;
                }
                this.anim.setAction(3);
                break;
            }
            case 2: {
                if (this.facing < 0) {
                    this.anim.setAction(4);
                    break;
                }
                this.anim.setAction(5);
                break;
            }
            case 3: {
                if (this.facing < 0) {
                    this.anim.setAction(6);
                    break;
                }
                this.anim.setAction(7);
                break;
            }
            case 4: {
                if (this.facing < 0) {
                    this.anim.setAction(8);
                } else {
                    this.anim.setAction(9);
                }
                // Rewards are granted once per monster. State 4 is entered only at the end of a
                // knockback with hp at or below zero, and the hp > 0 guards in update block any
                // later hit that would restart that path.
                GameCanvas.hud.addKill();
                this.target.addExperience(this.experience);
                ++GameCanvas.stage.killCount;
                break;
            }
            case 5: {
                if (this.facing < 0) {
                    this.anim.setAction(10);
                    break;
                }
                this.anim.setAction(11);
                break;
            }
            case 6: {
                if (this.facing < 0) {
                    this.anim.setAction(0);
                    break;
                }
                this.anim.setAction(1);
                break;
            }
            case 7: {
                if (this.facing < 0) {
                    this.anim.setAction(2);
                    break;
                }
                this.anim.setAction(3);
                break;
            }
            case 8: {
                if (this.facing < 0) {
                    this.anim.setAction(2);
                    break;
                }
                this.anim.setAction(3);
                break;
            }
            case 9: {
                if (this.facing < 0) {
                    this.anim.setAction(2);
                    break;
                }
                this.anim.setAction(3);
                break;
            }
            case 10: {
                if (this.facing < 0) {
                    this.anim.setAction(2);
                    break;
                }
                this.anim.setAction(3);
                break;
            }
            case 11: {
                if (this.facing < 0) {
                    this.anim.setAction(2);
                    break;
                }
                this.anim.setAction(3);
                break;
            }
        }
    }

    private static boolean collides(Animation first, Animation second) {
        // Wraps Animation.collidesWith with fixed extra arguments 0, 1, 1. Callers pass the
        // attacking animation first.
        return first.collidesWith(second, 0, 1, 1);
    }
}
