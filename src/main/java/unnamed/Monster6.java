package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster6 extends GameObject {
    private int highlightColor = RandomUtil.nextInt(16777215);
    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;
    private Animation animation;
    private PlayerController target;
    private int dashSteps = 11;
    private byte state = 0;
    private short rangeHalfWidth = 120;
    private short rangeHalfHeight = 60;
    private byte idleTimer = 50;
    private byte attackHalfWidth = 70;
    private byte attackHalfHeight = 10;
    private int actionTimer = 30;
    private int waitTimer = 30;
    private int maxBarWidth = 35;
    private int barWidth = maxBarWidth;
    private int maxHealth = 0;
    private int homeY = 0;
    private boolean showingHit;
    private boolean flashing;
    private int flashTimer = 0;
    private boolean reachedTarget;
    // per slot: [0] active, [1..2] offset, [3] rise speed, [5] damage shown, [6..7] origin
    private int[][] hitEffects;
    private int skillCost = 10;
    private int dropItemId = -1;

    public Monster6(byte slot, int npcId, int x, int y) {
        super(slot, npcId, x, y);
        maxHealth = 40;
        hp = 40;
        this.state = -1;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void setDropItem(int dropItemId) {
        this.dropItemId = dropItemId;
    }

    public final void init() {
        this.animation = null;
        SpriteResources.loadImage(8);
        Monster6 monster = this;
        monster.animation = new Animation(SpriteResources.npcSpritePaths[8], SpriteResources.npcImages[8]);
        monster.animation.setPosition(monster.posX, monster.posY);
        Monster6 monster2 = this;
        monster2.hitEffects = new int[5][8];
        for (int i = 0; i < monster2.hitEffects.length; i++) {
            monster2.hitEffects[i][3] = 6;
            monster2.hitEffects[i][4] = -1;
        }
        Monster6 monster3 = this;
        if (NpcConfig.npcTable != null) {
            int[] stats = NpcConfig.findNpcConfig(monster3.kind);
            monster3.rangeHalfWidth = (short) stats[5];
            monster3.rangeHalfHeight = (short) stats[6];
            monster3.idleTimer = (byte) stats[9];
            monster3.attackHalfWidth = (byte) stats[7];
            monster3.attackHalfHeight = (byte) stats[8];
            monster3.actionTimer = stats[10];
            monster3.waitTimer = stats[11];
            monster3.maxHealth = stats[1];
            monster3.hp = monster3.maxHealth;
            monster3.homeY = stats[2];
            monster3.maxBarWidth = stats[12];
            monster3.barWidth = monster3.maxBarWidth;
            monster3.skillCost = stats[15];
        }
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        if (this.animation != null) {
            Graphics g1 = g;
            Monster6 monster = this;
            g1.setColor(0);
            g1.drawRect(monster.posX - 20 - GameMap.cameraX, monster.posY - 55 - 1, 36, 5);
            g1.setColor(6, 86, 111);
            g1.fillRect(monster.posX - 19 - GameMap.cameraX, monster.posY - 55, 35, 4);
            g1.setColor(255, 121, 10);
            g1.fillRect(monster.posX - 19 - GameMap.cameraX, monster.posY - 55, monster.barWidth, 4);
            this.animation.setPosition(this.posX, this.posY);
            this.animation.paint(g, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
            if (GameConfig.debugMode) {
                g.setColor(this.highlightColor);
                g.fillRect(this.posX + offsetX - GameMap.cameraX, this.posY + offsetY, 16, 16);
                g.setColor(16711680);
                g.drawRect(this.posX - this.rangeHalfWidth + offsetX - GameMap.cameraX, this.posY - this.rangeHalfHeight + offsetY, this.rangeHalfWidth << 1, this.rangeHalfHeight << 1);
                g.drawString("视野", this.posX - this.rangeHalfWidth + offsetX - GameMap.cameraX, this.posY - this.rangeHalfHeight + offsetY, 20);
                g.setColor(16776960);
                g.drawRect(this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
                g.drawString("攻击", this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, 20);
                g.setColor(16776960);
                for (int i = 0; i < this.animation.getBoxCount(); i++) {
                    int dx = this.animation.getBoxX(i);
                    int dy = this.animation.getBoxY(i);
                    int dw = this.animation.getBoxWidth(i);
                    int dh = this.animation.getBoxHeight(i);
                    g.drawRect(dx - GameMap.cameraX, dy, dw, dh);
                }
            }
            if (this.showingHit) {
                EffectManager.drawDaji(g, this.posX - GameMap.cameraX, this.posY);
                if (EffectManager.isDajiDone()) {
                    this.showingHit = false;
                }
            }
            if (this.flashing) {
                this.flashTimer++;
                if (this.flashTimer > 19) {
                    this.flashing = false;
                    this.flashTimer = 0;
                }
            }
            Graphics g2 = g;
            Monster6 monster2 = this;
            if (GameCanvas.hud == null || monster2.hitEffects == null) {
                return;
            }
            for (int i2 = 0; i2 < monster2.hitEffects.length; i2++) {
                if (monster2.hitEffects[i2][0] == 1) {
                    monster2.hitEffects[i2][2] -= monster2.hitEffects[i2][3]--;
                    GameCanvas.hud.drawHitNumber(g2, monster2.hitEffects[i2][6] + monster2.hitEffects[i2][1], monster2.hitEffects[i2][7] + monster2.hitEffects[i2][2] - 80, monster2.hitEffects[i2][5], 2);
                    if (monster2.hitEffects[i2][3] < 0) {
                        monster2.hitEffects[i2][0] = 0;
                        monster2.hitEffects[i2][1] = 0;
                        monster2.hitEffects[i2][2] = 0;
                        monster2.hitEffects[i2][3] = 6;
                    }
                }
            }
        }
    }

    public final void update() {
        Monster6 monster = this;
        if (monster.animation != null) {
            monster.animation.update();
        }
        int offset;
        switch (monster.state) {
        case -1:
            if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.rangeHalfWidth, monster.posY - monster.rangeHalfHeight, monster.rangeHalfWidth << 1, monster.rangeHalfHeight << 1)) {
                monster.setState((byte) (0));
            }
            break;
        case 0:
            if (monster.animation.getFrame() >= monster.animation.getFrameCount() - 1) {
                if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.rangeHalfWidth, monster.posY - monster.rangeHalfHeight, monster.rangeHalfWidth << 1, monster.rangeHalfHeight << 1)) {
                    monster.updateFacing();
                    if (monster.facing < 0) {
                        monster.setState((byte) (9));
                    } else {
                        monster.setState((byte) (10));
                    }
                    break;
                }
                offset = RandomUtil.nextIntInRange(0, 5);
                switch (offset) {
                case 0:
                    monster.setState((byte) (7));
                    break;
                case 1:
                    monster.setState((byte) (8));
                    break;
                case 2:
                    monster.setState((byte) (9));
                    break;
                case 3:
                    monster.setState((byte) (10));
                    break;
                case 4:
                    monster.setState((byte) (6));
                    break;
                }
            }
            break;
        case 1:
            if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 75) {
                    monster.setState((byte) (12));
                } else {
                    monster.setState((byte) (6));
                }
            } else if (monster.actionTimer < 0) {
                int tempInt = RandomUtil.nextIntInRange(20, 50);
                monster.actionTimer = tempInt;
                monster.setState((byte) (6));
            } else {
                monster.actionTimer--;
                if (monster.facing < 0) {
                    monster.movingLeft = true;
                    monster.movingRight = false;
                } else {
                    monster.movingLeft = false;
                    monster.movingRight = true;
                }
                if (monster.posY > monster.target.posY) {
                    monster.movingUp = true;
                    monster.movingDown = false;
                } else if (monster.posY < monster.target.posY) {
                    monster.movingUp = false;
                    monster.movingDown = true;
                }
                if (monster.movingUp) {
                    monster.posY--;
                    break;
                }
                if (monster.movingDown) {
                    monster.posY++;
                    break;
                }
                if (monster.movingLeft) {
                    monster.posX--;
                    break;
                }
                if (monster.movingRight) {
                    monster.posX++;
                }
            }
            break;
        case 2:
            if (monster.animation.getFrame() >= monster.animation.getFrameCount() - 1) {
                monster.setState((byte) (6));
            }
            break;
        case 3:
