/*
 * A computer-controlled fighter that drifts between idle, walking, attacking, hurt and dying
 * states, trades hits with a PlayerController, and draws itself with a health bar and floating
 * damage numbers. A caller must construct it, then call setTarget and load, and only then call
 * update and paint, because update reads the target's position and the animation's frames with no
 * null checks. update runs one state-machine step, then applies damage from the player's skills
 * and hero sprite, then lets the enemy's own attack frames hurt the player. setState is the single
 * place that swaps animation actions, and paint advances the hit effect and the damage numbers
 * that takeDamage queues. keyPressed and keyReleased give direct movement in states 17 to 20.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy
   extends GameObject
{
   /**
    * Random colour for the small marker square drawn at the position when debug drawing is on.
    */
   private int debugColor;
   /**
    * Direction flags used only by the chase step of state 1; they keep their last values between
    * updates.
    */
   private boolean movingUp;
   private boolean movingDown;
   private boolean movingLeft;
   private boolean movingRight;
   private Animation animation;
   private PlayerController target;
   /**
    * Pixels pushed back on the next knockback step; it counts 10 down to 1, so one knockback moves
    * 10+9+...+1 = 55 px, and it is reset to 10 when the knockback animation ends.
    */
   private int knockbackSpeed;
   /**
    * Current behaviour state, read by update; -1 means dormant until the target enters the vision
    * box. Change it through setState so the animation action follows.
    */
   private byte state;
   /**
    * Half sizes of the vision box centred on the position; the full box is twice these values on
    * each axis.
    */
   private short visionHalfWidth;
   private short visionHalfHeight;
   /**
    * Ticks left in the wait state 6; after it drops below zero it is re-rolled to 30..50, which
    * still fits a byte.
    */
   private byte idleTimer;
   /**
    * Half sizes of the attack box centred on the position; being bytes, config values must lie in
    * -128..127.
    */
   private byte attackHalfWidth;
   private byte attackHalfHeight;
   /**
    * Walk countdown shared by states 1 and 7 to 10, and not reset when the state changes, so a new
    * walk can resume a partly used count.
    */
   private int moveTimer;
   /**
    * Length of a retreat in state 11; the first retreat uses the default or config value and later
    * ones use the re-roll of 50..80.
    */
   private int retreatTimer;
   /**
    * Red part of the 60 px health bar, hp * 60 / maxHealth; for example hp 45 of 100 gives 27 px.
    * It goes negative once hp drops below zero.
    */
   private int healthBarWidth;
   private int maxHealth;
   private int attackPower;
   /**
    * True from a hit until EffectManager reports the shared hit effect finished.
    */
   private boolean showingHitEffect;
   private boolean flashing;
   /**
    * Counts paint calls while flashing; flashing clears on the 20th call.
    */
   private int flashTimer;
   // Floating damage numbers: [0] active, [1]/[2] offset, [3] rise speed, [5] value, [6]/[7] origin
   private int[][] damageNumbers;
   /**
    * Experience handed to the target when the death animation ends.
    */
   private int experience;
   /**
    * Item dropped on death; -1 means none.
    */
   private int itemId;
   
   public Enemy(byte kind, int slot, int x, int y) {
      // The state is set to -1 last, so the enemy starts dormant whatever the earlier defaults
      // were.
      super(kind, -12, x, y);
      this.debugColor = RandomUtil.nextInt(16777215);
      this.movingUp = false;
      this.movingDown = false;
      this.movingLeft = false;
      this.movingRight = false;
      this.knockbackSpeed = 10;
      this.state = 0;
      this.visionHalfWidth = 120;
      this.visionHalfHeight = 80;
      this.idleTimer = 30;
      this.attackHalfWidth = 80;
      this.attackHalfHeight = 20;
      this.moveTimer = 30;
      this.retreatTimer = 30;
      this.healthBarWidth = 60;
      this.maxHealth = 100;
      this.attackPower = 0;
      this.flashTimer = 0;
      this.experience = 10;
      this.itemId = -1;
      this.maxHealth = 100;
      this.hp = 100;
      this.state = -1;
   }
   
   /**
    * Must be called before update; every state check reads the target's position.
    */
   public final void setTarget(PlayerController target) {
      this.target = target;
   }
   
   public final void setItemId(int itemId) {
      this.itemId = itemId;
   }
   
   /**
    * Loads sprite sheet 13, creates the animation, allocates five damage-number slots and, when
    * the NPC table exists, replaces the default stats with this kind's row.
    */
   public final void load() {
      this.animation = null;
      SpriteResources.loadImage(13);
      this.animation = new Animation(SpriteResources.npcSpritePaths[13], SpriteResources.npcImages[13]);
      this.animation.setPosition(this.posX, this.posY);
      // Five slots, so at most five damage numbers are on screen at once; each starts with rise
      // speed 6 in index 3.
      this.damageNumbers = new int[5][8];
      for (int n = 0; n < this.damageNumbers.length; n++) {
         this.damageNumbers[n][3] = 6;
         this.damageNumbers[n][4] = -1;
      }
      // Without the table the constructor defaults stay in force: 100 hp, attack power 0 and 10
      // experience.
      if (NpcConfig.npcTable != null) {
         // Row columns used here: 1 max hp, 2 attack power, 5 and 6 vision half sizes, 7 and 8
         // attack half sizes, 9 wait ticks, 10 walk ticks, 11 retreat ticks, 15 experience.
         final int[] config = NpcConfig.findNpcConfig(this.kind);
         this.visionHalfWidth = (short)config[5];
         this.visionHalfHeight = (short)config[6];
         this.idleTimer = (byte)config[9];
         this.attackHalfWidth = (byte)config[7];
         this.attackHalfHeight = (byte)config[8];
         this.moveTimer = config[10];
         this.retreatTimer = config[11];
         this.maxHealth = config[1];
         // hp starts full at the configured maximum.
         this.hp = this.maxHealth;
         this.attackPower = config[2];
         this.experience = config[15];
      }
   }
   
   /**
    * Draws nothing until load has created the animation. The health bar, debug boxes and hit
    * effect use only the camera's x offset; the sprite also adds offsetX and offsetY.
    */
   public final void paint(final Graphics graphics, final int offsetX, final int offsetY) {
      if (this.animation == null) {
         return;
      }
      graphics.setColor(0);
      // Black outline one pixel larger than the 60 by 8 bar, sitting 65 px above the position.
      graphics.drawRect(this.posX - 30 - GameMap.cameraX, this.posY - 65 - 1, 60 + 1, 8 + 1);
      graphics.setColor(6, 86, 111);
      graphics.fillRect(this.posX - 29 - GameMap.cameraX, this.posY - 65, 60, 8);
      graphics.setColor(221, 36, 36);
      // Negative widths after overkill draw no red, since MIDP fillRect draws nothing when the
      // width is zero or less.
      graphics.fillRect(this.posX - 29 - GameMap.cameraX, this.posY - 65, this.healthBarWidth, 8);
      this.animation.setPosition(this.posX, this.posY);
      this.animation.paint(graphics, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
      // Debug overlay: red vision box, yellow attack box, both labelled, and every collision box
      // the current frame reports.
      if (GameConfig.debugMode) {
         graphics.setColor(this.debugColor);
         graphics.fillRect(this.posX + offsetX - GameMap.cameraX, this.posY + offsetY, 4, 4);
         graphics.setColor(16711680);
         graphics.drawRect(this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, this.visionHalfWidth << 1, this.visionHalfHeight << 1);
         graphics.drawString("视野", this.posX - this.visionHalfWidth + offsetX - GameMap.cameraX, this.posY - this.visionHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
         graphics.setColor(16776960);
         graphics.drawRect(this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, this.attackHalfWidth << 1, this.attackHalfHeight << 1);
         graphics.drawString("攻击", this.posX - this.attackHalfWidth + offsetX - GameMap.cameraX, this.posY - this.attackHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
         graphics.setColor(16776960);
         for (int i = 0; i < this.animation.getBoxCount(); ++i) {
            final int rectX = this.animation.getBoxX(i);
            final int rectY = this.animation.getBoxY(i);
            final int rectWidth = this.animation.getBoxWidth(i);
            final int rectHeight = this.animation.getBoxHeight(i);
            graphics.drawRect(rectX - GameMap.cameraX, rectY, rectWidth, rectHeight);
         }
      }
      // The hit effect comes from the static EffectManager, so it is shared with whatever else
      // resets or draws it.
      if (this.showingHitEffect) {
         EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
         if (EffectManager.isDajiDone()) {
            this.showingHitEffect = false;
         }
      }
      // flashTimer only advances while paint is called, so the 20-call flash is timed by frames
      // drawn, not by updates.
      if (this.flashing) {
         ++this.flashTimer;
         if (this.flashTimer > 19) {
            this.flashing = false;
            this.flashTimer = 0;
         }
      }
      if (GameCanvas.hud != null && this.damageNumbers != null) {
         for (int j = 0; j < this.damageNumbers.length; ++j) {
            if (this.damageNumbers[j][0] == 1) {
               // The offset rises by the speed, then the speed drops by one: speeds 6,5,4,3,2,1,0
               // move index 2 to -6, -11, -15, -18, -20, -21, -21. The number is drawn 80 px above
               // its origin on each of those 7 frames, and the slot is freed once the speed
               // reaches -1.
               this.damageNumbers[j][2] -= this.damageNumbers[j][3]--;
               GameCanvas.hud.drawHitNumber(graphics, this.damageNumbers[j][6] + this.damageNumbers[j][1], this.damageNumbers[j][7] + this.damageNumbers[j][2] - 80, this.damageNumbers[j][5], 2);
               // Clearing restores the starting speed of 6 so takeDamage can reuse the slot.
               if (this.damageNumbers[j][3] < 0) {
                  this.damageNumbers[j][0] = 0;
                  this.damageNumbers[j][1] = 0;
                  this.damageNumbers[j][2] = 0;
                  this.damageNumbers[j][3] = 6;
               }
            }
         }
      }
   }
   
   /**
    * One game tick: advance the animation, run the current state, then resolve hits both ways.
    * States that wait on the animation test for its last frame, so their length follows the
    * animation data.
    */
   public final void update() {
      if (this.animation != null) {
         this.animation.update();
      }
      switch (this.state) {
         // Dormant: nothing happens until the target's point lies inside the vision box, then the
         // enemy goes idle.
         case -1: {
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
               this.setState((byte)0);
               break;
            }
            break;
         }
         case 0: {
            // Idle ends when the idle animation reaches its last frame.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.visionHalfWidth, this.posY - this.visionHalfHeight, this.visionHalfWidth << 1, this.visionHalfHeight << 1)) {
                  // A visible target makes the enemy walk toward it: left in state 9 or right in
                  // state 10.
                  this.faceTarget();
                  if (this.facing < 0) {
                     this.setState((byte)9);
                     break;
                  }
                  this.setState((byte)10);
                  break;
               }
               else {
                  // No target in view: pick one of six behaviours at random; any roll with no
                  // matching case leaves the state at 0 and idle repeats.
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
            // Chase: inside the attack box, attack 80% of the time, choosing state 5 or 12 evenly,
            // else wait in state 6.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 80) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)6);
               break;
            }
            else {
               // The walk countdown runs out after it drops below zero; it is re-rolled to 20..50
               // and the enemy waits.
               if (this.moveTimer < 0) {
                  this.moveTimer = RandomUtil.nextIntInRange(20, 50);
                  this.setState((byte)6);
                  break;
               }
               --this.moveTimer;
               if (this.facing < 0) {
                  this.movingLeft = true;
                  this.movingRight = false;
               }
               else {
                  this.movingLeft = false;
                  this.movingRight = true;
               }
               // When the rows are equal, neither vertical flag changes, so the previous vertical
               // direction stays set.
               if (this.posY > this.target.posY) {
                  this.movingUp = true;
                  this.movingDown = false;
               }
               else if (this.posY < this.target.posY) {
                  this.movingUp = false;
                  this.movingDown = true;
               }
               // Only one axis moves per tick, 2 px, with vertical steps taking precedence over
               // horizontal ones.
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
            // Hurt state from a hero hit: when the flinch animation ends, attack back 30% of the
            // time, else wait.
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
            // Knockback pushes against the facing direction, so a left-facing enemy (-1) slides
            // right.
            if (this.knockbackSpeed > 0) {
               if (this.facing == -1) {
                  this.posX += this.knockbackSpeed --;
               }
               else if (this.facing == 1) {
                  this.posX -= this.knockbackSpeed --;
               }
            }
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.knockbackSpeed = 10;
               // Knockback is where death is decided: when it ends with hp at or below zero the
               // enemy dies, otherwise it plays the recovery state 15.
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
            // Runs on every update while the death animation shows frame 0.
            if (this.animation.getFrame() == 0) {
               GameCanvas.missionController.startMission(1);
            }
            // After the last death frame the enemy is marked dead, its slot's entities are
            // cleared, an item is dropped if one was set, and the kill, experience and stage flag
            // are recorded.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               this.alive = false;
               StageScene.clearEntitiesById(this.slot);
               if (this.itemId != -1) {
                  // The drop is spawned through the stage's projectile spawner with type -20 and
                  // the item id narrowed to a byte.
                  GameCanvas.stage.spawnProjectile((byte)(-20), this.posX, this.posY, this.attackPower, 3, this.facing, (byte)this.itemId);
               }
               GameCanvas.hud.addKill();
               this.target.addExperience(this.experience);
               GameCanvas.stage.map12BossDead = true;
               break;
            }
            break;
         }
         case 5: {
            // After attack 5 ends, roll 0..99: below 20 retreat, 20..69 wait, 70 and up attack
            // again, split evenly between 5 and 12.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               final int roll = RandomUtil.nextInt(100);
               if (roll < 20) {
                  this.setState((byte)11);
                  break;
               }
               if (roll < 70) {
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
            // Wait state: counts down, then attacks if the target is in the attack box, otherwise
            // returns to idle.
            --this.idleTimer;
            if (this.idleTimer < 0) {
               this.idleTimer = (byte)RandomUtil.nextIntInRange(30, 50);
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
            // Walking up: a target in the attack box triggers an attack 70% of the time, else a
            // wait.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 70) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)6);
               break;
            }
            else if (this.moveTimer < 0) {
               this.moveTimer = RandomUtil.nextIntInRange(10, 30);
               final int roll = RandomUtil.nextInt(100);
               this.faceTarget();
               if (this.facing < 0) {
                  if (roll < 30) {
                     this.setState((byte)9);
                     break;
                  }
                  if (roll < 45) {
                     this.setState((byte)7);
                     break;
                  }
                  if (roll < 60) {
                     this.setState((byte)8);
                     break;
                  }
                  if (roll >= 75) {
                     this.setState((byte)6);
                     break;
                  }
                  // Falling out with no setState keeps state 7 and its current animation action
                  // for another countdown.
                  break;
               }
               if (roll >= 30) {
                  if (roll < 45) {
                     this.setState((byte)7);
                     break;
                  }
                  if (roll < 60) {
                     this.setState((byte)8);
                     break;
                  }
                  if (roll < 75) {
                     this.setState((byte)9);
                     break;
                  }
                  this.setState((byte)6);
                  break;
               }
               break;
            }
            else {
               // Step up 2 px; passing GameConfig.topBound clamps to it and switches to waiting.
               --this.moveTimer;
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
            // Walking down uses the same attack check and the same direction table as walking up.
            if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth, this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
               if (RandomUtil.nextInt(100) < 70) {
                  this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
                  break;
               }
               this.setState((byte)6);
               break;
            }
            else if (this.moveTimer < 0) {
               this.moveTimer = RandomUtil.nextIntInRange(10, 30);
               final int roll = RandomUtil.nextInt(100);
               this.faceTarget();
               if (this.facing < 0) {
                  if (roll < 30) {
                     this.setState((byte)9);
                     break;
                  }
                  if (roll < 45) {
                     this.setState((byte)7);
                     break;
                  }
                  if (roll < 60) {
                     this.setState((byte)8);
                     break;
                  }
                  if (roll >= 75) {
                     this.setState((byte)6);
                     break;
                  }
                  break;
               }
               if (roll >= 30) {
                  if (roll < 45) {
                     this.setState((byte)7);
                     break;
                  }
                  if (roll < 60) {
                     this.setState((byte)8);
                     break;
                  }
                  if (roll < 75) {
                     this.setState((byte)9);
                     break;
                  }
                  this.setState((byte)6);
                  break;
               }
               break;
            }
            else {
               // Step down 2 px; passing GameConfig.bottomBound clamps to it and switches to
               // waiting.
               --this.moveTimer;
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
            else if (this.moveTimer < 0) {
               this.moveTimer = RandomUtil.nextIntInRange(10, 30);
               final int roll = RandomUtil.nextInt(100);
               this.faceTarget();
               if (this.facing < 0) {
                  if (roll >= 30) {
                     if (roll < 45) {
                        this.setState((byte)7);
                        break;
                     }
                     if (roll < 60) {
                        this.setState((byte)8);
                        break;
                     }
                     if (roll < 75) {
                        this.setState((byte)10);
                        break;
                     }
                     this.setState((byte)6);
                     break;
                  }
                  break;
               }
               if (roll < 40) {
                  this.setState((byte)10);
                  break;
               }
               if (roll < 65) {
                  this.setState((byte)7);
                  break;
               }
               if (roll < 90) {
                  this.setState((byte)8);
                  break;
               }
               break;
            }
            else {
               --this.moveTimer;
               // Step left 2 px; going more than 30 px past the left edge turns the enemy around
               // without clamping.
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
            else if (this.moveTimer < 0) {
               this.moveTimer = RandomUtil.nextIntInRange(10, 30);
               final int roll = RandomUtil.nextInt(100);
               this.faceTarget();
               if (this.facing < 0) {
                  if (roll < 40) {
                     this.setState((byte)9);
                     break;
                  }
                  if (roll < 65) {
                     this.setState((byte)7);
                     break;
                  }
                  if (roll < 90) {
                     this.setState((byte)8);
                     break;
                  }
                  break;
               }
               if (roll >= 40) {
                  if (roll < 65) {
                     this.setState((byte)7);
                     break;
                  }
                  if (roll < 90) {
                     this.setState((byte)8);
                     break;
                  }
                  this.setState((byte)9);
                  break;
               }
               break;
            }
            else {
               --this.moveTimer;
               // Step right 2 px; going more than 30 px past GameMap.levelWidth turns the enemy
               // back left.
               this.posX += 2;
               if (this.posX > GameMap.levelWidth + 30) {
                  this.setState((byte)9);
                  break;
               }
               break;
            }
         }
         case 11: {
            // Retreat moves 2 px per tick away from the facing direction until retreatTimer drops
            // below zero, then re-rolls it and waits.
            if (this.retreatTimer < 0) {
               this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
               this.setState((byte)6);
               break;
            }
            if (this.facing < 0) {
               this.posX += 2;
            }
            else {
               this.posX -= 2;
            }
            --this.retreatTimer;
            break;
         }
         case 12: {
            // Lunge attack: while the frame index is 2 to 5 the enemy moves 7 px per update in its
            // facing direction.
            if (this.animation.getFrame() >= 2 && this.animation.getFrame() <= 5) {
               if (this.facing < 0) {
                  this.posX -= 7;
               }
               else {
                  this.posX += 7;
               }
            }
            // Same follow-up roll as attack 5: 20% retreat, 50% wait, 30% attack again.
            if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
               final int roll = RandomUtil.nextInt(100);
               if (roll < 20) {
                  this.setState((byte)11);
                  break;
               }
               if (roll < 70) {
                  this.setState((byte)6);
                  break;
               }
               this.setState((byte)((RandomUtil.nextInt(2) == 0) ? 5 : 12));
               break;
            }
            break;
         }
         // States 14, 15 and 16 each just play out their animation and return to idle.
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
         // States 17 to 20 are direct movement from keyPressed: 1 px per update in x or y until
         // the key is released.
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
      // Skill hits apply only while the enemy is alive. Each skill state checks its own sprite
      // against the enemy and always knocks back on a hit. Damage scales with attack power; with
      // attack power 40, skill states 2 and 4 deal 80, state 8 deals 80+20 = 100, and state 10
      // deals 40+20 = 60, before the random spread in takeDamage.
      if (this.hp > 0 && this.target.skill.active) {
         switch (this.target.skill.state) {
            case 2: {
               if (canHit(this.target.skill.slotA, this.animation)) {
                  this.takeDamage(this.target.attackPower << 1);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
                  break;
               }
               break;
            }
            case 4: {
               if (canHit(this.target.skill.slotB, this.animation)) {
                  this.takeDamage(this.target.attackPower << 1);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
                  break;
               }
               break;
            }
            case 8: {
               if (canHit(this.target.skill.slotC, this.animation)) {
                  this.takeDamage((this.target.attackPower << 1) + this.target.attackPower / 2);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
                  break;
               }
               break;
            }
            case 10: {
               if (canHit(this.target.skill.slotD, this.animation)) {
                  this.takeDamage(this.target.attackPower + this.target.attackPower / 2);
                  EffectManager.resetDaji();
                  this.setState((byte)3);
                  break;
               }
               break;
            }
         }
      }
      // Contact with the hero sprite deals plain attack power. A survivor flinches (state 2) 80%
      // of the time; otherwise, and always on a lethal hit, it is knocked back, which leads to
      // death.
      if (this.hp > 0 && canHit(this.target.hero, this.animation)) {
         this.takeDamage(this.target.attackPower);
         EffectManager.resetDaji();
         if (this.hp > 0 && RandomUtil.nextInt(100) < 80) {
            this.setState((byte)2);
         }
         else {
            this.setState((byte)3);
         }
      }
      // Actions 10 to 13 are the enemy's attack animations set by states 5, 12 and 16. On any
      // update where one is playing and the enemy's sprite overlaps the hero, the player takes
      // attackPower. The enemy's x is passed along with the damage.
      switch (this.animation.getAction()) {
         case 10: {
            if (canHit(this.animation, this.target.hero)) {
               this.target.takeDamage(this.posX, this.attackPower);
               break;
            }
            break;
         }
         case 11: {
            if (canHit(this.animation, this.target.hero)) {
               this.target.takeDamage(this.posX, this.attackPower);
               break;
            }
            break;
         }
         case 12: {
            if (canHit(this.animation, this.target.hero)) {
               this.target.takeDamage(this.posX, this.attackPower);
               break;
            }
            break;
         }
         case 13: {
            if (canHit(this.animation, this.target.hero)) {
               this.target.takeDamage(this.posX, this.attackPower);
               break;
            }
            break;
         }
      }
   }
   
   /**
    * Adds a level-scaled random spread to the base damage and applies it. At level 1 the spread is
    * drawn from nextIntInRange(-100, 10), so a base of 80 lands at about -20..90 depending on that
    * method's bounds. It then updates the bar, the combo, the player's mana, a free damage-number
    * slot and the screen shake.
    */
   private void takeDamage(final int baseDamage) {
      final int damage = baseDamage + RandomUtil.nextIntInRange(-(100 * this.target.level), 10 * this.target.level);
      this.target.addMana();
      this.showingHitEffect = true;
      this.flashing = true;
      // hp is not clamped, so it can go below zero, or rise if the rolled damage is negative.
      this.hp -= damage;
      this.healthBarWidth = this.hp * 60 / this.maxHealth;
      GameCanvas.hud.addCombo();
      if (this.damageNumbers != null) {
         // The first free slot gets the number; if all five are active, this hit shows no number.
         for (int i = 0; i < this.damageNumbers.length; ++i) {
            if (this.damageNumbers[i][0] == 0) {
               this.damageNumbers[i][0] = 1;
               this.damageNumbers[i][5] = damage;
               // The origin is stored in screen x at the moment of the hit, so the number stays
               // put on screen if the camera scrolls.
               this.damageNumbers[i][6] = this.posX - GameMap.cameraX;
               this.damageNumbers[i][7] = this.posY;
               break;
            }
         }
      }
      GameCanvas.map.shake();
   }
   
   /**
    * Turns toward the target's x; on equal x it faces left. A dead enemy keeps its facing so the
    * death animation does not flip.
    */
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
   
   /**
    * Sets the state and picks its animation action, the even action for facing left and the odd
    * one for facing right. Facing is refreshed first unless GameCanvas.state is 2. States 13 and
    * 14 always use action 0, state 15 keeps whatever action is playing, and values with no case
    * change the state but not the animation.
    */
   public final void setState(final byte newState) {
      if (GameCanvas.state != 2) {
         this.faceTarget();
      }
      this.state = newState;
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
   
   /**
    * Argument order matters: the first animation's boxes are tested against the second's, so the
    * enemy being hit passes the attacker first and the enemy attacking passes itself first.
    */
   private static boolean canHit(final Animation first, final Animation second) {
      return first.collidesWith(second, 0, 1, 1);
   }
   
   /**
    * Ignored while a direct-move state is already active. Key codes -3 and -4 move x by -1 and +1,
    * and -1 and -2 move y by -1 and +1; other codes do nothing.
    */
   public final void keyPressed(final int keyCode) {
      switch (this.state) {
         case 17:
         case 18:
         case 19:
         case 20: {
            return;
         }
         default: {
            switch (keyCode) {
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
   
   /**
    * Releasing any key ends direct movement and returns to idle. In other states releases are
    * ignored.
    */
   public final void keyReleased(final int keyCode) {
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
