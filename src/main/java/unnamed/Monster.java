package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster extends GameObject {
	private int markerColor = RandomUtil.nextInt(16777215);


	private boolean movingUp = false;


	private boolean movingDown = false;


	private boolean movingLeft = false;


	private boolean movingRight = false;


	private Animation animation;


	private PlayerController target;


	private int jumpFrames = 10;


	private int walkSpeed = 5;


	private int climbSpeed = 3;


	private byte state = 0;


	private int counter;


	private short sightWidth = 140;


	private short sightHeight = 80;


	private byte cooldown = 30;


	private byte attackWidth = 60;


	private byte attackHeight = 15;


	private int actionTimer = 20;


	private int attackTimer = 10;


	private int healthBarWidth = 60;


	private int maxHealth = 100;


	private int heightOffset = 0;


	private boolean showEffect;


	private boolean flashActive;


	private int flashTimer = 0;


	// floating damage numbers: active flag, offsets, rise speed, value and origin
	private int[][] hitSlots;


	private int rewardValue = 10;


	private int dropItem = -1;


	public Monster(byte id, int kindIndex, int x, int y) {
		super(id, -13, x, y);
		maxHealth = 100;
		hp = 100;
		state = -2;
	}

	public final void setTarget(PlayerController target) {
		this.target = target;
	}

	public final void setItemId(int itemId) {
		dropItem = itemId;
	}

	public final void initialize() {
		if (null != animation) {
			animation = null;
		}
		SpriteResources.loadImage(14);
		animation = new Animation(SpriteResources.npcSpritePaths[14], SpriteResources.npcImages[14]);
		animation.setPosition(posX, posY);
		hitSlots = new int[5][8];
		for (int i = 0; i < hitSlots.length; i++) {
			hitSlots[i][3] = 6;
			hitSlots[i][4] = -1;
		}

		if (NpcConfig.npcTable != null) {
			int[] npcConfig = NpcConfig.findNpcConfig(kind);
			sightWidth = (short) npcConfig[5];
			sightHeight = (short) npcConfig[6];
			cooldown = (byte) npcConfig[9];
			attackWidth = (byte) npcConfig[7];
			attackHeight = (byte) npcConfig[8];
			actionTimer = npcConfig[10];
			attackTimer = npcConfig[11];
			maxHealth = npcConfig[1];
			hp = maxHealth;
			heightOffset = npcConfig[2];
			rewardValue = npcConfig[15];
		}
	}

	public final void paint(Graphics g, int tx, int ty) {
		if (animation == null) {
			return;
		}
		g.setColor(0);
		g.drawRect(posX - 35 - (GameMap.cameraX), posY
			- 95 - 1, 61, 10);
		g.setColor(6, 86, 111);
		g.fillRect(posX - 34- (GameMap.cameraX),
			posY - 95, 60, 9);
		g.setColor(221, 36, 36);
		g.fillRect(posX - 34
			- (GameMap.cameraX), posY - 95, healthBarWidth, 9);
		animation.setPosition(posX, posY);
		animation.paint(g, posX + tx - GameMap.cameraX, posY
			+ ty);
		if (GameConfig.debugMode) {
			g.setColor(markerColor);
			g.fillRect(posX + tx - GameMap.cameraX, posY
				+ ty, 4, 4);
		}
		if (GameConfig.debugMode) {
			g.setColor(255, 0, 0);
			g.drawRect(posX - sightWidth + tx
				- GameMap.cameraX, posY - sightHeight + ty, sightWidth << 1, sightHeight << 1);
			g.drawString("视野", posX - sightWidth + tx
				- GameMap.cameraX, posY - sightHeight + ty, 20);
			g.setColor(255, 255, 0);
			g.drawRect(posX - attackWidth + tx
				- GameMap.cameraX, posY - attackHeight + ty, attackWidth << 1, attackHeight << 1);
			g.drawString("攻击", posX - attackWidth + tx
				- GameMap.cameraX, posY - attackHeight + ty, 20);
			g.setColor(255, 255, 0);
			for (int i = 0; i < animation.getBoxCount(); i++) {
				int x = animation.getBoxX(i);
				int y = animation.getBoxY(i);
				int width = animation.getBoxWidth(i);
				int height = animation.getBoxHeight(i);
				g.drawRect(x - GameMap.cameraX, y, width, height);
			}
		}
		if (showEffect) {
			EffectManager.drawDaji(g, posX
				- (GameMap.cameraX), posY);
			if (EffectManager.isDajiDone()) {
				showEffect = false;
			}
		}
		if (flashActive) {
			flashTimer++;
			if (flashTimer > 19) {
				flashActive = false;
				flashTimer = 0;
			}
		}
		Graphics g2 = g;
		if (GameCanvas.hud == null || hitSlots == null) {
			return;
		}
		for (int i = 0; i < hitSlots.length; i++) {
			if (hitSlots[i][0] == 1) {
				hitSlots[i][2] -= hitSlots[i][3]--;
				GameCanvas.hud.drawHitNumber(g2,
					hitSlots[i][6] + hitSlots[i][1],
					hitSlots[i][7]
						+ hitSlots[i][2] - 80, hitSlots[i][5], 2);
				if (hitSlots[i][3] < 0) {
					hitSlots[i][0] = 0;
					hitSlots[i][1] = 0;
					hitSlots[i][2] = 0;
					hitSlots[i][3] = 6;
				}
			}
		}
	}

	public final void update() {
		if (null != animation) {
			animation.update();
		}
		switch (state) {
			case 0:
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					if (RandomUtil.rectContainsRect(
						target.posX, target.posY, posX - sightWidth, posY
							- sightHeight,
						sightWidth << 1, sightHeight << 1)) {
						faceTarget();
						if (facing < 0)
							setState((byte) 9);
						else
							setState((byte) 10);
					} else {
						switch (RandomUtil.nextIntInRange(0, 5)) {
							case 0:
								setState((byte) 7);
								break;

							case 1:
								setState((byte) 8);
								break;

							case 2:
								setState((byte) 9);
								break;

							case 3:
								setState((byte) 10);
								break;

							case 4:
								setState((byte) 6);
								break;

							default:
								break;
						}
					}
				}
				break;

			case -1:
				if (RandomUtil.rectContainsRect(
					target.posX, target.posY, posX - sightWidth, posY
						- sightHeight,
					sightWidth << 1, sightHeight << 1))
					setState((byte) 0);
				break;

			case 1:
				if (RandomUtil.rectContainsRect(
					target.posX, target.posY, posX - attackWidth, posY
						- attackHeight,
					attackWidth << 1, attackHeight << 1)) {
					if (RandomUtil.nextInt(100) < 80)
						setState(RandomUtil.nextInt(2) != 0 ? 16
							: (byte) 5);
					else
						setState((byte) 6);
					break;
				}
				if (actionTimer < 0) {
					actionTimer = RandomUtil.nextIntInRange(10, 25);
					setState((byte) 6);
					break;
				}
				actionTimer--;
				if (facing < 0) {
					movingLeft = true;
					movingRight = false;
				} else {
					movingLeft = false;
					movingRight = true;
				}
				if (posY > target.posY) {
					movingUp = true;
					movingDown = false;
				} else if (posY < target.posY) {
					movingUp = false;
					movingDown = true;
				}
				if (movingUp)
					posY -= climbSpeed;
				else if (movingDown)
					posY += climbSpeed;
				else if (movingLeft)
					posX -= walkSpeed;
				else if (movingRight)
					posX += walkSpeed;
				break;

			case 2:
				if (animation.getFrame() >= animation.getFrameCount() - 1)
					if (RandomUtil.nextInt(100) < 30)
						setState(RandomUtil.nextInt(2) != 0 ? 16
							: (byte) 5);
					else
						setState((byte) 6);
				break;

			case 3:
				if (jumpFrames > 0)
					if (facing == -1)
						posX += jumpFrames--;
					else if (facing == 1)
						posX -= jumpFrames--;
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					jumpFrames = 10;
					if (hp <= 0)
						setState((byte) 4);
					else
						setState((byte) 0);
				}
				break;

			case 4:
				if (animation.getFrame() == 0) {
					GameCanvas.missionController.startMission(1);
				}
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					alive = false;
					StageScene.clearEntitiesById(slot);
					if (dropItem != -1) {
						GameCanvas.stage.spawnEffect((byte) -20,
							posX, posY,
							heightOffset, 3, facing, (byte) dropItem);
					}
					GameCanvas.hud.addKill();
					target.addScore(rewardValue);
					GameCanvas.stage.stateFlagB = true;
				}
				break;

			case 5:
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					int roll = RandomUtil.nextInt(100);
					if (roll < 20)
						setState((byte) 11);
					else if (roll < 70)
						setState((byte) 6);
					else
						setState(RandomUtil.nextInt(2) != 0 ? 16
							: (byte) 5);
				}
				break;

			case 6:
				cooldown--;
				if (cooldown < 0) {
					cooldown = (byte) RandomUtil.nextIntInRange(
						30, 50);
					if (RandomUtil.rectContainsRect(
						target.posX, target.posY,
						posX - attackWidth,
						posY - attackHeight,
						attackWidth << 1, attackHeight << 1))
						setState(RandomUtil.nextInt(2) != 0 ? 16
							: (byte) 5);
					else
						setState((byte) 0);
				}
				break;

			case 7:
				if (RandomUtil.rectContainsRect(
					target.posX, target.posY, posX - attackWidth,
					posY - attackHeight,
					attackWidth << 1, attackHeight << 1)) {
					if (RandomUtil.nextInt(100) < 70)
						setState(RandomUtil.nextInt(2) != 0 ? 16
							: (byte) 5);
					else
						setState((byte) 6);
					break;
				}
				if (actionTimer < 0) {
					actionTimer = RandomUtil.nextIntInRange(10, 20);
					int x = RandomUtil.nextInt(100);
					faceTarget();
					if (facing < 0) {
						if (x < 30)
							setState((byte) 9);
						else if (x < 45)
							setState((byte) 7);
						else if (x < 60)
							setState((byte) 8);
						else if (x >= 75)
							setState((byte) 6);
					} else
					if (x < 30)
						;
					else if (x < 45)
						setState((byte) 7);
					else if (x < 60)
						setState((byte) 8);
					else if (x < 75)
						setState((byte) 9);
					else
						setState((byte) 6);
					break;
				}
				actionTimer--;
				if (animation.getFrame() == 0)
					posY -= climbSpeed;
				if (posY < GameConfig.topBound) {
					posY = GameConfig.topBound;
					setState((byte) 6);
				}
				break;

			case 8:
				if (RandomUtil.rectContainsRect(
					target.posX, target.posY, posX - attackWidth,
					posY - attackHeight,
					attackWidth << 1, attackHeight << 1)) {
					if (RandomUtil.nextInt(100) < 70)
						setState(RandomUtil.nextInt(2) != 0 ? 16
							: (byte) 5);
					else
						setState((byte) 6);
					break;
				}
				if (actionTimer < 0) {
					actionTimer = RandomUtil.nextIntInRange(10, 20);
					int x = RandomUtil.nextInt(100);
					faceTarget();
					if (facing < 0) {
						if (x < 30)
							setState((byte) 9);
						else if (x < 45)
							setState((byte) 7);
						else if (x < 60)
							setState((byte) 8);
						else if (x >= 75)
							setState((byte) 6);
					} else
					if (x < 30)
						;
					else if (x < 45)
						setState((byte) 7);
					else if (x < 60)
						setState((byte) 8);
					else if (x < 75)
						setState((byte) 9);
					else
						setState((byte) 6);
					break;
				}
				actionTimer--;
				if (animation.getFrame() == 0)
					posY += climbSpeed;
				if (posY > GameConfig.bottomBound) {
					posY = GameConfig.bottomBound;
					setState((byte) 6);
				}
				break;

			case 9:
				if (RandomUtil.rectContainsRect(
					target.posX, target.posY, posX - attackWidth,
					posY - attackHeight,
					attackWidth << 1, attackHeight << 1)) {
					if (RandomUtil.nextInt(100) < 70)
						setState(RandomUtil.nextInt(2) != 0 ? 16
							: (byte) 5);
					else
						setState((byte) 6);
					break;
				}
				if (actionTimer < 0) {
					actionTimer = RandomUtil.nextIntInRange(10, 20);
					int x = RandomUtil.nextInt(100);
					faceTarget();
					if (facing < 0) {
						if (x >= 30)
							if (x < 45)
								setState((byte) 7);
							else if (x < 60)
								setState((byte) 8);
							else if (x < 75)
								setState((byte) 10);
							else
								setState((byte) 6);
					} else if (x < 40)
						setState((byte) 10);
					else if (x < 65)
						setState((byte) 7);
					else if (x < 90)
						setState((byte) 8);
					else
						;
					break;
				}
				actionTimer--;
				if (animation.getFrame() == 0)
					posX -= walkSpeed;
				if (posX < -30)
					setState((byte) 10);
				break;

			case 10:
				if (RandomUtil.rectContainsRect(
					target.posX, target.posY, posX - attackWidth,
					posY - attackHeight,
					attackWidth << 1, attackHeight << 1)) {
					if (RandomUtil.nextInt(100) < 70)
						setState(RandomUtil.nextInt(2) != 0 ? 16
							: (byte) 5);
					else
						setState((byte) 6);
					break;
				}
				if (actionTimer < 0) {
					actionTimer = RandomUtil.nextIntInRange(10, 20);
					int x = RandomUtil.nextInt(100);
					faceTarget();
					if (facing < 0) {
						if (x < 40)
							setState((byte) 9);
						else if (x < 65)
							setState((byte) 7);
						else if (x < 90)
							setState((byte) 8);
						else
							;
					} else if (x >= 40)
						if (x < 65)
							setState((byte) 7);
						else if (x < 90)
							setState((byte) 8);
						else
							setState((byte) 9);
					break;
				}
				actionTimer--;
				if (animation.getFrame() == 0)
					posX += walkSpeed;
				break;

			case 11:
				if (attackTimer < 0) {
					attackTimer = RandomUtil.nextIntInRange(10,
						15);
					setState((byte) 6);
					break;
				}
				if (animation.getFrame() == 0)
					if (facing < 0)
						posX += walkSpeed;
					else
						posX -= walkSpeed;
				attackTimer--;
				if (posX > GameMap.levelWidth + 30)
					setState((byte) 9);
				break;

			case 12:
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					counter++;
					if (counter > 10) {
						counter = 0;
						int roll = RandomUtil.nextInt(100);
						if (roll < 20)
							setState((byte) 11);
						else if (roll < 70)
							setState((byte) 6);
						else
							setState(RandomUtil.nextInt(2) != 0 ? 16
								: (byte) 5);
					}
				}
				break;

			case 14:
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					setState((byte) 0);
				}
				break;

			case 16:
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					counter++;
					if (counter > 5) {
						counter = 0;
						setState((byte) 12);
					}
				}
				break;

			case 17:
				if (animation.getFrame() == 0) {
					posX -= walkSpeed;
				}
				break;

			case 18:
				if (animation.getFrame() == 0) {
					posX += walkSpeed;
				}
				break;

			case 19:
				if (animation.getFrame() == 0) {
					posY -= climbSpeed;
				}
				break;

			case 20:
				if (animation.getFrame() == 0) {
					posY += climbSpeed;
				}
				break;
		}

		if (hp > 0 && target.missile.locked) {
			switch (target.missile.state) {
				case 2:
					if (collides(
						target.missile.slotA, animation)) {
						takeDamage(target.trackLength << 1);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;

				case 4:
					if (collides(
						target.missile.slotB, animation)) {
						takeDamage(target.trackLength << 1);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;

				case 8:
					if (collides(
						target.missile.slotC, animation)) {
						takeDamage((target.trackLength << 1) + target.trackLength / 2);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;

				case 10:
					if (collides(
						target.missile.slotD, animation)) {
						takeDamage(target.trackLength + target.trackLength / 2);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;

				default:
					break;
			}
		}
		if (hp > 0 && collides(target.hero, animation)) {
			takeDamage(target.trackLength);
			EffectManager.resetDaji();
			if (hp > 0 && RandomUtil.nextInt(100) < 80) {
				setState((byte) 2);
			} else {
				setState((byte) 3);
			}
		}

		switch (animation.getAction()) {
			case 12:
				if (collides(animation, target.hero)) {
					target.shoot(posX, heightOffset);
				}
				break;
			case 13:
				if (collides(animation, target.hero)) {
					target.shoot(posX, heightOffset);
				}
				break;
			case 16:
				if (collides(animation, target.hero)) {
					target.shoot(posX, heightOffset);
				}
				break;
			case 17:
				if (collides(animation, target.hero)) {
					target.shoot(posX, heightOffset);
				}
				break;
			default:
				break;
		}
	}

	private void takeDamage(int damageAmount) {
		int biasedDamage = damageAmount
			+ RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);
		target.addCoins();
		showEffect = true;
		flashActive = true;
		hp -= biasedDamage;
		healthBarWidth = hp * 60 / maxHealth;
		GameCanvas.hud.addCombo();
		if (hitSlots != null) {
			for (int i = 0; i < hitSlots.length; i++) {
				if (hitSlots[i][0] == 0) {
					hitSlots[i][0] = 1;
					hitSlots[i][5] = biasedDamage;
					hitSlots[i][6] = posX
						- (GameMap.cameraX);
					hitSlots[i][7] = posY;
					break;
				}
			}
		}
		GameCanvas.background.shake();
	}

	private void faceTarget() {
		if (hp <= 0) {
			return;
		}
		if (posX >= target.posX)
			facing = -1;
		else
			facing = 1;
	}

	public final void setState(byte stateId) {
		if (GameCanvas.state != 2) {
			faceTarget();
		}
		state = stateId;
		switch (state) {
			case -2:
				if (facing < 0) {
					animation.setAction(0);
				} else {
					animation.setAction(1);
				}
				break;

			case -1:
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
					animation.setAction(6);
				} else {
					animation.setAction(7);
				}
				break;

			case 3:
				if (facing < 0) {
					animation.setAction(8);
				} else {
					animation.setAction(9);
				}
				break;

			case 4:
				if (facing < 0)
					animation.setAction(10);
				else
					animation.setAction(11);
				break;

			case 5:
				if (facing < 0)
					animation.setAction(12);
				else
					animation.setAction(13);
				break;

			case 6:
				if (facing < 0)
					animation.setAction(0);
				else
					animation.setAction(1);
				break;

			case 7:
				if (facing < 0)
					animation.setAction(2);
				else
					animation.setAction(3);
				break;

			case 8:
				if (facing < 0)
					animation.setAction(2);
				else
					animation.setAction(3);
				break;

			case 9:
				if (facing < 0)
					animation.setAction(2);
				else
					animation.setAction(5);
				break;

			case 10:
				if (facing < 0)
					animation.setAction(4);
				else
					animation.setAction(3);
				break;

			case 11:
				if (facing < 0)
					animation.setAction(4);
				else
					animation.setAction(5);
				break;

			case 12:
				if (facing < 0)
					animation.setAction(16);
				else
					animation.setAction(17);
				break;

			case 13:
				animation.setAction(18);
				break;

			case 14:
				animation.setAction(19);
				break;

			case 15:
				if (facing < 0)
					animation.setAction(4);
				else
					animation.setAction(5);
				break;

			case 16:
				if (facing < 0)
					animation.setAction(14);
				else
					animation.setAction(15);
				break;

			case 17:
				if (facing < 0) {
					animation.setAction(2);
				} else {
					animation.setAction(5);
				}
				break;

			case 18:
				if (facing < 0) {
					animation.setAction(4);
				} else {
					animation.setAction(3);
				}
				break;

			case 19:
				if (facing < 0) {
					animation.setAction(2);
				} else {
					animation.setAction(3);
				}
				break;

			case 20:
				if (facing < 0) {
					animation.setAction(2);
				} else {
					animation.setAction(3);
				}
				break;

			case 21:
				animation.setAction(18);
				break;

			case 22:
				animation.setAction(19);
				break;
		}
	}

	private static boolean collides(Animation animation, Animation animation1) {
		return animation.collidesWith(animation1, 0, 1, 1);
	}

	public final void takeHit(int type) {
		switch (state) {
			case 17:
			case 18:
			case 19:
			case 20:
				return;

			default:
				switch (type) {
					case -1:
						setState((byte) 19);
						break;

					case -2:
						setState((byte) 20);
						break;

					case -3:
						setState((byte) 17);
						break;

					case -4:
						setState((byte) 18);
						break;

					default:
						break;
				}
				return;
		}
	}

	public final void setHp(int hpValue) {
		switch (state) {
			case 17:
			case 18:
			case 19:
			case 20:
				setState((byte) 0);
				break;

			default:
				break;
		}
	}
}
