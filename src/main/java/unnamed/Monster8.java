package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster8
extends GameObject {
    private int hpBarColor = RandomUtil.nextInt(16777215);
    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;
    private Animation anim;
    private PlayerController target;
    private int dashSteps = 10;
    private byte state = 0;
    private short rangeX = 120;
    private short rangeY = 60;
    private byte idleTimer = 50;
    private byte attackX = 70;
    private byte attackY = 10;
    private int moveTimer = 30;
    private int waitTimer = 30;
    private int maxHealth = 35;
    private int hpBarWidth = this.maxHealth;
    private int maxHp = 0;
    private int baseY = 0;
    private boolean showHitEffect;
    private boolean damageFlash;
    private int flashTimer = 0;
    private int[][] hitNumbers;
    private int hitPower = 10;
    private int dropItem = -1;

    public Monster8(byte b, int n, int n2, int n3) {
        super(b, n, n2, n3);
        this.maxHp = 40;
        this.hp = 40;
        this.state = (byte)-1;
    }

    public final void setTarget(PlayerController self) {
        this.target = self;
    }

    public final void setDropItem(int n) {
        this.dropItem = n;
    }

    public final void load() {
        this.anim = null;
        SpriteResources.loadImage(6);
        this.anim = new Animation(SpriteResources.npcSpritePaths[6], SpriteResources.npcImages[6]);
        this.anim.setPosition(this.posX, this.posY);
        this.hitNumbers = new int[5][8];
        for (int i = 0; i < this.hitNumbers.length; ++i) {
            this.hitNumbers[i][3] = 6;
            this.hitNumbers[i][4] = -1;
        }
        if (NpcConfig.npcTable != null) {
            int[] self = NpcConfig.findNpcConfig(this.kind);
            this.rangeX = (short)self[5];
            this.rangeY = (short)self[6];
            this.idleTimer = (byte)self[9];
            this.attackX = (byte)self[7];
            this.attackY = (byte)self[8];
            this.moveTimer = self[10];
            this.waitTimer = self[11];
            this.maxHp = self[1];
            this.hp = this.maxHp;
            this.baseY = self[2];
            this.maxHealth = self[12];
            this.hpBarWidth = this.maxHealth;
            this.hitPower = self[15];
        }
    }

    public final void paint(Graphics graphics, int n, int n2) {
        if (this.anim != null) {
            graphics.setColor(0x000000);
            graphics.drawRect(this.posX - 20 - GameMap.cameraX, this.posY - 75 - 1, 36, 5);
            graphics.setColor(6, 86, 111);
            graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75, 35, 4);
            graphics.setColor(255, 121, 10);
            graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75, this.hpBarWidth, 4);
            this.anim.setPosition(this.posX, this.posY);
            this.anim.paint(graphics, this.posX + n - GameMap.cameraX, this.posY + n2);
            if (GameConfig.debugMode) {
                graphics.setColor(this.hpBarColor);
                graphics.fillRect(this.posX + n - GameMap.cameraX, this.posY + n2, 16, 16);
                graphics.setColor(0xFF0000);
                graphics.drawRect(this.posX - this.rangeX + n - GameMap.cameraX, this.posY - this.rangeY + n2, this.rangeX << 1, this.rangeY << 1);
                graphics.drawString("\u89c6\u91ce", this.posX - this.rangeX + n - GameMap.cameraX, this.posY - this.rangeY + n2, 20);
                graphics.setColor(0xFFFF00);
                graphics.drawRect(this.posX - this.attackX + n - GameMap.cameraX, this.posY - this.attackY + n2, this.attackX << 1, this.attackY << 1);
                graphics.drawString("\u653b\u51fb", this.posX - this.attackX + n - GameMap.cameraX, this.posY - this.attackY + n2, 20);
                graphics.setColor(0xFFFF00);
                for (int i = 0; i < this.anim.getBoxCount(); ++i) {
                    int n3 = this.anim.getBoxX(i);
                    int n4 = this.anim.getBoxY(i);
                    int n5 = this.anim.getBoxWidth(i);
                    int n6 = this.anim.getBoxHeight(i);
                    graphics.drawRect(n3 - GameMap.cameraX, n4, n5, n6);
                }
            }
            if (this.showHitEffect) {
                EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
                if (EffectManager.isDajiDone()) {
                    this.showHitEffect = false;
                }
            }
            if (this.damageFlash) {
                ++this.flashTimer;
                if (this.flashTimer > 19) {
                    this.damageFlash = false;
                    this.flashTimer = 0;
                }
            }
            Graphics self = graphics;
            Monster8 self2 = this;
            if (GameCanvas.hud != null && self2.hitNumbers != null) {
                for (int i2 = 0; i2 < self2.hitNumbers.length; ++i2) {
                    if (self2.hitNumbers[i2][0] != 1) continue;
                    int[] arrn = self2.hitNumbers[i2];
                    arrn[2] = arrn[2] - self2.hitNumbers[i2][3]--;
                    GameCanvas.hud.drawHitNumber(self, self2.hitNumbers[i2][6] + self2.hitNumbers[i2][1], self2.hitNumbers[i2][7] + self2.hitNumbers[i2][2] - 80, self2.hitNumbers[i2][5], 2);
                    if (self2.hitNumbers[i2][3] >= 0) continue;
                    self2.hitNumbers[i2][0] = 0;
                    self2.hitNumbers[i2][1] = 0;
                    self2.hitNumbers[i2][2] = 0;
                    self2.hitNumbers[i2][3] = 6;
                }
            }
        }
    }

    public final void update() {
        Monster8 self = this;
        if (self.anim != null) {
            self.anim.update();
        }
        switch (self.state) {
            case 2: {
                if (self.anim.getFrame() < self.anim.getFrameCount() - 1) break;
                self.setState((byte)6);
                break;
            }
            case 3: {
                if (self.dashSteps > 0) {
                    if (self.facing == -1) {
                        self.posX += self.dashSteps--;
                    } else if (self.facing == 1) {
                        self.posX -= self.dashSteps--;
                    }
                }
                if (self.anim.getFrame() < self.anim.getFrameCount() - 1) break;
                self.dashSteps = 10;
                if (self.hp <= 0) {
                    self.setState((byte)4);
                    break;
                }
                self.setState((byte)0);
                break;
            }
            case 4: {
                if (self.anim.getFrame() < self.anim.getFrameCount() - 1) break;
                self.alive = false;
                StageScene.clearEntitiesById(self.slot);
                if (self.dropItem == -1) break;
                GameCanvas.stage.spawnEffect((byte)-20, self.posX, self.posY, self.baseY, 3, self.facing, (byte)self.dropItem);
                break;
            }
            case 5: {
                if (self.anim.getFrame() < self.anim.getFrameCount() - 1) break;
                int n = RandomUtil.nextInt(100);
                if (n < 20) {
                    self.setState((byte)11);
                    break;
                }
                if (n < 50) {
                    self.setState((byte)6);
                    break;
                }
                self.setState((byte)5);
                break;
            }
            case 6: {
                self.idleTimer = (byte)(self.idleTimer - 1);
                if (self.idleTimer >= 0) break;
                self.idleTimer = (byte)RandomUtil.nextIntInRange(30, 50);
                if (RandomUtil.rectContainsRect(self.target.posX, self.target.posY, (int)self.posX - self.attackX, (int)self.posY - self.attackY, self.attackX << 1, self.attackY << 1)) {
                    self.setState((byte)5);
                    break;
                }
                self.setState((byte)0);
                break;
            }
            case -1: {
                if (!RandomUtil.rectContainsRect(self.target.posX, self.target.posY, self.posX - self.rangeX, self.posY - self.rangeY, self.rangeX << 1, self.rangeY << 1)) break;
                self.setState((byte)0);
                break;
            }
            case 0: {
                if (self.anim.getFrame() < self.anim.getFrameCount() - 1) break;
                if (RandomUtil.rectContainsRect(self.target.posX, self.target.posY, (int)self.posX - self.rangeX, (int)self.posY - self.rangeY, self.rangeX << 1, self.rangeY << 1)) {
                    self.faceTarget();
                    if (self.facing < 0) {
                        self.setState((byte)9);
                        break;
                    }
                    self.setState((byte)10);
                    break;
                }
                switch (RandomUtil.nextIntInRange(0, 5)) {
                    case 0: {
                        self.setState((byte)7);
                        break;
                    }
                    case 1: {
                        self.setState((byte)8);
                        break;
                    }
                    case 2: {
                        self.setState((byte)9);
                        break;
                    }
                    case 3: {
                        self.setState((byte)10);
                        break;
                    }
                    case 4: {
                        self.setState((byte)6);
                        break;
                    }
                }
                break;
            }
            case 1: {
                if (RandomUtil.rectContainsRect(self.target.posX, self.target.posY, (int)self.posX - self.attackX, (int)self.posY - self.attackY, self.attackX << 1, self.attackY << 1)) {
                    if (RandomUtil.nextInt(100) < 75) {
                        self.setState((byte)5);
                        break;
                    }
                    self.setState((byte)6);
                    break;
                }
                if (self.moveTimer < 0) {
                    self.moveTimer = RandomUtil.nextIntInRange(20, 50);
                    self.setState((byte)6);
                    break;
                }
                --self.moveTimer;
                Monster8 self2 = self;
                if (self2.facing < 0) {
                    self2.movingLeft = true;
                    self2.movingRight = false;
                } else {
                    self2.movingLeft = false;
                    self2.movingRight = true;
                }
                if (self2.posY > self2.target.posY) {
                    self2.movingUp = true;
                    self2.movingDown = false;
                } else if (self2.posY < self2.target.posY) {
                    self2.movingUp = false;
                    self2.movingDown = true;
                }
                if (self2.movingUp) {
                    --self2.posY;
                    break;
                }
                if (self2.movingDown) {
                    ++self2.posY;
                    break;
                }
                if (self2.movingLeft) {
                    --self2.posX;
                    break;
                }
                if (!self2.movingRight) break;
                ++self2.posX;
                break;
            }
            case 7: {
                if (RandomUtil.rectContainsRect(self.target.posX, self.target.posY, (int)self.posX - self.attackX, (int)self.posY - self.attackY, self.attackX << 1, self.attackY << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        self.setState((byte)5);
                        break;
                    }
                    self.setState((byte)6);
                    break;
                }
                if (self.moveTimer < 0) {
                    self.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int n = RandomUtil.nextInt(100);
                    self.faceTarget();
                    if (self.facing < 0) {
                        if (n < 30) {
                            self.setState((byte)9);
                            break;
                        }
                        if (n < 45) {
                            self.setState((byte)7);
                            break;
                        }
                        if (n < 60) {
                            self.setState((byte)8);
                            break;
                        }
                        if (n < 75) break;
                        self.setState((byte)6);
                        break;
                    }
                    if (n < 30) break;
                    if (n < 45) {
                        self.setState((byte)7);
                        break;
                    }
                    if (n < 60) {
                        self.setState((byte)8);
                        break;
                    }
                    if (n < 75) {
                        self.setState((byte)9);
                        break;
                    }
                    self.setState((byte)6);
                    break;
                }
                --self.moveTimer;
                --self.posY;
                if (self.posY >= GameConfig.topBound) break;
                self.posY = GameConfig.topBound;
                self.setState((byte)6);
                break;
            }
            case 8: {
                if (RandomUtil.rectContainsRect(self.target.posX, self.target.posY, (int)self.posX - self.attackX, (int)self.posY - self.attackY, self.attackX << 1, self.attackY << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        self.setState((byte)5);
                        break;
                    }
                    self.setState((byte)6);
                    break;
                }
                if (self.moveTimer < 0) {
                    self.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int n = RandomUtil.nextInt(100);
                    self.faceTarget();
                    if (self.facing < 0) {
                        if (n < 30) {
                            self.setState((byte)9);
                            break;
                        }
                        if (n < 45) {
                            self.setState((byte)7);
                            break;
                        }
                        if (n < 60) {
                            self.setState((byte)8);
                            break;
                        }
                        if (n < 75) break;
                        self.setState((byte)6);
                        break;
                    }
                    if (n < 30) break;
                    if (n < 45) {
                        self.setState((byte)7);
                        break;
                    }
                    if (n < 60) {
                        self.setState((byte)8);
                        break;
                    }
                    if (n < 75) {
                        self.setState((byte)9);
                        break;
                    }
                    self.setState((byte)6);
                    break;
                }
                --self.moveTimer;
                ++self.posY;
                if (self.posY <= GameConfig.bottomBound) break;
                self.posY = GameConfig.bottomBound;
                self.setState((byte)6);
                break;
            }
            case 9: {
                if (RandomUtil.rectContainsRect(self.target.posX, self.target.posY, (int)self.posX - self.attackX, (int)self.posY - self.attackY, self.attackX << 1, self.attackY << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        self.setState((byte)5);
                        break;
                    }
                    self.setState((byte)6);
                    break;
                }
                if (self.moveTimer < 0) {
                    self.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int n = RandomUtil.nextInt(100);
                    self.faceTarget();
                    if (self.facing < 0) {
                        if (n < 30) break;
                        if (n < 45) {
                            self.setState((byte)7);
                            break;
                        }
                        if (n < 60) {
                            self.setState((byte)8);
                            break;
                        }
                        if (n < 75) {
                            self.setState((byte)10);
                            break;
                        }
                        self.setState((byte)6);
                        break;
                    }
                    if (n < 40) {
                        self.setState((byte)10);
                        break;
                    }
                    if (n < 65) {
                        self.setState((byte)7);
                        break;
                    }
                    if (n < 90) {
                        self.setState((byte)8);
                        break;
                    }
                    break;
                }
                --self.moveTimer;
                --self.posX;
                if (self.posX >= -30) break;
                self.setState((byte)10);
                break;
            }
            case 10: {
                if (RandomUtil.rectContainsRect(self.target.posX, self.target.posY, (int)self.posX - self.attackX, (int)self.posY - self.attackY, self.attackX << 1, self.attackY << 1)) {
                    if (RandomUtil.nextInt(100) < 50) {
                        self.setState((byte)5);
                        break;
                    }
                    self.setState((byte)6);
                    break;
                }
                if (self.moveTimer < 0) {
                    self.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int n = RandomUtil.nextInt(100);
                    self.faceTarget();
                    if (self.facing < 0) {
                        if (n < 40) {
                            self.setState((byte)9);
                            break;
                        }
                        if (n < 65) {
                            self.setState((byte)7);
                            break;
                        }
                        if (n < 90) {
                            self.setState((byte)8);
                            break;
                        }
                        break;
                    }
                    if (n < 40) break;
                    if (n < 65) {
                        self.setState((byte)7);
                        break;
                    }
                    if (n < 90) {
                        self.setState((byte)8);
                        break;
                    }
                    self.setState((byte)9);
                    break;
                }
                --self.moveTimer;
                ++self.posX;
                if (self.posX <= GameMap.levelWidth + 30) break;
                self.setState((byte)9);
                break;
            }
            case 11: {
                if (self.waitTimer < 0) {
                    self.waitTimer = RandomUtil.nextIntInRange(50, 80);
                    self.setState((byte)6);
                    break;
                }
                if (self.facing < 0) {
                    ++self.posX;
                } else {
                    --self.posX;
                }
                --self.waitTimer;
                break;
            }
        }
        Monster8 self2 = this;
        if (hp > 0 && target.missile.locked) {
            switch (self2.target.missile.state) {
                case 4: {
                    if (!Monster8.collides((Animation)self2.target.missile.slotB, (Animation)self2.anim)) break;
                    self2.takeDamage(self2.target.trackLength << 1);
                    EffectManager.resetDaji();
                    self2.setState((byte)3);
                    break;
                }
                case 10: {
                    if (!Monster8.collides((Animation)self2.target.missile.slotD, (Animation)self2.anim)) break;
                    self2.takeDamage(self2.target.trackLength + self2.target.trackLength / 2);
                    EffectManager.resetDaji();
                    self2.setState((byte)3);
                    break;
                }
                case 2: {
                    if (!Monster8.collides((Animation)self2.target.missile.slotA, (Animation)self2.anim)) break;
                    self2.takeDamage(self2.target.trackLength << 1);
                    EffectManager.resetDaji();
                    self2.setState((byte)3);
                    break;
                }
                case 8: {
                    if (!Monster8.collides((Animation)self2.target.missile.slotC, (Animation)self2.anim)) break;
                    self2.takeDamage((self2.target.trackLength << 1) + self2.target.trackLength / 2);
                    EffectManager.resetDaji();
                    self2.setState((byte)3);
                }
            }
        }
        if (self2.hp > 0 && Monster8.collides((Animation)self2.target.hero, (Animation)self2.anim)) {
            self2.takeDamage(self2.target.trackLength);
            EffectManager.resetDaji();
            if (self2.hp > 0 && RandomUtil.nextInt(100) < 90) {
                self2.setState((byte)2);
            } else {
                self2.setState((byte)3);
            }
        }
        Monster8 self3 = this;
        switch (self3.anim.getAction()) {
            case 10: {
                if (!Monster8.collides((Animation)self3.anim, (Animation)self3.target.hero)) break;
                self3.target.shoot(self3.posX, self3.baseY);
                break;
            }
            case 11: {
                if (!Monster8.collides((Animation)self3.anim, (Animation)self3.target.hero)) break;
                self3.target.shoot(self3.posX, self3.baseY);
                break;
            }
        }
    }

    private void takeDamage(int n) {
        int n2 = n + RandomUtil.nextIntInRange(-100 * this.target.level, 10 * this.target.level);
        this.target.addCoins();
        this.showHitEffect = true;
        this.damageFlash = true;
        this.hp -= n2;
        this.hpBarWidth = this.hp * this.maxHealth / this.maxHp;
        GameCanvas.hud.addCombo();
        if (this.hitNumbers != null) {
            for (int i = 0; i < this.hitNumbers.length; ++i) {
                if (this.hitNumbers[i][0] != 0) continue;
                this.hitNumbers[i][0] = 1;
                this.hitNumbers[i][5] = n2;
                this.hitNumbers[i][6] = this.posX - GameMap.cameraX;
                this.hitNumbers[i][7] = this.posY;
                break;
            }
        }
        GameCanvas.background.shake();
    }

    private void faceTarget() {
        if (this.hp > 0) {
            if (this.posX >= this.target.posX) {
                this.facing = -1;
            } else {
                this.facing = 1;
            }
        }
    }

    public final void setState(byte by) {
        this.faceTarget();
        this.state = by;
        switch (this.state) {
            case -2: {
                if (this.facing < 0) {
                    this.anim.setAction(0);
                    break;
                }
                this.anim.setAction(1);
                break;
            }
            case -1: {
                this.dashSteps = 10;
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
                GameCanvas.hud.addKill();
                this.target.addScore(this.hitPower);
                ++GameCanvas.stage.pendingEvent;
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
        return first.collidesWith(second, 0, 1, 1);
    }
}
