/*
 * Runs one enemy type as a per-frame state machine and draws it. update advances the animation,
 * runs the current state's logic, applies hits from the player's skills and hero body, then lets
 * this enemy's own attack damage the player. paint draws the health bar, the sprite, optional
 * debug boxes and rising damage numbers. setState is the single place that turns a state into a
 * left or right animation action, turning toward the target first. init must run before update or
 * paint use the animation, and setTarget must run before update, because most states and all hit
 * checks read the target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy7 extends GameObject {
	private int debugColor; //随机盒区块颜色
	/**
	 * Read only in state 1. These flags stay set across frames until that state overwrites them.
	 */
	private boolean moveUp; //移动方向(上下左右)
	private boolean moveDown;
	private boolean moveLeft;
	private boolean moveRight;
	private Animation animation;
	private PlayerController target; //主控游戏人物
	/**
	 * Shrinks by one on each frame of state 3, so a full push moves 10+9+...+1 = 55 px. It is
	 * restored to 10 when state 3 ends or state -1 is entered.
	 */
	private int knockback; //受击后退的距离
	/**
	 * By behaviour: -1 dormant until the target is seen, 0 choose next move, 1 chase, 2 hurt, 3
	 * knocked back, 4 dying, 5 attacking, 6 idle, 7/8 walk up/down, 9/10 walk left/right, 11
	 * retreat.
	 */
	private byte state; //对象的状态
	/**
	 * Half-extents: the sight box reaches sightWidth to each side of posX, so it is twice as wide
	 * and tall as these values.
	 */
	private short sightWidth; //视野区域宽
	private short sightHeight; //视野区域高
	/**
	 * Kept in a byte, so its reset range of 30 to 50 fits. It counts down only in state 6.
	 */
	private byte idleTimer; //待机计时器
	private byte attackWidth; //攻击区域宽
	private byte attackHeight; //攻击区域高
	/**
	 * Shared by states 1 and 7 to 10. Once it drops below zero it is re-rolled and a new move is
	 * chosen.
	 */
	private int walkTimer; //控制随机运动的次数
	private int retreatTimer; //控制后退移动的次数
	private int attackPower;
	/**
	 * Full pixel width of the health bar. barFill is the filled part, hp * barWidth / maxHealth.
	 */
	private int barWidth;
	private int barFill;
	private int maxHealth;
	private boolean showHitEffect;
	/**
	 * Set on every hit and cleared by paint after 20 frames.
	 */
	private boolean hitFlash;
	private int hitFlashTimer;
	private int experience;
	/**
	 * Five slots of eight ints each: [0] is 1 while a number is showing, [2] is its accumulated
	 * vertical offset, [3] is its per-frame rise, [5] is the value, and [6] and [7] are the screen
	 * x and y at the moment of the hit.
	 */
	private int[][] damageNumbers;
	/**
	 * -1 means nothing drops on death.
	 */
	private int dropItemId = -1;

	public Enemy7(byte kind, int slot, int x, int y) {
		super(kind, slot, x, y);

		// Random 24-bit RGB colour for the debug marker square.
		this.debugColor = RandomUtil.nextInt(16777215);
		this.moveUp = false; // 上
		this.moveDown = false; // 下
		this.moveLeft = false; // 左
		this.moveRight = false; // 右
		// These defaults apply only if init finds no NPC table.
		this.knockback = 10;
		this.state = 0;
		this.sightWidth = 120;
		this.sightHeight = 60;
		this.idleTimer = 50;
		this.attackWidth = 70;
		this.attackHeight = 10;
		this.walkTimer = 30;
		this.retreatTimer = 30;
		this.attackPower = 0;
		this.barWidth = 35;
		this.barFill = this.barWidth;
		this.maxHealth = 0;
		this.experience = 10;
		this.maxHealth = 40;
		hp = maxHealth;
		// Set directly instead of through setState, because setState calls animation.setAction and
		// the animation is not created until init.
		state = -1;
	}

	public final void setTarget(PlayerController target) {
		this.target = target;
	}

	public final void setDropItem(int itemId) {
		this.dropItemId = itemId;
	}

	public final void init() {
		this.animation = null;
		// The sprite sheet must be loaded before the animation is built from the shared image slot
		// 12.
		SpriteResources.loadImage(12);
		this.animation = new Animation(SpriteResources.npcSpritePaths[12],
				SpriteResources.npcImages[12]);
		this.animation.setPosition(this.posX, this.posY);
		this.damageNumbers = new int[5][8];

		for (int index = 0; index < this.damageNumbers.length; ++index) {
			// Every slot starts with a rise speed of 6, which paint restores after each number
			// finishes.
			this.damageNumbers[index][3] = 6;
			this.damageNumbers[index][4] = -1;
		}

		// When the table is loaded, the row for this kind overrides the defaults, and hp is
		// refilled so it equals the new maximum.
		if (NpcConfig.npcTable != null) {
			int[] config = NpcConfig.findNpcConfig(this.kind);
			this.sightWidth = (short) config[5];
			this.sightHeight = (short) config[6];
			this.idleTimer = (byte) config[9];
			this.attackWidth = (byte) config[7];
			this.attackHeight = (byte) config[8];
			this.walkTimer = config[10];
			this.retreatTimer = config[11];
			this.maxHealth = config[1];
			this.hp = this.maxHealth;
			this.attackPower = config[2];
			this.barWidth = config[12];
			this.barFill = this.barWidth;
			this.experience = config[15];
		}

	}

	public final void paint(Graphics graphics, int offsetX, int offsetY) {
		if (this.animation != null) {
			graphics.setColor(0);
			// Health bar 75 px above posY, shifted by the camera on x only. The outline is one
			// pixel larger than the 35 px background.
			graphics.drawRect(this.posX - 20 - GameMap.cameraX,
					this.posY - 75 - 1, 36, 5);
			graphics.setColor(6, 86, 111);
			graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75, 35,
					4);
			graphics.setColor(255, 121, 10);
			// Filled width, e.g. hp 20 of 40 with barWidth 35 gives 20*35/40 = 17 px.
			graphics.fillRect(this.posX - 19 - GameMap.cameraX, this.posY - 75,
					this.barFill, 4);
			// update moves posX and posY directly, so the animation is re-synced before drawing.
			this.animation.setPosition(this.posX, this.posY);
			this.animation.paint(graphics, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
			if (GameConfig.debugMode) { // 测试模式 随机盒区域 活动范围 人物范围
				graphics.setColor(this.debugColor);
				graphics.fillRect(this.posX + offsetX - GameMap.cameraX, this.posY + offsetY, 16, 16);
				graphics.setColor(16711680);
				// Same boxes as the range tests in update: red for sight, yellow for attack, each
				// centred on the enemy.
				graphics.drawRect((this.posX - this.sightWidth) + offsetX - GameMap.cameraX,
						(this.posY - this.sightHeight) + offsetY, this.sightWidth << 1, this.sightHeight << 1);
				graphics.drawString("视野", (this.posX - this.sightWidth) + offsetX - GameMap.cameraX,
						(this.posY - this.sightHeight) + offsetY, Graphics.TOP | Graphics.LEFT);
				graphics.setColor(16776960);
				graphics.drawRect((this.posX - this.attackWidth) + offsetX - GameMap.cameraX,
						(this.posY - this.attackHeight) + offsetY, this.attackWidth << 1, this.attackHeight << 1);
				graphics.drawString("攻击", (this.posX - this.attackWidth) + offsetX - GameMap.cameraX,
						(this.posY - this.attackHeight) + offsetY, Graphics.TOP | Graphics.LEFT);
				graphics.setColor(16776960);

				// Outlines the collision boxes of the current frame that collides uses.
				for (int box = 0; box < this.animation.getBoxCount(); ++box) {
					int boxX = this.animation.getBoxX(box);
					int boxY = this.animation.getBoxY(box);
					int boxWidth = this.animation.getBoxWidth(box);
					int boxHeight = this.animation.getBoxHeight(box);
					graphics.drawRect(boxX - GameMap.cameraX, boxY, boxWidth, boxHeight);
				}
			}

			if (this.showHitEffect) {
				// The hit effect is shared through EffectManager and drawn until it reports done;
				// update restarts it on every hit.
				EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY);
				if (EffectManager.isDajiDone()) {
					this.showHitEffect = false;
				}
			}

			if (this.hitFlash) {
				// Counts paint calls, so the flash lasts 20 frames.
				++this.hitFlashTimer;
				if (this.hitFlashTimer > 19) {
					this.hitFlash = false;
					this.hitFlashTimer = 0;
				}
			}

			if (GameCanvas.hud != null && this.damageNumbers != null) {
				for (int index = 0; index < this.damageNumbers.length; ++index) {
					if (this.damageNumbers[index][0] == 1) {
						// Moves up by the current speed, then slows it by one: offsets go -6, -11,
						// -15, -18, -20, -21, -21 over seven frames.
						this.damageNumbers[index][2] -= this.damageNumbers[index][3]--;
						GameCanvas.hud.drawHitNumber(graphics, this.damageNumbers[index][6]
								+ this.damageNumbers[index][1], this.damageNumbers[index][7]
								+ this.damageNumbers[index][2] - 80, this.damageNumbers[index][5],
								2);
						// After the speed passes zero the slot is freed for takeDamage to reuse.
						if (this.damageNumbers[index][3] < 0) {
							this.damageNumbers[index][0] = 0;
							this.damageNumbers[index][1] = 0;
							this.damageNumbers[index][2] = 0;
							this.damageNumbers[index][3] = 6;
						}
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
		case -1:
			// Dormant: nothing happens until the target's position falls inside the sight box.
			if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
					this.posX - this.sightWidth, this.posY - this.sightHeight, this.sightWidth << 1,
					this.sightHeight << 1)) {
				this.setState((byte) 0);
			}

			break;
		case 0:
			// Decides only when the current animation reaches its last frame. A target in sight
			// sends the enemy walking straight toward it.
			if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
				if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
						this.posX - this.sightWidth, this.posY - this.sightHeight, this.sightWidth << 1,
						this.sightHeight << 1)) {
					this.faceTarget();
					if (this.facing < 0) {
						this.setState((byte) 9);
					} else {
						this.setState((byte) 10);
					}
					break;
				} // 视野之内
				
				// Target out of sight, so a random move is picked. A value with no case leaves
				// state 0 in place.
				switch (RandomUtil.nextIntInRange(0, 5)) {
				case 0:
					this.setState((byte) 7); break;
				case 1:
					this.setState((byte) 8); break;
				case 2:
					this.setState((byte) 9); break;
				case 3:
					this.setState((byte) 10); break;
				case 4:
					this.setState((byte) 6); break;
				}
			}

			break;
		case 1:
			if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
					this.posX - this.attackWidth, this.posY - this.attackHeight, this.attackWidth << 1,
					this.attackHeight << 1)) {
				// In attack range: 75% attack, otherwise idle.
				if (RandomUtil.nextInt(100) < 75) {
					this.setState((byte) 5);
				} else {
					this.setState((byte) 6);
				}
			} else if (this.walkTimer < 0) {
				// Chase time used up: pause in idle with a fresh 20 to 50 frame budget.
				this.walkTimer = RandomUtil.nextIntInRange(20, 50);
				this.setState((byte) 6);
			} else {
				--this.walkTimer;
				if (this.facing < 0) {
					this.moveLeft = true;
					this.moveRight = false;
				} else {
					this.moveLeft = false;
					this.moveRight = true;
				}

				// When the rows are equal neither vertical flag changes, so the one from the
				// previous frame stays set.
				if (this.posY > this.target.posY) {
					this.moveUp = true;
					this.moveDown = false;
				} else if (this.posY < this.target.posY) {
					this.moveUp = false;
					this.moveDown = true;
				}

				// Only one axis moves per frame, and vertical wins: the enemy lines up with the
				// target's row before stepping sideways.
				if (this.moveUp) {
					--this.posY;
				} else if (this.moveDown) {
					++this.posY;
				} else if (this.moveLeft) {
					--this.posX;
				} else if (this.moveRight) {
					++this.posX;
				}
				
			}

			break;
		case 2:
			// Hurt animation plays once, then the enemy idles.
			if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
				this.setState((byte) 6);
			}

			break;
		case 3:
			// facing -1 means the target is at or left of the enemy, so the push goes right, away
			// from it, and the reverse for facing 1.
			if (this.knockback > 0) {
				if (this.facing == -1) {
					this.posX += this.knockback--;
				} else if (this.facing == 1) {
					this.posX -= this.knockback--;
				}
			}

			if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
				this.knockback = 10;
				// When the animation ends, an enemy with no hp dies; any other goes back to
				// choosing a move.
				if (this.hp <= 0) {
					this.setState((byte) 4);
				} else {
					this.setState((byte) 0);
				}
			}

			break;
		case 4:
			if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
				// Removal and the optional item drop happen only once the death animation
				// finishes.
				this.alive = false;
				StageScene.clearEntitiesById(this.slot);
				if (this.dropItemId != -1) {
					GameCanvas.stage.spawnProjectile((byte) -20, this.posX, this.posY,
							this.attackPower, 3, this.facing, (byte) this.dropItemId);
				}
			}

			break;
		case 5:
			if (this.animation.getFrame() >= this.animation.getFrameCount() - 1) {
				// Example: a roll of 35 is not below 20 but is below 50, so the enemy idles; a
				// roll of 70 attacks again.
				int roll = RandomUtil.nextInt(100);
				if (roll < 20) {
					this.setState((byte) 11);
				} else if (roll < 50) {
					this.setState((byte) 6);
				} else {
					this.setState((byte) 5);
				}
			}

			break;
		case 6:
			--this.idleTimer;
			// Idle time over: re-roll it, then attack if the target is in range, otherwise choose
			// a new move.
			if (this.idleTimer < 0) {
				this.idleTimer = (byte) RandomUtil.nextIntInRange(30, 50);
				if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
						this.posX - this.attackWidth, this.posY - this.attackHeight, this.attackWidth << 1,
						this.attackHeight << 1)) {
					this.setState((byte) 5);
				} else {
					this.setState((byte) 0);
				}
			}

			break;
		case 7:
			if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
					this.posX - this.attackWidth, this.posY - this.attackHeight, this.attackWidth << 1,
					this.attackHeight << 1)) {
				if (RandomUtil.nextInt(100) < 50) {
					this.setState((byte) 5);
				} else {
					this.setState((byte) 6);
				}
			} else if (this.walkTimer < 0) {
				// Walk time used up: re-roll it and pick a direction relative to where the target
				// now is.
				this.walkTimer = RandomUtil.nextIntInRange(10, 30);
				int roll = RandomUtil.nextInt(100);
				this.faceTarget();
				if (this.facing < 0) {
					if (roll < 30) {
						this.setState((byte) 9);
					} else if (roll < 45) {
						this.setState((byte) 7);
					} else if (roll < 60) {
						this.setState((byte) 8);
					} else if (roll < 75) {
						// This empty branch keeps walking up with the fresh timer.
						;
					} else {
						this.setState((byte) 6);
					}
				} else if (roll < 30) {
					;
				} else if (roll < 45) {
					this.setState((byte) 7);
				} else if (roll < 60) {
					this.setState((byte) 8);
				} else if (roll < 75) {
					this.setState((byte) 9);
				} else {
					this.setState((byte) 6);
				}
			} else {
				--this.walkTimer;
				--this.posY;
				// Clamped to the playfield's top edge, then the enemy idles.
				if (this.posY < GameConfig.topBound) {
					this.posY = GameConfig.topBound;
					this.setState((byte) 6);
				}
			}

			break;
		case 8:
			if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
					this.posX - this.attackWidth, this.posY - this.attackHeight, this.attackWidth << 1,
					this.attackHeight << 1)) {
				if (RandomUtil.nextInt(100) < 50) {
					this.setState((byte) 5);
				} else {
					this.setState((byte) 6);
				}
			} else if (this.walkTimer < 0) {
				this.walkTimer = RandomUtil.nextIntInRange(10, 30);
				int roll = RandomUtil.nextInt(100);
				this.faceTarget();
				if (this.facing < 0) {
					if (roll < 30) {
						this.setState((byte) 9);
					} else if (roll < 45) {
						this.setState((byte) 7);
					} else if (roll < 60) {
						this.setState((byte) 8);
					} else if (roll < 75) {
						;
					} else {
						this.setState((byte) 6);
					}
				} else if (roll < 30) {
					;
				} else if (roll < 45) {
					this.setState((byte) 7);
				} else if (roll < 60) {
					this.setState((byte) 8);
				} else if (roll < 75) {
					this.setState((byte) 9);
				} else {
					this.setState((byte) 6);
				}
			} else {
				--this.walkTimer;
				++this.posY;
				// Clamped to the playfield's bottom edge, then the enemy idles.
				if (this.posY > GameConfig.bottomBound) {
					this.posY = GameConfig.bottomBound;
					this.setState((byte) 6);
				}
			}

			break;
		case 9:
			if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
					this.posX - this.attackWidth, this.posY - this.attackHeight, this.attackWidth << 1,
					this.attackHeight << 1)) {
				if (RandomUtil.nextInt(100) < 50) {
					this.setState((byte) 5);
				} else {
					this.setState((byte) 6);
				}
			} else if (this.walkTimer < 0) {
				this.walkTimer = RandomUtil.nextIntInRange(10, 30);
				int roll = RandomUtil.nextInt(100);
				this.faceTarget();
				if (this.facing < 0) {
					if (roll < 30) {
						;
					} else if (roll < 45) {
						this.setState((byte) 7);
					} else if (roll < 60) {
						this.setState((byte) 8);
					} else if (roll < 75) {
						this.setState((byte) 10);
					} else {
						this.setState((byte) 6);
					}
				} else if (roll < 40) {
					this.setState((byte) 10);
				} else if (roll < 65) {
					this.setState((byte) 7);
				} else if (roll < 90) {
					this.setState((byte) 8);
				}
			} else {
				--this.walkTimer;
				--this.posX;
				// 30 px past the left edge the enemy turns around and walks right.
				if (this.posX < -30) {
					this.setState((byte) 10);
				}
			}

			break;
		case 10:
			if (RandomUtil.rectContainsRect(this.target.posX, this.target.posY,
					this.posX - this.attackWidth, this.posY - this.attackHeight, this.attackWidth << 1,
					this.attackHeight << 1)) {
				if (RandomUtil.nextInt(100) < 50) {
					this.setState((byte) 5);
				} else {
					this.setState((byte) 6);
				}
			} else if (this.walkTimer < 0) {
				this.walkTimer = RandomUtil.nextIntInRange(10, 30);
				int roll = RandomUtil.nextInt(100);
				this.faceTarget();
				if (this.facing < 0) {
					if (roll < 40) {
						this.setState((byte) 9);
					} else if (roll < 65) {
						this.setState((byte) 7);
					} else if (roll < 90) {
						this.setState((byte) 8);
					}
				} else if (roll < 40) {
					;
				} else if (roll < 65) {
					this.setState((byte) 7);
				} else if (roll < 90) {
					this.setState((byte) 8);
				} else {
					this.setState((byte) 9);
				}
			} else {
				--this.walkTimer;
				++this.posX;
				// 30 px past the level's right edge the enemy turns around and walks left.
				if (this.posX > GameMap.levelWidth + 30) {
					this.setState((byte) 9);
				}
			}

			break;
		case 11:
			if (this.retreatTimer < 0) {
				// Retreat over: re-roll its length to 50 to 80 frames and idle.
				this.retreatTimer = RandomUtil.nextIntInRange(50, 80);
				this.setState((byte) 6);
			} else {
				// Steps away from the target, one pixel per frame.
				if (this.facing < 0) {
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

		// 受到主角技能攻击
		if (this.hp > 0 && this.target.skill.active) {
			switch (this.target.skill.state) {
			case 2:
				if (collides(this.target.skill.slotA, this.animation)) {
					// Double the player's attack power.
					this.takeDamage(this.target.attackPower << 1);
					EffectManager.resetDaji();
					this.setState((byte) 3);
				}
				break;
			case 4:
				if (collides(this.target.skill.slotB, this.animation)) {
					this.takeDamage(this.target.attackPower << 1);
					EffectManager.resetDaji();
					this.setState((byte) 3);
				}
				break;
			case 8:
				if (collides(this.target.skill.slotC, this.animation)) {
					// Two and a half times: with attackPower 10 this is 20 + 5 = 25.
					this.takeDamage((this.target.attackPower << 1) + this.target.attackPower / 2);
					EffectManager.resetDaji();
					this.setState((byte) 3);
				}
				break;
			case 10:
				if (collides(this.target.skill.slotD, this.animation)) {
					// One and a half times, e.g. 10 + 5 = 15.
					this.takeDamage(this.target.attackPower + this.target.attackPower / 2);
					EffectManager.resetDaji();
					this.setState((byte) 3);
				}
			}
		}

		// Contact with the hero's own attack animation.
		if (this.hp > 0 && collides(this.target.hero, this.animation)) {
			this.takeDamage(this.target.attackPower);
			EffectManager.resetDaji();
			// A survivor flinches 90% of the time and is knocked back otherwise. A killed enemy
			// always goes to state 3, which leads to state 4 when it ends.
			if (this.hp > 0 && RandomUtil.nextInt(100) < 90) {
				this.setState((byte) 2);
			} else {
				this.setState((byte) 3);
			}
		}

		// Actions 10 and 11 are this enemy's attack animations, set in state 5. The player takes
		// damage on each update that their animations overlap.
		switch (this.animation.getAction()) {
		case 10:
			if (collides(this.animation, this.target.hero)) {
				this.target.takeDamage(this.posX, this.attackPower);
			}
			break;
		case 11:
			if (collides(this.animation, this.target.hero)) {
				this.target.takeDamage(this.posX, this.attackPower);
			}
		}
	}

	private void takeDamage(int damage) {
		// Adds a random adjustment scaled by the player's level to the base damage.
		damage += RandomUtil.nextIntInRange(-100 * this.target.level, 10 * this.target.level);
		this.target.addMana();
		this.showHitEffect = true;
		this.hitFlash = true;
		this.hp -= damage;
		// Health bar width rescaled from the new hp, e.g. 40 max, 30 hp, width 35 gives 26.
		this.barFill = this.hp * this.barWidth / this.maxHealth;
		GameCanvas.hud.addCombo();
		if (this.damageNumbers != null) {
			// The number goes into the first free slot. If all five are busy, no number is shown
			// for this hit.
			for (int index = 0; index < this.damageNumbers.length; ++index) {
				if (this.damageNumbers[index][0] == 0) {
					this.damageNumbers[index][0] = 1;
					this.damageNumbers[index][5] = damage;
					this.damageNumbers[index][6] = this.posX - GameMap.cameraX;
					this.damageNumbers[index][7] = this.posY;
					break;
				}
			}
		}

		GameCanvas.map.shake();
	}

	/**
	 * Ties face left. A dead enemy keeps its last facing.
	 */
	private void faceTarget() {
		if (this.hp > 0) {
			if (this.posX >= this.target.posX) {
				this.facing = -1;
			} else {
				this.facing = 1;
			}

		}
	}

	/**
	 * Turns toward the target, then picks an animation action: even numbers face left, odd numbers
	 * face right. Kill rewards are granted here, on entering state 4.
	 */
	public final void setState(byte newState) {
		this.faceTarget();
		this.state = newState;
		switch (this.state) {
		case -2:
			if (this.facing < 0) {
				this.animation.setAction(0);
			} else {
				this.animation.setAction(1);
			}
			break;
		case -1:
			this.knockback = 10;
			if (this.facing < 0) {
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
			if (this.facing < 0) {
				this.animation.setAction(2);
			} else {
				this.animation.setAction(3);
			}
		}

	}

	/**
	 * Checks the first animation against the second with fixed extra arguments. update calls it
	 * both ways round: player attacks against this enemy, and this enemy's attack against the
	 * hero.
	 */
	private static boolean collides(Animation first, Animation second) {
		return first.collidesWith(second, 0, 1, 1);
	}
}
