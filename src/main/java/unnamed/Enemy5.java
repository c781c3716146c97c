/*
 * Drives one kind of melee enemy that sleeps until a target controller comes into sight, then
 * wanders, chases, attacks, recoils and dies under a byte-coded state machine. The constructor
 * leaves it dormant in state -1; init then loads its animation and per-kind stats, and setTarget
 * must supply the controller before update runs, since update reads the target's position, skills
 * and hero animation. Each frame update picks the next state, applies damage dealt and taken, and
 * calls setState, which fixes facing and the animation action. Paint draws the health bar and
 * sprite and advances the hit flash and floating damage numbers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy5 extends GameObject {

   /**
    * Random RGB value used only for the debug marker drawn at the enemy's anchor point.
    */
   private int debugColor = RandomUtil.nextInt(0xffffff);
   private boolean movingUp = false;
   private boolean movingDown = false;
   private boolean movingLeft = false;
   private boolean movingRight = false;
   private Animation animation;
   private PlayerController target;
   /**
    * Pixels to slide on the next recoil frame; each frame slides by the current value and then
    * lowers it by one, so a full recoil from 10 moves 10+9+...+1 = 55 pixels.
    */
   private int knockbackSteps = 10;
   /**
    * Current behaviour code read by update and written by setState: -1 dormant, 0 idle check, 2
    * hurt, 3 recoil, 4 dying, 5 attack, 6 wait, 7 up, 8 down, 9 left, 10 right, 11 retreat.
    */
   private byte state = 0;
   /**
    * Half-size of the sight box centred on the enemy, so the default box is 160 by 60 pixels; init
    * may replace these from the NPC table.
    */
   private short sightHalfWidth = 80;
   private short sightHalfHeight = 30;
   /**
    * Frames left in the wait state; a byte, so the values init loads and the 30 to 50 rerolls must
    * fit in -128..127.
    */
   private byte idleTimer = 50;
   /**
    * Half-size of the attack box; the target standing inside it sends the walking states to attack
    * or wait.
    */
   private byte attackHalfWidth = 30;
   private byte attackHalfHeight = 10;
   /**
    * Frames a walk keeps going before it rolls a new direction; it is decremented only while
    * walking.
    */
   private int actionTimer = 30;
   /**
    * Frames of backing off after an attack; it runs down to -1 and is rerolled to 50 to 80 when
    * the wait begins.
    */
   private int retreatTimer = 30;
   /**
    * Full health bar width in pixels; healthBarWidth scales with hp, so 60 of 100 hp at width 35
    * gives 60*35/100 = 21.
    */
   private int healthBarMaxWidth = 35;
   private int healthBarWidth = this.healthBarMaxWidth;
   /**
    * Stays 0 unless init finds the NPC table; takeDamage divides by it when it rescales the bar.
    */
   private int maxHealth = 0;
   private int attackPower = 3;
   /**
    * Set by takeDamage; the hit flash runs for 20 painted frames, counted in paint rather than in
    * update.
    */
   private boolean showHitEffect;
   private boolean hitFlashActive;
   private int hitFlashTimer = 0;
   private int experience = 10;
   // 飘字动画状态数组
   private int[][] damageNumbers;
   private int dropId = -1;

   /**
    * Sets state to -1 directly instead of through setState, because the animation does not exist
    * until init runs and setState would use it.
    */
   public Enemy5(byte kind, int slot, int x, int y) {
      super(kind, slot, x, y);
      this.state = -1;
   }

   public final void setTarget(PlayerController controller) {
      this.target = controller;
   }

   public final void setDropId(int dropId) {
      this.dropId = dropId;
   }


   /**
    * Must run before paint or update. It builds the sprite from NPC image slot 0 after loading
    * that image, resets the damage-number slots and copies per-kind stats from the NPC table found
    * by kind, filling hp up to max health.
    */
   public final void init() {
      this.animation = null;
      SpriteResources.loadImage(0);
      this.animation = new Animation(SpriteResources.npcSpritePaths[0], SpriteResources.npcImages[0]);
      this.animation.setPosition(this.posX, this.posY);

      // Five slots of eight ints each: [0] active flag, [1] and [2] x and y drift, [3] rise speed,
      // [5] damage value, [6] and [7] the screen x and world y captured at the hit.
      this.damageNumbers = new int[5][8];
      for (int i = 0; i < this.damageNumbers.length; ++i) {
         // Rise speed starts at 6, so one number rises 6+5+4+3+2+1+0 = 21 pixels over seven frames
         // before its slot frees.
         this.damageNumbers[i][3] = 6;
         this.damageNumbers[i][4] = -1;
      }

      // Without the table the field defaults above stay, including a max health of 0.
      if(NpcConfig.npcTable != null) {
         int[] config = NpcConfig.findNpcConfig(this.kind);
         this.sightHalfWidth = (short)config[5];
         this.sightHalfHeight = (short)config[6];
         this.idleTimer = (byte)config[9];
         this.attackHalfWidth = (byte)config[7];
         this.attackHalfHeight = (byte)config[8];
         this.actionTimer = config[10];
         this.retreatTimer = config[11];
         this.maxHealth = config[1];
         this.hp = this.maxHealth;
         this.attackPower = config[2];
         this.healthBarMaxWidth = config[12];
         this.healthBarWidth = this.healthBarMaxWidth;
         this.experience = config[15];
      }
   }

   /**
    * Offsets apply to the sprite and debug boxes, but not to the health bar; only the camera's x
    * is subtracted, so vertical positions are drawn in world y.
    */
   public final void paint(Graphics graphics, int offsetX, int offsetY) {
      if(this.animation != null) {
         graphics.setColor(0);
         // Health bar sits 80 pixels above the anchor: a black outline, a fixed 35-pixel track,
         // then the orange fill at the current healthBarWidth.
         graphics.drawRect(this.posX - 20 - GameMap.cameraX, this.posY - 80 - 1, 36, 5);
         graphics.setColor(6, 86, 111);
         graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 80, 35, 4);
         graphics.setColor(255, 121, 10);
         graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 80, this.healthBarWidth, 4);
         this.animation.setPosition(this.posX, this.posY);
         this.animation.paint(graphics, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
         if(GameConfig.debugMode) {
            graphics.setColor(this.debugColor);
            graphics.fillRect(this.posX + offsetX - GameMap.cameraX, this.posY + offsetY, 4, 4);
            graphics.setColor(16711680);
            // Debug overlays: red sight box, yellow attack box and the animation's own boxes,
            // labelled with the existing Chinese strings.
            graphics.drawRect(this.posX - this.sightHalfWidth + offsetX - GameMap.cameraX, this.posY - this.sightHalfHeight + offsetY, this.sightHalfWidth << 1, this.sightHalfHeight << 1);
            graphics.drawString("视野", this.posX - this.sightHalfWidth + offsetX - GameMap.cameraX, this.posY - this.sightHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(16776960);
            graphics.drawRect(this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
            graphics.drawString("攻击", this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(16776960);

            for (int i = 0; i < this.animation.getBoxCount(); ++i) {
               int rectX = this.animation.getBoxX(i);
               int rectY = this.animation.getBoxY(i);
               int rectWidth = this.animation.getBoxWidth(i);
               int rectHeight = this.animation.getBoxHeight(i);
               graphics.drawRect(rectX - GameMap.cameraX, rectY, rectWidth, rectHeight);
            }
         }

         // Draws the shared hit effect until EffectManager reports it finished; each hit calls
         // resetDaji to restart it.
         if(this.showHitEffect) {
            EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
            if(EffectManager.isDajiDone()) {
               this.showHitEffect = false;
            }
         }

         if(this.hitFlashActive) {
            ++this.hitFlashTimer;
            // The counter ticks only while the flag is set, so the flash lasts 20 painted frames
            // and the counter is then cleared for the next hit.
            if(this.hitFlashTimer > 19) {
               this.hitFlashActive = false;
               this.hitFlashTimer = 0;
            }
         }

         if(GameCanvas.hud != null && this.damageNumbers != null) {
            for (int i = 0; i < this.damageNumbers.length; ++i) {
               if(this.damageNumbers[i][0] == 1) {
                  // Moves the number up by the current speed and then lowers the speed, so the
                  // step shrinks each frame: -6, -11, -15, -18, -20, -21, -21.
                  this.damageNumbers[i][2] -= this.damageNumbers[i][3]--;
                  GameCanvas.hud.drawHitNumber(graphics, this.damageNumbers[i][6] + this.damageNumbers[i][1], this.damageNumbers[i][7] + this.damageNumbers[i][2] - 80, this.damageNumbers[i][5], 2);
                  // Once the speed drops below zero the slot is cleared and its speed reset to 6,
                  // ready for takeDamage to reuse.
                  if(this.damageNumbers[i][3] < 0) {
                     this.damageNumbers[i][0] = 0;
                     this.damageNumbers[i][1] = 0;
                     this.damageNumbers[i][2] = 0;
                     this.damageNumbers[i][3] = 6;
                  }
               }
            }
         }
      }
   }

   /**
    * One frame of logic: advance the animation, run the current state, then check the target's
    * skill hits, the hero's hits and this enemy's own attack frames. States reached during the
    * frame take effect in this same call's later checks.
    */
   public final void update() {
      if(this.animation != null) {
         this.animation.update();
      }

      switch (this.state) {
         case -1:
            // Dormant: nothing happens until the target's position falls inside the sight box, and
            // then the idle state begins.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.sightHalfWidth, this.posY - this.sightHalfHeight, this.sightHalfWidth << 1, this.sightHalfHeight << 1)) {
               this.setState((byte)0);
            }
            break;
         case 0:
            // Decides only on the last idle frame. With the target in sight it faces the target
            // and walks left (9) or right (10); otherwise it rolls a random walk direction or a
            // wait, and any other roll leaves the state at 0.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.sightHalfWidth, this.posY - this.sightHalfHeight, this.sightHalfWidth << 1, this.sightHalfHeight << 1)) {
                  this.updateFacing();
                  if (this.facing < 0) {
                     this.setState((byte)9);
                  } else {
                     this.setState((byte)10);
                  }
               } else {
                  switch (RandomUtil.nextIntInRange(0, 5)) {
                     case 0:
                        this.setState((byte)7);
                        break;
                     case 1:
                        this.setState((byte)8);
                        break;
                     case 2:
                        this.setState((byte)9);
                        break;
                     case 3:
                        this.setState((byte)10);
                        break;
                     case 4:
                        this.setState((byte)6);
                        break;
                     default:
                        break;
                  }
               }
            }
            break;
         case 1:
            // Chase: attacks 75% of the time once the target is in the attack box. Otherwise it
            // steps one pixel a frame until actionTimer drops below zero, and then it waits.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 75) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else if (this.actionTimer < 0) {
               this.actionTimer = RandomUtil.nextIntInRange(20, 50);
               this.setState((byte)6);
            } else {
               --this.actionTimer;
               if (this.facing < 0) {
                  this.movingLeft = true;
                  this.movingRight = false;
               } else {
                  this.movingLeft = false;
                  this.movingRight = true;
               }
               // When both rows match, neither vertical flag changes, so the last vertical
               // direction set still applies.
               if (this.posY > this.target.posY) {
                  this.movingUp = true;
                  this.movingDown = false;
               } else if (this.posY < this.target.posY) {
                  this.movingUp = false;
                  this.movingDown = true;
               }
               // 纵向移动优先于横向移动
               if (this.movingUp) {
                  --this.posY;
               } else if (this.movingDown) {
                  ++this.posY;
               } else if (this.movingLeft) {
                  --this.posX;
               } else if (this.movingRight) {
                  ++this.posX;
               }
            }
            break;
         case 2:
            // Hurt reaction: once its animation ends the enemy waits before acting again.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.setState((byte)6);
            }
            break;
         case 3:
            // Recoil away from the target: with facing -1 (target at or left of the enemy) it
            // slides right, with facing 1 it slides left.
            if(this.knockbackSteps > 0) {
               if (this.facing == -1) {
                  this.posX += this.knockbackSteps--;
               } else if (this.facing == 1) {
                  this.posX -= this.knockbackSteps--;
               }
            }

            // At the end of the recoil animation the slide is reset; a defeated enemy goes to
            // dying, a living one goes back to the idle check.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.knockbackSteps = 10;
               if(this.hp <= 0) {  //判断是否死亡,死亡执行死亡动作,未死亡执行待机动作
                  this.setState((byte)4);
               }else{
                  this.setState((byte)0);
               }
            }
            break;
         case 4:
            // After the death animation ends the enemy marks itself dead, removes its slot from
            // the stage and, if a drop id was set, spawns item -20 at its position carrying that
            // id.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.alive = false;
               StageScene.clearEntitiesById(this.slot);
               if(this.dropId != -1) {
                  GameCanvas.stage.spawnProjectile((byte)-20, this.posX, this.posY, this.attackPower, 3, this.facing, (byte)this.dropId);
               }
            }
            break;
         case 5:
            // After each attack swing: roll 0-19 retreats, 20-49 waits, 50-99 swings again.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               int roll = RandomUtil.nextInt(100);
               if(roll < 20) {
                  this.setState((byte)11);
               } else if(roll < 50) {
                  this.setState((byte)6);
               } else {
                  this.setState((byte)5);
               }
            }
            break;
         case 6:
            // Waits until the byte timer passes below zero, then rerolls it and attacks if the
            // target is in range or goes back to the idle check.
            --this.idleTimer;
            if(this.idleTimer < 0) {
               this.idleTimer = (byte)RandomUtil.nextIntInRange(30, 50);
               if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)0);
               }
            }
            break;
         case 7:
            // Walking up: in attack range it attacks or waits at even odds. When actionTimer
            // expires it faces the target and rerolls the walk, and some roll and facing pairs
            // (such as facing left with 60-74) keep it walking up.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 50) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else {
               if (this.actionTimer < 0) {
                  this.actionTimer = RandomUtil.nextIntInRange(10, 30);
                  int roll = RandomUtil.nextInt(100);
                  this.updateFacing();
                  if (this.facing < 0) {
                     if (roll < 30) {
                        this.setState((byte) 9);
                     } else if (roll < 45) {
                        this.setState((byte) 7);
                     } else if (roll < 60) {
                        this.setState((byte) 8);
                     } else if (roll >= 75) {
                        this.setState((byte) 6);
                     }
                  } else if (roll >= 30) {
                     if (roll < 45) {
                        this.setState((byte) 7);
                     } else if (roll < 60) {
                        this.setState((byte) 8);
                     } else if (roll < 75) {
                        this.setState((byte) 9);
                     } else {
                        this.setState((byte) 6);
                     }
                  }
               } else {
                  --this.actionTimer;
                  --this.posY;
                  // Clamped at the top edge of the play area, where it stops and waits.
                  if (this.posY < GameConfig.topBound) {
                     this.posY = GameConfig.topBound;
                     this.setState((byte) 6);
                  }
               }
            }
            break;
         case 8:
            // Walking down mirrors walking up, with the same roll table and a clamp at the bottom
            // edge.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 50) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else {
               if (this.actionTimer < 0) {
                  this.actionTimer = RandomUtil.nextIntInRange(10, 30);
                  int roll = RandomUtil.nextInt(100);
                  this.updateFacing();
                  if (this.facing < 0) {
                     if (roll < 30) {
                        this.setState((byte) 9);
                     } else if (roll < 45) {
                        this.setState((byte) 7);
                     } else if (roll < 60) {
                        this.setState((byte) 8);
                     } else if (roll >= 75) {
                        this.setState((byte) 6);
                     }
                  } else if (roll >= 30) {
                     if (roll < 45) {
                        this.setState((byte) 7);
                     } else if (roll < 60) {
                        this.setState((byte) 8);
                     } else if (roll < 75) {
                        this.setState((byte) 9);
                     } else {
                        this.setState((byte) 6);
                     }
                  }
               } else {
                  --this.actionTimer;
                  ++this.posY;
                  if (this.posY > GameConfig.bottomBound) {
                     this.posY = GameConfig.bottomBound;
                     this.setState((byte) 6);
                  }
               }
            }
            break;
         case 9:
            // Walking left: when the timer expires, facing right gives 0-39 right, 40-64 up, 65-89
            // down, and 90-99 keeps walking left. Passing 30 pixels past the left edge turns it
            // right.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 50) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else {
               if(this.actionTimer < 0) {
                  this.actionTimer = RandomUtil.nextIntInRange(10, 30);
                  int roll = RandomUtil.nextInt(100);
                  this.updateFacing();
                  if (this.facing < 0) {
                     if (roll >= 30) {
                        if (roll < 45) {
                           this.setState((byte) 7);
                        } else if (roll < 60) {
                           this.setState((byte) 8);
                        } else if (roll < 75) {
                           this.setState((byte) 10);
                        } else {
                           this.setState((byte) 6);
                        }
                     }
                  } else if (roll < 40) {
                     this.setState((byte) 10);
                  } else if (roll < 65) {
                     this.setState((byte) 7);
                  } else if (roll < 90) {
                     this.setState((byte) 8);
                  }
               } else {
                  --this.actionTimer;
                  --this.posX;
                  if(this.posX < -30) {
                     this.setState((byte)10);
                  }
               }
            }
            break;
         case 10:
            // Walking right mirrors walking left, turning back once 30 pixels past the level
            // width.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 50) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else {
               if (this.actionTimer < 0) {
                  this.actionTimer = RandomUtil.nextIntInRange(10, 30);
                  int roll = RandomUtil.nextInt(100);
                  this.updateFacing();
                  if (this.facing < 0) {
                     if (roll < 40) {
                        this.setState((byte) 9);
                     } else if (roll < 65) {
                        this.setState((byte) 7);
                     } else if (roll < 90) {
                        this.setState((byte) 8);
                     }
                  } else if (roll >= 40) {
                     if (roll < 65) {
                        this.setState((byte) 7);
                     } else if (roll < 90) {
                        this.setState((byte) 8);
                     } else {
                        this.setState((byte) 9);
                     }
                  }
               } else {
                  --this.actionTimer;
                  ++this.posX;
                  if (this.posX > GameMap.levelWidth + 30) {
                     this.setState((byte) 9);
                  }
               }
            }
            break;
         case 11:
            // Retreat steps away from the side the target was on when setState last fixed facing,
            // for retreatTimer frames, then waits.
            if(this.retreatTimer < 0) {
               this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
               this.setState((byte)6);
            } else {
               if(this.facing < 0) {
                  ++this.posX;
               } else {
                  --this.posX;
               }

               --this.retreatTimer;
            }
            break;
         default:
            break;
      }

      // Skill hits while still alive: each active skill stage checks its own hitbox against this
      // sprite. Stages 2 and 4 deal double attack power, stage 8 deals 2.5 times (10 gives
      // 20+5=25) and stage 10 deals 1.5 times (10 gives 10+5=15); every hit forces recoil.
      if (this.hp > 0 && this.target.skill.active) {
         switch (this.target.skill.state) {
            case 2:
               if(collides(this.target.skill.slotA, this.animation)) {
                  this.takeDamage(this.target.attackPower << 1);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
               }
               break;
            case 4:
               if(collides(this.target.skill.slotB, this.animation)) {
                  this.takeDamage(this.target.attackPower << 1);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
               }
               break;
            case 8:
               if(collides(this.target.skill.slotC, this.animation)) {
                  this.takeDamage((this.target.attackPower << 1) + this.target.attackPower / 2);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
               }
               break;
            case 10:
               if(collides(this.target.skill.slotD, this.animation)) {
                  this.takeDamage(this.target.attackPower + this.target.attackPower / 2);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
               }
               break;
            default:
               break;
         }
      }

      // A plain hero hit deals 1 times attack power. A survivor usually (90%) takes the hurt
      // reaction, and otherwise recoils; a defeated enemy always recoils, and dying follows.
      if(this.hp > 0 && collides(this.target.hero, this.animation)) {
         this.takeDamage(this.target.attackPower);
         EffectManager.resetDaji();
         if(this.hp > 0 && RandomUtil.nextInt(100) < 90) {
            this.setState((byte)2);
         } else {
            this.setState((byte)3);
         }
      }

      // Actions 10 and 11 are the attack animations set by state 5; on every frame of them the
      // sprite overlapping the hero damages the target from this enemy's x.
      switch (this.animation.getAction()) {
         case 10:
            if(collides(this.animation, this.target.hero)) {
               this.target.takeDamage(this.posX, this.attackPower);
            }
            break;
         case 11:
            if(collides(this.animation, this.target.hero)) {
               this.target.takeDamage(this.posX, this.attackPower);
            }
            break;
         default:
            break;
      }
   }

   /**
    * Applies one hit. The base is shifted by a random amount between -100 and +10 times the
    * target's level, so the result can be lower than the base or even negative. It also grants the
    * target mana, adds a combo, shakes the map, starts the hit effects and shows the number in the
    * first free slot; with all five busy no number appears.
    */
   private void takeDamage(int baseDamage) {
      int randomRange = 10 * this.target.level;
      int actualDamage = baseDamage + RandomUtil.nextIntInRange(-100 * this.target.level, randomRange);
      this.target.addMana();
      this.showHitEffect = true;
      this.hitFlashActive = true;
      this.hp -= actualDamage;
      // Integer scaling of the bar to the remaining hp; hp below zero makes the width negative.
      this.healthBarWidth = this.hp * this.healthBarMaxWidth / this.maxHealth;
      GameCanvas.hud.addCombo();
      if(this.damageNumbers != null) {
         for (int i = 0; i < this.damageNumbers.length; ++i) {
            if (this.damageNumbers[i][0] == 0) {
               this.damageNumbers[i][0] = 1;
               this.damageNumbers[i][5] = actualDamage;
               this.damageNumbers[i][6] = this.posX - GameMap.cameraX;
               this.damageNumbers[i][7] = this.posY;
               break;
            }
         }
      }
      GameCanvas.map.shake();
   }

   /**
    * Faces the target: -1 when the enemy is at or right of the target's x, 1 when left of it. A
    * defeated enemy keeps its last facing so recoil and death play toward the same side.
    */
   private void updateFacing() {
      if(this.hp > 0) {
         if (this.posX >= this.target.posX) {
            this.facing = -1;
         } else {
            this.facing = 1;
         }
      }
   }

   /**
    * Re-faces the target before every change, so each action picks its left-facing (even) or
    * right-facing (odd) animation. Wandering, chasing and retreating share walk actions 2 and 3,
    * and idle and wait share 0 and 1.
    */
   public final void setState(byte newState) {
      this.updateFacing();
      this.state = newState;
      switch (this.state) {
         case -2:
            if(this.facing < 0) {
               this.animation.setAction(0);
            } else {
               this.animation.setAction(1);
            }
            break;
         case -1:
            // Dormant also recharges the recoil slide.
            this.knockbackSteps = 10;
            if(this.facing < 0) {
               this.animation.setAction(0);
            } else {
               this.animation.setAction(1);
            }
            break;
         case 0:
            if (this.facing < 0) {
               this.animation.setAction(0);
            } else {
               this.animation.setAction(1);
            }
            break;
         case 1:
            if (this.facing < 0) {
               this.animation.setAction(2);
            } else {
               this.animation.setAction(3);
            }
            break;
         case 2:
            if (this.facing < 0) {
               this.animation.setAction(4);
            } else {
               this.animation.setAction(5);
            }
            break;
         case 3:
            if (this.facing < 0) {
               this.animation.setAction(6);
            } else {
               this.animation.setAction(7);
            }
            break;
         case 4:
            if (this.facing < 0) {
               this.animation.setAction(8);
            } else {
               this.animation.setAction(9);
            }
            // Kill rewards run here, on entering the dying state, rather than when the death
            // animation finishes.
            GameCanvas.hud.addKill();
            this.target.addExperience(this.experience);
            GameCanvas.stage.killCount++;
            break;
         case 5:
            if (this.facing < 0) {
               this.animation.setAction(10);
            } else {
               this.animation.setAction(11);
            }
            break;
         case 6:
            if (this.facing < 0) {
               this.animation.setAction(0);
            } else {
               this.animation.setAction(1);
            }
            break;
         case 7:
            if (this.facing < 0) {
               this.animation.setAction(2);
            } else {
               this.animation.setAction(3);
            }
            break;
         case 8:
            if (this.facing < 0) {
               this.animation.setAction(2);
            } else {
               this.animation.setAction(3);
            }
            break;
         case 9:
            if (this.facing < 0) {
               this.animation.setAction(2);
            } else {
               this.animation.setAction(3);
            }
            break;
         case 10:
            if (this.facing < 0) {
               this.animation.setAction(2);
            } else {
               this.animation.setAction(3);
            }
            break;
         case 11:
            if(this.facing < 0) {
               this.animation.setAction(2);
            } else {
               this.animation.setAction(3);
            }
         default:
            break;
      }

   }

   /**
    * Overlap test between two animations' boxes, with the first animation's boxes tested against
    * the second's.
    */
   private static boolean collides(Animation first, Animation second) {
      return first.collidesWith(second, 0, 1, 1);
   }
}
