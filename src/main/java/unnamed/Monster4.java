package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster4 extends GameObject {
    
    private int highlightColor = RandomUtil.nextInt(16777215);
    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;
    private Animation sprite;
    private PlayerController target;
    private int dashSteps = 10;
    private byte state = 0;
    private short visionHalfWidth = 120;
    private short visionHalfHeight = 80;
    private byte idleTimer = 30;
    private byte attackHalfWidth = 80;
    private byte attackHalfHeight = 20;
    private int moveTimer = 30, waitTimer = 30;
    private int hpBarWidth = 60;
    private int maxHp = 100;
    private int startY = 0;
    private boolean attackEffectActive;
    private boolean hitFlashActive;
    private int hitFlashTimer = 0;
    private int[][] damageNumbers;
    private int rewardExp = 10;
    
    // Heals at 75%, 45% and 15% hp, once each
    private int rageCharges = 3;
    private boolean enraged;
    
    private int dropItemId = -1;

    public Monster4(byte kind, int extra, int x, int y) {
        super(kind, -15, x, y);
        this.maxHp = 100;
        this.hp = 100;
        this.state = -2;
    }

    public final void setTarget(PlayerController ref) {
        this.target = ref;
    }

    public final void setDropItemId(int itemId) {
        this.dropItemId = itemId;
    }

    public final void initialize() {
        this.sprite = null;
        SpriteResources.loadImage(16);
        this.sprite = new Animation(SpriteResources.npcSpritePaths[16], SpriteResources.npcImages[16]);
        this.sprite.setPosition(this.posX, this.posY);
        this.damageNumbers = new int[5][8];
        for (int i = 0; i < this.damageNumbers.length; i++) {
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
            this.waitTimer = cfg[11];
            this.maxHp = cfg[1];
            this.hp = this.maxHp;
            this.startY = cfg[2];
            this.rewardExp = cfg[15];
        }
        System.out.println(new StringBuffer("hp=").append(this.hp).toString());
    }

    public final void paint(Graphics g, int sx, int sy) {
        if (this.sprite == null) {
            return;
        }
        g.setColor(0);
        g.drawRect(this.posX - 30 - GameMap.cameraX, this.posY - 65 - 1, 61, 9);
        g.setColor(6, 86, 111);
        g.fillRect(this.posX - 29 - GameMap.cameraX, this.posY - 65, 60, 8);
        g.setColor(221, 36, 36);
        g.fillRect(this.posX - 29 - GameMap.cameraX, this.posY - 65, this.hpBarWidth, 8);
        this.sprite.setPosition(this.posX, this.posY);
        this.sprite.paint(g, this.posX + sx - GameMap.cameraX, this.posY + sy);
        EffectManager.drawAddhpSecond(g, this.posX + sx - GameMap.cameraX, this.posY + sy);
        
        if (GameConfig.debugMode) {
            g.setColor(this.highlightColor);
            g.fillRect(this.posX + sx - GameMap.cameraX, this.posY + sy, 4, 4);
            g.setColor(16711680);
            g.drawRect(this.posX - this.visionHalfWidth + sx - GameMap.cameraX, this.posY - this.visionHalfHeight + sy, this.visionHalfWidth << 1, this.visionHalfHeight << 1);
            g.drawString("\u89c6\u91ce", this.posX - this.visionHalfWidth + sx - GameMap.cameraX, this.posY - this.visionHalfHeight + sy, 20);
            g.setColor(16776960);
            g.drawRect(this.posX - this.attackHalfWidth + sx - GameMap.cameraX, this.posY - this.attackHalfHeight + sy, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
            g.drawString("\u653b\u51fb", this.posX - this.attackHalfWidth + sx - GameMap.cameraX, this.posY - this.attackHalfHeight + sy, 20);
            g.setColor(16776960);
            for (int i = 0; i < this.sprite.getBoxCount(); i++) {
                int x = this.sprite.getBoxX(i);
                int y = this.sprite.getBoxY(i);
                int w = this.sprite.getBoxWidth(i);
                int h = this.sprite.getBoxHeight(i);
                g.drawRect(x - GameMap.cameraX, y, w, h);
            }
        }
        
        if (this.attackEffectActive) {
            EffectManager.drawDaji(g, this.posX - GameMap.cameraX, this.posY);
            if (EffectManager.isDajiDone()) {
                this.attackEffectActive = false;
            }
        }
        
        if (this.hitFlashActive) {
            this.hitFlashTimer++;
            if (this.hitFlashTimer > 19) {
                this.hitFlashActive = false;
                this.hitFlashTimer = 0;
            }
        }
        
        Graphics g2 = g;
        if (GameCanvas.hud == null || this.damageNumbers == null) {
            return;
        }
        for (int i = 0; i < this.damageNumbers.length; i++) {
            if (this.damageNumbers[i][0] == 1) {
                this.damageNumbers[i][2] -= this.damageNumbers[i][3]--;
                GameCanvas.hud.drawHitNumber(g2, this.damageNumbers[i][6] + this.damageNumbers[i][1], this.damageNumbers[i][7] + this.damageNumbers[i][2] - 80, this.damageNumbers[i][5], 2);
                if (this.damageNumbers[i][3] < 0) {
                    this.damageNumbers[i][0] = 0;
                    this.damageNumbers[i][1] = 0;
                    this.damageNumbers[i][2] = 0;
                    this.damageNumbers[i][3] = 6;
                }
            }
        }
    }

    public final void update() {
        if (this.sprite != null) {
            this.sprite.update();
        }
        byte currentState = this.state;
        Monster4 monster = this;
        
        switch (currentState) {
            case -1:
                if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.visionHalfWidth, monster.posY - monster.visionHalfHeight, monster.visionHalfWidth << 1, monster.visionHalfHeight << 1)) {
                    monster.setState((byte) 0);
                }
                break;
                
            case 0:
                if (monster.sprite.getFrame() >= monster.sprite.getFrameCount() - 1) {
                    if (!monster.enraged && monster.rageCharges > 0) {
                        if (monster.rageCharges == 3) {
                            if (monster.hp < monster.maxHp * 75 / 100) {
                                monster.enraged = true;
                                monster.rageCharges--;
                            }
                        } else if (monster.rageCharges == 2) {
                            if (monster.hp < monster.maxHp * 45 / 100) {
                                monster.enraged = true;
                                monster.rageCharges--;
                            }
                        } else if (monster.rageCharges == 1 && monster.hp < monster.maxHp * 15 / 100) {
                            monster.enraged = true;
                            monster.rageCharges--;
                        }
                    }
                    if (monster.enraged) {
                        monster.enraged = false;
                        monster.setState((byte) 21);
                        break;
                    }
                    if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.visionHalfWidth, monster.posY - monster.visionHalfHeight, monster.visionHalfWidth << 1, monster.visionHalfHeight << 1)) {
                        monster.chooseDirection();
                        if (monster.facing < 0) {
                            monster.setState((byte) 9);
                        } else {
                            monster.setState((byte) 10);
                        }
                    } else {
                        switch (RandomUtil.nextIntInRange(0, 6)) {
                            case 0: monster.setState((byte) 7); break;
                            case 1: monster.setState((byte) 8); break;
                            case 2: monster.setState((byte) 9); break;
                            case 3: monster.setState((byte) 10); break;
                            case 4: monster.setState((byte) 6); break;
                            case 5: monster.setState((byte) 16); break;
                        }
                    }
                }
                break;
                
            case 1:
                if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 80) {
                        monster.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        monster.setState((byte) 6);
                    }
                } else {
                    if (monster.moveTimer < 0) {
                        monster.moveTimer = RandomUtil.nextIntInRange(20, 50);
                        monster.setState((byte) 6);
                    } else {
                        monster.moveTimer--;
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
                            monster.posY -= 2;
                        } else if (monster.movingDown) {
                            monster.posY += 2;
                        } else if (monster.movingLeft) {
                            monster.posX -= 2;
                        } else if (monster.movingRight) {
                            monster.posX += 2;
                        }
                    }
                }
                break;
                
            case 2:
                if (monster.sprite.getFrame() >= monster.sprite.getFrameCount() - 1) {
                    if (RandomUtil.nextInt(100) < 30) {
                        monster.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        monster.setState((byte) 6);
                    }
                }
                break;
                
            case 3:
                if (monster.dashSteps > 0) {
                    if (monster.facing == -1) {
                        monster.posX += monster.dashSteps--;
                    } else if (monster.facing == 1) {
                        monster.posX -= monster.dashSteps--;
                    }
                }
                if (monster.sprite.getFrame() >= monster.sprite.getFrameCount() - 1) {
                    monster.dashSteps = 10;
                    if (monster.hp <= 0) {
                        monster.setState((byte) 4);
                    } else {
                        monster.setState((byte) 0);
                    }
                }
                break;
                
            case 4:
                if (monster.sprite.getFrame() == 0) {
                    GameCanvas.missionController.startMission(1);
                }
                if (monster.sprite.getFrame() >= monster.sprite.getFrameCount() - 1) {
                    monster.alive = false;
                    StageScene.clearEntitiesById(monster.slot);
                    if (monster.dropItemId != -1) {
                        GameCanvas.stage.spawnEffect((byte) -20, monster.posX, monster.posY, monster.startY, 3, monster.facing, (byte) monster.dropItemId);
                    }
                    GameCanvas.hud.addKill();
                    monster.target.addScore(monster.rewardExp);
                    GameCanvas.stage.stateFlagD = true;
                }
                break;
                
            case 5:
                if (monster.sprite.getFrame() >= monster.sprite.getFrameCount() - 1) {
                    int r = RandomUtil.nextInt(100);
                    if (r < 20) {
                        monster.setState((byte) 11);
                    } else if (r < 70) {
                        monster.setState((byte) 6);
                    } else {
                        monster.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    }
                }
                break;
                
            case 6:
                monster.idleTimer--;
                if (monster.idleTimer < 0) {
                    monster.idleTimer = (byte) RandomUtil.nextIntInRange(30, 50);
                    if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                        monster.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        monster.setState((byte) 0);
                    }
                }
                break;
                
            case 7:
                if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        monster.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        monster.setState((byte) 6);
                    }
                } else if (monster.moveTimer < 0) {
                    monster.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int r = RandomUtil.nextInt(100);
                    monster.chooseDirection();
                    if (monster.facing < 0) {
                        if (r < 30) monster.setState((byte) 9);
                        else if (r < 45) monster.setState((byte) 7);
                        else if (r < 60) monster.setState((byte) 8);
                        else if (r >= 75) monster.setState((byte) 6);
                    } else if (r >= 30) {
                        if (r < 45) monster.setState((byte) 7);
                        else if (r < 60) monster.setState((byte) 8);
                        else if (r < 75) monster.setState((byte) 9);
                        else monster.setState((byte) 6);
                    }
                } else {
                    monster.moveTimer--;
                    monster.posY -= 2;
                    if (monster.posY < GameConfig.topBound) {
                        monster.posY = GameConfig.topBound;
                        monster.setState((byte) 6);
                    }
                }
                break;
                
            case 8:
                if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        monster.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        monster.setState((byte) 6);
                    }
                } else if (monster.moveTimer < 0) {
                    monster.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int r = RandomUtil.nextInt(100);
                    monster.chooseDirection();
                    if (monster.facing < 0) {
                        if (r < 30) monster.setState((byte) 9);
                        else if (r < 45) monster.setState((byte) 7);
                        else if (r < 60) monster.setState((byte) 8);
                        else if (r >= 75) monster.setState((byte) 6);
                    } else if (r >= 30) {
                        if (r < 45) monster.setState((byte) 7);
                        else if (r < 60) monster.setState((byte) 8);
                        else if (r < 75) monster.setState((byte) 9);
                        else monster.setState((byte) 6);
                    }
                } else {
                    monster.moveTimer--;
                    monster.posY += 2;
                    if (monster.posY > GameConfig.bottomBound) {
                        monster.posY = GameConfig.bottomBound;
                        monster.setState((byte) 6);
                    }
                }
                break;
                
            case 9:
                if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        monster.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        monster.setState((byte) 6);
                    }
                } else if (monster.moveTimer < 0) {
                    monster.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int r = RandomUtil.nextInt(100);
                    monster.chooseDirection();
                    if (monster.facing < 0) {
                        if (r >= 30) {
                            if (r < 45) monster.setState((byte) 7);
                            else if (r < 60) monster.setState((byte) 8);
                            else if (r < 75) monster.setState((byte) 10);
                            else monster.setState((byte) 6);
                        }
                    } else {
                        if (r < 40) monster.setState((byte) 10);
                        else if (r < 65) monster.setState((byte) 7);
                        else if (r < 90) monster.setState((byte) 8);
                    }
                } else {
                    monster.moveTimer--;
                    monster.posX -= 2;
                    if (monster.posX < -30) {
                        monster.setState((byte) 10);
                    }
                }
                break;
                
            case 10:
                if (RandomUtil.rectContainsRect(monster.target.posX, monster.target.posY, monster.posX - monster.attackHalfWidth, monster.posY - monster.attackHalfHeight, monster.attackHalfWidth << 1, monster.attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        monster.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    } else {
                        monster.setState((byte) 6);
                    }
                } else if (monster.moveTimer < 0) {
                    monster.moveTimer = RandomUtil.nextIntInRange(10, 30);
                    int r = RandomUtil.nextInt(100);
                    monster.chooseDirection();
                    if (monster.facing < 0) {
                        if (r < 40) monster.setState((byte) 9);
                        else if (r < 65) monster.setState((byte) 7);
                        else if (r < 90) monster.setState((byte) 8);
                    } else if (r >= 40) {
                        if (r < 65) monster.setState((byte) 7);
                        else if (r < 90) monster.setState((byte) 8);
                        else monster.setState((byte) 9);
                    }
                } else {
                    monster.moveTimer--;
                    monster.posX += 2;
                    if (monster.posX > GameMap.levelWidth + 30) {
                        monster.setState((byte) 9);
                    }
                }
                break;
                
            case 11:
                if (monster.waitTimer < 0) {
                    monster.waitTimer = RandomUtil.nextIntInRange(50, 80);
                    monster.setState((byte) 6);
                } else {
                    if (monster.facing < 0) {
                        monster.posX += 2;
                    } else {
                        monster.posX -= 2;
                    }
                    monster.waitTimer--;
                }
                break;
                
            case 12:
                if (monster.sprite.getFrame() >= 2 && monster.sprite.getFrame() <= 5) {
                    if (monster.facing < 0) {
                        monster.posX -= 7;
                    } else {
                        monster.posX += 7;
                    }
                }
                if (monster.sprite.getFrame() >= monster.sprite.getFrameCount() - 1) {
                    int r = RandomUtil.nextInt(100);
                    if (r < 20) {
                        monster.setState((byte) 11);
                    } else if (r < 70) {
                        monster.setState((byte) 6);
                    } else {
                        monster.setState(RandomUtil.nextInt(2) == 0 ? (byte) 5 : (byte) 12);
                    }
                }
                break;
                
            case 14:
                if (monster.sprite.getFrame() >= monster.sprite.getFrameCount() - 1) {
                    monster.setState((byte) 0);
                }
                break;
                
            case 16:
                if (monster.sprite.getFrame() >= monster.sprite.getFrameCount() - 1) {
                    monster.setState((byte) 0);
                }
                break;
                
            case 17:
                monster.posX--;
                break;
                
            case 18:
                monster.posX++;
                break;
                
            case 19:
                monster.posY--;
                break;
                
            case 20:
                monster.posY++;
                break;
                
            case 21:
                if (monster.sprite.getFrame() >= monster.sprite.getFrameCount() - 1) {
                    monster.setState((byte) 0);
                }
                break;
        }

        if (hp > 0 && target.missile.locked) {
            switch (monster.target.missile.state) {
                case 2: if (collides(monster.target.missile.slotA, monster.sprite)) { monster.takeHit3(monster.target.trackLength << 1); EffectManager.resetDaji(); monster.setState((byte) 3); } break;
                case 4: if (collides(monster.target.missile.slotB, monster.sprite)) { monster.takeHit3(monster.target.trackLength << 1); EffectManager.resetDaji(); monster.setState((byte) 3); } break;
                case 8: if (collides(monster.target.missile.slotC, monster.sprite)) { monster.takeHit3((monster.target.trackLength << 1) + monster.target.trackLength / 2); EffectManager.resetDaji(); monster.setState((byte) 3); } break;
                case 10: if (collides(monster.target.missile.slotD, monster.sprite)) { monster.takeHit3(monster.target.trackLength + monster.target.trackLength / 2); EffectManager.resetDaji(); monster.setState((byte) 3); } break;
            }
        }
        if (monster.hp > 0 && collides(monster.target.hero, monster.sprite)) {
            monster.takeHit3(monster.target.trackLength);
            EffectManager.resetDaji();
            if (monster.hp > 0 && RandomUtil.nextInt(100) < 80) {
                monster.setState((byte) 2);
            } else {
                monster.setState((byte) 3);
            }
        }

        Monster4 npc = this;
        switch (npc.sprite.getAction()) {
            case 10: if (collides(npc.sprite, npc.target.hero)) { npc.target.shoot(npc.posX, npc.startY); break; } break;
            case 11: if (collides(npc.sprite, npc.target.hero)) { npc.target.shoot(npc.posX, npc.startY); break; } break;
            case 12: if (collides(npc.sprite, npc.target.hero)) { npc.target.shoot(npc.posX, npc.startY); break; } break;
            case 13: if (collides(npc.sprite, npc.target.hero)) { npc.target.shoot(npc.posX, npc.startY); break; } break;
        }
    }

    private void takeHit3(int handDamage) {
        handDamage += RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);
        this.target.addCoins();
        this.attackEffectActive = true;
        this.hitFlashActive = true;
        this.hp -= handDamage;
        this.hpBarWidth = this.hp * 60 / this.maxHp;
        GameCanvas.hud.addCombo();
        if (this.damageNumbers != null) {
            for (int i = 0; i < this.damageNumbers.length; i++) {
                if (this.damageNumbers[i][0] == 0) {
                    this.damageNumbers[i][0] = 1;
                    this.damageNumbers[i][5] = handDamage;
                    this.damageNumbers[i][6] = this.posX - GameMap.cameraX;
                    this.damageNumbers[i][7] = this.posY;
                    break;
                }
            }
        }
        GameCanvas.background.shake();
    }

    private void chooseDirection() {
        if (this.hp > 0) {
            if (posX >= target.posX) {
                this.facing = -1;
            } else {
                this.facing = 1;
            }
        }
    }

    public final void setState(byte st) {
        if (GameCanvas.state != 2) {
            chooseDirection();
        }
        this.state = st;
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
                this.hp += this.maxHp * 25 / 100;
                this.hpBarWidth = this.hp * 60 / this.maxHp;
                break;
        }
    }

    private static boolean collides(Animation a, Animation b) {
        return a.collidesWith(b, 0, 1, 1);
    }

    public final void takeHit(int direction) {
        switch (this.state) {
            case 17:
            case 18:
            case 19:
            case 20:
                return;
            default:
                switch (direction) {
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

    public final void setHp(int dir) {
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
