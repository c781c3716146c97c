package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy
   extends GameObject
{
   private int tintColor;
   private boolean movingUp;
   private boolean movingDown;
   private boolean movingLeft;
   private boolean movingRight;
   private Animation animation;
   private PlayerController target;
   private int jumpTimer;
   private byte state;
   private short rangeHalfWidth;
   private short rangeHalfHeight;
   private byte attackCooldown;
   private byte attackHalfWidth;
   private byte attackHalfHeight;
   private int stateTimer;
   private int idleTimer;
   private int healthBarWidth;
   private int maxHealth;
   private int attackOffsetY;
   private boolean showingHint;
   private boolean flashing;
   private int flashTimer;
   // Floating damage numbers: [0] active, [1]/[2] offset, [3] rise speed, [5] value, [6]/[7] origin
   private int[][] effects;
   private int rewardSlot;
   private int itemId;
   
   public Enemy(byte b0, int n, int n2, int n3) {
      super(b0, -12, n2, n3);
      this.tintColor = RandomUtil.nextInt(16777215);
      this.movingUp = false;
      this.movingDown = false;
      this.movingLeft = false;
      this.movingRight = false;
      this.jumpTimer = 10;
      this.state = 0;
      this.rangeHalfWidth = 120;
      this.rangeHalfHeight = 80;
      this.attackCooldown = 30;
      this.attackHalfWidth = 80;
      this.attackHalfHeight = 20;
      this.stateTimer = 30;
      this.idleTimer = 30;
      this.healthBarWidth = 60;
      this.maxHealth = 100;
      this.attackOffsetY = 0;
      this.flashTimer = 0;
      this.rewardSlot = 10;
      this.itemId = -1;
      this.maxHealth = 100;
      this.hp = 100;
      this.state = -1;
   }
   
   public final void setTarget(PlayerController target) {
      this.target = target;
   }
   
   public final void setItemId(int itemId) {
      this.itemId = itemId;
   }
   
   public final void reset() {
      this.animation = null;
      SpriteResources.loadImage(13);
      this.animation = new Animation(SpriteResources.npcSpritePaths[13], SpriteResources.npcImages[13]);
      this.animation.setPosition(this.posX, this.posY);
      this.effects = new int[5][8];
      for (int n = 0; n < this.effects.length; n++) {
         this.effects[n][3] = 6;
         this.effects[n][4] = -1;
      }
      if (NpcConfig.npcTable != null) {
         final int[] loadNpcConfig = NpcConfig.findNpcConfig(this.kind);
         this.rangeHalfWidth = (short)loadNpcConfig[5];
         this.rangeHalfHeight = (short)loadNpcConfig[6];
         this.attackCooldown = (byte)loadNpcConfig[9];
         this.attackHalfWidth = (byte)loadNpcConfig[7];
         this.attackHalfHeight = (byte)loadNpcConfig[8];
         this.stateTimer = loadNpcConfig[10];
         this.idleTimer = loadNpcConfig[11];
         this.maxHealth = loadNpcConfig[1];
         this.hp = this.maxHealth;
         this.attackOffsetY = loadNpcConfig[2];
         this.rewardSlot = loadNpcConfig[15];
      }
   }
   
   public final void paint(final Graphics graphics, final int n, final int n2) {
      if (this.animation == null) {
         return;
      }
      graphics.setColor(0);
      graphics.drawRect(this.posX - 30 - GameMap.cameraX, this.posY - 65 - 1, 60 + 1, 8 + 1);
      graphics.setColor(6, 86, 111);
      graphics.fillRect(this.posX - 29 - GameMap.cameraX, this.posY - 65, 60, 8);
      graphics.setColor(221, 36, 36);
      graphics.fillRect(this.posX - 29 - GameMap.cameraX, this.posY - 65, this.healthBarWidth, 8);
      this.animation.setPosition(this.posX, this.posY);
      this.animation.paint(graphics, this.posX + n - GameMap.cameraX, this.posY + n2);
      if (GameConfig.debugMode) {
         graphics.setColor(this.tintColor);
         graphics.fillRect(this.posX + n - GameMap.cameraX, this.posY + n2, 4, 4);
         graphics.setColor(16711680);
         graphics.drawRect(this.posX - this.rangeHalfWidth + n - GameMap.cameraX, this.posY - this.rangeHalfHeight + n2, this.rangeHalfWidth << 1, this.rangeHalfHeight << 1);
         graphics.drawString("视野", this.posX - this.rangeHalfWidth + n - GameMap.cameraX, this.posY - this.rangeHalfHeight + n2, 20);
         graphics.setColor(16776960);
         graphics.drawRect(this.posX - this.attackHalfWidth + n - GameMap.cameraX, this.posY - this.attackHalfHeight + n2, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
         graphics.drawString("攻击", this.posX - this.attackHalfWidth + n - GameMap.cameraX, this.posY - this.attackHalfHeight + n2, 20);
         graphics.setColor(16776960);
         for (int i = 0; i < this.animation.getBoxCount(); ++i) {
            final int rectX = this.animation.getBoxX(i);
            final int rectY = this.animation.getBoxY(i);
            final int rectWidth = this.animation.getBoxWidth(i);
            final int rectHeight = this.animation.getBoxHeight(i);
            graphics.drawRect(rectX - GameMap.cameraX, rectY, rectWidth, rectHeight);
         }
      }
      if (this.showingHint) {
         EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
         if (EffectManager.isDajiDone()) {
            this.showingHint = false;
         }
      }
      if (this.flashing) {
         ++this.flashTimer;
         if (this.flashTimer > 19) {
            this.flashing = false;
            this.flashTimer = 0;
         }
      }
      if (GameCanvas.hud != null && this.effects != null) {
         for (int j = 0; j < this.effects.length; ++j) {
            if (this.effects[j][0] == 1) {
               final int[] array = this.effects[j];
               final int n3 = 2;
               array[n3] -= this.effects[j][3]--;
               GameCanvas.hud.drawHitNumber(graphics, this.effects[j][6] + this.effects[j][1], this.effects[j][7] + this.effects[j][2] - 80, this.effects[j][5], 2);
               if (this.effects[j][3] < 0) {
                  this.effects[j][0] = 0;
                  this.effects[j][1] = 0;
                  this.effects[j][2] = 0;
                  this.effects[j][3] = 6;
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
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.rangeHalfWidth, this.posY - this.rangeHalfHeight, this.rangeHalfWidth << 1, this.rangeHalfHeight << 1)) {
               this.setState((byte)0);
               break;
            }
            break;
         }
         case 0: {
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.rangeHalfWidth, this.posY - this.rangeHalfHeight, this.rangeHalfWidth << 1, this.rangeHalfHeight << 1)) {
                  this.faceTarget();
                  if (this.facing < 0) {
                     this.setState((byte)9);
                     break;
                  }
                  this.setState((byte)10);
                  break;
               }
               else {
                  switch (RandomUtil.nextIntInRange(0, 6)) {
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
                     case 5: {
                        this.setState((byte)16);
                        break;
                     }
                  }
                  break;
               }
            }
            else {
               break;
            }
         }
         case 1: {
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 80) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)6);
               break;
            }
            else {
               if (this.stateTimer < 0) {
                  this.stateTimer = RandomUtil.nextIntInRange(20, 50);
                  this.setState((byte)6);
                  break;
               }
               --this.stateTimer;
               if (this.facing < 0) {
                  this.movingLeft = true;
                  this.movingRight = false;
               }
               else {
                  this.movingLeft = false;
                  this.movingRight = true;
               }
               if (this.posY > this.target.posY) {
                  this.movingUp = true;
                  this.movingDown = false;
               }
               else if (this.posY < this.target.posY) {
                  this.movingUp = false;
                  this.movingDown = true;
               }
               if (this.movingUp) {
                  this.posY -= 2;
                  break;
               }
               if (this.movingDown) {
                  this.posY += 2;
                  break;
               }
               if (this.movingLeft) {
                  this.posX -= 2;
                  break;
               }
               if (this.movingRight) {
                  this.posX += 2;
                  break;
               }
               break;
            }
         }
         case 2: {
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               if (RandomUtil.nextInt(100) < 30) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)6);
               break;
            }
            else {
               break;
            }
         }
         case 3: {
            if (this.jumpTimer > 0) {
               if (this.facing == -1) {
                  this.posX += this.jumpTimer --;
               }
               else if (this.facing == 1) {
                  this.posX -= this.jumpTimer --;
               }
            }
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.jumpTimer = 10;
               if (this.hp <= 0) {
                  this.setState((byte)4);
                  break;
               }
               this.setState((byte)15);
               break;
            }
            else {
               break;
            }
         }
         case 4: {
            if (this.animation.getFrame() == 0) {
               GameCanvas.missionController.startMission(1);
            }
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.alive = false;
               StageScene.clearEntitiesById(this.slot);
               if (this.itemId != -1) {
                  GameCanvas.stage.spawnEffect((byte)(-20), this.posX, this.posY, this.attackOffsetY, 3, this.facing, (byte)this.itemId);
               }
               GameCanvas.hud.addKill();
               this.target.addScore(this.rewardSlot);
               GameCanvas.stage.stateFlagC = true;
               break;
            }
            break;
         }
         case 5: {
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               final int nextInt;
               if ((nextInt = RandomUtil.nextInt(100)) < 20) {
                  this.setState((byte)11);
                  break;
               }
               if (nextInt < 70) {
                  this.setState((byte)6);
                  break;
               }
               this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
               break;
            }
            else {
               break;
            }
         }
         case 6: {
            --this.attackCooldown;
            if (this.attackCooldown < 0) {
               this.attackCooldown = (byte)RandomUtil.nextIntInRange(30, 50);
               if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)0);
               break;
            }
            else {
               break;
            }
         }
         case 7: {
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 70) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)6);
               break;
            }
            else if (this.stateTimer < 0) {
               this.stateTimer = RandomUtil.nextIntInRange(10, 30);
               final int nextInt2 = RandomUtil.nextInt(100);
               this.faceTarget();
               if (this.facing < 0) {
                  if (nextInt2 < 30) {
                     this.setState((byte)9);
                     break;
                  }
                  if (nextInt2 < 45) {
                     this.setState((byte)7);
                     break;
                  }
                  if (nextInt2 < 60) {
                     this.setState((byte)8);
                     break;
                  }
                  if (nextInt2 >= 75) {
                     this.setState((byte)6);
                     break;
                  }
                  break;
               }
               if (nextInt2 >= 30) {
                  if (nextInt2 < 45) {
                     this.setState((byte)7);
                     break;
                  }
                  if (nextInt2 < 60) {
                     this.setState((byte)8);
                     break;
                  }
                  if (nextInt2 < 75) {
                     this.setState((byte)9);
                     break;
                  }
                  this.setState((byte)6);
                  break;
               }
               break;
            }
            else {
               --this.stateTimer;
               this.posY -= 2;
               if (this.posY < GameConfig.topBound) {
                  this.posY = GameConfig.topBound;
                  this.setState((byte)6);
                  break;
               }
               break;
            }
         }
         case 8: {
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 70) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)6);
               break;
            }
            else if (this.stateTimer < 0) {
               this.stateTimer = RandomUtil.nextIntInRange(10, 30);
               final int nextInt2 = RandomUtil.nextInt(100);
               this.faceTarget();
               if (this.facing < 0) {
                  if (nextInt2 < 30) {
                     this.setState((byte)9);
                     break;
                  }
                  if (nextInt2 < 45) {
                     this.setState((byte)7);
                     break;
                  }
                  if (nextInt2 < 60) {
                     this.setState((byte)8);
                     break;
                  }
                  if (nextInt2 >= 75) {
                     this.setState((byte)6);
                     break;
                  }
                  break;
               }
               if (nextInt2 >= 30) {
                  if (nextInt2 < 45) {
                     this.setState((byte)7);
                     break;
                  }
                  if (nextInt2 < 60) {
                     this.setState((byte)8);
                     break;
                  }
                  if (nextInt2 < 75) {
                     this.setState((byte)9);
                     break;
                  }
                  this.setState((byte)6);
                  break;
               }
               break;
            }
            else {
               --this.stateTimer;
               this.posY += 2;
               if (this.posY > GameConfig.bottomBound) {
                  this.posY = GameConfig.bottomBound;
                  this.setState((byte)6);
                  break;
               }
               break;
            }
         }
         case 9: {
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 70) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)6);
               break;
            }
            else if (this.stateTimer < 0) {
               this.stateTimer = RandomUtil.nextIntInRange(10, 30);
               final int nextInt2 = RandomUtil.nextInt(100);
               this.faceTarget();
               if (this.facing < 0) {
                  if (nextInt2 >= 30) {
                     if (nextInt2 < 45) {
                        this.setState((byte)7);
                        break;
                     }
                     if (nextInt2 < 60) {
                        this.setState((byte)8);
                        break;
                     }
                     if (nextInt2 < 75) {
                        this.setState((byte)10);
                        break;
                     }
                     this.setState((byte)6);
                     break;
                  }
                  break;
               }
               if (nextInt2 < 40) {
                  this.setState((byte)10);
                  break;
               }
               if (nextInt2 < 65) {
                  this.setState((byte)7);
                  break;
               }
               if (nextInt2 < 90) {
                  this.setState((byte)8);
                  break;
               }
               break;
            }
            else {
               --this.stateTimer;
               this.posX -= 2;
               if (this.posX < -30) {
                  this.setState((byte)10);
                  break;
               }
               break;
            }
         }
         case 10: {
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 70) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)6);
               break;
            }
            else if (this.stateTimer < 0) {
               this.stateTimer = RandomUtil.nextIntInRange(10, 30);
               final int nextInt2 = RandomUtil.nextInt(100);
               this.faceTarget();
               if (this.facing < 0) {
                  if (nextInt2 < 40) {
                     this.setState((byte)9);
                     break;
                  }
                  if (nextInt2 < 65) {
                     this.setState((byte)7);
                     break;
                  }
                  if (nextInt2 < 90) {
                     this.setState((byte)8);
                     break;
                  }
                  break;
               }
               if (nextInt2 >= 40) {
                  if (nextInt2 < 65) {
                     this.setState((byte)7);
                     break;
                  }
                  if (nextInt2 < 90) {
                     this.setState((byte)8);
                     break;
                  }
                  this.setState((byte)9);
                  break;
               }
               break;
            }
            else {
               --this.stateTimer;
               this.posX += 2;
               if (this.posX > GameMap.levelWidth + 30) {
                  this.setState((byte)9);
                  break;
               }
               break;
            }
         }
         case 11: {
            if (this.idleTimer < 0) {
               this.idleTimer = RandomUtil.nextIntInRange(50, 80);
               this.setState((byte)6);
               break;
            }
            if (this.facing < 0) {
               this.posX += 2;
            }
            else {
               this.posX -= 2;
            }
            --this.idleTimer;
            break;
         }
         case 12: {
            if (this.animation.getFrame() >= 2 && this.animation.getFrame() <= 5) {
               if (this.facing < 0) {
                  this.posX -= 7;
               }
               else {
                  this.posX += 7;
               }
            }
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               final int nextInt;
               if ((nextInt = RandomUtil.nextInt(100)) < 20) {
                  this.setState((byte)11);
                  break;
               }
               if (nextInt < 70) {
                  this.setState((byte)6);
                  break;
               }
               this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
               break;
            }
            break;
         }
         case 14: {
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.setState((byte)0);
               break;
            }
            break;
         }
         case 15: {
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.setState((byte)0);
               break;
            }
            break;
         }
         case 16: {
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.setState((byte)0);
               break;
            }
            break;
         }
         case 17: {
            --this.posX;
            break;
         }
         case 18: {
            ++this.posX;
            break;
         }
         case 19: {
            --this.posY;
            break;
         }
         case 20: {
            ++this.posY;
            break;
         }
      }
      if (this.hp > 0 && this.target.missile.locked) {
         switch (this.target.missile.state) {
            case 2: {
               if (canHit(this.target.missile.slotA, this.animation)) {
                  this.takeHit2(this.target.trackLength << 1);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
                  break;
               }
               break;
            }
            case 4: {
               if (canHit(this.target.missile.slotB, this.animation)) {
                  this.takeHit2(this.target.trackLength << 1);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
                  break;
               }
               break;
            }
            case 8: {
               if (canHit(this.target.missile.slotC, this.animation)) {
                  this.takeHit2((this.target.trackLength << 1) + this.target.trackLength / 2);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
                  break;
               }
               break;
            }
            case 10: {
               if (canHit(this.target.missile.slotD, this.animation)) {
                  this.takeHit2(this.target.trackLength + this.target.trackLength / 2);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
                  break;
               }
               break;
            }
         }
      }
      if (this.hp > 0 && canHit(this.target.hero, this.animation)) {
         this.takeHit2(this.target.trackLength);
         EffectManager.resetDaji();
         if (this.hp > 0 && RandomUtil.nextInt(100) < 80) {
            this.setState((byte)2);
         }
         else {
            this.setState((byte)3);
         }
      }
      switch (this.animation.getAction()) {
         case 10: {
            if (canHit(this.animation, this.target.hero)) {
               this.target.shoot(this.posX, this.attackOffsetY);
               break;
            }
            break;
         }
         case 11: {
            if (canHit(this.animation, this.target.hero)) {
               this.target.shoot(this.posX, this.attackOffsetY);
               break;
            }
            break;
         }
         case 12: {
            if (canHit(this.animation, this.target.hero)) {
               this.target.shoot(this.posX, this.attackOffsetY);
               break;
            }
            break;
         }
         case 13: {
            if (canHit(this.animation, this.target.hero)) {
               this.target.shoot(this.posX, this.attackOffsetY);
               break;
            }
            break;
         }
      }
   }
   
   private void takeHit2(final int n) {
      final int n2 = n + RandomUtil.nextIntInRange(-(100 * this.target.level), 10 * this.target.level);
      this.target.addCoins();
      this.showingHint = true;
      this.flashing = true;
      this.hp -= n2;
      this.healthBarWidth = this.hp * 60 / this.maxHealth;
      GameCanvas.hud.addCombo();
      if (this.effects != null) {
         for (int i = 0; i < this.effects.length; ++i) {
            if (this.effects[i][0] == 0) {
               this.effects[i][0] = 1;
               this.effects[i][5] = n2;
               this.effects[i][6] = this.posX - GameMap.cameraX;
               this.effects[i][7] = this.posY;
               break;
            }
         }
      }
      GameCanvas.background.shake();
   }
   
   private void faceTarget() {
      if (this.hp <= 0) {
         return;
      }
      if (this.posX >= this.target.posX) {
         this.facing = -1;
         return;
      }
      this.facing = 1;
   }
   
   public final void setState(final byte b) {
      if (GameCanvas.state != 2) {
         this.faceTarget();
      }
      this.state = b;
      switch (this.state) {
         case -1: {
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
               return;
            }
            this.animation.setAction(9);
            return;
         }
         case 5: {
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
         case 7: {
            if (this.facing < 0) {
               this.animation.setAction(2);
               return;
            }
            this.animation.setAction(3);
            return;
         }
         case 8: {
            if (this.facing < 0) {
               this.animation.setAction(2);
               return;
            }
            this.animation.setAction(3);
            return;
         }
         case 9: {
            if (this.facing < 0) {
               this.animation.setAction(2);
               return;
            }
            this.animation.setAction(3);
            return;
         }
         case 10: {
            if (this.facing < 0) {
               this.animation.setAction(2);
               return;
            }
            this.animation.setAction(3);
            return;
         }
         case 11: {
            if (this.facing < 0) {
               this.animation.setAction(2);
               return;
            }
            this.animation.setAction(3);
            return;
         }
         case 12: {
            if (this.facing < 0) {
               this.animation.setAction(12);
               return;
            }
            this.animation.setAction(13);
            return;
         }
         case 13: {
            this.animation.setAction(0);
            return;
         }
         case 14: {
            this.animation.setAction(0);
            return;
         }
         case 15: {
            return;
         }
         case 16: {
            if (this.facing < 0) {
               this.animation.setAction(10);
               return;
            }
            this.animation.setAction(11);
            return;
         }
         case 17:
         case 18:
         case 19:
         case 20: {
            if (this.facing < 0) {
               this.animation.setAction(2);
               return;
            }
            this.animation.setAction(3);
            return;
         }
         default:
      }
   }
   
   private static boolean canHit(final Animation animation, final Animation animation2) {
      return animation.collidesWith(animation2, 0, 1, 1);
   }
   
   public final void takeHit(final int n) {
      switch (this.state) {
         case 17:
         case 18:
         case 19:
         case 20: {
            return;
         }
         default: {
            switch (n) {
               case -4: {
                  this.setState((byte)18);
                  break;
               }
               case -3: {
                  this.setState((byte)17);
                  break;
               }
               case -2: {
                  this.setState((byte)20);
                  break;
               }
               case -1: {
                  this.setState((byte)19);
                  break;
               }
            }

         }
      }
   }
   
   public final void setHp(final int n) {
      switch (this.state) {
         case 17:
         case 18:
         case 19:
         case 20: {
            this.setState((byte)0);
            break;
         }
      }

   }
}
