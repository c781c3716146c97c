/*
 * Drives one enemy: a per-frame state machine that moves it, picks attacks at random and reacts to
 * the player's hits, plus painting of its sprite, health bar, hit effect and rising damage
 * numbers. The expected call order is the constructor, then initialize (which creates the
 * animation and loads stats), then setTarget; update and setState read both the animation and the
 * target without null checks. update runs the behaviour for the current state, applies damage from
 * the player's skills and body, then deals damage while an attacking action is playing. setState
 * is the single place that changes state and chooses the matching left- or right-facing animation
 * action. paint draws the result and ages the flash and damage-number timers, so those advance per
 * paint call rather than per update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster extends GameObject {
	/**
	 * Random colour for the small position marker that is drawn only in debug mode.
	 */
	private int debugColor = RandomUtil.nextInt(16777215);


	private boolean movingUp = false;


	private boolean movingDown = false;


	private boolean movingLeft = false;


	private boolean movingRight = false;


	private Animation animation;


	private PlayerController target;


	private int knockbackSpeed = 10;


	private int walkSpeed = 5;


	private int climbSpeed = 3;


	/**
	 * Current behaviour id read by update's switch; change it through setState so the animation
	 * action stays in step.
	 */
	private byte state = 0;


	/**
	 * Frame-end counter shared by states 12 and 16; each resets it to 0 when it leaves.
	 */
	private int counter;


	/**
	 * Half-size of the sight box; the box spans posX±sightWidth by posY±sightHeight, so 140 and 80
	 * give 280 by 160 pixels.
	 */
	private short sightWidth = 140;


	private short sightHeight = 80;


	/**
	 * Countdown used by state 6 before choosing its next move; being a byte, a config value above
	 * 127 wraps.
	 */
	private byte idleTimer = 30;


	private byte attackWidth = 60;


	private byte attackHeight = 15;


	/**
	 * Shared countdown for states 1, 7, 8, 9 and 10, decremented once per update and re-rolled
	 * when it drops below zero.
	 */
	private int actionTimer = 20;


	private int retreatTimer = 10;


	/**
	 * Pixel width of the red health fill, rescaled from hp on every hit out of a 60-pixel bar.
	 */
	private int healthBarWidth = 60;


	private int maxHealth = 100;


	/**
	 * Damage dealt to the player; stays 0 unless the config table supplies a value.
	 */
	private int attackPower = 0;


	/**
	 * Set by each hit and cleared once the hit effect reports it has finished.
	 */
	private boolean showEffect;


	private boolean flashActive;


	private int flashTimer = 0;


	// floating damage numbers: active flag, offsets, rise speed, value and origin
	private int[][] damageNumbers;


	private int rewardValue = 10;


	/**
	 * Item id spawned on death; -1 means nothing is dropped.
	 */
	private int dropItem = -1;


	/**
	 * State is assigned directly because the animation does not exist yet; update has no branch
	 * for -2, so the monster stays idle until setState is called.
	 */
	public Monster(byte kind, int slot, int x, int y) {
		super(kind, -13, x, y);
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

	/**
	 * Replaces any previous animation, so calling it again rebuilds the sprite and resets the
	 * damage-number slots.
	 */
	public final void initialize() {
		if (null != animation) {
			animation = null;
		}
		SpriteResources.loadImage(14);
		animation = new Animation(SpriteResources.npcSpritePaths[14], SpriteResources.npcImages[14]);
		animation.setPosition(posX, posY);
		// Five damage-number slots with eight ints each; rise speed starts at 6.
		damageNumbers = new int[5][8];
		for (int i = 0; i < damageNumbers.length; i++) {
			damageNumbers[i][3] = 6;
			damageNumbers[i][4] = -1;
		}

		// Without the config table the field defaults stay in place, including attackPower 0.
		if (NpcConfig.npcTable != null) {
			int[] npcConfig = NpcConfig.findNpcConfig(kind);
			sightWidth = (short) npcConfig[5];
			sightHeight = (short) npcConfig[6];
			idleTimer = (byte) npcConfig[9];
			attackWidth = (byte) npcConfig[7];
			attackHeight = (byte) npcConfig[8];
			actionTimer = npcConfig[10];
			retreatTimer = npcConfig[11];
			maxHealth = npcConfig[1];
			hp = maxHealth;
			attackPower = npcConfig[2];
			rewardValue = npcConfig[15];
		}
	}

	public final void paint(Graphics g, int tx, int ty) {
		if (animation == null) {
			return;
		}
		// The health bar is offset only by the camera, not by tx/ty: a black outline, a 60-pixel
		// background, and a red fill of healthBarWidth.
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
			g.setColor(debugColor);
			g.fillRect(posX + tx - GameMap.cameraX, posY
				+ ty, 4, 4);
		}
		// Debug overlay: red sight box and yellow attack box, each labelled with a short text tag,
		// then the animation's collision boxes.
		if (GameConfig.debugMode) {
			g.setColor(255, 0, 0);
			g.drawRect(posX - sightWidth + tx
				- GameMap.cameraX, posY - sightHeight + ty, sightWidth << 1, sightHeight << 1);
			g.drawString("视野", posX - sightWidth + tx
				- GameMap.cameraX, posY - sightHeight + ty, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 255, 0);
			g.drawRect(posX - attackWidth + tx
				- GameMap.cameraX, posY - attackHeight + ty, attackWidth << 1, attackHeight << 1);
			g.drawString("攻击", posX - attackWidth + tx
				- GameMap.cameraX, posY - attackHeight + ty, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 255, 0);
			for (int i = 0; i < animation.getBoxCount(); i++) {
				int x = animation.getBoxX(i);
				int y = animation.getBoxY(i);
				int width = animation.getBoxWidth(i);
				int height = animation.getBoxHeight(i);
				g.drawRect(x - GameMap.cameraX, y, width, height);
			}
		}
		// The hit effect is drawn until EffectManager reports it done; takeDamage turns it back
		// on.
		if (showEffect) {
			EffectManager.drawDaji(g, posX
				- (GameMap.cameraX), posY);
			if (EffectManager.isDajiDone()) {
				showEffect = false;
			}
		}
		// The flash lasts 20 paint calls: flashTimer goes 1..20 and is cleared when it exceeds 19.
		if (flashActive) {
			flashTimer++;
			if (flashTimer > 19) {
				flashActive = false;
				flashTimer = 0;
			}
		}
		if (GameCanvas.hud == null || damageNumbers == null) {
			return;
		}
		// Each active number rises by a shrinking step: speeds 6,5,4,3,2,1,0 move it up 21 pixels
		// over 7 paints, then the slot is freed when the speed drops below zero. It is drawn 80
		// pixels above the hit position.
		for (int i = 0; i < damageNumbers.length; i++) {
			if (damageNumbers[i][0] == 1) {
				damageNumbers[i][2] -= damageNumbers[i][3]--;
				GameCanvas.hud.drawHitNumber(g,
					damageNumbers[i][6] + damageNumbers[i][1],
					damageNumbers[i][7]
						+ damageNumbers[i][2] - 80, damageNumbers[i][5], 2);
				if (damageNumbers[i][3] < 0) {
					damageNumbers[i][0] = 0;
					damageNumbers[i][1] = 0;
					damageNumbers[i][2] = 0;
					damageNumbers[i][3] = 6;
				}
			}
		}
	}

	/**
	 * Runs one frame of behaviour, then checks the player's hits against this monster and this
	 * monster's attack frames against the player.
	 */
	public final void update() {
		if (null != animation) {
			animation.update();
		}
		switch (state) {
			case 0:
				// Decides only when the animation loop finishes: a target inside the sight box
				// makes it turn and walk toward it (9 left, 10 right); otherwise it picks one of
				// five moves at random, and any other roll keeps state 0.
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

			// Waits until the target enters the sight box.
			case -1:
				if (RandomUtil.rectContainsRect(
					target.posX, target.posY, posX - sightWidth, posY
						- sightHeight,
					sightWidth << 1, sightHeight << 1))
					setState((byte) 0);
				break;

			// Chase: inside the attack box it attacks 80% of the time (states 16 or 5 evenly),
			// otherwise pauses; when actionTimer expires it pauses with a new 10..25 timer.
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
				// Only one axis moves per update, and vertical alignment wins, so it lines up on
				// the target's row before walking sideways.
				if (movingUp)
					posY -= climbSpeed;
				else if (movingDown)
					posY += climbSpeed;
				else if (movingLeft)
					posX -= walkSpeed;
				else if (movingRight)
					posX += walkSpeed;
				break;

			// After the hit reaction finishes it counter-attacks 30% of the time and otherwise
			// pauses.
			case 2:
				if (animation.getFrame() >= animation.getFrameCount() - 1)
					if (RandomUtil.nextInt(100) < 30)
						setState(RandomUtil.nextInt(2) != 0 ? 16
							: (byte) 5);
					else
						setState((byte) 6);
				break;

			// Pushed away from the side it faces with speed 10,9,...,1, a total of 55 pixels;
			// speed is restored when the animation ends, then it dies at hp <= 0 or returns to
			// state 0.
			case 3:
				if (knockbackSpeed > 0)
					if (facing == -1)
						posX += knockbackSpeed--;
					else if (facing == 1)
						posX -= knockbackSpeed--;
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					knockbackSpeed = 10;
					if (hp <= 0)
						setState((byte) 4);
					else
						setState((byte) 0);
				}
				break;

			// The mission start sits at frame 0 of the death animation; on the last frame the
			// monster is removed, drops its item if any, and grants the kill, experience and boss
			// flag.
			case 4:
				if (animation.getFrame() == 0) {
					GameCanvas.missionController.startMission(1);
				}
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					alive = false;
					StageScene.clearEntitiesById(slot);
					if (dropItem != -1) {
						GameCanvas.stage.spawnProjectile((byte) -20,
							posX, posY,
							attackPower, 3, facing, (byte) dropItem);
					}
					GameCanvas.hud.addKill();
					target.addExperience(rewardValue);
					GameCanvas.stage.map6BossDead = true;
				}
				break;

			// After an attack: 20% retreat (11), 50% pause (6), 30% attack again.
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

			// When the countdown passes zero it is re-rolled to 30..50, then the monster attacks
			// if the target is in reach or goes back to state 0.
			case 6:
				idleTimer--;
				if (idleTimer < 0) {
					idleTimer = (byte) RandomUtil.nextIntInRange(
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

			// Walks up. Target in reach gives a 70% attack; on timer expiry it turns to the target
			// and re-rolls its direction, and some rolls leave the state unchanged.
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
					int roll = RandomUtil.nextInt(100);
					faceTarget();
					if (facing < 0) {
						if (roll < 30)
							setState((byte) 9);
						else if (roll < 45)
							setState((byte) 7);
						else if (roll < 60)
							setState((byte) 8);
						else if (roll >= 75)
							setState((byte) 6);
					} else
					if (roll < 30)
						;
					else if (roll < 45)
						setState((byte) 7);
					else if (roll < 60)
						setState((byte) 8);
					else if (roll < 75)
						setState((byte) 9);
					else
						setState((byte) 6);
					break;
				}
				actionTimer--;
				// Steps only on frame 0, so it moves once per animation loop rather than every
				// update.
				if (animation.getFrame() == 0)
					posY -= climbSpeed;
				// Clamped at the top edge, then pauses.
				if (posY < GameConfig.topBound) {
					posY = GameConfig.topBound;
					setState((byte) 6);
				}
				break;

			// Mirror of state 7 walking down, clamped at bottomBound.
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
					int roll = RandomUtil.nextInt(100);
					faceTarget();
					if (facing < 0) {
						if (roll < 30)
							setState((byte) 9);
						else if (roll < 45)
							setState((byte) 7);
						else if (roll < 60)
							setState((byte) 8);
						else if (roll >= 75)
							setState((byte) 6);
					} else
					if (roll < 30)
						;
					else if (roll < 45)
						setState((byte) 7);
					else if (roll < 60)
						setState((byte) 8);
					else if (roll < 75)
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

			// Walks left with the same reach check and re-roll; past x = -30 it turns to walk
			// right.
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
					int roll = RandomUtil.nextInt(100);
					faceTarget();
					if (facing < 0) {
						if (roll >= 30)
							if (roll < 45)
								setState((byte) 7);
							else if (roll < 60)
								setState((byte) 8);
							else if (roll < 75)
								setState((byte) 10);
							else
								setState((byte) 6);
					} else if (roll < 40)
						setState((byte) 10);
					else if (roll < 65)
						setState((byte) 7);
					else if (roll < 90)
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

			// Walks right; unlike state 9 there is no edge check here.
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
					int roll = RandomUtil.nextInt(100);
					faceTarget();
					if (facing < 0) {
						if (roll < 40)
							setState((byte) 9);
						else if (roll < 65)
							setState((byte) 7);
						else if (roll < 90)
							setState((byte) 8);
						else
							;
					} else if (roll >= 40)
						if (roll < 65)
							setState((byte) 7);
						else if (roll < 90)
							setState((byte) 8);
						else
							setState((byte) 9);
					break;
				}
				actionTimer--;
				if (animation.getFrame() == 0)
					posX += walkSpeed;
				break;

			// Retreats away from the side it faces until retreatTimer runs out (then 10..15 again
			// and a pause); past the level's right edge plus 30 it walks back left.
			case 11:
				if (retreatTimer < 0) {
					retreatTimer = RandomUtil.nextIntInRange(10,
						15);
					setState((byte) 6);
					break;
				}
				if (animation.getFrame() == 0)
					if (facing < 0)
						posX += walkSpeed;
					else
						posX -= walkSpeed;
				retreatTimer--;
				if (posX > GameMap.levelWidth + 30)
					setState((byte) 9);
				break;

			// Second attack (actions 16/17): it holds for 11 frame-end updates, then uses the same
			// 20/50/30 split as state 5.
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

			// Wind-up that deals no damage; after 6 frame-end updates it moves to attack state 12.
			case 16:
				if (animation.getFrame() >= animation.getFrameCount() - 1) {
					counter++;
					if (counter > 5) {
						counter = 0;
						setState((byte) 12);
					}
				}
				break;

			// States 17 to 20 are the key-driven moves set by keyPressed; each steps once per
			// animation loop.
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

		// While the player's skill is active, each skill phase hits with its own box: phases 2 and
		// 4 deal 2×attackPower, phase 8 deals 2.5×, phase 10 deals 1.5×. With attackPower 40 that
		// is 80, 80, 100 and 60, before takeDamage's random offset. Every hit forces knockback.
		if (hp > 0 && target.skill.active) {
			switch (target.skill.state) {
				case 2:
					if (collides(
						target.skill.slotA, animation)) {
						takeDamage(target.attackPower << 1);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;

				case 4:
					if (collides(
						target.skill.slotB, animation)) {
						takeDamage(target.attackPower << 1);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;

				case 8:
					if (collides(
						target.skill.slotC, animation)) {
						takeDamage((target.attackPower << 1) + target.attackPower / 2);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;

				case 10:
					if (collides(
						target.skill.slotD, animation)) {
						takeDamage(target.attackPower + target.attackPower / 2);
						EffectManager.resetDaji();
						setState((byte) 3);
					}
					break;

				default:
					break;
			}
		}
		// Body contact with the hero: a survivor goes to the hit reaction 80% of the time and to
		// knockback otherwise, and a fatal hit always goes to knockback so state 3 can lead to
		// death.
		if (hp > 0 && collides(target.hero, animation)) {
			takeDamage(target.attackPower);
			EffectManager.resetDaji();
			if (hp > 0 && RandomUtil.nextInt(100) < 80) {
				setState((byte) 2);
			} else {
				setState((byte) 3);
			}
		}

		// Only attack actions 12, 13, 16 and 17 hurt the player, and they do so on every update
		// while the boxes overlap.
		switch (animation.getAction()) {
			case 12:
				if (collides(animation, target.hero)) {
					target.takeDamage(posX, attackPower);
				}
				break;
			case 13:
				if (collides(animation, target.hero)) {
					target.takeDamage(posX, attackPower);
				}
				break;
			case 16:
				if (collides(animation, target.hero)) {
					target.takeDamage(posX, attackPower);
				}
				break;
			case 17:
				if (collides(animation, target.hero)) {
					target.takeDamage(posX, attackPower);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Applies a hit: adjusts the damage, updates hp, the bar, the combo counter and the screen
	 * shake, and queues a floating number.
	 */
	private void takeDamage(int damageAmount) {
		// The offset is rolled from about -100×level to 10×level, so at level 2 a 300-point hit
		// lands roughly between 100 and 320.
		int biasedDamage = damageAmount
			+ RandomUtil.nextIntInRange(-100 * target.level, 10 * target.level);
		target.addMana();
		showEffect = true;
		flashActive = true;
		hp -= biasedDamage;
		// Example: hp 50 of maxHealth 100 gives a 30-pixel fill.
		healthBarWidth = hp * 60 / maxHealth;
		GameCanvas.hud.addCombo();
		if (damageNumbers != null) {
			// Uses the first free slot; with all five busy the number is not shown.
			for (int i = 0; i < damageNumbers.length; i++) {
				if (damageNumbers[i][0] == 0) {
					damageNumbers[i][0] = 1;
					damageNumbers[i][5] = biasedDamage;
					damageNumbers[i][6] = posX
						- (GameMap.cameraX);
					damageNumbers[i][7] = posY;
					break;
				}
			}
		}
		GameCanvas.map.shake();
	}

	/**
	 * Faces left when at or right of the target, otherwise right; dead monsters keep their facing.
	 */
	private void faceTarget() {
		if (hp <= 0) {
			return;
		}
		if (posX >= target.posX)
			facing = -1;
		else
			facing = 1;
	}

	/**
	 * Each state maps to a left or right action by facing, and several states share an action; for
	 * example 7, 8, 19 and 20 all use actions 2/3.
	 */
	public final void setState(byte stateId) {
		// Facing is refreshed from the target on every change except while GameCanvas.state is 2.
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

	/**
	 * Box test between two animations; its result depends on argument order.
	 */
	private static boolean collides(Animation first, Animation second) {
		return first.collidesWith(second, 0, 1, 1);
	}

	/**
	 * Codes -1, -2, -3 and -4 start the up, down, left and right moves; presses during one of
	 * these moves are ignored.
	 */
	public final void keyPressed(int keyCode) {
		switch (state) {
			case 17:
			case 18:
			case 19:
			case 20:
				return;

			default:
				switch (keyCode) {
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

	/**
	 * Releasing any key ends a key-driven move and returns to state 0; other states are left as
	 * they are.
	 */
	public final void keyReleased(int keyCode) {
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
