/*
 * Runs one melee monster: init loads its sprite and its per-kind tuning, update advances a
 * byte-coded state machine once per tick, and paint draws the monster with a health bar and
 * floating damage numbers. The state starts at -1, and update changes it only through setState,
 * which turns the monster toward the target and picks a left- or right-facing animation action for
 * the new state. update also checks skill and hero hits against the target's animations, lowering
 * hp through takeDamage. While an attack action plays, it deals attackPower to the target.
 * setTarget and init must run before update, because update uses the target and the animation
 * without null checks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster9 extends GameObject {
	// 控制移动
	private boolean movingUp = false;// 上下左右移动标记
	private boolean movingDown = false;
	private boolean movingLeft = false;
	private boolean movingRight = false;
	// 动画及攻击目标
	private Animation animation; // 怪物动画
	/**
	 * Read every tick for its position, its skill and hero animations, its attack power and its
	 * level, so it must be set before the first update.
	 */
	private PlayerController target; // 玩家攻击目标

	/**
	 * Pixels moved on the next knockback tick; it drops by one each tick, so a full push from 10
	 * covers 10+9+...+1 = 55 pixels, and it is reset to 10 when the knockback ends.
	 */
	private int knockbackSpeed = 10; // 击退速度
	/**
	 * -1 dormant, 0 deciding, 2 hurt, 3 knocked back, 4 dying, 5 attacking, 6 idle, 7 to 10
	 * walking up, down, left and right, 11 retreating.
	 */
	private byte state = 0;// 行为状态
	private short visionHalfWidth = 120;// 视野半宽度（像素）
	private short visionHalfHeight = 60;// 视野半高度（像素）
	/**
	 * Stored as a byte, so config values and the 30 to 50 reload must stay within byte range.
	 */
	private byte idleTimer = 50;// 静止定时器=50
	private byte attackHalfWidth = 80;// 攻击半宽=80
	private byte attackHalfHeight = 10;// 攻击半高=10
	/**
	 * Ticks left in the current walk before a new direction is picked; the walk states reload it
	 * once it goes below zero.
	 */
	private int actionTimer = 30;// 动作定时器=30
	private int retreatTimer = 30;// 后退定时器=30
	/**
	 * healthBarFill is the drawn width of the orange bar, starting full and rescaled from hp in
	 * takeDamage.
	 */
	private int healthBarWidth = 35, healthBarFill = healthBarWidth;
	// 血量
	private int maxHealth = 0;// 最大生命值
	private int attackPower = 0;
	// 受击效果
	private boolean showHitEffect;
	private boolean hurtFlash;
	private int flashTimer = 0;
	// 其它
	private int lungeSpeed = 6;// 攻击时前冲的速度

	// 伤害数字效果
	private int[][] damageNumbers;
	private int reward = 10;// 击杀奖励

	// 死亡掉落物ID：
	private int dropItemId = -1;
	// 其它
	private int debugColor = RandomUtil.nextInt(0xFFFFFF);

	public void setTarget(PlayerController target) {
		this.target = target;
	}

	public void setDropItemId(int dropItemId) {
		this.dropItemId = dropItemId;
	}

	/**
	 * The state is set directly rather than through setState, because the animation does not exist
	 * until init runs.
	 */
	public Monster9(byte kind, int slot, int x, int y) {
		super(kind, slot, x, y);
		maxHealth = 40;
		hp = maxHealth;
		state = -1;
	}

	/**
	 * Must run before paint draws anything and before update, which reads the animation unguarded
	 * in most states.
	 */
	public void init() {
		animation = null;
		SpriteResources.loadImage(4);
		animation = new Animation(SpriteResources.npcSpritePaths[4], SpriteResources.npcImages[4]);
		animation.setPosition(posX, posY);
		// Each of the 5 rows is one floating damage number: [0] active flag, [1] and [2] x and y
		// drift, [3] rise speed, [5] value, [6] and [7] anchor position; the rise speed starts at
		// 6.
		damageNumbers = new int[5][8];
		for (int i = 0; i < damageNumbers.length; i++) {
			damageNumbers[i][3] = 6;
			damageNumbers[i][4] = -1;
		}
		// Without a loaded NPC table, the field defaults and the constructor's 40 hp stay in
		// effect.
		if (NpcConfig.npcTable != null) {
			int[] npcData = NpcConfig.findNpcConfig(this.kind);
			this.visionHalfWidth = (short) npcData[5];// 视野半宽度：像素
			this.visionHalfHeight = (short) npcData[6];// 视野半高度：像素
			this.idleTimer = (byte) npcData[9];// 静止定时器：单位-滴答
			this.attackHalfWidth = (byte) npcData[7];// 攻击判定半宽度：像素
			this.attackHalfHeight = (byte) npcData[8];// 攻击判定半高度：像素
			this.actionTimer = npcData[10];// 动作定时器：单位-滴答
			this.retreatTimer = npcData[11];// 后退定时器：单位-滴答
			this.maxHealth = npcData[1];
			this.hp = this.maxHealth;
			this.attackPower = npcData[2];
			this.healthBarWidth = npcData[12]; // 血条宽度
			this.healthBarFill = this.healthBarWidth;
			this.reward = npcData[15]; // 击杀奖励分数
		}
	}

	/**
	 * Also advances the hurt flash timer and the damage-number motion, so these effects move once
	 * per paint rather than once per update.
	 */
	public void paint(Graphics g, int offsetX, int offsetY) {
		if (animation == null) {
			return;
		}
		// 画血条框
		g.setColor(0);
		// A dark frame one pixel outside the 35-wide blue background, then the orange fill drawn
		// over the background at the same origin.
		g.drawRect(this.posX - 20 - GameMap.cameraX, (this.posY - 75) - 1, 36, 5);

		g.setColor(6, 86, 111);
		g.fillRect((this.posX - 19) - GameMap.cameraX, this.posY - 75, 35, 4);

		g.setColor(255, 121, 10);
		g.fillRect((this.posX - 19) - GameMap.cameraX, this.posY - 75, this.healthBarFill, 4);
		animation.setPosition(this.posX, this.posY);
		animation.paint(g, (this.posX + offsetX) - GameMap.cameraX, this.posY + offsetY);
		// 调试信息：
		if (GameConfig.debugMode) {
			g.setColor(debugColor);
			g.fillRect((this.posX + offsetX) - GameMap.cameraX, this.posY + offsetY, 16, 16);
			g.setColor(0xFF0000);
			g.drawRect((this.posX - visionHalfWidth + offsetX) - GameMap.cameraX, this.posY - visionHalfHeight + offsetY,
					visionHalfWidth << 1, visionHalfHeight << 1);
			g.drawString("视野", this.posX - visionHalfWidth + offsetX - GameMap.cameraX, this.posY - visionHalfHeight + offsetY,
					Graphics.TOP | Graphics.LEFT);
			g.setColor(0xFFFF00);
			g.drawRect(this.posX - attackHalfWidth + offsetX - GameMap.cameraX, this.posY - attackHalfHeight + offsetY,
					attackHalfWidth << 1, attackHalfHeight << 1);
			g.drawString("攻击", this.posX - attackHalfWidth + offsetX - GameMap.cameraX, this.posY - attackHalfHeight + offsetY,
					Graphics.TOP | Graphics.LEFT);
			g.setColor(0xFFFF00);
			// Outlines each hit box of the current frame; the box coordinates are shifted only by
			// the camera, not by the paint offsets.
			for (int i = 0, x, y, w, h; i < this.animation.getBoxCount(); i++) {
				x = animation.getBoxX(i);
				y = animation.getBoxY(i);
				w = animation.getBoxWidth(i);
				h = animation.getBoxHeight(i);
				g.drawRect(x - GameMap.cameraX, y, w, h);
			}
		}
		// The shared strike effect keeps drawing here until EffectManager reports it finished;
		// takeDamage turns it on and its callers restart it with resetDaji.
		if (showHitEffect) {
			EffectManager.drawDaji(g, this.posX - GameMap.cameraX, this.posY);
			if (EffectManager.isDajiDone()) {
				showHitEffect = false;
			}
		}
		// 受击计时
		if (hurtFlash) {
			// The flash stays on for 20 paints: it is cleared on the call that takes the timer
			// from 19 to 20.
			flashTimer++;
			if (flashTimer > 19) {
				hurtFlash = false;
				flashTimer = 0;
			}
		}
		if (GameCanvas.hud == null) {
			return;
		}
		if (damageNumbers == null) {
			return;
		}
		// Only rows flagged active are drawn; takeDamage fills the first free row, so at most 5
		// numbers float at once.
		for (int i = 0; i < damageNumbers.length; i++) {
			if (damageNumbers[i][0] == 1) { // 显示
				// Rise speed 6 moves the number up 6, then 5, 4, 3, 2, 1 and 0 pixels, reaching
				// -21 on the seventh paint; the speed is then -1, so the row is cleared and reset
				// for reuse.
				damageNumbers[i][2] -= damageNumbers[i][3]--;
				GameCanvas.hud.drawHitNumber(g, damageNumbers[i][6] + damageNumbers[i][1],
						damageNumbers[i][7] + damageNumbers[i][2] - 80, damageNumbers[i][5], 2);
				if (damageNumbers[i][3] < 0) { // 已经结束
					damageNumbers[i][0] = 0; // 重置标志
					damageNumbers[i][1] = 0;
					damageNumbers[i][2] = 0;
					damageNumbers[i][3] = 6;
				}
			}
		}
	}

	/**
	 * Order per tick: animate, run the current state, take hits from the target's skill and hero,
	 * then deal this monster's own attack.
	 */
	public void update() {
		if (animation != null) {
			animation.update();
		}
		switch (state) {
			case -1:
				// Stays dormant until the target's position falls inside the vision rectangle
				// centred on the monster, twice the half sizes wide and tall.
				if (RandomUtil.rectContainsRect(target.posX, target.posY, this.posX - visionHalfWidth,
						this.posY - visionHalfHeight, visionHalfWidth << 1, visionHalfHeight << 1)) {// 进入视线范围
					setState((byte) 0);
				}
				break;
			case 0: { // 待机状态
				// Decisions are made only once the current animation reaches its last frame, so
				// each idle cycle plays out fully.
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					if (RandomUtil.rectContainsRect(target.posX, target.posY, this.posX - visionHalfWidth,
							this.posY - visionHalfHeight, visionHalfWidth << 1, visionHalfHeight << 1)) {// 进入视线范围
						faceTarget();
						if (facing < 0) {
							setState((byte) 9); // 向左
						} else {
							setState((byte) 10); // 向右
						}
					} else // 未进入
					{
						// A value outside 0 to 4 matches no case and leaves the state at 0, so the
						// choice is made again on a later tick.
						int nextAction = RandomUtil.nextIntInRange(0, 5);
						switch (nextAction) {
							case 0: // 向上
								setState((byte) 7);
								break;
							case 1: // 向下
								setState((byte) 8);
								break;
							case 2: // 左
								setState((byte) 9);
								break;
							case 3: // 右
								setState((byte) 10);
								break;
							case 4: // 静止
								setState((byte) 6);
								break;
						}
					}
				}
			}
				break;
			case 1: { // 移动
				// State 1 follows the target: it attacks or idles when the target is in the attack
				// box, and otherwise steps toward it until actionTimer runs out.
				if (RandomUtil.rectContainsRect(target.posX, target.posY, this.posX - attackHalfWidth,
						this.posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {// 进入攻击范围
					if (RandomUtil.nextInt(100) < 75) // 75%概率攻击
					{
						setState((byte) 5);
					} else // 25%概率静止
					{
						setState((byte) 6);
					}
				} else {
					// 计时攻击
					if (actionTimer < 0) {
						// The timer is reloaded here, before going idle, so the next walk runs for
						// a fresh 20 to 50 ticks.
						actionTimer = RandomUtil.nextIntInRange(20, 50);
						setState((byte) 6);
					} else {
						actionTimer--;
						// 移动
						{
							// Only one axis moves per tick, and vertical movement takes priority.
							// When the rows are equal, the vertical flags keep their last values,
							// so a previous vertical direction continues; the monster steps
							// sideways only while both flags are false.
							if (facing < 0) {
								movingLeft = true;
								movingRight = false;
							} else {
								movingLeft = false;
								movingRight = true;
							}
							if (posY > target.posY) { // 玩家在高处
								movingUp = true;
								movingDown = false;
							} else if (posY < target.posY) { // NPC在玩家上方
								movingUp = false;
								movingDown = true;
							}
							if (movingUp) {
								posY--;
							} else if (movingDown) {
								posY++;
							} else if (movingLeft) {
								posX--;
							} else if (movingRight) {
								posX++;
							}
						}
					}
				}
			}
				break;
			case 2: // 受击
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					setState((byte) 6);
				}
				break;
			case 3: // 击退
				// A monster facing left (target to its left) is pushed right, and vice versa,
				// pushing it away from the target.
				if (knockbackSpeed > 0) {
					if (facing == -1) {
						posX += knockbackSpeed--;
					} else if (facing == 1) {
						posX -= knockbackSpeed--;
					}
				}

				// At the end of the knockback animation, a monster with no hp left goes to the
				// dying state, which grants the kill rewards in setState.
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					knockbackSpeed = 10;
					if (hp <= 0) {
						setState((byte) 4);
					} else {
						setState((byte) 0);
					}
				}
				break;
			case 4: // 死亡
				// After the death animation finishes, the monster is marked dead and removed by
				// slot, and a drop is spawned only when setDropItemId gave an id other than -1.
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					alive = false;
					StageScene.clearEntitiesById(this.slot);
					if (dropItemId != -1) {
						GameCanvas.stage.spawnProjectile((byte) -20, this.posX, this.posY, attackPower, 3,
								this.facing, (byte) dropItemId);
					}
				}
				break;
			case 5: // 攻击
				{
					// Frames 1 and 2 lunge 6 pixels per tick in the facing direction.
					if (animation.getFrame() == 1 || animation.getFrame() == 2) {
						if (facing == -1) {
							posX -= lungeSpeed;
						} else {
							posX += lungeSpeed;
						}
					}

					if (animation.getFrame() >= animation.getFrameCount() - 1) {
						// One roll splits three ways: 0 to 19 retreat, 20 to 49 idle, 50 to 99
						// attack again.
						int roll = RandomUtil.nextInt(100);
						if (roll < 20) // 20%几率后退
						{
							setState((byte) 11);
						} else {
							if (roll < 50) // 30%几率静止
							{
								setState((byte) 6);
							} else // 50%几率继续攻击
							{
								setState((byte) 5);
							}
						}
					}
				}
				break;
			case 6: // 静止
				{
					// Counts down from the configured value; after it goes below zero it is
					// reloaded with 30 to 50 and the monster either attacks or returns to
					// deciding.
					idleTimer--;
					if (idleTimer < 0) {
						idleTimer = (byte) RandomUtil.nextIntInRange(30, 50);
						if (RandomUtil.rectContainsRect(target.posX, target.posY, this.posX - attackHalfWidth,
								this.posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {// 进入攻击范围
							setState((byte) 5);
						} else {
							setState((byte) 0);
						}
					}
				}
				break;
			case 7: { // 向上
				if (RandomUtil.rectContainsRect(target.posX, target.posY, this.posX - attackHalfWidth,
						this.posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {// 进入攻击范围
					if (RandomUtil.nextInt(100) < 50) // 50%概率攻击
					{
						setState((byte) 5);
					} else // 50%概率静止
					{
						setState((byte) 6);
					}
				} else {
					// 计时攻击
					if (actionTimer < 0) {
						actionTimer = RandomUtil.nextIntInRange(10, 30);
						{
							// 随机选择一个方向
							int nextDirection = RandomUtil.nextInt(100);
							// faceTarget runs before the roll is read, so the branch depends on
							// which side the target is on now. A roll that matches no branch
							// leaves the state unchanged, and the monster keeps walking for the
							// new timer.
							faceTarget();
							if (facing < 0) {
								if (nextDirection < 30) // 左
								{
									setState((byte) 9);
								} else if (nextDirection < 45) // 向上
								{
									setState((byte) 7);
								} else if (nextDirection < 60) // 向下
								{
									setState((byte) 8);
								} else if (nextDirection >= 75) // 静止
								{
									setState((byte) 6);
								}
							} else if (nextDirection >= 30) {
								if (nextDirection < 45) // 向上
								{
									setState((byte) 7);
								} else if (nextDirection < 60) // 向下
								{
									setState((byte) 8);
								} else if (nextDirection < 75) // 左
								{
									setState((byte) 9);
								} else // 静止
								{
									setState((byte) 6);
								}
							}
						}
					} else {
						actionTimer--;
						{
							// One pixel per tick, clamped to GameConfig.topBound, where the
							// monster goes idle.
							posY--;

							if (posY < GameConfig.topBound) {
								posY = GameConfig.topBound;
								setState((byte) 6);
							}
						}
					}
				}
			}
				break;
			case 8: // 向下
			{
				if (RandomUtil.rectContainsRect(target.posX, target.posY, this.posX - attackHalfWidth,
						this.posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {// 进入攻击范围
					if (RandomUtil.nextInt(100) < 50) // 50%概率攻击
					{
						setState((byte) 5);
					} else // 50%概率静止
					{
						setState((byte) 6);
					}
				} else {
					// 计时攻击
					if (actionTimer < 0) {
						actionTimer = RandomUtil.nextIntInRange(10, 30);
						{
							// 随机选择一个方向
							int nextDirection = RandomUtil.nextInt(100);
							faceTarget();
							if (facing < 0) {
								if (nextDirection < 30) // 左
								{
									setState((byte) 9);
								} else if (nextDirection < 45) // 向上
								{
									setState((byte) 7);
								} else if (nextDirection < 60) // 向下
								{
									setState((byte) 8);
								} else if (nextDirection >= 75) // 静止
								{
									setState((byte) 6);
								}
							} else if (nextDirection >= 30) {
								if (nextDirection < 45) // 向上
								{
									setState((byte) 7);
								} else if (nextDirection < 60) // 向下
								{
									setState((byte) 8);
								} else if (nextDirection < 75) // 左
								{
									setState((byte) 9);
								} else // 静止
								{
									setState((byte) 6);
								}
							}
						}
					} else {
						actionTimer--;
						{
							// Clamped to GameConfig.bottomBound, where the monster goes idle.
							posY++;
							if (posY > GameConfig.bottomBound) {
								posY = GameConfig.bottomBound;
								setState((byte) 6);
							}
						}
					}
				}
			}
				break;
			case 9: // 向左
			{
				if (RandomUtil.rectContainsRect(target.posX, target.posY, this.posX - attackHalfWidth,
						this.posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {// 进入攻击范围
					if (RandomUtil.nextInt(100) < 50) // 50%概率攻击
					{
						setState((byte) 5);
					} else // 50%概率静止
					{
						setState((byte) 6);
					}
				} else {
					// 计时攻击
					if (actionTimer < 0) {
						actionTimer = RandomUtil.nextIntInRange(10, 30);
						{
							// 随机选择一个方向
							int nextDirection = RandomUtil.nextInt(100);
							faceTarget();
							if (facing < 0) {
								// When facing left, a roll under 30 changes nothing and the left
								// walk goes on; 30 to 44 up, 45 to 59 down, 60 to 74 right, 75 and
								// above idle.
								if (nextDirection >= 30) {
									if (nextDirection < 45) // 向上
									{
										setState((byte) 7);
									} else if (nextDirection < 60) // 向下
									{
										setState((byte) 8);
									} else if (nextDirection < 75) // 右
									{
										setState((byte) 10);
									} else // 静止
									{
										setState((byte) 6);
									}
								}
							} else {
								// When facing right: under 40 right, 40 to 64 up, 65 to 89 down,
								// and 90 and above keep walking left.
								if (nextDirection < 40) // 右
								{
									setState((byte) 10);
								} else if (nextDirection < 65) // 向上
								{
									setState((byte) 7);
								} else if (nextDirection < 90) // 向下
								{
									setState((byte) 8);
								}
							}
						}
					} else {
						actionTimer--;
						{
							posX--;
							// Leaving 30 pixels past the left edge turns the monster back to the
							// right.
							if (posX < -30) {
								setState((byte) 10);
							}
						}
					}
				}
			}
				break;
			case 10: { // 向右
				if (RandomUtil.rectContainsRect(target.posX, target.posY, this.posX - attackHalfWidth,
						this.posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {// 进入攻击范围
					if (RandomUtil.nextInt(100) < 50) // 50%概率攻击
					{
						setState((byte) 5);
					} else // 50%概率静止
					{
						setState((byte) 6);
					}
				} else {
					// 计时攻击
					if (actionTimer < 0) {
						actionTimer = RandomUtil.nextIntInRange(10, 30);
						{
							// 随机选择一个方向
							int nextDirection = RandomUtil.nextInt(100);
							faceTarget();
							if (facing < 0) {
								if (nextDirection < 40) // 左
								{
									setState((byte) 9);
								} else if (nextDirection < 65) // 向上
								{
									setState((byte) 7);
								} else if (nextDirection < 90) // 向下
								{
									setState((byte) 8);
								}
							} else if (nextDirection >= 40) {
								if (nextDirection < 65) // 向上
								{
									setState((byte) 7);
								} else if (nextDirection < 90) // 向下
								{
									setState((byte) 8);
								} else { // 左
									setState((byte) 9);
								}
							}
						}
					} else {
						actionTimer--;
						{
							posX++;
							// Going 30 pixels past the level's width turns it back to the left.
							if (posX > GameMap.levelWidth + 30) {
								setState((byte) 9);
							}
						}
					}
				}
			}
				break;
			case 11: { // 后退
				// Backs away from the target one pixel per tick until the timer goes below zero,
				// then reloads it with 50 to 80 and goes idle.
				if (retreatTimer < 0) {
					retreatTimer = RandomUtil.nextIntInRange(50, 80);
					setState((byte) 6);
				} else {
					if (facing < 0) {
						posX++;
					} else {
						posX--;
					}
					retreatTimer--;
				}
			}
				break;
		}
		// 与飞镖碰撞
		if (hp > 0 && target.skill.active) {
			// Each listed skill state checks a different skill animation: states 2 and 4 deal
			// twice the target's attack, 8 deals 2.5 times, and 10 deals 1.5 times (with attack
			// 10: 20, 20, 25, 15).
			switch (target.skill.state) {
				case 2:
					if (collides(target.skill.slotA, animation)) {
						takeDamage(target.attackPower << 1);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;
				case 4:
					if (collides(target.skill.slotB, animation)) {
						takeDamage(target.attackPower << 1);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;
				case 8:
					if (collides(target.skill.slotC, animation)) {
						// 10 << 1 plus 10 / 2 gives 25; the integer division drops any odd half.
						takeDamage((target.attackPower << 1) + target.attackPower / 2);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;
				case 10:
					if (collides(target.skill.slotD, animation)) {
						takeDamage(target.attackPower + target.attackPower / 2);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;
			}
		}
		// 与英雄碰撞
		if (hp > 0 && collides(target.hero, animation)) {
			takeDamage(this.target.attackPower);
			EffectManager.resetDaji();
			// The hp > 0 test is evaluated first, so a killing hit never rolls and always goes to
			// knockback.
			if (hp > 0 && RandomUtil.nextInt(100) < 90) // 90%概率受击
			{
				setState((byte) 2);
			} else {
				setState((byte) 3);
			}
		}
		// 攻击判定
		switch (animation.getAction()) {
			// Actions 10 and 11 are the left and right attack actions set for state 5; the check
			// runs on every update while either is playing.
			case 10:
				if (collides(animation, target.hero)) { // 攻击动画碰到英雄
					target.takeDamage(posX, attackPower);
				}
				break;
			case 11:
				if (collides(animation, target.hero)) { // 攻击动画碰到英雄
					target.takeDamage(posX, attackPower);
				}
				break;
		}
	}

	/**
	 * Adds a random spread scaled by the target's level, grants the target mana, starts the hit
	 * effects, rescales the bar, logs a combo and shakes the map.
	 */
	private void takeDamage(int damage) {
		// The offset comes from nextIntInRange with bounds -100 and +10 times the target's level,
		// so higher levels widen the spread, mostly downward.
		int actualDamage = damage + RandomUtil
				.nextIntInRange(-100 * this.target.level, 10 * this.target.level);
		this.target.addMana();
		showHitEffect = true;
		hurtFlash = true;
		hp -= actualDamage;
		// The fill is the bar width scaled by the remaining hp share: hp 20 of 40 with width 35
		// gives 700 / 40 = 17 pixels.
		healthBarFill = (hp * healthBarWidth) / maxHealth;
		GameCanvas.hud.addCombo();
		if (damageNumbers != null) {
			// The number is stored only in the first free row; when all 5 are in use, this hit
			// shows no number.
			for (int i = 0; i < damageNumbers.length; i++) {
				if (damageNumbers[i][0] == 0) {
					damageNumbers[i][0] = 1;
					damageNumbers[i][5] = actualDamage;
					damageNumbers[i][6] = posX - GameMap.cameraX;
					damageNumbers[i][7] = posY;
					break;
				}
			}
		}
		GameCanvas.map.shake(); // 震动
	}

	/**
	 * The facing is frozen once hp reaches zero, so the dying animations keep the last direction.
	 */
	private void faceTarget() {
		if (hp > 0) {
			if (posX >= target.posX) {
				facing = -1;
			} else {
				facing = 1;
			}
		}
	}

	/**
	 * Every state change turns the monster toward the target first; actions come in pairs, the
	 * even one for facing left and the odd one for facing right.
	 */
	public void setState(byte state) {
		faceTarget();
		this.state = state;
		switch (this.state) {
			case -2:
				if (facing < 0) {
					animation.setAction(0);
				} else {
					animation.setAction(1);
				}
				break;
			case -1: // 初始化
				knockbackSpeed = 10;
				if (facing < 0) {
					animation.setAction(0);
				} else {
					animation.setAction(1);
				}
				break;
			case 0: { // 待机
				if (facing < 0) {
					animation.setAction(0);
				} else {
					animation.setAction(1);
				}
			}
				break;
			case 1: { // 移动
				if (facing < 0) {
					animation.setAction(2);
				} else {
					animation.setAction(3);
				}
			}
				break;
			case 2: // 受击
				if (facing < 0) {
					animation.setAction(4);
				} else {
					animation.setAction(5);
				}
				break;
			case 3: // 击退
				if (facing < 0) {
					animation.setAction(6);
				} else {
					animation.setAction(7);
				}
				break;
			// The kill count, score and experience are granted here, on each entry into state 4,
			// not when the death animation ends.
			case 4: // 死亡
				if (facing < 0) {
					animation.setAction(8);
				} else {
					animation.setAction(9);
				}
				GameCanvas.hud.addKill();
				target.addExperience(reward); // 加分

				GameCanvas.stage.killCount++;
				break;
			case 5: {
				if (facing < 0) {
					animation.setAction(10);
				} else {
					animation.setAction(11);
				}
			}
				break;
			case 6: {
				if (facing < 0) {
					animation.setAction(0);
				} else {
					animation.setAction(1);
				}
			}
				break;
			case 7: { // 向上
				if (facing < 0) {
					animation.setAction(2);
				} else {
					animation.setAction(3);
				}
			}
				break;
			case 8: // 向下
			{
				if (facing < 0) {
					animation.setAction(2);
				} else {
					animation.setAction(3);
				}
			}
				break;
			case 9: // 向左
			{
				if (facing < 0) {
					animation.setAction(2);
				} else {
					animation.setAction(3);
				}
			}
				break;
			case 10: { // 向右
				if (facing < 0) {
					animation.setAction(2);
				} else {
					animation.setAction(3);
				}
			}
				break;
			case 11: { // 后退
				if (facing < 0) {
					animation.setAction(2);
				} else {
					animation.setAction(3);
				}
			}
		}
	}

	/**
	 * Tests the first animation against the second, passing the fixed arguments 0, 1 and 1 on to
	 * collidesWith.
	 */
	private static boolean collides(Animation anim, Animation other) {
		return anim.collidesWith(other, 0, 1, 1);
	}
}
