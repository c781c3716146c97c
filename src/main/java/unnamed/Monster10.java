package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster10 extends GameObject {
    private int debugColor;
    private boolean movingUp;
    private boolean movingDown;
    private boolean movingLeft;
    private boolean movingRight;
    private Animation animator;
    private PlayerController target;
    private int jumpCounter;
    private byte state;
    private short sightHalfWidth;
    private short sightHalfHeight;
    private byte stateCooldown;
    private short attackHalfWidth;
    private short attackHalfHeight;
    private int stateTimer;
    private int waitTimer;
    private int healthBarMaxWidth;
    private int healthBarWidth;
    private int maxHealth;
    private int shootHeight;
    private boolean showEffect;
    private boolean flashing;
    private int flashTimer;
    private boolean fireRequested;
    private int hitPower;
    // Per slot: [0] active, [1] x offset, [2] y offset, [3] rise speed, [4] unused, [5] value, [6] x, [7] y
    private int[][] damageNumbers;
    private int itemType;

    public Monster10(byte kind, int x, int y, int slot) {
        super(kind, x, y, slot);
        this.debugColor = RandomUtil.nextInt(16777215);
        this.movingUp = false;
        this.movingDown = false;
        this.movingLeft = false;
        this.movingRight = false;
        this.jumpCounter = 10;
        this.state = 0;
        this.sightHalfWidth = (short)160;
        this.sightHalfHeight = (short)50;
        this.stateCooldown = 50;
        this.attackHalfWidth = (short)140;
        this.attackHalfHeight = (short)10;
        this.stateTimer = 30;
        this.waitTimer = 30;
        this.healthBarMaxWidth = 35;
        this.healthBarWidth = this.healthBarMaxWidth;
        this.maxHealth = 0;
        this.shootHeight = 5;
        this.flashTimer = 0;
        this.hitPower = 10;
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

    public final void init() {
        this.animator = null;
        SpriteResources.loadImage(11);
        Monster10 self = this;
        this.animator = new Animation(SpriteResources.npcSpritePaths[11], SpriteResources.npcImages[11]);
        self.animator.setPosition(self.posX, self.posY);
        self.damageNumbers = new int[5][8];

        for(int index = 0; index < self.damageNumbers.length; ++index) {
            self.damageNumbers[index][3] = 6;
            self.damageNumbers[index][4] = -1;
        }

        if(NpcConfig.npcTable != null) {
            int[] config = NpcConfig.findNpcConfig(self.kind);
            self.sightHalfWidth = (short)config[5];
            self.sightHalfHeight = (short)config[6];
            self.stateCooldown = (byte)config[9];
            self.attackHalfWidth = (short)config[7];
            self.attackHalfHeight = (short)config[8];
            self.stateTimer = config[10];
            self.waitTimer = config[11];
            self.maxHealth = config[1];
            self.hp = self.maxHealth;
            self.shootHeight = config[2];
            self.healthBarMaxWidth = config[12];
            self.healthBarWidth = self.healthBarMaxWidth;
            self.hitPower = config[15];
        }
    }

    public final void paint(Graphics graphics, int offsetX, int offsetY) {
        if(this.animator != null) {
            graphics.setColor(0);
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
                graphics.drawRect(this.posX - this.sightHalfWidth + offsetX - GameMap.cameraX, this.posY - this.sightHalfHeight + offsetY, this.sightHalfWidth << 1, this.sightHalfHeight << 1);
                graphics.drawString("\u89c6\u91ce", this.posX - this.sightHalfWidth + offsetX - GameMap.cameraX, this.posY - this.sightHalfHeight + offsetY, 20);
                graphics.setColor(16776960);
                graphics.drawRect(this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
                graphics.drawString("\u653b\u51fb", this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, 20);
                graphics.setColor(16776960);

                for(int rectIndex = 0; rectIndex < this.animator.getBoxCount(); ++rectIndex) {
                    int rectX = this.animator.getBoxX(rectIndex);
                    int rectY = this.animator.getBoxY(rectIndex);
                    int rectWidth = this.animator.getBoxWidth(rectIndex);
                    int rectHeight = this.animator.getBoxHeight(rectIndex);
                    graphics.drawRect(rectX - GameMap.cameraX, rectY, rectWidth, rectHeight);
                }
            }

            if(this.showEffect) {
                EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
                if(EffectManager.isDajiDone()) {
                    this.showEffect = false;
                }
            }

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
                        this.damageNumbers[index][2] -= this.damageNumbers[index][3]--;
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

    public final void update() {
        Monster10 self = this;
        if(this.animator != null) {
            self.animator.update();
        }

        switch(self.state) {
            case -1:
                if(RandomUtil.rectContainsRect(self.target.posX, self.target.posY, self.posX - self.sightHalfWidth, self.posY - self.sightHalfHeight, self.sightHalfWidth << 1, self.sightHalfHeight << 1)) {
                    self.setState((byte)0);
                }
                break;
            case 0:
                if(self.animator.getFrame() >= self.animator.getFrameCount() - 1) {
                    if(RandomUtil.rectContainsRect(self.target.posX, self.target.posY, self.posX - self.sightHalfWidth, self.posY - self.sightHalfHeight, self.sightHalfWidth << 1, self.sightHalfHeight << 1)) {
                        self.updateDirection();
                        if(self.facing < 0) {
                            self.setState((byte)9);
                        } else {
                            self.setState((byte)10);
                        }
                    } else {
                        switch(RandomUtil.nextIntInRange(0, 5)) {
                            case 0:
                                self.setState((byte)7);
                                break;
                            case 1:
                                self.setState((byte)8);
                                break;
                            case 2:
                                self.setState((byte)9);
                                break;
                            case 3:
                                self.setState((byte)10);
                                break;
                            case 4:
                                self.setState((byte)6);
                        }
                    }
                }
                break;
            case 1:
                if(RandomUtil.rectContainsRect(self.target.posX, self.target.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 75) {
                        self.setState((byte)5);
                    } else {
                        self.setState((byte)6);
                    }
                } else if(self.stateTimer < 0) {
                    self.stateTimer = RandomUtil.nextIntInRange(20, 50);
                    self.setState((byte)6);
                } else {
                    --self.stateTimer;
                    if(self.facing < 0) {
                        self.movingLeft = true;
                        self.movingRight = false;
                    } else {
                        self.movingLeft = false;
                        self.movingRight = true;
                    }

                    if(self.posY > self.target.posY) {
                        self.movingUp = true;
                        self.movingDown = false;
                    } else if(self.posY < self.target.posY) {
                        self.movingUp = false;
                        self.movingDown = true;
                    }

                    if(self.movingUp) {
                        --self.posY;
                    } else if(self.movingDown) {
                        ++self.posY;
                    } else if(self.movingLeft) {
                        --self.posX;
                    } else if(self.movingRight) {
                        ++self.posX;
                    }
                }
                break;
            case 2:
                if(self.animator.getFrame() >= self.animator.getFrameCount() - 1) {
                    self.setState((byte)6);
                }
                break;
            case 3:
                if(self.jumpCounter > 0) {
                    if(self.facing == -1) {
                        self.posX += self.jumpCounter--;
                    } else if(self.facing == 1) {
                        self.posX -= self.jumpCounter--;
                    }
                }

                if(self.animator.getFrame() >= self.animator.getFrameCount() - 1) {
                    self.jumpCounter = 10;
                    if(self.hp <= 0) {
                        self.setState((byte)4);
                    } else {
                        self.setState((byte)0);
                    }
                }
                break;
            case 4:
                if(self.animator.getFrame() >= self.animator.getFrameCount() - 1) {
                    self.alive = false;
                    StageScene.clearEntitiesById(self.slot);
                    if(self.itemType != -1) {
                        GameCanvas.stage.spawnEffect((byte)-20, self.posX, self.posY, self.shootHeight, 3, self.facing, (byte)self.itemType);
                    }
                }
                break;
            case 5:
                if(self.fireRequested && self.animator.getFrame() == 3) {
                    self.fireRequested = false;
                    GameCanvas.stage.spawnEffect((byte)-20, self.posX, self.posY, self.shootHeight, 5, self.facing, (byte)1);
                }

                if(self.animator.getFrame() >= self.animator.getFrameCount() - 1) {
                    int roll;
                    if((roll = RandomUtil.nextInt(100)) < 30) {
                        self.setState((byte)11);
                    } else if(roll < 60) {
                        self.setState((byte)6);
                    } else {
                        self.setState((byte)5);
                    }
                }
                break;
            case 6:
                --self.stateCooldown;
                if(self.stateCooldown < 0) {
                    self.stateCooldown = (byte)RandomUtil.nextIntInRange(30, 50);
                    if(RandomUtil.rectContainsRect(self.target.posX, self.target.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                        self.setState((byte)5);
                    } else {
                        self.setState((byte)0);
                    }
                }
                break;
            case 7:
                if(RandomUtil.rectContainsRect(self.target.posX, self.target.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 50) {
                        self.setState((byte)5);
                    } else {
                        self.setState((byte)6);
                    }
                } else if(self.stateTimer < 0) {
                    self.stateTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    self.updateDirection();
                    if(self.facing < 0) {
                        if(roll < 30) {
                            self.setState((byte)9);
                        } else if(roll < 45) {
                            self.setState((byte)7);
                        } else if(roll < 60) {
                            self.setState((byte)8);
                        } else if(roll >= 75) {
                            self.setState((byte)6);
                        }
                    } else if(roll >= 30) {
                        if(roll < 45) {
                            self.setState((byte)7);
                        } else if(roll < 60) {
                            self.setState((byte)8);
                        } else if(roll < 75) {
                            self.setState((byte)9);
                        } else {
                            self.setState((byte)6);
                        }
                    }
                } else {
                    --self.stateTimer;
                    --self.posY;
                    if(self.posY < GameConfig.topBound) {
                        self.posY = GameConfig.topBound;
                        self.setState((byte)6);
                    }
                }
                break;
            case 8:
                if(RandomUtil.rectContainsRect(self.target.posX, self.target.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 50) {
                        self.setState((byte)5);
                    } else {
                        self.setState((byte)6);
                    }
                } else if(self.stateTimer < 0) {
                    self.stateTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    self.updateDirection();
                    if(self.facing < 0) {
                        if(roll < 30) {
                            self.setState((byte)9);
                        } else if(roll < 45) {
                            self.setState((byte)7);
                        } else if(roll < 60) {
                            self.setState((byte)8);
                        } else if(roll >= 75) {
                            self.setState((byte)6);
                        }
                    } else if(roll >= 30) {
                        if(roll < 45) {
                            self.setState((byte)7);
                        } else if(roll < 60) {
                            self.setState((byte)8);
                        } else if(roll < 75) {
                            self.setState((byte)9);
                        } else {
                            self.setState((byte)6);
                        }
                    }
                } else {
                    --self.stateTimer;
                    ++self.posY;
                    if(self.posY > GameConfig.bottomBound) {
                        self.posY = GameConfig.bottomBound;
                        self.setState((byte)6);
                    }
                }
                break;
            case 9:
                if(RandomUtil.rectContainsRect(self.target.posX, self.target.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 50) {
                        self.setState((byte)5);
                    } else {
                        self.setState((byte)6);
                    }
                } else if(self.stateTimer < 0) {
                    self.stateTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    self.updateDirection();
                    if(self.facing < 0) {
                        if(roll >= 30) {
                            if(roll < 45) {
                                self.setState((byte)7);
                            } else if(roll < 60) {
                                self.setState((byte)8);
                            } else if(roll < 75) {
                                self.setState((byte)10);
                            } else {
                                self.setState((byte)6);
                            }
                        }
                    } else if(roll < 40) {
                        self.setState((byte)10);
                    } else if(roll < 65) {
                        self.setState((byte)7);
                    } else if(roll < 90) {
                        self.setState((byte)8);
                    }
                } else {
                    --self.stateTimer;
                    --self.posX;
                    if(self.posX < -30) {
                        self.setState((byte)10);
                    }
                }
                break;
            case 10:
                if(RandomUtil.rectContainsRect(self.target.posX, self.target.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if(RandomUtil.nextInt(100) < 50) {
                        self.setState((byte)5);
                    } else {
                        self.setState((byte)6);
                    }
                } else if(self.stateTimer < 0) {
                    self.stateTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    self.updateDirection();
                    if(self.facing < 0) {
                        if(roll < 40) {
                            self.setState((byte)9);
                        } else if(roll < 65) {
                            self.setState((byte)7);
                        } else if(roll < 90) {
                            self.setState((byte)8);
                        }
                    } else if(roll >= 40) {
                        if(roll < 65) {
                            self.setState((byte)7);
                        } else if(roll < 90) {
                            self.setState((byte)8);
                        } else {
                            self.setState((byte)9);
                        }
                    }
                } else {
                    --self.stateTimer;
                    ++self.posX;
                    if(self.posX > GameMap.levelWidth + 30) {
                        self.setState((byte)9);
                    }
                }
                break;
            case 11:
                if(self.waitTimer < 0) {
                    self.waitTimer = RandomUtil.nextIntInRange(50, 80);
                    self.setState((byte)6);
                } else {
                    if(self.facing < 0) {
                        ++self.posX;
                    } else {
                        --self.posX;
                    }

                    --self.waitTimer;
                }
        }

        if(self.hp > 0 && self.target.missile.locked) {
            switch(self.target.missile.state) {
                case 2:
                    if(collides(self.target.missile.slotA, self.animator)) {
                        self.applyDamage(self.target.trackLength << 1);
                        EffectManager.resetDaji();
                        self.setState((byte)3);
                    }
                    break;
                case 4:
                    if(collides(self.target.missile.slotB, self.animator)) {
                        self.applyDamage(self.target.trackLength << 1);
                        EffectManager.resetDaji();
                        self.setState((byte)3);
                    }
                    break;
                case 8:
                    if(collides(self.target.missile.slotC, self.animator)) {
                        self.applyDamage((self.target.trackLength << 1) + self.target.trackLength / 2);
                        EffectManager.resetDaji();
                        self.setState((byte)3);
                    }
                    break;
                case 10:
                    if(collides(self.target.missile.slotD, self.animator)) {
                        self.applyDamage(self.target.trackLength + self.target.trackLength / 2);
                        EffectManager.resetDaji();
                        self.setState((byte)3);
                    }
                    break;
                default:
                    break;
            }
        }

        if(self.hp > 0 && collides(self.target.hero, self.animator)) {
            self.applyDamage(self.target.trackLength);
            EffectManager.resetDaji();
            if(self.hp > 0 && RandomUtil.nextInt(100) < 90) {
                self.setState((byte)2);
            } else {
                self.setState((byte)3);
            }
        }

        switch(self.animator.getAction()) {
            case 10:
                if(collides(self.animator, self.target.hero)) {
                    self.target.shoot(self.posX, self.shootHeight);
                    return;
                }
                break;
            case 11:
                if(collides(self.animator, self.target.hero)) {
                    self.target.shoot(self.posX, self.shootHeight);
                }
        }

    }

    private void applyDamage(int amount) {
        Monster10 self = this;
        int damage = amount + RandomUtil.nextIntInRange(-100 * self.target.level, 10 * self.target.level);
        self.target.addCoins();
        self.showEffect = true;
        self.flashing = true;
        self.hp -= damage;
        self.healthBarWidth = self.hp * self.healthBarMaxWidth / self.maxHealth;
        GameCanvas.hud.addCombo();
        if(self.damageNumbers != null) {
            for(int index = 0; index < self.damageNumbers.length; ++index) {
                if(self.damageNumbers[index][0] == 0) {
                    self.damageNumbers[index][0] = 1;
                    self.damageNumbers[index][5] = damage;
                    self.damageNumbers[index][6] = self.posX - GameMap.cameraX;
                    self.damageNumbers[index][7] = self.posY;
                    break;
                }
            }
        }

        GameCanvas.background.shake();
    }

    private void updateDirection() {
        if(this.hp > 0) {
            if(this.posX >= this.target.posX) {
                this.facing = -1;
            } else {
                this.facing = 1;
            }

        }
    }

    public final void setState(byte newState) {
        Monster10 self = this;
        this.updateDirection();
        this.state = newState;
        switch(self.state) {
            case -2:
                if(self.facing < 0) {
                    self.animator.setAction(0);
                } else {
                    self.animator.setAction(1);
                }
                break;
            case -1:
                self.jumpCounter = 10;
                if(self.facing < 0) {
                    self.animator.setAction(0);
                } else {
                    self.animator.setAction(1);
                }
                break;
            case 0:
                if(self.facing < 0) {
                    self.animator.setAction(0);
                } else {
                    self.animator.setAction(1);
                }
                break;
            case 1:
                if(self.facing < 0) {
                    self.animator.setAction(2);
                } else {
                    self.animator.setAction(3);
                }
                break;
            case 2:
                if(self.facing < 0) {
                    self.animator.setAction(4);
                } else {
                    self.animator.setAction(5);
                }
                break;
            case 3:
                if(self.facing < 0) {
                    self.animator.setAction(6);
                } else {
                    self.animator.setAction(7);
                }
                break;
            case 4:
                if(self.facing < 0) {
                    self.animator.setAction(8);
                } else {
                    self.animator.setAction(9);
                }

                GameCanvas.hud.addKill();
                self.target.addScore(self.hitPower);
                ++GameCanvas.stage.pendingEvent;
                break;
            case 5:
                self.fireRequested = true;
                if(self.facing < 0) {
                    self.animator.setAction(10);
                } else {
                    self.animator.setAction(11);
                }
                break;
            case 6:
                if(self.facing < 0) {
                    self.animator.setAction(0);
                } else {
                    self.animator.setAction(1);
                }
                break;
            case 7:
                if(self.facing < 0) {
                    self.animator.setAction(2);
                } else {
                    self.animator.setAction(3);
                }
                break;
            case 8:
                if(self.facing < 0) {
                    self.animator.setAction(2);
                } else {
                    self.animator.setAction(3);
                }
                break;
            case 9:
                if(self.facing < 0) {
                    self.animator.setAction(2);
                } else {
                    self.animator.setAction(3);
                }
                break;
            case 10:
                if(self.facing < 0) {
                    self.animator.setAction(2);
                } else {
                    self.animator.setAction(3);
                }
                break;
            case 11:
                if(self.facing < 0) {
                    self.animator.setAction(2);
                } else {
                    self.animator.setAction(3);
                }
        }

    }

    private static boolean collides(Animation first, Animation second) {
        return first.collidesWith(second, 0, 1, 1);
    }
}
