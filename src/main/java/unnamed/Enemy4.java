/*
 * Drives one enemy type as a per-frame state machine that moves it between dormant, idle, walking,
 * chasing, lunging attacks, retreat, flinch, knockback and death, and draws its sprite, health
 * bar, damage numbers and debug boxes. init() must run before update(), and setTarget() must be
 * called before update(), because the state logic uses the animation and the target's fields with
 * no null checks. Each update() advances the animation, then runs the current state's logic. It
 * then checks the player's skill hits and hero body hits against this enemy, and this enemy's
 * attack frames against the hero. setState() re-aims facing and swaps the animation action, and
 * takeDamage() fills the damage-number slots that paint() animates and recycles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy4 extends GameObject {
   /**
    * Random colour used by the debug overlay to tell enemies apart on screen.
    */
   private int debugColor = RandomUtil.nextInt(16777215);
   private boolean movingUp = false;
   private boolean movingDown = false;
   private boolean movingLeft = false;
   private boolean movingRight = false;
   private Animation anim;
   private PlayerController target;
   /**
    * Pixels pushed per update during knockback (state 3), decremented after each step. A full push
    * covers 10+9+...+1 = 55 pixels if the animation lasts long enough, and the value is restored
    * to 10 when the knockback ends.
    */
   private int knockbackSpeed = 10;
   /**
    * Behaviour state read by update() and written through setState(); the constructor stores -1
    * directly because the animation does not exist until init().
    */
   private byte state = 0;
   /**
    * Half extents of the box centred on this enemy in which the target is noticed; the box tested
    * is twice these values on each axis.
    */
   private short visionHalfWidth = 120;
   private short visionHalfHeight = 60;
   /**
    * Countdown for the pause state 6, stored as a byte; reloads of 30..50 fit in that range.
    */
   private byte wanderTimer = 50;
   /**
    * Half extents of the box in which the target counts as close enough to start an attack.
    */
   private byte attackHalfWidth = 80;
   private byte attackHalfHeight = 10;
   /**
    * Countdown shared by the chase state 1 and the walking states 7 to 10; each of those states
    * reloads it when it goes below zero.
    */
   private int actionTimer = 30;
   /**
    * Countdown for the retreat state 11, reloaded to 50..80 each time a retreat ends.
    */
   private int retreatTimer = 30;
   private int maxHealthBarWidth = 35;
   /**
    * Current health bar fill width, rescaled from hp on every hit.
    */
   private int healthBarWidth = maxHealthBarWidth;
   private int maxHealth = 0;
   private int attackPower = 0;
   private boolean showHitEffect;
   private boolean flashing;
   /**
    * Counts paint calls while flashing; the flash ends once the count passes 19, after 20 paints.
    */
   private int flashTimer = 0;
   /**
    * Pixels moved per update while the attack animation is on frame 1 or 2.
    */
   private int lungeSpeed = 6;
   private int experience = 10;
   // Floating damage numbers: [0] active, [1]/[2] offset, [3] rise speed, [5] value, [6]/[7] origin
   private int[][] damageNumbers;
   /**
    * Item carried by the drop spawned on death; -1 means no drop is spawned.
    */
   private int itemDrop = -1;

   /**
    * Sets fallback health of 40 that init() replaces when the NPC config table is loaded.
    */
   public Enemy4(byte kind, int slot, int x, int y) {
      super(kind, slot, x, y);
      this.maxHealth = 40;
      this.hp = 40;
      this.state = -1;
   }

   public final void setTarget(PlayerController target) {
      this.target = target;
   }

   public final void setItemDrop(int itemDrop) {
      this.itemDrop = itemDrop;
   }

   /**
    * Loads sprite set 5, builds the animation and the five damage-number slots, then overrides the
    * defaults from the config row for this kind if the table exists. Without the table, the field
    * initialisers and constructor values stay in effect.
    */
   public final void init() {
      this.anim = null;
      SpriteResources.loadImage(5);
      this.anim = new Animation(SpriteResources.npcSpritePaths[5], SpriteResources.npcImages[5]);
      this.anim.setPosition(this.posX, this.posY);
      this.damageNumbers = new int[5][8];

      for(int i = 0; i < this.damageNumbers.length; ++i) {
         // Each slot starts with a rise speed of 6, which paint() counts down to retire the slot.
         this.damageNumbers[i][3] = 6;
         this.damageNumbers[i][4] = -1;
      }

      if(NpcConfig.npcTable != null) {
         int[] config = NpcConfig.findNpcConfig(this.kind);
         // Config columns are narrowed to short and byte here, so any value outside those ranges
         // wraps.
         this.visionHalfWidth = (short)config[5];
         this.visionHalfHeight = (short)config[6];
         this.wanderTimer = (byte)config[9];
         this.attackHalfWidth = (byte)config[7];
         this.attackHalfHeight = (byte)config[8];
         this.actionTimer = config[10];
         this.retreatTimer = config[11];
         this.maxHealth = config[1];
         // Health starts full, so the health bar width below matches the full width.
         this.hp = this.maxHealth;
         this.attackPower = config[2];
         this.maxHealthBarWidth = config[12];
         this.healthBarWidth = this.maxHealthBarWidth;
         this.experience = config[15];
      }
   }

   /**
    * Draws the health bar, the sprite, the optional debug overlay, the hit effect and floating
    * damage numbers, in that order. Nothing is drawn until init() has created the animation.
    */
   public final void paint(Graphics graphics, int offsetX, int offsetY) {
      if(this.anim != null) {
         graphics.setColor(0);
         // The outline is one pixel larger than the 35x4 background so it frames it; the bar sits
         // 75 pixels above posY.
         graphics.drawRect(this.posX - 20 - GameMap.cameraX, this.posY - 75 - 1, 36, 5);
         graphics.setColor(6, 86, 111);
         graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75, 35, 4);
         graphics.setColor(255, 121, 10);
         // Fill width comes from takeDamage(), for example hp 20 of 40 with a 35-pixel bar gives
         // 17 pixels.
         graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75, this.healthBarWidth, 4);
         this.anim.setPosition(this.posX, this.posY);
         this.anim.paint(graphics, offsetX + this.posX - GameMap.cameraX, offsetY + this.posY);
         if(GameConfig.debugMode) {
            graphics.setColor(this.debugColor);
            graphics.fillRect(offsetX + this.posX - GameMap.cameraX, offsetY + this.posY, 16, 16);
            graphics.setColor(16711680);
            // Debug vision box, drawn as the same area that update() tests for noticing the
            // target.
            graphics.drawRect(this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, this.visionHalfWidth << 1, this.visionHalfHeight << 1);
            // Draws a text label at the corner of the vision box.
            graphics.drawString("\u89c6\u91ce", this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(16776960);
            // Debug attack box, drawn as the same area that update() tests before starting an
            // attack.
            graphics.drawRect(this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
            graphics.drawString("\u653b\u51fb", this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(16776960);

            // Outlines every hit box of the current animation frame, shifted only by the camera.
            for(int i = 0; i < this.anim.getBoxCount(); ++i) {
               int hitX = this.anim.getBoxX(i);
               int hitY = this.anim.getBoxY(i);
               int hitW = this.anim.getBoxWidth(i);
               int hitH = this.anim.getBoxHeight(i);
               graphics.drawRect(hitX - GameMap.cameraX, hitY, hitW, hitH);
            }
         }

         // The hit effect comes from EffectManager's shared state, which each hit resets, and
         // stays on until that effect reports it has finished.
         if(this.showHitEffect) {
            EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
            if(EffectManager.isDajiDone()) {
               this.showHitEffect = false;
            }
         }

         // The flash timer advances per paint rather than per update, so its length depends on how
         // often paint is called.
         if(this.flashing) {
            this.flashTimer++;
            if(this.flashTimer > 19) {
               this.flashing = false;
               this.flashTimer = 0;
            }
         }

         if(GameCanvas.hud != null && this.damageNumbers != null) {
            for(int i = 0; i < this.damageNumbers.length; ++i) {
               if(this.damageNumbers[i][0] == 1) {
                  // Rise slows each frame: with speed 6 the offset goes -6, -11, -15, -18, -20,
                  // -21, -21 over seven paints. On the seventh, the speed drops to -1 and the slot
                  // is retired after being drawn.
                  this.damageNumbers[i][2] -= this.damageNumbers[i][3]--;
                  GameCanvas.hud.drawHitNumber(graphics, this.damageNumbers[i][6] + this.damageNumbers[i][1], this.damageNumbers[i][7] + this.damageNumbers[i][2] - 80, this.damageNumbers[i][5], 2);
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
    * Runs one tick: the animation steps first, then the state logic, then incoming hits, then this
    * enemy's outgoing attack.
    */
   public final void update() {
      if(this.anim != null) {
         this.anim.update();
      }

      switch(this.state) {
         case -1:
            // While dormant, the enemy waits for the target to enter the vision box, then wakes
            // into idle.
            if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
               this.setState((byte)0);
            }
            break;
         case 0:
            // Idle decides only after its animation reaches the last frame.
            if(this.anim.getFrame() >= this.anim.getFrameCount() - 1) {
               if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
                  // A target in view makes it walk sideways toward the target, left (9) when
                  // facing left and right (10) otherwise.
                  this.faceTarget();
                  if(this.facing < 0) {
                     this.setState((byte)9);
                  } else {
                     this.setState((byte)10);
                  }
               } else {
                  // With no target in view, a random pick of 0..4 chooses up, down, left, right or
                  // pause; any other result leaves the state as idle.
                  switch(RandomUtil.nextIntInRange(0, 5)) {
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
                  }
               }
            }
            break;
         case 1:
            // Chase: inside the attack box it attacks 75 percent of the time and pauses otherwise.
            if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if(RandomUtil.nextInt(100) < 75) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else if(this.actionTimer < 0) {
               this.actionTimer = RandomUtil.nextIntInRange(20, 50);
               this.setState((byte)6);
            } else {
               --this.actionTimer;
               if(this.facing < 0) {
                  this.movingLeft = true;
                  this.movingRight = false;
               } else {
                  this.movingLeft = false;
                  this.movingRight = true;
               }

               // The vertical flags change only when posY differs from the target's. Because moves
               // are tried as up, down, left, right, a horizontal step happens only while both
               // vertical flags are false, and one pixel is moved per tick.
               if(this.posY > this.target.posY) {
                  this.movingUp = true;
                  this.movingDown = false;
               } else if(this.posY < this.target.posY) {
                  this.movingUp = false;
                  this.movingDown = true;
               }

               if(this.movingUp) {
                  --this.posY;
               } else if(this.movingDown) {
                  ++this.posY;
               } else if(this.movingLeft) {
                  --this.posX;
               } else if(this.movingRight) {
                  ++this.posX;
               }
            }
            break;
         case 2:
            // Flinch: once the animation ends, the enemy pauses.
            if(this.anim.getFrame() >= this.anim.getFrameCount() - 1) {
               this.setState((byte)6);
            }
            break;
         case 3:
            if(this.knockbackSpeed > 0) {
               // Knockback pushes away from the side it faces, and facing points at the target, so
               // it is pushed away from the target.
               if(this.facing == -1) {
                  this.posX += this.knockbackSpeed--;
               } else if(this.facing == 1) {
                  this.posX -= this.knockbackSpeed--;
               }
            }

            // At the end of knockback the push speed is restored, and the enemy dies if hp is used
            // up and goes idle otherwise.
            if(this.anim.getFrame() >= this.anim.getFrameCount() - 1) {
               this.knockbackSpeed = 10;
               if(this.hp <= 0) {
                  this.setState((byte)4);
               } else {
                  this.setState((byte)0);
               }
            }
            break;
         case 4:
            // Death completes on the last frame: the enemy is flagged dead, entities for its slot
            // are cleared, and any item is spawned at its position.
            if(this.anim.getFrame() >= this.anim.getFrameCount() - 1) {
               this.alive = false;
               StageScene.clearEntitiesById(this.slot);
               if(this.itemDrop != -1) {
                  GameCanvas.stage.spawnProjectile((byte)-20, this.posX, this.posY, this.attackPower, 3, this.facing, (byte)this.itemDrop);
               }
            }
            break;
         case 5:
            // Lunge forward on frames 1 and 2 of the attack animation.
            if(this.anim.getFrame() == 1 || this.anim.getFrame() == 2) {
               if(this.facing == -1) {
                  this.posX -= this.lungeSpeed;
               } else {
                  this.posX += this.lungeSpeed;
               }
            }

            if(this.anim.getFrame() >= this.anim.getFrameCount() - 1) {
               // After an attack: roll 0..19 retreats (20 percent), 20..49 pauses (30 percent),
               // and 50..99 attacks again (50 percent).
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
            // Pause: when the countdown goes below zero it is reloaded to 30..50, and the enemy
            // attacks if the target is in the attack box or goes idle otherwise.
            --this.wanderTimer;
            if(this.wanderTimer < 0) {
               this.wanderTimer = (byte)RandomUtil.nextIntInRange(30, 50);
               if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)0);
               }
            }
            break;
         case 7:
            // Walking up: a target in the attack box means a 50/50 choice between attacking and
            // pausing.
            if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if(RandomUtil.nextInt(100) < 50) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else if(this.actionTimer < 0) {
               // When the walk ends, the enemy turns toward the target and rolls 0..99. Facing
               // left: below 30 goes left, 30..44 up, 45..59 down, 60..74 keeps walking up without
               // refreshing the animation, and 75+ pauses. Facing right: below 30 keeps walking
               // up, 30..44 up, 45..59 down, 60..74 left, and 75+ pauses.
               this.actionTimer = RandomUtil.nextIntInRange(10, 30);
               int roll = RandomUtil.nextInt(100);
               this.faceTarget();
               if(this.facing < 0) {
                  if(roll < 30) {
                     this.setState((byte)9);
                  } else if(roll < 45) {
                     this.setState((byte)7);
                  } else if(roll < 60) {
                     this.setState((byte)8);
                  } else if(roll >= 75) {
                     this.setState((byte)6);
                  }
               } else if(roll < 30) {
                  ;
               } else if(roll < 45) {
                  this.setState((byte)7);
               } else if(roll < 60) {
                  this.setState((byte)8);
               } else if(roll < 75) {
                  this.setState((byte)9);
               } else {
                  this.setState((byte)6);
               }
            } else {
               --this.actionTimer;
               // Steps up one pixel per tick and pauses on reaching the top bound, clamped to it.
               --this.posY;
               if(this.posY < GameConfig.topBound) {
                  this.posY = GameConfig.topBound;
                  this.setState((byte)6);
               }
            }
            break;
         case 8:
            // Walking down follows the same rules as walking up, with the roll table below
            // matching state 7.
            if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if(RandomUtil.nextInt(100) < 50) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else if(this.actionTimer < 0) {
               this.actionTimer = RandomUtil.nextIntInRange(10, 30);
               int roll = RandomUtil.nextInt(100);
               this.faceTarget();
               if(this.facing < 0) {
                  if(roll < 30) {
                     this.setState((byte)9);
                  } else if(roll < 45) {
                     this.setState((byte)7);
                  } else if(roll < 60) {
                     this.setState((byte)8);
                  } else if(roll >= 75) {
                     this.setState((byte)6);
                  }
               } else if(roll < 30) {
                  ;
               } else if(roll < 45) {
                  this.setState((byte)7);
               } else if(roll < 60) {
                  this.setState((byte)8);
               } else if(roll < 75) {
                  this.setState((byte)9);
               } else {
                  this.setState((byte)6);
               }
            } else {
               --this.actionTimer;
               // Steps down one pixel per tick and pauses on reaching the bottom bound, clamped to
               // it.
               ++this.posY;
               if(this.posY > GameConfig.bottomBound) {
                  this.posY = GameConfig.bottomBound;
                  this.setState((byte)6);
               }
            }
            break;
         case 9:
            // Walking left: the attack check matches the other walking states.
            if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if(RandomUtil.nextInt(100) < 50) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else if(this.actionTimer < 0) {
               // Facing left: below 30 keeps walking left, 30..44 up, 45..59 down, 60..74 right,
               // and 75+ pauses. Facing right: below 40 right, 40..64 up, 65..89 down, and 90+
               // keeps walking left.
               this.actionTimer = RandomUtil.nextIntInRange(10, 30);
               int roll = RandomUtil.nextInt(100);
               this.faceTarget();
               if(this.facing < 0) {
                  if(roll < 30) {
                     ;
                  } else if(roll < 45) {
                     this.setState((byte)7);
                  } else if(roll < 60) {
                     this.setState((byte)8);
                  } else if(roll < 75) {
                     this.setState((byte)10);
                  } else {
                     this.setState((byte)6);
                  }
               } else if(roll < 40) {
                  this.setState((byte)10);
               } else if(roll < 65) {
                  this.setState((byte)7);
               } else if(roll < 90) {
                  this.setState((byte)8);
               }
            } else {
               --this.actionTimer;
               // Walks left and turns right once more than 30 pixels past the left edge.
               --this.posX;
               if(this.posX < -30) {
                  this.setState((byte)10);
               }
            }
            break;
         case 10:
            // Walking right: the attack check matches the other walking states.
            if(RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if(RandomUtil.nextInt(100) < 50) {
                  this.setState((byte)5);
               } else {
                  this.setState((byte)6);
               }
            } else if(this.actionTimer < 0) {
               // Facing left: below 40 left, 40..64 up, 65..89 down, and 90+ keeps walking right.
               // Facing right: below 40 keeps walking right, 40..64 up, 65..89 down, and 90+ left.
               this.actionTimer = RandomUtil.nextIntInRange(10, 30);
               int roll = RandomUtil.nextInt(100);
               this.faceTarget();
               if(this.facing < 0) {
                  if(roll < 40) {
                     this.setState((byte)9);
                  } else if(roll < 65) {
                     this.setState((byte)7);
                  } else if(roll < 90) {
                     this.setState((byte)8);
                  }
               } else if(roll < 40) {
                  ;
               } else if(roll < 65) {
                  this.setState((byte)7);
               } else if(roll < 90) {
                  this.setState((byte)8);
               } else {
                  this.setState((byte)9);
               }
            } else {
               --this.actionTimer;
               // Walks right and turns left once more than 30 pixels past the level width.
               ++this.posX;
               if(this.posX > GameMap.levelWidth + 30) {
                  this.setState((byte)9);
               }
            }
            break;
         case 11:
            // Retreat moves one pixel per tick away from the side the enemy faces. Starting from
            // 30, it makes 31 steps before the timer goes below zero, and then it pauses.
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
      }

      // Skill hits are checked only while alive and the skill is active; the skill state selects
      // which hit area is tested and the damage multiplier. For example, attack power 15 gives 30
      // in skill states 2 and 4, 30+7 = 37 in state 8, and 15+7 = 22 in state 10. Every skill hit
      // forces knockback.
      if(this.hp > 0 && this.target.skill.active) {
         switch(this.target.skill.state) {
            case 2:
               if(collides(this.target.skill.slotA, this.anim)) {
                  this.takeDamage(this.target.attackPower << 1);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
               }
               break;
            case 4:
               if(collides(this.target.skill.slotB, this.anim)) {
                  this.takeDamage(this.target.attackPower << 1);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
               }
               break;
            case 8:
               if(collides(this.target.skill.slotC, this.anim)) {
                  this.takeDamage((this.target.attackPower << 1) + this.target.attackPower / 2);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
               }
               break;
            case 10:
               if(collides(this.target.skill.slotD, this.anim)) {
                  this.takeDamage(this.target.attackPower + this.target.attackPower / 2);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
               }
         }
      }

      // A hero body hit deals plain attack power, and the enemy flinches unless the hit kills it
      // or a 10 percent roll forces knockback.
      if(this.hp > 0 && collides(this.target.hero, this.anim)) {
         this.takeDamage(this.target.attackPower);
         EffectManager.resetDaji();
         if(this.hp <= 0 || RandomUtil.nextInt(100) >= 90) {
            this.setState((byte)3);
         } else {
            this.setState((byte)2);
         }
      }

      // Actions 10 and 11 are the attack animations set by state 5; while either plays, every
      // update on which the animation overlaps the hero damages the target.
      switch(this.anim.getAction()) {
         case 10:
            if(collides(this.anim, this.target.hero)) {
               this.target.takeDamage(this.posX, this.attackPower);
            }
            break;
         case 11:
            if(collides(this.anim, this.target.hero)) {
               this.target.takeDamage(this.posX, this.attackPower);
            }
      }

   }

   /**
    * Applies randomised damage, grants the target mana and a combo, starts the hit effect, flash
    * and screen shake, and queues a floating number. The random part is drawn from -100 to 10
    * times the target's level.
    */
   private void takeDamage(int baseDamage) {
      int damage = baseDamage + RandomUtil.nextIntInRange(-100 * this.target.level, 10 * this.target.level);
      this.target.addMana();
      this.showHitEffect = true;
      this.flashing = true;
      this.hp -= damage;
      // Multiplying before dividing keeps precision: hp 30 of 40 with a 35-pixel bar gives 1050/40
      // = 26.
      this.healthBarWidth = this.hp * this.maxHealthBarWidth / this.maxHealth;
      GameCanvas.hud.addCombo();
      if(this.damageNumbers != null) {
         // The number goes into the first free slot; with all five busy the damage still applies
         // but no number is shown.
         for(int i = 0; i < this.damageNumbers.length; ++i) {
            if(this.damageNumbers[i][0] == 0) {
               this.damageNumbers[i][0] = 1;
               this.damageNumbers[i][5] = damage;
               // The origin is stored in screen space at the moment of the hit, so the number does
               // not follow later camera movement.
               this.damageNumbers[i][6] = this.posX - GameMap.cameraX;
               this.damageNumbers[i][7] = this.posY;
               break;
            }
         }
      }

      GameCanvas.map.shake();
   }

   /**
    * Turns toward the target while alive, facing left on a tie; once hp is gone, facing is frozen
    * so the death animation keeps its direction.
    */
   private void faceTarget() {
      if(this.hp > 0) {
         if(this.posX >= this.target.posX) {
            this.facing = -1;
         } else {
            this.facing = 1;
         }
      }

   }

   /**
    * Sets the state after re-aiming facing, then picks the action pair for that state, the even
    * action when facing left and the odd one otherwise. Idle, dormant and pause use 0/1, movement
    * and retreat 2/3, flinch 4/5, knockback 6/7, death 8/9 and attack 10/11.
    */
   public final void setState(byte state) {
      this.faceTarget();
      this.state = state;
      switch(this.state) {
         case -2:
         case 0:
            if(this.facing < 0) {
               this.anim.setAction(0);
            } else {
               this.anim.setAction(1);
            }
            break;
         case -1:
            // Entering dormancy also restores the knockback push speed.
            this.knockbackSpeed = 10;
            if(this.facing < 0) {
               this.anim.setAction(0);
            } else {
               this.anim.setAction(1);
            }
            break;
         case 1:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
            if(this.facing < 0) {
               this.anim.setAction(2);
            } else {
               this.anim.setAction(3);
            }
            break;
         case 2:
            if(this.facing < 0) {
               this.anim.setAction(4);
            } else {
               this.anim.setAction(5);
            }
            break;
         case 3:
            if(this.facing < 0) {
               this.anim.setAction(6);
            } else {
               this.anim.setAction(7);
            }
            break;
         case 4:
            if(this.facing < 0) {
               this.anim.setAction(8);
            } else {
               this.anim.setAction(9);
            }

            // Kill rewards are granted inside setState, so each call with state 4 counts another
            // kill and grants experience again.
            GameCanvas.hud.addKill();
            this.target.addExperience(this.experience);
            ++GameCanvas.stage.killCount;
            break;
         case 5:
            if(this.facing < 0) {
               this.anim.setAction(10);
            } else {
               this.anim.setAction(11);
            }
            break;
         case 6:
            if(this.facing < 0) {
               this.anim.setAction(0);
            } else {
               this.anim.setAction(1);
            }
            break;
         default:
            break;
      }

   }

   /**
    * Checks the first animation's boxes against the second's, so argument order decides which side
    * is the attacker.
    */
   private static boolean collides(Animation first, Animation second) {
      return first.collidesWith(second, 0, 1, 1);
   }
}
