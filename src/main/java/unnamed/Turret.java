package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Turret extends GameObject {
    private int labelColor = RandomUtil.nextInt(0xffffff);

    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;

    private Animation sprite;

    private PlayerController player;
    private int jumpCount = 10;

    private byte state = 0;
    private short sightHalfWidth = 130;
    private short sightHalfHeight = 90;
    private byte thinkTimer = 40;
    private byte attackHalfWidth = 80;
    private byte attackHalfHeight = 20;
    private int actionTimer = 40;
    private int idleTimer = 40;

    private int healthBarWidth = 50;
    private int maxHealth = 100;
    private int baseHeight = 0;
    private boolean showingEffect;
    private boolean hurtFlash;
    private int hurtFrames = 0;

    private boolean chargePending;
    private int dashStep = 8;
    private int rewardScore = 10;
    // per entry: [0] active, [1]/[2] drift offset, [3] rise speed, [5] damage value, [6]/[7] origin
    private int[][] damageNumbers;
    private int pendingItemId = -1;

    public Turret(byte type, int id, int posX, int posY) {
        super(type, -10, posX, posY);
        this.maxHealth = 100;
        this.hp = 100;
        this.state = -1;
    }

    public final void setStage(PlayerController player) {
        this.player = player;
    }

    public final void setPendingItem(int itemId) {
        pendingItemId = itemId;
    }

    public final void loadStats() {
        sprite = null;
        SpriteResources.loadImage(3);
        sprite = new Animation(SpriteResources.npcSpritePaths[3], SpriteResources.npcImages[3]);
        sprite.setPosition(posX, posY);
        damageNumbers = new int[5][8];
        for (int i = 0; i < damageNumbers.length; i++) {
            damageNumbers[i][3] = 6;
            damageNumbers[i][4] = -1;
        }
        if (NpcConfig.npcTable == null) {
            return;
        }
        int[] stats = NpcConfig.findNpcConfig(kind);
        sightHalfWidth = (short)stats[5];
        sightHalfHeight = (short)stats[6];
        thinkTimer = (byte)stats[9];
        attackHalfWidth = (byte)stats[7];
        attackHalfHeight = (byte)stats[8];
        actionTimer = stats[10];
        idleTimer = stats[11];
        maxHealth = stats[1];
        hp = maxHealth;
        baseHeight = stats[2];
        rewardScore = stats[15];
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        if (sprite == null) {
            return;
        }
        g.setColor(0);
        g.drawRect(posX - 27 - GameMap.cameraX, posY - 85 - 1, 51, 8);
        g.setColor(6, 86, 111);
        g.fillRect(posX - 26 - GameMap.cameraX, posY - 85, 50, 7);
        g.setColor(221, 36, 36);
        g.fillRect(posX - 26 - GameMap.cameraX, posY - 85, healthBarWidth, 7);
        sprite.setPosition(posX, posY);
        sprite.paint(g, posX + offsetX - GameMap.cameraX, posY + offsetY);
        if (GameConfig.debugMode) {
            g.setColor(labelColor);
            g.fillRect(posX + offsetX - GameMap.cameraX, posY + offsetY, 4, 4);
            g.setColor(0xff0000);
            g.drawRect(posX - sightHalfWidth + offsetX - GameMap.cameraX, posY - sightHalfHeight + offsetY, sightHalfWidth << 1, sightHalfHeight << 1);
            g.drawString("视野", posX - sightHalfWidth + offsetX - GameMap.cameraX, posY - sightHalfHeight + offsetY, 20);
            g.setColor(0xffff00);
            g.drawRect(posX - attackHalfWidth + offsetX - GameMap.cameraX, posY - attackHalfHeight + offsetY, attackHalfWidth << 1, attackHalfHeight << 1);
            g.drawString("攻击", posX - attackHalfWidth + offsetX - GameMap.cameraX, posY - attackHalfHeight + offsetY, 20);
            g.setColor(0xffff00);
            for (int i = 0; i < sprite.getBoxCount(); i++) {
                int x = sprite.getBoxX(i);
                int y = sprite.getBoxY(i);
                int w = sprite.getBoxWidth(i);
                int h = sprite.getBoxHeight(i);
                g.drawRect(x - GameMap.cameraX, y, w, h);
            }
        }

        if (showingEffect) {
            EffectManager.drawDaji(g, posX - GameMap.cameraX, posY);
            if (EffectManager.isDajiDone()) {
                showingEffect = false;
            }
        }

        if (hurtFlash) {
            hurtFrames++;
            if (hurtFrames > 19) {
                hurtFlash = false;
                hurtFrames = 0;
            }
        }

        Turret self = this;
        if (GameCanvas.hud == null || self.damageNumbers == null) {
            return;
        }
        for (int i = 0; i < self.damageNumbers.length; i++) {
            if (self.damageNumbers[i][0] == 1) {
                self.damageNumbers[i][2] -= self.damageNumbers[i][3]--;
                GameCanvas.hud.drawHitNumber(g, self.damageNumbers[i][6] + self.damageNumbers[i][1], self.damageNumbers[i][7] + self.damageNumbers[i][2] - 80, self.damageNumbers[i][5], 2);
                if (self.damageNumbers[i][3] < 0) {
                    self.damageNumbers[i][0] = 0;
                    self.damageNumbers[i][1] = 0;
                    self.damageNumbers[i][2] = 0;
                    self.damageNumbers[i][3] = 6;
                }
            }
        }
    }
    public final void update() {
        Turret self = this;
        if (sprite != null) {
            self.sprite.update();
        }
        switch (self.state) {
            case -1:
                if (RandomUtil.rectContainsRect(self.player.posX, self.player.posY, self.posX - self.sightHalfWidth, self.posY - self.sightHalfHeight, self.sightHalfWidth << 1, self.sightHalfHeight << 1)) {
                    self.setState((byte) 0);
                    break;
                }
                break;
            case 0:
                if (self.sprite.getFrame() >= self.sprite.getFrameCount() - 1) {
                    if (RandomUtil.rectContainsRect(self.player.posX, self.player.posY, self.posX - self.sightHalfWidth, self.posY - self.sightHalfHeight, self.sightHalfWidth << 1, self.sightHalfHeight << 1)) {
                        self.faceTarget();
                        if (self.facing < 0) {
                            self.setState((byte) 9);
                        } else {
                            self.setState((byte) 10);
                        }
                    } else {
                        switch (RandomUtil.nextIntInRange(0, 5)) {
                            case 0:
                                self.setState((byte) 7);
                                break;
                            case 1:
                                self.setState((byte) 8);
                                break;
                            case 2:
                                self.setState((byte) 9);
                                break;
                            case 3:
                                self.setState((byte) 10);
                                break;
                            case 4:
                                self.setState((byte) 6);
                                break;
                        }
                    }
                }
                break;
            case 1:
                if (RandomUtil.rectContainsRect(self.player.posX, self.player.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 80) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            self.setState((byte) 5);
                        } else if (roll < 80) {
                            self.setState((byte) 12);
                        } else {
                            self.setState((byte) 13);
                        }
                    } else {
                        self.setState((byte) 6);
                    }
                } else if (self.actionTimer < 0) {
                    self.actionTimer = RandomUtil.nextIntInRange(20, 50);
                    self.setState((byte) 6);
                } else {
                    self.actionTimer--;

                    Turret mover = self;
                    if (self.facing < 0) {
                        mover.movingLeft = true;
                        mover.movingRight = false;
                    } else {
                        mover.movingLeft = false;
                        mover.movingRight = true;
                    }
                    if (mover.posY > mover.player.posY) {
                        mover.movingUp = true;
                        mover.movingDown = false;
                    } else if (mover.posY < mover.player.posY) {
                        mover.movingUp = false;
                        mover.movingDown = true;
                    }
                    if (mover.movingUp) {
                        mover.posY--;
                    } else if (mover.movingDown) {
                        mover.posY++;
                    } else if (mover.movingLeft) {
                        mover.posX--;
                    } else if (mover.movingRight) {
                        mover.posX++;
                    }
                }
                break;
            case 2:
                if (self.sprite.getFrame() >= self.sprite.getFrameCount() - 1) {
                    if (RandomUtil.nextInt(100) < 20) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            self.setState((byte) 5);
                        } else if (roll < 80) {
                            self.setState((byte) 12);
                        } else {
                            self.setState((byte) 13);
                        }
                    } else {
                        self.setState((byte) 6);
                    }
                }
                break;
            case 3:
                if (self.jumpCount > 0) {
                    if (self.facing == -1) {
                        self.posX += self.jumpCount--;
                    } else if (self.facing == 1) {
                        self.posX -= self.jumpCount--;
                    }
                }
                if (self.sprite.getFrame() >= self.sprite.getFrameCount() - 1) {
                    self.jumpCount = 10;
                    if (self.hp <= 0) {
                        self.setState((byte) 4);
                    } else {
                        self.setState((byte) 0);
                    }
                }
                break;
            case 4:
                if (self.sprite.getFrame() == 0 && Portal.currentExit != 6) {
                    GameCanvas.missionController.startMission(1);
                }
                if (self.sprite.getFrame() >= self.sprite.getFrameCount() - 1) {
                    self.alive = false;
                    StageScene.clearEntitiesById(self.slot);
                    if (self.pendingItemId != -1) {
                        GameCanvas.stage.spawnEffect((byte) -20, self.posX, self.posY, self.baseHeight, 3, self.facing, (byte) self.pendingItemId);
                    }
                    GameCanvas.hud.addKill();
                    self.player.addScore(self.rewardScore);
                    GameCanvas.stage.stateFlagA = true;
                }
                break;
            case 5:
                if (self.sprite.getFrame() >= self.sprite.getFrameCount() - 1) {
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 30) {
                        self.setState((byte) 11);
                    } else if (roll < 80) {
                        self.setState((byte) 6);
                    } else {
                        int roll2 = RandomUtil.nextInt(100);
                        if (roll2 < 40) {
                            self.setState((byte) 5);
                        } else if (roll2 < 80) {
                            self.setState((byte) 12);
                        } else {
                            self.setState((byte) 13);
                        }
                    }
                }
                break;
            case 6:
                self.thinkTimer--;
                if (self.thinkTimer < 0) {
                    self.thinkTimer = (byte) RandomUtil.nextIntInRange(30, 50);
                    if (RandomUtil.rectContainsRect(self.player.posX, self.player.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            self.setState((byte) 5);
                        } else if (roll < 80) {
                            self.setState((byte) 12);
                        } else {
                            self.setState((byte) 13);
                        }
                    } else {
                        self.setState((byte) 0);
                    }
                }
                break;
            case 7:
                if (RandomUtil.rectContainsRect(self.player.posX, self.player.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            self.setState((byte) 5);
                        } else if (roll < 80) {
                            self.setState((byte) 12);
                        } else {
                            self.setState((byte) 13);
                        }
                    } else {
                        self.setState((byte) 6);
                    }
                } else if (self.actionTimer < 0) {
                    self.actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    self.faceTarget();
                    if (self.facing < 0) {
                        if (roll < 30) {
                            self.setState((byte) 9);
                        } else if (roll < 45) {
                            self.setState((byte) 7);
                        } else if (roll < 60) {
                            self.setState((byte) 8);
                        } else if (roll < 75) {
                        } else {
                            self.setState((byte) 6);
                        }
                    } else if (roll < 30) {
                    } else if (roll < 45) {
                        self.setState((byte) 7);
                    } else if (roll < 60) {
                        self.setState((byte) 8);
                    } else if (roll < 75) {
                        self.setState((byte) 9);
                    } else {
                        self.setState((byte) 6);
                    }
                } else {
                    self.actionTimer--;
                    self.posY--;
                    if (self.posY < GameConfig.topBound) {
                        self.posY = GameConfig.topBound;
                        self.setState((byte) 6);
                    }
                }
                break;
            case 8:
                if (RandomUtil.rectContainsRect(self.player.posX, self.player.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            self.setState((byte) 5);
                        } else if (roll < 80) {
                            self.setState((byte) 12);
                        } else {
                            self.setState((byte) 13);
                        }
                    } else {
                        self.setState((byte) 6);
                    }
                } else if (self.actionTimer < 0) {
                    self.actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    self.faceTarget();
                    if (self.facing < 0) {
                        if (roll < 30) {
                            self.setState((byte) 9);
                        } else if (roll < 45) {
                            self.setState((byte) 7);
                        } else if (roll < 60) {
                            self.setState((byte) 8);
                        } else if (roll < 75) {
                        } else {
                            self.setState((byte) 6);
                        }
                    } else if (roll < 30) {
                    } else if (roll < 45) {
                        self.setState((byte) 7);
                    } else if (roll < 60) {
                        self.setState((byte) 8);
                    } else if (roll < 75) {
                        self.setState((byte) 9);
                    } else {
                        self.setState((byte) 6);
                    }
                } else {
                    self.actionTimer--;
                    self.posY++;
                    if (self.posY > GameConfig.bottomBound) {
                        self.posY = GameConfig.bottomBound;
                        self.setState((byte) 6);
                    }
                }
                break;
            case 9:
                if (RandomUtil.rectContainsRect(self.player.posX, self.player.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            self.setState((byte) 5);
                        } else if (roll < 80) {
                            self.setState((byte) 12);
                        } else {
                            self.setState((byte) 13);
                        }
                    } else {
                        self.setState((byte) 6);
                    }
                } else if (self.actionTimer < 0) {
                    self.actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    self.faceTarget();
                    if (self.facing < 0) {
                        if (roll < 30) {
                        } else if (roll < 45) {
                            self.setState((byte) 7);
                        } else if (roll < 60) {
                            self.setState((byte) 8);
                        } else if (roll < 75) {
                            self.setState((byte) 10);
                        } else {
                            self.setState((byte) 6);
                        }
                    } else if (roll < 40) {
                        self.setState((byte) 10);
                    } else if (roll < 65) {
                        self.setState((byte) 7);
                    } else if (roll < 90) {
                        self.setState((byte) 8);
                    }
                } else {
                    self.actionTimer--;
                    self.posX--;
                    if (self.posX < -30) {
                        self.setState((byte) 10);
                    }
                }
                break;
            case 10:
                if (RandomUtil.rectContainsRect(self.player.posX, self.player.posY, self.posX - self.attackHalfWidth, self.posY - self.attackHalfHeight, self.attackHalfWidth << 1, self.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            self.setState((byte) 5);
                        } else if (roll < 80) {
                            self.setState((byte) 12);
                        } else {
                            self.setState((byte) 13);
                        }
                    } else {
                        self.setState((byte) 6);
                    }
                } else if (self.actionTimer < 0) {
                    self.actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    self.faceTarget();
                    if (self.facing < 0) {
                        if (roll < 40) {
                            self.setState((byte) 9);
                        } else if (roll < 65) {
                            self.setState((byte) 7);
                        } else if (roll < 90) {
                            self.setState((byte) 8);
                        }
                    } else if (roll < 40) {
                    } else if (roll < 65) {
                        self.setState((byte) 7);
                    } else if (roll < 90) {
                        self.setState((byte) 8);
                    } else {
                        self.setState((byte) 9);
                    }
                } else {
                    self.actionTimer--;
                    self.posX++;
                    if (self.posX > GameMap.levelWidth + 30) {
                        self.setState((byte) 9);
                    }
                }
                break;
            case 11:
                if (self.idleTimer < 0) {
                    self.idleTimer = RandomUtil.nextIntInRange(50, 80);
                    self.setState((byte) 6);
                } else {
                    if (self.facing < 0) {
                        self.posX++;
                    } else {
                        self.posX--;
                    }
                    self.idleTimer--;
                }
                break;
            case 12:
                if (self.chargePending && self.sprite.getFrame() == 8) {
                    self.chargePending = false;
                    int offset = self.facing * 35;
                    GameCanvas.stage.spawnEffect(
                        (byte) -20,
                        self.posX + offset,
                        self.posY,
                        self.baseHeight,
                        3,
                        self.facing,
                        (byte) 2
                    );
                }
                if (self.sprite.getFrame() >= self.sprite.getFrameCount() - 1) {
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 30) {
                        self.setState((byte) 11);
                    } else if (roll < 80) {
                        self.setState((byte) 6);
                    } else {
                        switch (RandomUtil.nextIntInRange(0, 3)) {
                            case 0:
                                self.setState((byte) 5);
                                break;
                            case 1:
                                self.setState((byte) 12);
                                break;
                            case 2:
                                self.setState((byte) 13);
                                break;
                        }
                    }
                }
                break;
            case 13:
                if (self.sprite.getFrame() >= 4 && self.dashStep > 0) {
                    if (self.facing == -1) {
                        self.posX -= self.dashStep--;
                    } else {
                        self.posX += self.dashStep--;
                    }
                    self.sprite.setPosition(self.posX, self.posY);
                }
                if (self.sprite.getFrame() >= self.sprite.getFrameCount() - 1) {
                    self.dashStep = 8;
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 30) {
                        self.setState((byte) 11);
                    } else {
                        self.setState((byte) 6);
                    }
                }
                break;
            case 17:
                self.posX--;
                break;
            case 18:
                self.posX++;
                break;
            case 19:
                self.posY--;
                break;
            case 20:
                self.posY++;
                break;
        }

        if (hp > 0 && player.missile.locked) {
            switch (self.player.missile.state) {
                case 2:
                    if (spritesCollide(self.player.missile.slotA, self.sprite)) {
                        self.applyDamage(self.player.trackLength << 1);
                        EffectManager.resetDaji();
                        self.setState((byte) 3);
                    }
                    break;
                case 4:
                    if (spritesCollide(self.player.missile.slotB, self.sprite)) {
                        self.applyDamage(self.player.trackLength << 1);
                        EffectManager.resetDaji();
                        self.setState((byte) 3);
                    }
                    break;
                case 8:
                    if (spritesCollide(self.player.missile.slotC, self.sprite)) {
                        self.applyDamage((self.player.trackLength << 1) + self.player.trackLength / 2);
                        EffectManager.resetDaji();
                        self.setState((byte) 3);
                    }
                    break;
                case 10:
                    if (spritesCollide(self.player.missile.slotD, self.sprite)) {
                        self.applyDamage(self.player.trackLength + self.player.trackLength / 2);
                        EffectManager.resetDaji();
                        self.setState((byte) 3);
                    }
                    break;
            }
        }
        if (self.hp > 0 && spritesCollide(self.player.hero, self.sprite)) {
            self.applyDamage(self.player.trackLength);
            EffectManager.resetDaji();
            if (self.hp > 0 && RandomUtil.nextInt(100) < 80) {
                self.setState((byte) 2);
            } else {
                self.setState((byte) 3);
            }
        }
        switch (sprite.getAction()) {
            case 10:
                if (spritesCollide(self.sprite, self.player.hero)) {
                    self.player.shoot(self.posX, self.baseHeight);
                }
                break;
            case 11:
                if (spritesCollide(self.sprite, self.player.hero)) {
                    self.player.shoot(self.posX, self.baseHeight);
                }
                break;
            case 12:
                if (spritesCollide(self.sprite, self.player.hero)) {
                    self.player.shoot(self.posX, self.baseHeight);
                }
                break;
            case 13:
                if (spritesCollide(self.sprite, self.player.hero)) {
                    self.player.shoot(self.posX, self.baseHeight);
                }
                break;
            case 14:
                if (spritesCollide(self.sprite, self.player.hero)) {
                    self.player.shoot(self.posX, self.baseHeight);
                }
                break;
            case 15:
                if (spritesCollide(self.sprite, self.player.hero)) {
                    self.player.shoot(self.posX, self.baseHeight);
                }
                break;
        }
    }

    private void applyDamage(int amount) {
        int finalDamage = amount + RandomUtil.nextIntInRange(-100 * player.level, 10 * player.level);
        player.addCoins();
        showingEffect = true;
        hurtFlash = true;
        hp -= finalDamage;
        healthBarWidth = hp * 50 / maxHealth;
        GameCanvas.hud.addCombo();
        if (damageNumbers != null) {
            for (int i = 0; i < damageNumbers.length; i++) {
                if (damageNumbers[i][0] == 0) {
                    damageNumbers[i][0] = 1;
                    damageNumbers[i][5] = finalDamage;
                    damageNumbers[i][6] = posX - GameMap.cameraX;
                    damageNumbers[i][7] = posY;
                    break;
                }
            }
        }
        GameCanvas.background.shake();
    }

    private void faceTarget() {
        if (hp > 0) {
            if (posX >= player.posX) {
                facing = -1;
            } else {
                facing = 1;
            }
        }
    }

    public final void setState(byte newState) {
        if (GameCanvas.state != 2) {
            faceTarget();
        }
        state = newState;
        switch (newState) {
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
                chargePending = true;
                if (facing < 0) {
                    sprite.setAction(12);
                } else {
                    sprite.setAction(13);
                }
                break;
            case 13:
                if (facing < 0) {
                    sprite.setAction(14);
                } else {
                    sprite.setAction(15);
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
        }
    }

    private static boolean spritesCollide(Animation spriteA, Animation spriteB) {
        return spriteA.collidesWith(spriteB, 0, 1, 1);
    }

    @Override
    public final void takeHit(int hitType) {
        switch (state) {
            case 17:
            case 18:
            case 19:
            case 20:
                return;
            default:
                switch (hitType) {
                    case -4:
                        setState((byte) 18);
                        break;
                    case -3:
                        setState((byte) 17);
                        break;
                    case -2:
                        setState((byte) 20);
                        break;
                    case -1:
                        setState((byte) 19);
                        break;
                    default:
                        return;
                }
        }
    }

    @Override
    public final void setHp(int hp) {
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