anotherCase:
            {
                if (monster.animation.getFrame() < monster.animation.getFrameCount() - 1 && monster.dashSteps > 0) {
                    if (monster.facing == -1) {
                        monster.posX += monster.dashSteps--;
                    } else if (monster.facing == 1) {
                        monster.posX -= monster.dashSteps--;
                    }
                }
                if (monster.animation.getFrame() >= monster.animation.getFrameCount() - 1) {
                    monster.dashSteps = 11;
                    if (monster.hp <= 0) {
                        monster.setState((byte) (4));
                        break anotherCase;
                    }
                    monster.setState((byte) (0));
                }
            }
            break;
        case 4:
            if (monster.animation.getFrame() >= monster.animation.getFrameCount() - 1) {
                monster.alive = false;
                StageScene.clearEntitiesById(monster.slot);
                if (monster.dropItemId != -1) {
                    GameCanvas.stage.spawnEffect((byte) (-20), monster.posX, monster.posY, monster.homeY, 3, monster.facing, (byte) monster.dropItemId);
                }
            }
            break;
        case 5:
            if (monster.animation.getFrame() >= 1 && monster.animation.getFrame() <= 4) {
                if (monster.facing < 0) {
                    monster.posX -= 5;
                } else {
                    monster.posX += 5;
                }
            }
            if (monster.animation.getFrame() >= monster.animation.getFrameCount() - 1) {
                if ((offset = RandomUtil.nextInt(100)) < 20) {
                    monster.setState((byte) (11));
                } else if (offset < 50) {
                    monster.setState((byte) (6));
                } else {
                    monster.setState((byte) (12));
                }
            }
            break;
        case 6:
            monster.idleTimer--;
            if (monster.idleTimer < 0) {
                byte tempByte = (byte) RandomUtil.nextIntInRange(30, 50);
                monster.idleTimer = tempByte;
                if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                    monster.setState((byte) (12));
                } else {
                    monster.setState((byte) (0));
                }
            }
            break;
        case 7:
            if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 50) {
                    monster.setState((byte) (12));
                } else {
                    monster.setState((byte) (6));
                }
            } else if (monster.actionTimer < 0) {
                monster.actionTimer = RandomUtil.nextIntInRange(10, 30);
                offset = RandomUtil.nextInt(100);
                monster.updateFacing();
                if (monster.facing < 0) {
                    if (offset < 30) {
                        monster.setState((byte) (9));
                    } else if (offset < 45) {
                        monster.setState((byte) (7));
                    } else if (offset < 60) {
                        monster.setState((byte) (8));
                    } else if (offset >= 75) {
                        monster.setState((byte) (6));
                    }
                } else if (offset >= 30) {
                    if (offset < 45) {
                        monster.setState((byte) (7));
                    } else if (offset < 60) {
                        monster.setState((byte) (8));
                    } else if (offset < 75) {
                        monster.setState((byte) (9));
                    } else {
                        monster.setState((byte) (6));
                    }
                }
            } else {
                monster.actionTimer--;
                monster.posY--;
                if (monster.posY < GameConfig.topBound) {
                    monster.posY = GameConfig.topBound;
                    monster.setState((byte) (6));
                }
            }
            break;
        case 8:
            if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 50) {
                    monster.setState((byte) (12));
                } else {
                    monster.setState((byte) (6));
                }
            } else if (monster.actionTimer < 0) {
                monster.actionTimer = RandomUtil.nextIntInRange(10, 30);
                offset = RandomUtil.nextInt(100);
                monster.updateFacing();
                if (monster.facing < 0) {
                    if (offset < 30) {
                        monster.setState((byte) (9));
                    } else if (offset < 45) {
                        monster.setState((byte) (7));
                    } else if (offset < 60) {
                        monster.setState((byte) (8));
                    } else if (offset >= 75) {
                        monster.setState((byte) (6));
                    }
                } else if (offset >= 30) {
                    if (offset < 45) {
                        monster.setState((byte) (7));
                    } else if (offset < 60) {
                        monster.setState((byte) (8));
                    } else if (offset < 75) {
                        monster.setState((byte) (9));
                    } else {
                        monster.setState((byte) (6));
                    }
                }
            } else {
                monster.actionTimer--;
                monster.posY++;
                if (monster.posY > GameConfig.bottomBound) {
                    monster.posY = GameConfig.bottomBound;
                    monster.setState((byte) (6));
                }
            }
            break;
        case 9:
            if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 50) {
                    monster.setState((byte) (12));
                } else {
                    monster.setState((byte) (6));
                }
            } else if (monster.actionTimer < 0) {
                monster.actionTimer = RandomUtil.nextIntInRange(10, 30);
                offset = RandomUtil.nextInt(100);
                monster.updateFacing();
                if (monster.facing < 0) {
                    if (offset >= 30) {
                        if (offset < 45) {
                            monster.setState((byte) (7));
                        } else if (offset < 60) {
                            monster.setState((byte) (8));
                        } else if (offset < 75) {
                            monster.setState((byte) (10));
                        } else {
                            monster.setState((byte) (6));
                        }
                    }
                } else if (offset < 40) {
                    monster.setState((byte) (10));
                } else if (offset < 65) {
                    monster.setState((byte) (7));
                } else if (offset < 90) {
                    monster.setState((byte) (8));
                }
            } else {
                monster.actionTimer--;
                monster.posX--;
                if (monster.posX < -30) {
                    monster.setState((byte) (10));
                }
            }
            break;
        case 10:
            if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                if (RandomUtil.nextInt(100) < 50) {
                    monster.setState((byte) (12));
                } else {
                    monster.setState((byte) (6));
                }
            } else if (monster.actionTimer < 0) {
                monster.actionTimer = RandomUtil.nextIntInRange(10, 30);
                offset = RandomUtil.nextInt(100);
                monster.updateFacing();
                if (monster.facing < 0) {
                    if (offset < 40) {
                        monster.setState((byte) (9));
                    } else if (offset < 65) {
                        monster.setState((byte) (7));
                    } else if (offset < 90) {
                        monster.setState((byte) (8));
                    }
                } else if (offset >= 40) {
                    if (offset < 65) {
                        monster.setState((byte) (7));
                    } else if (offset < 90) {
                        monster.setState((byte) (8));
                    } else {
                        monster.setState((byte) (9));
                    }
                }
            } else {
                monster.actionTimer--;
                monster.posX++;
                if (monster.posX > GameMap.levelWidth + 30) {
                    monster.setState((byte) (9));
                }
            }
            break;
        case 11:
            if (monster.waitTimer < 0) {
                monster.waitTimer = RandomUtil.nextIntInRange(50, 80);
                monster.setState((byte) (6));
            } else {
                if (monster.facing < 0) {
                    monster.posX++;
                } else {
                    monster.posX--;
                }
                monster.waitTimer--;
            }
            break;
        case 12:
            if (monster.animation.getFrame() >= monster.animation.getFrameCount() - 1) {
                monster.setState((byte) (5));
            }
        }
        Monster6 monster2 = this;
        if (hp > 0 && target.missile.locked) {
            switch (monster2.target.missile.state) {
            case 2:
                if (inRange(monster2.target.missile.slotA, monster2.animation)) {
                    monster2.onHit(monster2.target.trackLength * 2);
                    EffectManager.resetDaji();
                    monster2.setState((byte) (3));
                }
                break;
            case 4:
                if (inRange(monster2.target.missile.slotB, monster2.animation)) {
                    monster2.onHit(monster2.target.trackLength * 2);
                    EffectManager.resetDaji();
                    monster2.setState((byte) (3));
                }
                break;
            case 8:
                if (inRange(monster2.target.missile.slotC, monster2.animation)) {
                    monster2.onHit(monster2.target.trackLength * 2 + monster2.target.trackLength / 2);
                    EffectManager.resetDaji();
                    monster2.setState((byte) (3));
                }
                break;
            case 10:
                if (inRange(monster2.target.missile.slotD, monster2.animation)) {
                    monster2.onHit(monster2.target.trackLength + monster2.target.trackLength / 2);
                    EffectManager.resetDaji();
                    monster2.setState((byte) (3));
                }
                break;
            }
        }
        if (monster2.hp > 0 && inRange(monster2.target.hero, monster2.animation)) {
            monster2.onHit(monster2.target.trackLength);
            EffectManager.resetDaji();
            if (monster2.hp > 0 && RandomUtil.nextInt(100) < 90) {
                monster2.setState((byte) (2));
            } else {
                monster2.setState((byte) (3));
            }
        }
        Monster6 monster3 = this;
        switch (monster3.animation.getAction()) {
        case 10:
            if (!monster3.reachedTarget && inRange(monster3.animation, monster3.target.hero)) {
                monster3.target.shoot(monster3.posX, monster3.homeY);
                monster3.reachedTarget = true;
            }
            return;
        case 11:
            if (!monster3.reachedTarget && inRange(monster3.animation, monster3.target.hero)) {
                monster3.target.shoot(monster3.posX, monster3.homeY);
                monster3.reachedTarget = true;
            }
            return;
        }
    }

    private void onHit(int damage) {
        int totalDamage = damage + RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);
        target.addCoins();
        showingHit = true;
        flashing = true;
        hp -= totalDamage;
        barWidth = hp * maxBarWidth / maxHealth;
        GameCanvas.hud.addCombo();
        if (hitEffects != null) {
            for (int i2 = 0; i2 < hitEffects.length; i2++) {
                if (hitEffects[i2][0] == 0) {
                    hitEffects[i2][0] = 1;
                    hitEffects[i2][5] = totalDamage;
                    hitEffects[i2][6] = posX - GameMap.cameraX;
                    hitEffects[i2][7] = posY;
                    break;
                }
            }
        }
        GameCanvas.background.shake();
    }

    private void updateFacing() {
        if (hp > 0) {
            if (posX >= target.posX) {
                facing = -1;
            } else {
                facing = 1;
            }
        }
    }

    public final void setState(byte state) {
        this.updateFacing();
        this.state = state;
        this.reachedTarget = false;
        switch (this.state) {
        case -2:
            if (facing < 0) {
                animation.setAction(0);
            } else {
                animation.setAction(1);
            }
            break;
        case -1:
            dashSteps = 11;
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
            target.addScore(skillCost);
            GameCanvas.stage.pendingEvent++;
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

    private static boolean inRange(Animation a, Animation b) {
        return a.collidesWith(b, 0, 1, 1);
    }

}
