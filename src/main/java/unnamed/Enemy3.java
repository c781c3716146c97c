package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy3 extends GameObject {
  private int debugColor = RandomUtil.nextInt(16777215);
  private boolean movingUp;
  private boolean movingLeft;
  private boolean movingRight;
  private boolean movingDown = false;
  private Animation animation;
  private PlayerController target;
  private int knockbackSpeed = 11;
  private byte state;
  private short sightHalfWidth = 120;
  private short sightHalfHeight = 60;
  private byte idleTimer = 50;
  private byte attackHalfWidth = 70;
  private byte attackHalfHeight = 10;
  private int moveTimer = 30;
  private int retreatTimer = 30;
  private int healthBarMaxWidth = 35;
  private int healthBarWidth = this.healthBarMaxWidth;
  private int maxHealth = 0;
  private int originY = 0;
  private boolean hitEffectActive;
  private boolean flashing;
  private int flashTimer = 0;
  private boolean attackLanded;
  // floating damage numbers: [0] active, [1] x offset, [2] y offset, [3] rise speed, [5] value, [6] x, [7] y
  private int[][] damageNumbers;
  private int dropAmount = 10;
  private int itemId = -1;

  public Enemy3(byte b, int i, int i2, int i3) {
    super(b, i, i2, i3);
    this.maxHealth = 40;
    this.hp = 40;
    this.state = (byte) -1;
  }

  public final void setTarget(PlayerController target) {
    this.target = target;
  }

  public final void setItemId(int i) {
    this.itemId = i;
  }

  public final void init() {
    this.animation = null;
    SpriteResources.loadImage(9);
    Enemy3 enemy = this;
    enemy.animation = new Animation(SpriteResources.npcSpritePaths[9],
        SpriteResources.npcImages[9]);
    enemy.animation.setPosition(enemy.posX, enemy.posY);
    Enemy3 enemy2 = this;
    enemy2.damageNumbers = new int[5][8];
    for (int i2 = 0; i2 < enemy2.damageNumbers.length; i2++) {
      enemy2.damageNumbers[i2][3] = 6;
      enemy2.damageNumbers[i2][4] = -1;
    }
    Enemy3 enemy3 = this;
    if (NpcConfig.npcTable != null) {
      int[] enemyTable = NpcConfig.findNpcConfig(enemy3.kind);
      enemy3.sightHalfWidth = (short) enemyTable[5];
      enemy3.sightHalfHeight = (short) enemyTable[6];
      enemy3.idleTimer = (byte) enemyTable[9];
      enemy3.attackHalfWidth = (byte) enemyTable[7];
      enemy3.attackHalfHeight = (byte) enemyTable[8];
      enemy3.moveTimer = enemyTable[10];
      enemy3.retreatTimer = enemyTable[11];
      enemy3.maxHealth = enemyTable[1];
      enemy3.hp = enemy3.maxHealth;
      enemy3.originY = enemyTable[2];
      enemy3.healthBarMaxWidth = enemyTable[12];
      enemy3.healthBarWidth = enemy3.healthBarMaxWidth;
      enemy3.dropAmount = enemyTable[15];
    }
  }

  public final void paint(Graphics graphics, int i, int i2) {
    if (this.animation != null) {
      Graphics graphics1 = graphics;
      Enemy3 enemy = this;
      graphics1.setColor(0);
      graphics1.drawRect((enemy.posX - 20) - GameMap.cameraX, (enemy.posY - 55) - 1, 36, 5);
      graphics1.setColor(6, 86, 111);
      graphics1.fillRect((enemy.posX - 19) - GameMap.cameraX, enemy.posY - 55, 35, 4);
      graphics1.setColor(255, 121, 10);
      graphics1.fillRect((enemy.posX - 19) - GameMap.cameraX, enemy.posY - 55, enemy.healthBarWidth, 4);
      this.animation.setPosition(this.posX, this.posY);
      this.animation.paint(graphics, (this.posX + i) - GameMap.cameraX, this.posY + i2);
      if (GameConfig.debugMode) {
        graphics.setColor(this.debugColor);
        graphics.fillRect((this.posX + i) - GameMap.cameraX, this.posY + i2, 16, 16);
        graphics.setColor(16711680);
        graphics.drawRect(((this.posX - this.sightHalfWidth) + i) - GameMap.cameraX, (this.posY - this.sightHalfHeight) + i2,
            this.sightHalfWidth << 1, this.sightHalfHeight << 1);
        graphics.drawString("视野", ((this.posX - this.sightHalfWidth) + i) - GameMap.cameraX, (this.posY - this.sightHalfHeight) + i2, 20);
        graphics.setColor(16776960);
        graphics.drawRect(((this.posX - this.attackHalfWidth) + i) - GameMap.cameraX, (this.posY - this.attackHalfHeight) + i2,
            this.attackHalfWidth << 1, this.attackHalfHeight << 1);
        graphics.drawString("攻击", ((this.posX - this.attackHalfWidth) + i) - GameMap.cameraX, (this.posY - this.attackHalfHeight) + i2, 20);
        graphics.setColor(16776960);
        for (int box = 0; box < this.animation.getBoxCount(); box++) {
          int boxX = this.animation.getBoxX(box);
          int boxY = this.animation.getBoxY(box);
          int boxWidth = this.animation.getBoxWidth(box);
          int boxHeight = this.animation.getBoxHeight(box);
          graphics.drawRect(boxX - GameMap.cameraX, boxY, boxWidth, boxHeight);
        }
      }
      if (this.hitEffectActive) {
        EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
        if (EffectManager.isDajiDone()) this.hitEffectActive = false;
      }
      if (this.flashing) {
        this.flashTimer++;
        if (this.flashTimer > 19) {
          this.flashing = false;
          this.flashTimer = 0;
        }
      }
      Graphics graphics2 = graphics;
      Enemy3 enemy3 = this;
      if (GameCanvas.hud != null && enemy3.damageNumbers != null)
        for (int idx = 0; idx < enemy3.damageNumbers.length; idx++) {
          if (enemy3.damageNumbers[idx][0] == 1) {
            int[] entry = enemy3.damageNumbers[idx];
            entry[2] -= enemy3.damageNumbers[idx][3]--;
            GameCanvas.hud.drawHitNumber(graphics2, enemy3.damageNumbers[idx][6] + enemy3.damageNumbers[idx][1],
                (enemy3.damageNumbers[idx][2] + enemy3.damageNumbers[idx][7]) - 80, enemy3.damageNumbers[idx][5], 2);
            if (enemy3.damageNumbers[idx][3] < 0) {
              enemy3.damageNumbers[idx][0] = 0;
              enemy3.damageNumbers[idx][1] = 0;
              enemy3.damageNumbers[idx][2] = 0;
              enemy3.damageNumbers[idx][3] = 6;
            }
          }
        }
    }
  }

  public final void update() {
    Enemy3 enemy = this;
    if (enemy.animation != null) enemy.animation.update();
    switch (enemy.state) {
      case -1:
        if (RandomUtil.rectContainsRect(enemy.target.posX, enemy.target.posY, enemy.posX - enemy.sightHalfWidth,
            enemy.posY - enemy.sightHalfHeight, enemy.sightHalfWidth << 1, enemy.sightHalfHeight << 1))
          enemy.setState((byte) 0);
        break;
      case 0:
        if (enemy.animation.getFrame() >= enemy.animation.getFrameCount() - 1)
          if (RandomUtil.rectContainsRect(enemy.target.posX, enemy.target.posY, enemy.posX - enemy.sightHalfWidth,
              enemy.posY - enemy.sightHalfHeight, enemy.sightHalfWidth << 1, enemy.sightHalfHeight << 1)) {
            enemy.faceTarget();
            if (enemy.facing < 0) enemy.setState((byte) 9);
            else enemy.setState((byte) 10);
          } else
            switch (RandomUtil.nextIntInRange(0, 5)) {
              case 0:
                enemy.setState((byte) 7);
                break;
              case 1:
                enemy.setState((byte) 8);
                break;
              case 2:
                enemy.setState((byte) 9);
                break;
              case 3:
                enemy.setState((byte) 10);
                break;
              case 4:
                enemy.setState((byte) 6);
                break;
            }
        break;
      case 1:
        if (RandomUtil.rectContainsRect(enemy.target.posX, enemy.target.posY, enemy.posX - enemy.attackHalfWidth,
            enemy.posY - enemy.attackHalfHeight, enemy.attackHalfWidth << 1, enemy.attackHalfHeight << 1)) {
          if (RandomUtil.nextInt(100) < 75) enemy.setState((byte) 12);
          else enemy.setState((byte) 6);
        } else if (enemy.moveTimer < 0) {
          enemy.moveTimer = RandomUtil.nextIntInRange(20, 50);
          enemy.setState((byte) 6);
        } else {
          enemy.moveTimer--;
          Enemy3 enemy2 = enemy;
          if (enemy.facing < 0) {
            enemy2.movingLeft = true;
            enemy2.movingRight = false;
          } else {
            enemy2.movingLeft = false;
            enemy2.movingRight = true;
          }
          if (enemy2.posY > enemy2.target.posY) {
            enemy2.movingUp = true;
            enemy2.movingDown = false;
          } else if (enemy2.posY < enemy2.target.posY) {
            enemy2.movingUp = false;
            enemy2.movingDown = true;
          }
          if (enemy2.movingUp) enemy2.posY--;
          else if (enemy2.movingDown) enemy2.posY++;
          else if (enemy2.movingLeft) enemy2.posX--;
          else if (enemy2.movingRight) enemy2.posX++;
        }
        break;
      case 2:
        if (enemy.animation.getFrame() >= enemy.animation.getFrameCount() - 1) enemy.setState((byte) 6);
        break;
      case 3:
        if (enemy.animation.getFrame() < enemy.animation.getFrameCount() - 1 && enemy.knockbackSpeed > 0) {
          if (enemy.facing == -1) {
            enemy.posX += enemy.knockbackSpeed--;
          } else if (enemy.facing == 1) enemy.posX -= enemy.knockbackSpeed--;
        }
        if (enemy.animation.getFrame() >= enemy.animation.getFrameCount() - 1) {
          enemy.knockbackSpeed = 11;
          if (enemy.hp <= 0) enemy.setState((byte) 4);
          else enemy.setState((byte) 0);
        }
        break;
      case 4:
        if (enemy.animation.getFrame() >= enemy.animation.getFrameCount() - 1) {
          enemy.alive = false;
          StageScene.clearEntitiesById(enemy.slot);
          if (enemy.itemId != -1)
            GameCanvas.stage.spawnEffect((byte) -20, enemy.posX, enemy.posY, enemy.originY, 3, enemy.facing
                , (byte) enemy.itemId);
        }
        break;
      case 5:
        if (enemy.animation.getFrame() >= 1 && enemy.animation.getFrame() <= 4)
          if (enemy.facing < 0) enemy.posX -= 7;
          else enemy.posX += 7;
        if (enemy.animation.getFrame() >= enemy.animation.getFrameCount() - 1) {
          int random = RandomUtil.nextInt(100);
          if (random < 20) enemy.setState((byte) 11);
          else if (random < 50) enemy.setState((byte) 6);
          else enemy.setState((byte) 12);
        }
        break;
      case 6:
        enemy.idleTimer--;
        if (enemy.idleTimer < 0) {
          enemy.idleTimer = (byte) RandomUtil.nextIntInRange(30, 50);
          if (RandomUtil.rectContainsRect(enemy.target.posX, enemy.target.posY, enemy.posX - enemy.attackHalfWidth,
              enemy.posY - enemy.attackHalfHeight, enemy.attackHalfWidth << 1, enemy.attackHalfHeight << 1))
            enemy.setState((byte) 12);
          else enemy.setState((byte) 0);
        }
        break;
      case 7:
        if (RandomUtil.rectContainsRect(enemy.target.posX, enemy.target.posY, enemy.posX - enemy.attackHalfWidth,
            enemy.posY - enemy.attackHalfHeight, enemy.attackHalfWidth << 1, enemy.attackHalfHeight << 1)) {
          if (RandomUtil.nextInt(100) < 50) enemy.setState((byte) 12);
          else enemy.setState((byte) 6);
        } else if (enemy.moveTimer < 0) {
          enemy.moveTimer = RandomUtil.nextIntInRange(10, 30);
          int random = RandomUtil.nextInt(100);
          enemy.faceTarget();
          if (enemy.facing < 0) {
            if (random < 30) enemy.setState((byte) 9);
            else if (random < 45) enemy.setState((byte) 7);
            else if (random < 60) enemy.setState((byte) 8);
            else if (random >= 75) enemy.setState((byte) 6);
          } else if (random < 30) {
            // do nothing
          } else if (random < 45) enemy.setState((byte) 7);
          else if (random < 60) enemy.setState((byte) 8);
          else if (random < 75) enemy.setState((byte) 9);
          else enemy.setState((byte) 6);
        } else {
          enemy.moveTimer--;
          enemy.posY--;
          if (enemy.posY < GameConfig.topBound) {
            enemy.posY = GameConfig.topBound;
            enemy.setState((byte) 6);
          }
        }
        break;
      case 8:
        if (RandomUtil.rectContainsRect(enemy.target.posX, enemy.target.posY, enemy.posX - enemy.attackHalfWidth,
            enemy.posY - enemy.attackHalfHeight, enemy.attackHalfWidth << 1, enemy.attackHalfHeight << 1)) {
          if (RandomUtil.nextInt(100) < 50) enemy.setState((byte) 12);
          else enemy.setState((byte) 6);
        } else if (enemy.moveTimer < 0) {
          enemy.moveTimer = RandomUtil.nextIntInRange(10, 30);
          int random = RandomUtil.nextInt(100);
          enemy.faceTarget();
          if (enemy.facing < 0) {
            if (random < 30) enemy.setState((byte) 9);
            else if (random < 45) enemy.setState((byte) 7);
            else if (random < 60) enemy.setState((byte) 8);
            else if (random >= 75) enemy.setState((byte) 6);
          } else if (random < 30) {
            // do nothing
          } else if (random < 45) enemy.setState((byte) 7);
          else if (random < 60) enemy.setState((byte) 8);
          else if (random < 75) enemy.setState((byte) 9);
          else enemy.setState((byte) 6);
        } else {
          enemy.moveTimer--;
          enemy.posY++;
          if (enemy.posY > GameConfig.bottomBound) {
            enemy.posY = GameConfig.bottomBound;
            enemy.setState((byte) 6);
          }
        }
        break;
      case 9:
        if (RandomUtil.rectContainsRect(enemy.target.posX, enemy.target.posY, enemy.posX - enemy.attackHalfWidth,
            enemy.posY - enemy.attackHalfHeight, enemy.attackHalfWidth << 1, enemy.attackHalfHeight << 1)) {
          if (RandomUtil.nextInt(100) < 50) enemy.setState((byte) 12);
          else enemy.setState((byte) 6);
        } else if (enemy.moveTimer < 0) {
          enemy.moveTimer = RandomUtil.nextIntInRange(10, 30);
          int random = RandomUtil.nextInt(100);
          enemy.faceTarget();
          if (enemy.facing < 0) {
            if (random < 30) {
              // do nothing
            } else if (random < 45) enemy.setState((byte) 7);
            else if (random < 60) enemy.setState((byte) 8);
            else if (random < 75) enemy.setState((byte) 10);
            else enemy.setState((byte) 6);
          } else if (random < 40) enemy.setState((byte) 10);
          else if (random < 65) enemy.setState((byte) 7);
          else if (random < 90) enemy.setState((byte) 8);
        } else {
          enemy.moveTimer--;
          enemy.posX--;
          if (enemy.posX < -30) enemy.setState((byte) 10);
        }
        break;
      case 10:
        if (RandomUtil.rectContainsRect(enemy.target.posX, enemy.target.posY, enemy.posX - enemy.attackHalfWidth,
            enemy.posY - enemy.attackHalfHeight, enemy.attackHalfWidth << 1, enemy.attackHalfHeight << 1)) {
          if (RandomUtil.nextInt(100) < 50) enemy.setState((byte) 12);
          else enemy.setState((byte) 6);
        } else if (enemy.moveTimer < 0) {
          enemy.moveTimer = RandomUtil.nextIntInRange(10, 30);
          int random = RandomUtil.nextInt(100);
          enemy.faceTarget();
          if (enemy.facing < 0) {
            if (random < 40) enemy.setState((byte) 9);
            else if (random < 65) enemy.setState((byte) 7);
            else if (random < 90) enemy.setState((byte) 8);
          } else if (random < 40) {
            // do nothing
          } else if (random < 65) enemy.setState((byte) 7);
          else if (random < 90) enemy.setState((byte) 8);
          else enemy.setState((byte) 9);
        } else {
          enemy.moveTimer--;
          enemy.posX++;
          if (enemy.posX > GameMap.levelWidth + 30) enemy.setState((byte) 9);
        }
        break;
      case 11:
        if (enemy.retreatTimer < 0) {
          enemy.retreatTimer = RandomUtil.nextIntInRange(50, 80);
          enemy.setState((byte) 6);
        } else {
          if (enemy.facing < 0) enemy.posX++;
          else enemy.posX--;
          enemy.retreatTimer--;
        }
        break;
      case 12:
        if (enemy.animation.getFrame() >= enemy.animation.getFrameCount() - 1) enemy.setState((byte) 5);
        break;
    }
    Enemy3 enemy2 = this;
    if (hp > 0 && target.missile.locked)
      switch (enemy2.target.missile.state) {
        case 2:
          if (intersects(enemy2.target.missile.slotA, enemy2.animation)) {
            enemy2.takeDamage(enemy2.target.trackLength << 1);
            EffectManager.resetDaji();
            enemy2.setState((byte) 3);
          }
          break;
        case 4:
          if (intersects(enemy2.target.missile.slotB, enemy2.animation)) {
            enemy2.takeDamage(enemy2.target.trackLength << 1);
            EffectManager.resetDaji();
            enemy2.setState((byte) 3);
          }
          break;
        case 8:
          if (intersects(enemy2.target.missile.slotC, enemy2.animation)) {
            enemy2.takeDamage((enemy2.target.trackLength << 1) + (enemy2.target.trackLength / 2));
            EffectManager.resetDaji();
            enemy2.setState((byte) 3);
          }
          break;
        case 10:
          if (intersects(enemy2.target.missile.slotD, enemy2.animation)) {
            enemy2.takeDamage(enemy2.target.trackLength + (enemy2.target.trackLength / 2));
            EffectManager.resetDaji();
            enemy2.setState((byte) 3);
          }
          break;
      }
    if (enemy2.hp > 0 && intersects(enemy2.target.hero, enemy2.animation)) {
      enemy2.takeDamage(enemy2.target.trackLength);
      EffectManager.resetDaji();
      if (enemy2.hp <= 0 || RandomUtil.nextInt(100) >= 90) enemy2.setState((byte) 3);
      else enemy2.setState((byte) 2);
    }
    Enemy3 enemy3 = this;
    switch (enemy3.animation.getAction()) {
      default:
        return;
      case 10:
        if (!enemy3.attackLanded && intersects(enemy3.animation, enemy3.target.hero)) {
          enemy3.target.shoot(enemy3.posX, enemy3.originY);
          enemy3.attackLanded = true;
        }
        return;
      case 11:
        if (!enemy3.attackLanded && intersects(enemy3.animation, enemy3.target.hero)) {
          enemy3.target.shoot(enemy3.posX, enemy3.originY);
          enemy3.attackLanded = true;
        }
        break;
    }
  }

  private void takeDamage(int i) {
    int random = i + RandomUtil.nextIntInRange(-100 * this.target.level,
        10 * this.target.level);
    this.target.addCoins();
    this.hitEffectActive = true;
    this.flashing = true;
    this.hp -= random;
    this.healthBarWidth = (this.hp * this.healthBarMaxWidth) / this.maxHealth;
    GameCanvas.hud.addCombo();
    if (this.damageNumbers != null)
      for (int i2 = 0; i2 < this.damageNumbers.length; i2++)
        if (this.damageNumbers[i2][0] == 0) {
          this.damageNumbers[i2][0] = 1;
          this.damageNumbers[i2][5] = random;
          this.damageNumbers[i2][6] = this.posX - GameMap.cameraX;
          this.damageNumbers[i2][7] = this.posY;
          break;
        }
    GameCanvas.background.shake();
  }

  private void faceTarget() {
    if (this.hp > 0)
      if (this.posX >= this.target.posX) this.facing = -1;
      else this.facing = 1;
  }

  public final void setState(byte stateCode) {
    this.faceTarget();
    this.state = stateCode;
    this.attackLanded = false;
    switch (this.state) {
      case -2:
        if (this.facing < 0) this.animation.setAction(0);
        else this.animation.setAction(1);
        break;
      default:
        return;
      case -1:
        this.knockbackSpeed = 11;
        if (this.facing < 0) this.animation.setAction(0);
        else this.animation.setAction(1);
        break;
      case 0:
        if (this.facing < 0) this.animation.setAction(0);
        else this.animation.setAction(1);
        break;
      case 1:
        if (this.facing < 0) this.animation.setAction(2);
        else this.animation.setAction(3);
        break;
      case 2:
        if (this.facing < 0) this.animation.setAction(4);
        else this.animation.setAction(5);
        break;
      case 3:
        if (this.facing < 0) this.animation.setAction(6);
        else this.animation.setAction(7);
        break;
      case 4:
        if (this.facing < 0) this.animation.setAction(8);
        else this.animation.setAction(9);
        GameCanvas.hud.addKill();
        this.target.addScore(this.dropAmount);
        GameCanvas.stage.pendingEvent++;
        break;
      case 5:
        if (this.facing < 0) this.animation.setAction(10);
        else this.animation.setAction(11);
        break;
      case 6:
        if (this.facing < 0) this.animation.setAction(0);
        else this.animation.setAction(1);
        break;
      case 7:
        if (this.facing < 0) this.animation.setAction(2);
        else this.animation.setAction(3);
        break;
      case 8:
        if (this.facing < 0) this.animation.setAction(2);
        else this.animation.setAction(3);
        break;
      case 9:
        if (this.facing < 0) this.animation.setAction(2);
        else this.animation.setAction(3);
        break;
      case 10:
        if (this.facing < 0) this.animation.setAction(2);
        else this.animation.setAction(3);
        break;
      case 11:
        if (this.facing < 0) this.animation.setAction(2);
        else this.animation.setAction(3);
        break;
      case 12:
        if (this.facing < 0) this.animation.setAction(12);
        else this.animation.setAction(13);
        break;
    }
  }

  private static boolean intersects(Animation first, Animation second) {
    return first.collidesWith(second, 0, 1, 1);
  }
}
