package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy driven by a small state machine: it waits until the target comes into view,
 * then wanders, chases and attacks, and reacts to the target's hits.
 */
public final class Enemy6
extends GameObject {
    private int color = RandomUtil.nextInt(0xFFFFFF);

    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;

    private Animation animation;
    private PlayerController target;

    private int pauseTicks = 10;

    private byte state = 0;

    private short viewHalfWidth    = 160;
    private short viewHalfHeight   = 50;

    private byte attackTimer       = 50;
    private short attackHalfWidth  = 140;
    private short attackHalfHeight = 10;

    private int cooldown   = 30;
    private int idleTicks  = 30;

    private        int maxHp      = 35;
    private        int hpBarWidth = maxHp;
    private        int startHp    = 0;

    private int level = 5;

    private boolean hitFlash         = false;
    private boolean damageFlash      = false;
    private       int flashTimer     = 0;
    private       boolean attacking  = false;

    private int attackPower  =  10;
    // per slot: {active, x offset, y offset, rise speed, unused, value, x, y}
    private int[][] hitEffects;

    private int pendingItem = -1;

    public Enemy6(byte cfgId, int x, int y, int idx) {
        super(cfgId, x, y, idx);
        this.state = -1;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void setItem(int id) {
        this.pendingItem = id;
    }

    public final void load() {
        this.animation = null;
        SpriteResources.loadImage(1);
        this.animation = new Animation(SpriteResources.npcSpritePaths[1],
            SpriteResources.npcImages[1]);
        this.animation.setPosition(this.posX, this.posY);


        this.hitEffects = new int[5][8];
        for (int i = 0; i < this.hitEffects.length; i++) {
            this.hitEffects[i][3] =  6;
            this.hitEffects[i][4] = -1;
        }

        // per-kind tuning from the NPC table
        if(NpcConfig.npcTable == null) {
            return;
        }
        int[] cfg = NpcConfig.findNpcConfig(this.kind);
        this.viewHalfWidth = (short) cfg[5];
        this.viewHalfHeight = (short) cfg[6];
        this.attackTimer = (byte) cfg[9];
        this.attackHalfWidth = (short) cfg[7];
        this.attackHalfHeight = (short) cfg[8];
        this.cooldown = cfg[10];
        this.idleTicks = cfg[11];
        this.startHp = cfg[1];
        this.hp = this.startHp;
        this.level = cfg[2];
        this.maxHp = cfg[12];
        this.hpBarWidth = this.maxHp;
        this.attackPower = cfg[15];
    }

    public final void paint(Graphics g, int dx, int dy) {
        if (this.animation != null) {
            g.setColor(0);
            g.drawRect(((this.posX - 20) -  GameMap.cameraX), ((this.posY - 75) - 1), 36, 5);
            g.setColor(6, 86, 111);
            g.fillRect(((this.posX - 19) -  GameMap.cameraX), (this.posY - 75), 35, 4);
            g.setColor(0xff, 0x79, 10);
            g.fillRect(((this.posX - 19) -  GameMap.cameraX), (this.posY - 75), this.hpBarWidth, 4);
            this.animation.setPosition(this.posX, this.posY);
            this.animation.paint(g, (this.posX + dx) -  GameMap.cameraX, this.posY + dy);
            if (GameConfig.debugMode) {
                g.setColor(this.color);
                g.fillRect((this.posX + dx) -  GameMap.cameraX, this.posY + dy, 4, 4);
                g.setColor(0xff0000);
                g.drawRect((((this.posX - this.viewHalfWidth) + dx) -  GameMap.cameraX), ((this.posY - this.viewHalfHeight) + dy), (this.viewHalfWidth << 1), (this.viewHalfHeight << 1));
                g.drawString("视野", (((this.posX - this.viewHalfWidth) + dx) -  GameMap.cameraX), ((this.posY - this.viewHalfHeight) + dy), 20);
                g.setColor(0xffff00);
                g.drawRect((((this.posX - this.attackHalfWidth) + dx) -  GameMap.cameraX), ((this.posY - this.attackHalfHeight) + dy), (this.attackHalfWidth << 1), (this.attackHalfHeight << 1));
                g.drawString("攻击", (((this.posX - this.attackHalfWidth) + dx) -  GameMap.cameraX), ((this.posY - this.attackHalfHeight) + dy), 20);
                g.setColor(0xffff00);
                for (int i = 0; i < this.animation.getBoxCount(); i++) {
                    int x = this.animation.getBoxX(i);
                    int y = this.animation.getBoxY(i);
                    int w = this.animation.getBoxWidth(i);
                    int h = this.animation.getBoxHeight(i);
                    g.drawRect(x -  GameMap.cameraX, y, w, h);
                }
            }
            if (this.hitFlash) {
                EffectManager.drawDaji(g, this.posX -  GameMap.cameraX, this.posY);
                if (EffectManager.isDajiDone()) {
                    this.hitFlash = false;
                }
            }
            if (this.damageFlash) {
                this.flashTimer++;
                if (this.flashTimer > 19) {
                    this.damageFlash = false;
                    this.flashTimer = 0;
                }
            }
            // floating damage numbers rise and slow down until they expire
            if (GameCanvas.hud != null && this.hitEffects != null) {
                for (int i = 0; i < this.hitEffects.length; i++) {
                    if (this.hitEffects[i][0] == 1) {
                        this.hitEffects[i][2] -= this.hitEffects[i][3]--;
                        GameCanvas.hud.drawHitNumber(g, this.hitEffects[i][6] + this.hitEffects[i][1], this.hitEffects[i][7] + this.hitEffects[i][2] - 80, this.hitEffects[i][5], 2);
                        if (this.hitEffects[i][3] < 0) {
                            this.hitEffects[i][0] = 0;
                            this.hitEffects[i][1] = 0;
                            this.hitEffects[i][2] = 0;
                            this.hitEffects[i][3] = 6;
                        }
                    }
                }
            }
        }
    }

    public final void update() {
        if (this.animation != null) {
            this.animation.update();
        }
        switch (this.state) {
            case -1: {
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
                if (this.animation.getFrame() < this.animation.getFrameCount() - 1) break;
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
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                        this.posX - this.attackHalfWidth,
                        this.posY - this.attackHalfHeight,
                        this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(0x64) < 50) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }

                if (this.cooldown < 0) {
                    this.cooldown = RandomUtil.nextIntInRange(10, 30);
                    int randomValue = RandomUtil.nextInt(0x64);
                    this.updateFacing();
                    if (this.facing < 0) {
                        if (randomValue < 30) {
                            this.setState((byte) 9);
                        } else if (randomValue < 45) {
                            this.setState((byte) 7);
                        } else if (randomValue < 60) {
                            this.setState((byte) 8);
                        } else if (randomValue >= 75) {
                            this.setState((byte) 6);
                        }
                        break;
                    }

                    if (randomValue < 30) break;
                    if (randomValue < 45) {
                        this.setState((byte) 7);
                        break;
                    }
                    if (randomValue < 60) {
                        this.setState((byte) 8);
                        break;
                    }
                    if (randomValue < 75) {
                        this.setState((byte) 9);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                --this.cooldown;
                --this.posY;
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
                    if (RandomUtil.nextInt(0x64) < 50) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                if (this.cooldown < 0) {
                    this.cooldown = RandomUtil.nextIntInRange(10, 30);
                    int n = RandomUtil.nextInt(0x64);
                    this.updateFacing();
                    if (this.facing < 0) {
                        if (n < 30) {
                            this.setState((byte) 9);
                        } else if (n < 45) {
                            this.setState((byte) 7);
                        } else if (n < 60) {
                            this.setState((byte) 8);
                        } else if (n >= 75) {
                            this.setState((byte) 6);
                        }
                        break;
                    }
                    if (n < 30) break;
                    if (n < 45) {
                        this.setState((byte) 7);
                        break;
                    }
                    if (n < 60) {
                        this.setState((byte) 8);
                        break;
                    }
                    if (n < 75) {
                        this.setState((byte) 9);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                --this.cooldown;
                ++this.posY;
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
                    if (RandomUtil.nextInt(0x64) < 50) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                if (this.cooldown < 0) {
                    this.cooldown = RandomUtil.nextIntInRange(10, 30);
                    int n = RandomUtil.nextInt(0x64);
                    this.updateFacing();
                    if (this.facing < 0) {
                        if (n < 30) break;
                        if (n < 45) {
                            this.setState((byte) 7);
                            break;
                        }
                        if (n < 60) {
                            this.setState((byte) 8);
                            break;
                        }
                        if (n < 75) {
                            this.setState((byte) 10);
                            break;
                        }
                        this.setState((byte) 6);
                        break;
                    }
                    if (n < 40) {
                        this.setState((byte) 10);
                        break;
                    }
                    if (n < 65) {
                        this.setState((byte) 7);
                        break;
                    }
                    if (n < 90) {
                        this.setState((byte) 8);
                    }

                    break;
                }
                --this.cooldown;
                --this.posX;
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
                    if (RandomUtil.nextInt(0x64) < 50) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                if (this.cooldown < 0) {
                    this.cooldown = RandomUtil.nextIntInRange(10, 30);
                    int n = RandomUtil.nextInt(0x64);
                    this.updateFacing();
                    if (this.facing < 0) {
                        if (n < 40) {
                            this.setState((byte) 9);
                            break;
                        }
                        if (n < 65) {
                            this.setState((byte) 7);
                            break;
                        }
                        if (n < 90) {
                            this.setState((byte) 8);
                        }
                        break;
                    }
                    if (n < 40) break;
                    if (n < 65) {
                        this.setState((byte) 7);
                        break;
                    }
                    if (n < 90) {
                        this.setState((byte) 8);
                        break;
                    }
                    this.setState((byte) 9);
                    break;
                }
                --this.cooldown;
                ++this.posX;
                if (this.posX <= GameMap.levelWidth + 30) break;
                this.setState((byte) 9);
                break;
            }
            // back away horizontally from the facing direction
            case 11: {
                if (this.idleTicks < 0) {
                    this.idleTicks = RandomUtil.nextIntInRange(50, 80);
                    this.setState((byte) 6);
                    break;
                }
                if (this.facing < 0) {
                    ++this.posX;
                } else {
                    --this.posX;
                }
                --this.idleTicks;
                break;
            }
            // chase the target
            case 1: {
                if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
                        this.posX - this.attackHalfWidth,
                        this.posY - this.attackHalfHeight,
                        this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(0x64) < 75) {
                        this.setState((byte) 5);
                        break;
                    }
                    this.setState((byte) 6);
                    break;
                }
                if (this.cooldown < 0) {
                    this.cooldown = RandomUtil.nextIntInRange(20, 50);
                    this.setState((byte) 6);
                    break;
                }
                --this.cooldown;
                Enemy6 self = this;
                if (self.facing < 0) {
                    self.movingLeft = true;
                    self.movingRight = false;
                } else {
                    self.movingLeft = false;
                    self.movingRight = true;
                }
                if (self.posY > self.target.posY) {
                    self.movingUp = true;
                    self.movingDown = false;
                } else if (self.posY < self.target.posY) {
                    self.movingUp = false;
                    self.movingDown = true;
                }

                if (self.movingUp) {
                    --self.posY;
                } else if (self.movingDown) {
                    ++self.posY;
                } else if (self.movingLeft) {
                    --self.posX;
                } else if (self.movingRight) {
                    ++self.posX;
                }


                break;
            }
            // hurt
            case 2: {
                if (this.animation.getFrame() < this.animation.getFrameCount() - 1) break;
                this.setState((byte) 6);
                break;
            }
            // knocked back
            case 3: {
                if (this.pauseTicks > 0) {
                    if (this.facing == -1) {
                        this.posX += this.pauseTicks--;
                    } else if (this.facing == 1) {
                        this.posX -= this.pauseTicks--;
                    }
                }
                if (this.animation.getFrame() < this.animation.getFrameCount() - 1) break;
                this.pauseTicks = 10;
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
                if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                    this.alive = false;
                    StageScene.clearEntitiesById(this.slot);
                    if (this.pendingItem != -1) {
                        GameCanvas.stage.spawnEffect((byte) -20, this.posX, this.posY, this.level, 3, this.facing, (byte) this.pendingItem);
                    }
                }
                break;
            }
            // attacking
            case 5: {
                if (this.attacking && this.animation.getFrame() == 2) {
                    this.attacking = false;
                    //spawn effect
                    GameCanvas.stage.spawnEffect((byte) -20, this.posX, this.posY, this.level, 4, this.facing, (byte) 0);
                }
                if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
                    int nextState;
                    if ((nextState = RandomUtil.nextInt(0x64)) < 30) {
                        this.setState((byte) 11);
                        break;
                    }
                    if (nextState < 60) {
                        this.setState((byte) 6);
                        break;
                    }
                    this.setState((byte) 5);
                }
                break;
            }
            // waiting
            case 6: {
                --this.attackTimer;
                if (this.attackTimer < 0) {
                    this.attackTimer = (byte) RandomUtil.nextIntInRange(30, 50);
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

        if (hp > 0 && target.missile.locked) {
            switch (target.missile.state) {
                case 2: {
                    if (!Enemy6.overlaps(target.missile.slotA, this.animation)) break;
                    this.takeDamage(target.trackLength << 1);
                    EffectManager.resetDaji();
                    this.setState((byte) 3);
                    break;
                }
                case 4: {
                    if (!Enemy6.overlaps(target.missile.slotB, this.animation)) break;
                    this.takeDamage(target.trackLength << 1);
                    EffectManager.resetDaji();
                    this.setState((byte) 3);
                    break;
                }
                case 8: {
                    if (!Enemy6.overlaps(target.missile.slotC, this.animation)) break;
                    this.takeDamage((target.trackLength << 1) + target.trackLength / 2);
                    EffectManager.resetDaji();
                    this.setState((byte) 3);
                    break;
                }
                case 10: {
                    if (!Enemy6.overlaps(target.missile.slotD, this.animation)) break;
                    this.takeDamage(target.trackLength + target.trackLength / 2);
                    EffectManager.resetDaji();
                    this.setState((byte) 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (hp > 0 && overlaps(target.hero, this.animation)) {
            this.takeDamage(target.trackLength);
            EffectManager.resetDaji();
            if (this.hp > 0 && RandomUtil.nextInt(0x64) < 90) {
                this.setState((byte) 2);
            } else {
                this.setState((byte) 3);
            }
        }
        switch (this.animation.getAction()) {
            case 10: {
                if (!overlaps(this.animation, this.target.hero)) break;
                target.shoot(this.posX, this.level);
                break;
            }
            case 11: {
                if (!overlaps(this.animation, this.target.hero)) break;
                target.shoot(this.posX, this.level);
                break;
            }
            default:
                break;
        }
    }

    private void takeDamage(int baseDamage) {
        int finalDamage = baseDamage + RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);

        target.addCoins();
        this.hitFlash = true;
        this.damageFlash = true;
        this.hp -= finalDamage;
        this.hpBarWidth = this.hp * this.maxHp / this.startHp;
        GameCanvas.hud.addCombo();
        if (this.hitEffects != null) {
            for (int i = 0; i < this.hitEffects.length; i++) {
                if (this.hitEffects[i][0] == 0) {
                    this.hitEffects[i][0] = 1;
                    this.hitEffects[i][5] = finalDamage;
                    this.hitEffects[i][6] = this.posX - GameMap.cameraX;
                    this.hitEffects[i][7] = this.posY;
                    break;
                }
            }
        }
        GameCanvas.background.shake();
    }

    private void updateFacing() {
        if (this.hp > 0) {
            if (this.posX >= this.target.posX) {
                this.facing = -1;
                return;
            }
            this.facing = 1;
        }
    }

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
                this.pauseTicks = 10;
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
                this.target.addScore(this.attackPower);
                GameCanvas.stage.pendingEvent++;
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


    private static boolean overlaps(Animation a, Animation b) {
        return a.collidesWith(b, 0, 1, 1);
    }
}
