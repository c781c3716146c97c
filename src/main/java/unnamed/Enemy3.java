/*
 * Runs one melee enemy: a state machine that wanders, chases, attacks, staggers and dies, plus its
 * drawing, health bar and floating damage numbers. Call setTarget and init before the first update
 * or paint, because update reads the target and the animation without null checks. Each update
 * advances the animation and runs the current state. It then checks hits from the target's skill
 * and hero animations, and lets the enemy's own attack animation damage the target once per state
 * entry. Paint draws the enemy and also advances the hit flash and damage-number counters, so
 * those effects run at the paint rate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy3 extends GameObject {
  /**
   * Random per-instance colour, used only for the debug marker square in paint.
   */
  private int debugColor = RandomUtil.nextInt(16777215);
  private boolean movingUp;
  private boolean movingLeft;
  private boolean movingRight;
  /**
   * Direction flags are set in state 1. Only one axis moves per update, and vertical movement
   * takes priority over horizontal.
   */
  private boolean movingDown = false;
  private Animation animation;
  private PlayerController target;
  /**
   * Knockback distance for the current knockback, decremented each update. From 11 it covers at
   * most 11+10+...+1 = 66 pixels.
   */
  private int knockbackSpeed = 11;
  /**
   * Current state code; setState maps each code to an animation action. Codes 7 to 10 walk up,
   * down, left and right; 12 winds up into the lunge of 5; 3 is knockback; 4 is death.
   */
  private byte state;
  /**
   * Half sizes of the sight box centred on the enemy, so the defaults give a 240 by 120 box.
   * Entering it wakes the enemy from state -1.
   */
  private short sightHalfWidth = 120;
  private short sightHalfHeight = 60;
  /**
   * Update ticks left in a pause (state 6). It is a byte, so reloads stay within 30 to 50.
   */
  private byte idleTimer = 50;
  /**
   * Half sizes of the attack box. The target inside it lets the walking states switch to the
   * wind-up in state 12.
   */
  private byte attackHalfWidth = 70;
  private byte attackHalfHeight = 10;
  /**
   * Ticks left in a walk before the enemy re-rolls its direction. States 1 and 7 to 10 share it,
   * so it carries over between those states.
   */
  private int moveTimer = 30;
  private int retreatTimer = 30;
  /**
   * Full-health width of the orange bar. healthBarWidth scales it by the hp to maxHealth ratio in
   * takeDamage.
   */
  private int healthBarMaxWidth = 35;
  private int healthBarWidth = this.healthBarMaxWidth;
  private int maxHealth = 0;
  private int attackPower = 0;
  private boolean hitEffectActive;
  private boolean flashing;
  private int flashTimer = 0;
  /**
   * Cleared by every setState, so an attack animation can damage the target at most once per state
   * entry.
   */
  private boolean attackLanded;
  // floating damage numbers: [0] active, [1] x offset, [2] y offset, [3] rise speed, [5] value, [6] x, [7] y
  private int[][] damageNumbers;
  /**
   * Experience given to the target when the death state is entered. A value of -1 in itemId means
   * nothing is dropped on death.
   */
  private int experience = 10;
  private int itemId = -1;

  /**
   * Starts with 40 hp and state -1 set directly instead of through setState, since no animation
   * exists yet. init may replace these values from the NPC table.
   */
  public Enemy3(byte kind, int slot, int x, int y) {
    super(kind, slot, x, y);
    this.maxHealth = 40;
    this.hp = 40;
    this.state = -1;
  }

  public final void setTarget(PlayerController target) {
    this.target = target;
  }

  public final void setItemId(int itemId) {
    this.itemId = itemId;
  }

  /**
   * Loads sprite set 9, builds the animation and a pool of five damage-number slots. It then
   * overrides the built-in defaults with the table row for this kind when the table is loaded.
   */
  public final void init() {
    this.animation = null;
    SpriteResources.loadImage(9);
    this.animation = new Animation(SpriteResources.npcSpritePaths[9],
        SpriteResources.npcImages[9]);
    this.animation.setPosition(this.posX, this.posY);
    this.damageNumbers = new int[5][8];
    for (int i = 0; i < this.damageNumbers.length; i++) {
      // Each slot starts with rise speed 6, the value it is reset to after a number finishes.
      this.damageNumbers[i][3] = 6;
      this.damageNumbers[i][4] = -1;
    }
    // With no table, the field defaults and the constructor's 40 hp stay in effect.
    if (NpcConfig.npcTable != null) {
      int[] config = NpcConfig.findNpcConfig(this.kind);
      this.sightHalfWidth = (short) config[5];
      this.sightHalfHeight = (short) config[6];
      this.idleTimer = (byte) config[9];
      this.attackHalfWidth = (byte) config[7];
      this.attackHalfHeight = (byte) config[8];
      this.moveTimer = config[10];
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
   * Draws the health bar, the sprite and, in debug mode, the sight box, attack box and collision
   * boxes. It also advances the hit effect, the flash timer and the damage numbers. The bar
   * ignores offsetX and offsetY, while the sprite uses them.
   */
  public final void paint(Graphics graphics, int offsetX, int offsetY) {
    if (this.animation != null) {
      graphics.setColor(0);
      // The outline is one pixel larger on each side than the 35 by 4 background fill drawn under
      // the orange health fill.
      graphics.drawRect((this.posX - 20) - GameMap.cameraX, (this.posY - 55) - 1, 36, 5);
      graphics.setColor(6, 86, 111);
      graphics.fillRect((this.posX - 19) - GameMap.cameraX, this.posY - 55, 35, 4);
      graphics.setColor(255, 121, 10);
      graphics.fillRect((this.posX - 19) - GameMap.cameraX, this.posY - 55, this.healthBarWidth, 4);
      this.animation.setPosition(this.posX, this.posY);
      this.animation.paint(graphics, (this.posX + offsetX) - GameMap.cameraX, this.posY + offsetY);
      if (GameConfig.debugMode) {
        graphics.setColor(this.debugColor);
        graphics.fillRect((this.posX + offsetX) - GameMap.cameraX, this.posY + offsetY, 16, 16);
        graphics.setColor(16711680);
        graphics.drawRect(((this.posX - this.sightHalfWidth) + offsetX) - GameMap.cameraX, (this.posY - this.sightHalfHeight) + offsetY,
            this.sightHalfWidth << 1, this.sightHalfHeight << 1);
        graphics.drawString("视野", ((this.posX - this.sightHalfWidth) + offsetX) - GameMap.cameraX, (this.posY - this.sightHalfHeight) + offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(16776960);
        graphics.drawRect(((this.posX - this.attackHalfWidth) + offsetX) - GameMap.cameraX, (this.posY - this.attackHalfHeight) + offsetY,
            this.attackHalfWidth << 1, this.attackHalfHeight << 1);
        graphics.drawString("攻击", ((this.posX - this.attackHalfWidth) + offsetX) - GameMap.cameraX, (this.posY - this.attackHalfHeight) + offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(16776960);
        // Collision boxes are read from the animation already in world coordinates, so only the
        // camera X is subtracted.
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
        // The strike effect is shared through EffectManager and reset on each hit. This flag only
        // stops this enemy from drawing it once the effect reports it is done.
        if (EffectManager.isDajiDone()) this.hitEffectActive = false;
      }
      if (this.flashing) {
        this.flashTimer++;
        // The flag clears on the 20th paint after a hit.
        if (this.flashTimer > 19) {
          this.flashing = false;
          this.flashTimer = 0;
        }
      }
      if (GameCanvas.hud != null && this.damageNumbers != null)
        for (int idx = 0; idx < this.damageNumbers.length; idx++) {
          if (this.damageNumbers[idx][0] == 1) {
            // The y offset falls by the current speed, and the speed then drops by one. From speed
            // 6 the offsets run -6, -11, -15, -18, -20, -21, -21, and the slot is freed after that
            // 7th paint, when the speed reaches -1.
            this.damageNumbers[idx][2] -= this.damageNumbers[idx][3]--;
            // The x stored at hit time is already in screen space, so the number does not follow
            // later camera moves. The fixed -80 lifts it above the sprite.
            GameCanvas.hud.drawHitNumber(graphics, this.damageNumbers[idx][6] + this.damageNumbers[idx][1],
                (this.damageNumbers[idx][2] + this.damageNumbers[idx][7]) - 80, this.damageNumbers[idx][5], 2);
            if (this.damageNumbers[idx][3] < 0) {
              this.damageNumbers[idx][0] = 0;
              this.damageNumbers[idx][1] = 0;
              this.damageNumbers[idx][2] = 0;
              this.damageNumbers[idx][3] = 6;
            }
          }
        }
    }
  }

  /**
   * Runs one tick of the state machine, then handles incoming hits, then outgoing attack damage,
   * in that order. A hit taken this tick replaces the state chosen above it.
   */
  public final void update() {
    if (this.animation != null) this.animation.update();
    switch (this.state) {
      case -1:
        // Dormant until the target's position, passed with the sight box to rectContainsRect, is
        // inside the box. The enemy then goes to state 0.
        if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.sightHalfWidth,
            this.posY - this.sightHalfHeight, this.sightHalfWidth << 1, this.sightHalfHeight << 1))
          this.setState((byte) 0);
        break;
      case 0:
        // Waits for the idle animation's last frame. A target in sight makes the enemy walk toward
        // it horizontally; otherwise a random roll picks up, down, left, right or pause.
        if (this.animation.getFrame() >= this.animation.getFrameCount() - 1)
          if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.sightHalfWidth,
              this.posY - this.sightHalfHeight, this.sightHalfWidth << 1, this.sightHalfHeight << 1)) {
            this.faceTarget();
            if (this.facing < 0) this.setState((byte) 9);
            else this.setState((byte) 10);
          } else
            switch (RandomUtil.nextIntInRange(0, 5)) {
              case 0:
                this.setState((byte) 7);
                break;
              case 1:
                this.setState((byte) 8);
                break;
              case 2:
                this.setState((byte) 9);
                break;
              case 3:
                this.setState((byte) 10);
                break;
              case 4:
                this.setState((byte) 6);
                break;
            }
        break;
      case 1:
        if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth,
            this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
          // Inside the attack box there is a 75% chance to wind up and a 25% chance to pause.
          if (RandomUtil.nextInt(100) < 75) this.setState((byte) 12);
          else this.setState((byte) 6);
        } else if (this.moveTimer < 0) {
          this.moveTimer = RandomUtil.nextIntInRange(20, 50);
          this.setState((byte) 6);
        } else {
          this.moveTimer--;
          if (this.facing < 0) {
            this.movingLeft = true;
            this.movingRight = false;
          } else {
            this.movingLeft = false;
            this.movingRight = true;
          }
          // When the target is on the same row neither vertical flag changes, so the previous
          // vertical direction keeps winning over horizontal movement.
          if (this.posY > this.target.posY) {
            this.movingUp = true;
            this.movingDown = false;
          } else if (this.posY < this.target.posY) {
            this.movingUp = false;
            this.movingDown = true;
          }
          if (this.movingUp) this.posY--;
          else if (this.movingDown) this.posY++;
          else if (this.movingLeft) this.posX--;
          else if (this.movingRight) this.posX++;
        }
        break;
      case 2:
        // A stagger (state 2) lasts one play of its animation, then the enemy pauses.
        if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) this.setState((byte) 6);
        break;
      case 3:
        // Pushed away from the facing side while the knockback animation plays. Each update moves
        // by the current speed, then lowers it by one until it reaches 0.
        if (this.animation.getFrame() < this.animation.getFrameCount() - 1 && this.knockbackSpeed > 0) {
          if (this.facing == -1) {
            this.posX += this.knockbackSpeed--;
          } else if (this.facing == 1) this.posX -= this.knockbackSpeed--;
        }
        // Restores the knockback distance for the next hit. It goes to death if hp ran out,
        // otherwise back to idle.
        if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
          this.knockbackSpeed = 11;
          if (this.hp <= 0) this.setState((byte) 4);
          else this.setState((byte) 0);
        }
        break;
      case 4:
        // After the death animation finishes, the enemy is marked dead and cleared from the stage
        // by slot. If an item id was set, it spawns a drop of type -20 at its position carrying
        // that id.
        if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
          this.alive = false;
          StageScene.clearEntitiesById(this.slot);
          if (this.itemId != -1)
            GameCanvas.stage.spawnProjectile((byte) -20, this.posX, this.posY, this.attackPower, 3, this.facing
                , (byte) this.itemId);
        }
        break;
      case 5:
        // During frames 1 to 4 of the lunge the enemy moves 7 pixels per update in its facing
        // direction.
        if (this.animation.getFrame() >= 1 && this.animation.getFrame() <= 4)
          if (this.facing < 0) this.posX -= 7;
          else this.posX += 7;
        if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
          // After the lunge, a roll of 0 to 19 retreats (20%), 20 to 49 pauses (30%) and 50 to 99
          // winds up again (50%).
          int random = RandomUtil.nextInt(100);
          if (random < 20) this.setState((byte) 11);
          else if (random < 50) this.setState((byte) 6);
          else this.setState((byte) 12);
        }
        break;
      case 6:
        // When the pause runs out, the enemy reloads a 30 to 50 tick pause. It winds up if the
        // target is in the attack box, otherwise it returns to idle.
        this.idleTimer--;
        if (this.idleTimer < 0) {
          this.idleTimer = (byte) RandomUtil.nextIntInRange(30, 50);
          if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth,
              this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1))
            this.setState((byte) 12);
          else this.setState((byte) 0);
        }
        break;
      // Walking up: inside the attack box it is an even split between wind-up and pause. After the
      // walk timer runs out it faces the target and re-rolls the walk. Roll bands that set no
      // state keep walking up with the new timer.
      case 7:
        if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth,
            this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
          if (RandomUtil.nextInt(100) < 50) this.setState((byte) 12);
          else this.setState((byte) 6);
        } else if (this.moveTimer < 0) {
          this.moveTimer = RandomUtil.nextIntInRange(10, 30);
          int random = RandomUtil.nextInt(100);
          this.faceTarget();
          if (this.facing < 0) {
            if (random < 30) this.setState((byte) 9);
            else if (random < 45) this.setState((byte) 7);
            else if (random < 60) this.setState((byte) 8);
            else if (random >= 75) this.setState((byte) 6);
          } else if (random < 30) {
            // do nothing
          } else if (random < 45) this.setState((byte) 7);
          else if (random < 60) this.setState((byte) 8);
          else if (random < 75) this.setState((byte) 9);
          else this.setState((byte) 6);
        } else {
          this.moveTimer--;
          this.posY--;
          // Clamped at the top bound, and the walk ends in a pause.
          if (this.posY < GameConfig.topBound) {
            this.posY = GameConfig.topBound;
            this.setState((byte) 6);
          }
        }
        break;
      case 8:
        if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth,
            this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
          if (RandomUtil.nextInt(100) < 50) this.setState((byte) 12);
          else this.setState((byte) 6);
        } else if (this.moveTimer < 0) {
          this.moveTimer = RandomUtil.nextIntInRange(10, 30);
          int random = RandomUtil.nextInt(100);
          this.faceTarget();
          if (this.facing < 0) {
            if (random < 30) this.setState((byte) 9);
            else if (random < 45) this.setState((byte) 7);
            else if (random < 60) this.setState((byte) 8);
            else if (random >= 75) this.setState((byte) 6);
          } else if (random < 30) {
            // do nothing
          } else if (random < 45) this.setState((byte) 7);
          else if (random < 60) this.setState((byte) 8);
          else if (random < 75) this.setState((byte) 9);
          else this.setState((byte) 6);
        } else {
          this.moveTimer--;
          this.posY++;
          // Clamped at the bottom bound, the mirror of state 7.
          if (this.posY > GameConfig.bottomBound) {
            this.posY = GameConfig.bottomBound;
            this.setState((byte) 6);
          }
        }
        break;
      case 9:
        if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth,
            this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
          if (RandomUtil.nextInt(100) < 50) this.setState((byte) 12);
          else this.setState((byte) 6);
        } else if (this.moveTimer < 0) {
          this.moveTimer = RandomUtil.nextIntInRange(10, 30);
          int random = RandomUtil.nextInt(100);
          this.faceTarget();
          // When facing left, rolls below 30 keep walking left. Facing right, rolls of 90 and
          // above also keep the current walk.
          if (this.facing < 0) {
            if (random < 30) {
              // do nothing
            } else if (random < 45) this.setState((byte) 7);
            else if (random < 60) this.setState((byte) 8);
            else if (random < 75) this.setState((byte) 10);
            else this.setState((byte) 6);
          } else if (random < 40) this.setState((byte) 10);
          else if (random < 65) this.setState((byte) 7);
          else if (random < 90) this.setState((byte) 8);
        } else {
          this.moveTimer--;
          this.posX--;
          // Past 30 pixels beyond the left edge, the walk reverses to the right.
          if (this.posX < -30) this.setState((byte) 10);
        }
        break;
      case 10:
        if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY, this.posX - this.attackHalfWidth,
            this.posY - this.attackHalfHeight, this.attackHalfWidth << 1, this.attackHalfHeight << 1)) {
          if (RandomUtil.nextInt(100) < 50) this.setState((byte) 12);
          else this.setState((byte) 6);
        } else if (this.moveTimer < 0) {
          this.moveTimer = RandomUtil.nextIntInRange(10, 30);
          int random = RandomUtil.nextInt(100);
          this.faceTarget();
          if (this.facing < 0) {
            if (random < 40) this.setState((byte) 9);
            else if (random < 65) this.setState((byte) 7);
            else if (random < 90) this.setState((byte) 8);
          } else if (random < 40) {
            // do nothing
          } else if (random < 65) this.setState((byte) 7);
          else if (random < 90) this.setState((byte) 8);
          else this.setState((byte) 9);
        } else {
          this.moveTimer--;
          this.posX++;
          // Past 30 pixels beyond the level's right edge, the walk reverses to the left.
          if (this.posX > GameMap.levelWidth + 30) this.setState((byte) 9);
        }
        break;
      case 11:
        // Backs away from the facing side one pixel per update until the retreat timer goes
        // negative. It then reloads a 50 to 80 tick retreat and pauses.
        if (this.retreatTimer < 0) {
          this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
          this.setState((byte) 6);
        } else {
          if (this.facing < 0) this.posX++;
          else this.posX--;
          this.retreatTimer--;
        }
        break;
      case 12:
        // The wind-up hands off to the lunge when its animation ends.
        if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) this.setState((byte) 5);
        break;
    }
    // Each skill stage is checked against its own hit area. With attackPower 10, stages 2 and 4
    // deal a base of 20, stage 8 deals 25 and stage 10 deals 15, before takeDamage adds its random
    // spread.
    if (hp > 0 && target.skill.active)
      switch (this.target.skill.state) {
        case 2:
          if (intersects(this.target.skill.slotA, this.animation)) {
            this.takeDamage(this.target.attackPower << 1);
            EffectManager.resetDaji();
            this.setState((byte) 3);
          }
          break;
        case 4:
          if (intersects(this.target.skill.slotB, this.animation)) {
            this.takeDamage(this.target.attackPower << 1);
            EffectManager.resetDaji();
            this.setState((byte) 3);
          }
          break;
        case 8:
          if (intersects(this.target.skill.slotC, this.animation)) {
            this.takeDamage((this.target.attackPower << 1) + (this.target.attackPower / 2));
            EffectManager.resetDaji();
            this.setState((byte) 3);
          }
          break;
        case 10:
          if (intersects(this.target.skill.slotD, this.animation)) {
            this.takeDamage(this.target.attackPower + (this.target.attackPower / 2));
            EffectManager.resetDaji();
            this.setState((byte) 3);
          }
          break;
      }
    // Contact with the hero's animation deals base attackPower. A lethal hit, or a roll of 90 to
    // 99 (10%), causes knockback; otherwise the enemy staggers. This test runs even when a skill
    // hit already landed this tick.
    if (this.hp > 0 && intersects(this.target.hero, this.animation)) {
      this.takeDamage(this.target.attackPower);
      EffectManager.resetDaji();
      if (this.hp <= 0 || RandomUtil.nextInt(100) >= 90) this.setState((byte) 3);
      else this.setState((byte) 2);
    }
    // Animation actions 10 and 11 are the lunge in both facings. While either plays, the first
    // overlap with the hero damages the target once.
    switch (this.animation.getAction()) {
      default:
        return;
      case 10:
        if (!this.attackLanded && intersects(this.animation, this.target.hero)) {
          this.target.takeDamage(this.posX, this.attackPower);
          this.attackLanded = true;
        }
        return;
      case 11:
        if (!this.attackLanded && intersects(this.animation, this.target.hero)) {
          this.target.takeDamage(this.posX, this.attackPower);
          this.attackLanded = true;
        }
        break;
    }
  }

  /**
   * Adds a random spread scaled by the target's level to the base damage; at level 1 the range
   * passed is -100 to 10. It updates hp and bar width, records the number in the first free slot
   * and triggers mana, combo and screen shake. If all five slots are busy, no number is shown.
   */
  private void takeDamage(int baseDamage) {
    int damage = baseDamage + RandomUtil.nextIntInRange(-100 * this.target.level,
        10 * this.target.level);
    this.target.addMana();
    this.hitEffectActive = true;
    this.flashing = true;
    this.hp -= damage;
    // Integer scaling: with hp 20, maxHealth 40 and a bar width of 35, the bar is 17 pixels wide.
    this.healthBarWidth = (this.hp * this.healthBarMaxWidth) / this.maxHealth;
    GameCanvas.hud.addCombo();
    if (this.damageNumbers != null)
      for (int i = 0; i < this.damageNumbers.length; i++)
        if (this.damageNumbers[i][0] == 0) {
          this.damageNumbers[i][0] = 1;
          this.damageNumbers[i][5] = damage;
          this.damageNumbers[i][6] = this.posX - GameMap.cameraX;
          this.damageNumbers[i][7] = this.posY;
          break;
        }
    GameCanvas.map.shake();
  }

  /**
   * Faces left (-1) when level with or right of the target, otherwise right (1). Once hp is gone,
   * facing is frozen.
   */
  private void faceTarget() {
    if (this.hp > 0)
      if (this.posX >= this.target.posX) this.facing = -1;
      else this.facing = 1;
  }

  /**
   * Every state change first re-faces the target and re-arms the attack. Each state then picks an
   * action pair, the left-facing one first, so the animation direction always matches the facing
   * at entry.
   */
  public final void setState(byte stateCode) {
    this.faceTarget();
    this.state = stateCode;
    this.attackLanded = false;
    switch (this.state) {
      // Unlisted codes still become the current state but leave the animation action unchanged.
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
      // Kill, experience and kill-count rewards are granted here on entry, so setState(4) must
      // happen once per death to avoid double rewards.
      case 4:
        if (this.facing < 0) this.animation.setAction(8);
        else this.animation.setAction(9);
        GameCanvas.hud.addKill();
        this.target.addExperience(this.experience);
        GameCanvas.stage.killCount++;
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

  /**
   * Checks the two animations with collidesWith using the fixed arguments 0, 1, 1. Argument order
   * matters: the first animation is the one doing the checking.
   */
  private static boolean intersects(Animation first, Animation second) {
    return first.collidesWith(second, 0, 1, 1);
  }
}
