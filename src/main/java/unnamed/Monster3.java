/*
 * Drives one NPC enemy: it loads its sprite and stats, runs a per-frame state machine, applies
 * hits in both directions with the player, and draws the sprite, a health bar and floating damage
 * numbers. The constructor sets defaults and the resting state -2, and load() builds the Animation
 * and overwrites the stats from NpcConfig. setPlayer() and load() must both run before update(),
 * because update() reads the player and the animator without null checks. Each update() steps the
 * animation and the current state. It then checks for player skill hits, body contact and its own
 * attack frames, and calls setState() to switch the animation action to match.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster3 extends GameObject {
	
	/**
	 * Set through setPlayer(). update() reads the player's position, skill, hero animation and
	 * stats every frame.
	 */
	private PlayerController player;
	
	private int debugColor;
	
	/**
	 * Null until load(). paint() skips drawing while it is null, but update() and setState() call
	 * it directly.
	 */
	private Animation animator;
	
	//控制怪物移动上下左右方向
	private boolean movingUp;
	private boolean movingDown;
	private boolean movingLeft;
	private boolean movingRight;
	
	//怪物击飞后水平移动距离
	private int knockbackSpeed;
	
	//怪物当前状态ID
	private byte state;
	
	//视野范围半宽、半高
	private short sightHalfWidth;
	private short sightHalfHeight;
	
	//怪物在视野内闲置时间，单位：逻辑帧
	private byte idleTimer;
	
	//攻击范围半宽、半高
	private byte attackHalfWidth;
	private byte attackHalfHeight;
	
	//怪物发呆时间
	private int actionTimer;

	//怪物后退时间
	private int retreatTimer;
	
	/**
	 * Width in pixels of the red part of the health bar, out of a full 50. applyDamage()
	 * recomputes it from hp.
	 */
	private int hpBarWidth;
	private int maxHp;
	
	//攻击力
	private int attackPower;

	//控制怪物是否显示打击扣血图案
	private boolean showHitEffect;

	//控制怪物是否有闪烁效果
	private boolean showFlash;

	//闪烁持续时间
	private int flashCounter;

	/**
	 * Five slots of eight ints. [0] is 1 while in use. [1] and [2] are x/y drift. [3] is the rise
	 * step, starting at 6. [5] is the damage shown. [6] and [7] are the hit's screen x and world
	 * y.
	 */
	private int[][] damageNumbers;


	private int rewardExp;
	
	private int dropItemId;

	/**
	 * The fields set here are defaults. load() replaces most of them when NpcConfig.npcTable
	 * exists.
	 */
	public Monster3(byte kind, int slot, int x, int y) {
		super(kind, -11, x, y);
		
		//怪物颜色（创建怪物时的随机颜色）
		debugColor = RandomUtil.nextInt(16777215);
		
		movingUp = false;
		movingDown = false;
		movingLeft = false;
		movingRight = false;
		
		knockbackSpeed = 10;
		
		sightHalfWidth = 120;
		sightHalfHeight = 80;
		
		idleTimer = 30;
		
		attackHalfWidth = 80;
		attackHalfHeight = 20;
		
		actionTimer = 30;
		retreatTimer = 30;
		
		hpBarWidth = 50;
		maxHp = 100;
		attackPower = 0;
		
		flashCounter = 0;
		
		rewardExp = 10;
		dropItemId = -1;

		maxHp = 100;
		hp = 100;
		// Assigned directly rather than through setState(), because setState() calls
		// animator.setAction() and the animator does not exist until load().
		state = -2;
	}

	public final void setPlayer(PlayerController player) {
		this.player = player;
	}
	
	//掉落物品Id
	public final void setDropItemId(int id) {
		dropItemId = id;
	}
	
//创建怪物动画
	public final void load() {
		animator = null;
		//型号图册Id
		int imgId = 2;
		// The image must be loaded before the Animation constructor reads npcImages[imgId].
		SpriteResources.loadImage(imgId);
		animator = new Animation(SpriteResources.npcSpritePaths[imgId], SpriteResources.npcImages[imgId]);
		
		//设置动画位置
		animator.setPosition(posX, posY);
		
		//创建伤血数字信息
		damageNumbers = new int[5][8];
		for (int i = 0; i < damageNumbers.length; i++) {
			damageNumbers[i][3] = 6;
			damageNumbers[i][4] = -1;
		}
		
		// With no table loaded, the constructor defaults stay in effect.
		if (NpcConfig.npcTable != null) {
			//从类型配置数据表中获取怪物类型配置数据
			int[] config = NpcConfig.findNpcConfig(this.kind);
			
			sightHalfWidth = (short)config[5];
			sightHalfHeight = (short)config[6];
			// These casts keep only the low byte. Config values outside -128..127 for the idle
			// timer and attack box wrap around.
			idleTimer = (byte)config[9];
			attackHalfWidth = (byte)config[7];
			attackHalfHeight = (byte)config[8];
			actionTimer = config[10];
			retreatTimer = config[11];
			
			/*怪物血量*/
			maxHp = config[1];
			hp = maxHp;
			
			/*攻击力*/
			attackPower = config[2];
			//怪物死后掉经验
			rewardExp = config[15];
		}
	}
	
	//怪物血量条，怪物
	public final void paint(Graphics g, int vx, int vy) {
		if (animator != null) {
			//怪物血量值条
			g.setColor(0);
			// The border is 52x10 with a 50x8 fill inside it, placed 90 pixels above posY. Only
			// cameraX is subtracted, and the vx/vy offset is not added, so the bar stays still
			// while the sprite is offset.
			g.drawRect(posX - 27 - GameMap.cameraX, posY - 90 - 1, 51, 9);
			g.setColor(6, 86, 111);
			g.fillRect(posX - 26 - GameMap.cameraX, posY - 90, 50, 8);
			g.setColor(221, 36, 36);
			g.fillRect(posX - 26 - GameMap.cameraX, posY - 90, hpBarWidth, 8);
			
			//设置动画位置
			animator.setPosition(posX, posY);
			
			//播放动画帧
			animator.paint(g, posX + vx - GameMap.cameraX, posY + vy);
			
			if (GameConfig.debugMode) {
				//显示怪物中心点
				g.setColor(debugColor);
				g.fillRect(posX + vx - GameMap.cameraX, posY + vy, 4, 4);
				//显示怪物可视范围
				g.setColor(0xFF0000);
				// The boxes are centred on the monster. The default sight half sizes 120 and 80
				// give a 240x160 rectangle.
				g.drawRect(posX - sightHalfWidth + vx - GameMap.cameraX, posY - sightHalfHeight + vy, sightHalfWidth << 1, sightHalfHeight << 1);
				g.drawString("视野", posX - sightHalfWidth + vx - GameMap.cameraX, posY - sightHalfHeight + vy, Graphics.TOP | Graphics.LEFT);
				//显示怪物攻击范围
				g.setColor(0xFFFF00);
				g.drawRect(posX - attackHalfWidth + vx - GameMap.cameraX, posY - attackHalfHeight + vy, attackHalfWidth << 1, attackHalfHeight << 1);
				g.drawString("攻击", posX - attackHalfWidth+ vx - GameMap.cameraX, posY - attackHalfHeight + vy, Graphics.TOP | Graphics.LEFT);
				//显示动画边框
				g.setColor(0xFFFF00);
				// Outlines every collision box of the current frame. The box x is already in world
				// space, so only cameraX is removed.
				for (int i = 0; i < animator.getBoxCount(); i++) {
					int x = animator.getBoxX(i);
					int y = animator.getBoxY(i);
					int width = animator.getBoxWidth(i);
					int height = animator.getBoxHeight(i);
					g.drawRect(x - GameMap.cameraX, y, width, height);
				}
			}
			
			//显示打击效果
			if (showHitEffect) {
				//显示打击图片
				EffectManager.drawDaji(g, posX - GameMap.cameraX, posY);
				//打击图片播放完后停止绘制
				if (EffectManager.isDajiDone()) {
					//停止绘制打击图片
					showHitEffect = false;
				}
			}
			
			//控制怪物是否有闪烁效果
			if (showFlash) {
				//控制怪物闪烁
				flashCounter++;
				//闪烁帧数到后停止
				if (flashCounter > 19) {
					showFlash = false;
					flashCounter = 0;
				}
			}
			
			//绘制数字信息
			if (GameCanvas.hud != null) {
				if (damageNumbers != null) {
					for (int i = 0; i < damageNumbers.length; i++) {
						// Each paint the number rises by the step, and the step drops by one. From
						// 6 the drift runs -6, -11, -15, -18, -20, -21, -21, so it is drawn 7
						// times and then the slot is freed with its step reset to 6.
						if (damageNumbers[i][0] == 1) {
							damageNumbers[i][2] -= damageNumbers[i][3];
							damageNumbers[i][3]--;
							GameCanvas.hud.drawHitNumber(g, damageNumbers[i][6] + damageNumbers[i][1], damageNumbers[i][7] + damageNumbers[i][2] - 80, damageNumbers[i][5], 2);
							if (damageNumbers[i][3] < 0) {
								damageNumbers[i][0] = 0;
								damageNumbers[i][1] = 0;
								damageNumbers[i][2] = 0;
								damageNumbers[i][3] = 6;
							}
						}
					}
				}
			}
		}
	}
	 //逻辑更新函数
	public final void update() {
		//更新动画帧
		if (animator != null) {
			animator.update();
		}
		
	//怪物状态机
		switch (state) {
		// The initial state -2 has no case here. The monster stays put until something calls
		// setState(), such as a hit below.
		case -1: //没唤醒状态
			//如果英雄在怪物视野内
			if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - sightHalfWidth, posY - sightHalfHeight, sightHalfWidth << 1, sightHalfHeight << 1)) {
				//转入站立状态
				setState((byte)0);
			}
			break;
		case 0: //站立状态
			// Decides only at the last frame of the idle action, so one idle cycle always plays
			// first.
			if (animator.getFrame() >= animator.getFrameCount() - 1) {
				//如果英雄在怪物视野内
				if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - sightHalfWidth, posY - sightHalfHeight, sightHalfWidth << 1, sightHalfHeight << 1)) {
					//面向玩家
					updateFacing();
					if (facing < 0) {
						setState((byte)9);
					} else {
						setState((byte)10);
					}
				} else {
					//否则随机执行其他动作
					switch (RandomUtil.nextIntInRange(0, 6)) {
					case 0:
						setState((byte)7);
						break;
					case 1:
						setState((byte)8);
						break;
					case 2:
						setState((byte)9);
						break;
					case 3:
						setState((byte)10);
						break;
					case 4:
						setState((byte)6);
						break;
					case 5:
						setState((byte)16);
						break;
					}
				}
			}
			break;
		case 1: //逃跑状态
			//如果英雄在怪物攻击范围内
			if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
				//80%概率转入攻击状态
				if (RandomUtil.nextInt(100) < 80) {
					setState(RandomUtil.nextInt(2) == 0 ? (byte)5 : (byte)12);
				} else {
					//否则转入站立状态
					setState((byte)6);
				}
				break;
			}
			//如果怪物发呆时间到
			if (actionTimer < 0) {
				//重置怪物发呆时间
				actionTimer = RandomUtil.nextIntInRange(20, 50);
				//转入站立状态
				setState((byte)6);
			} else {
				//否则继续逃跑
				actionTimer--;
				//移动方向
				if (facing < 0) {
					movingLeft = true;
					movingRight = false;
				} else {
					movingLeft = false;
					movingRight = true;
				}
				if (posY > player.posY) {
					movingUp = true;
					movingDown = false;
				} else if (posY < player.posY) {
					movingUp = false;
					movingDown = true;
				}
				//上移
				if (movingUp) {
					posY--;
				} //下移
				else if (movingDown) {
					posY++;
				} //向左移动
				else if (movingLeft) {
					posX--;
				}
				else if (movingRight) {
					posX++;
				}
			}
			break;
		case 2: //防御状态
			if (animator.getFrame() >= animator.getFrameCount() - 1) {
				//30%概率转入攻击状态
				if (RandomUtil.nextInt(100) < 30) {
					setState(RandomUtil.nextInt(2) == 0 ? (byte)5 : (byte)12);
				} else {
					//否则转入站立状态
					setState((byte)6);
				}
			}
			break;
		case 3: //击飞状态
			// Facing -1 adds to posX and facing 1 subtracts, so the monster is pushed opposite to
			// the way it faces.
			if (knockbackSpeed > 0) {
				if (facing == -1) {
					posX += knockbackSpeed--;
				} else if (facing == 1) {
					posX -= knockbackSpeed--;
				}
			}
			// A knockback that leaves hp at 0 or below leads to death. Otherwise the monster plays
			// the recovery action of state 15.
			if (animator.getFrame() >= animator.getFrameCount() - 1) {
				knockbackSpeed = 10;
				if (hp <= 0) {
					setState((byte)4);
				} else {
					setState((byte)15);
				}
			}
			break;
		case 4: //死亡状态
			// The mission call runs on each update in which the death animation is at frame 0.
			if (animator.getFrame() == 0) {
				//播放死亡音效
				GameCanvas.missionController.startMission(1);
			}
			// On the last death frame the monster stops updating and is cleared from the stage. It
			// may drop its item, and it grants kill, experience and boss-dead flags.
			if (animator.getFrame() >= animator.getFrameCount() - 1) {
				//怪物死亡，停止更新怪物状态
				alive = false;
				//删除怪物数组元素
				StageScene.clearEntitiesById(slot);
				//掉落物品
				if (dropItemId != -1) {
					GameCanvas.stage.spawnProjectile((byte)-20, posX, posY, attackPower, 3, facing, (byte)dropItemId);
				}
				//播放血污动画
				GameCanvas.hud.addKill();
				//获得经验
				player.addExperience(rewardExp);
				GameCanvas.stage.map33BossDead = true;
			}
			break;
		case 5: //B攻击状态
			if (animator.getFrame() >= animator.getFrameCount() - 1) {
				// With rand in 0..99: 0-19 retreats, 20-69 goes back to idle wandering, and 70-99
				// attacks again with A or B at even odds.
				int rand = RandomUtil.nextInt(100);
				//20%概率转入后退状态
				if (rand < 20) {
					setState((byte)11);
				} //50%概率转入站立状态
				else if (rand < 70) {
					setState((byte)6);
				} else {
					setState(RandomUtil.nextInt(2) == 0 ? (byte)5 : (byte)12);
				}
			}
			break;
		case 6: //站立游荡状态
			// idleTimer is a byte. When it falls below zero it is reloaded with 30 to 50 frames,
			// and the player's reach is checked.
			idleTimer--;
			//如果怪物站立游荡时间到
			if (idleTimer < 0) {
				//重置怪物游荡时间
				idleTimer = (byte)RandomUtil.nextIntInRange(30, 50);
				//如果英雄在怪物攻击范围内
				if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
					//随机转入攻击状态
					setState(RandomUtil.nextInt(2) == 0 ? (byte)5 : (byte)12);
				} else {
					//否则继续站立状态
					setState((byte)0);
				}
			}
			break;
		case 7: //向上移动状态
			//如果英雄在怪物攻击范围内
			if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
				if (RandomUtil.nextInt(100) < 70) {
					setState(RandomUtil.nextInt(2) == 0 ? (byte)5 : (byte)12);
				} else {
					setState((byte)6);
				}
			} else {
				//否则如果怪物游走时间到
				if (actionTimer < 0) {
					actionTimer = RandomUtil.nextIntInRange(10, 30);
					int rand = RandomUtil.nextInt(100);
					updateFacing();
					if (facing < 0) {
						if (rand < 30) {
							setState((byte)9);
						} else if (rand < 45) {
							setState((byte)7);
						} else if (rand < 60) {
							setState((byte)8);
						} else if (rand < 75) {
							
						} else {
							setState((byte)6);
						}
					} else {
						if (rand < 30) {
							
						} else if (rand < 45) {
							setState((byte)7);
						} else if (rand < 60) {
							setState((byte)8);
						} else if (rand < 75) {
							setState((byte)9);
						} else {
							setState((byte)6);
						}
					}
				} else {
					//否则继续游走
					actionTimer--;
					// Moves up one pixel per frame. Crossing GameConfig.topBound clamps posY and
					// switches to idle.
					posY--;
					//如果怪物到达上边界
					if (posY < GameConfig.topBound) {
						//纠正Y坐标
						posY = GameConfig.topBound;
						//转入站立状态
						setState((byte)6);
					}
				}
			}
			break;
		case 8: //向下移动状态
			//如果英雄在怪物攻击范围内
			if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
				if (RandomUtil.nextInt(100) < 70) {
					setState(RandomUtil.nextInt(2) == 0 ? (byte)5 : (byte)12);
				} else {
					setState((byte)6);
				}
			} else {
				//否则如果怪物游走时间到
				if (actionTimer < 0) {
					actionTimer = RandomUtil.nextIntInRange(10, 30);
					int rand = RandomUtil.nextInt(100);
					updateFacing();
					if (facing < 0) {
						if (rand < 30) {
							setState((byte)9);
						} else if (rand < 45) {
							setState((byte)7);
						} else if (rand < 60) {
							setState((byte)8);
						} else if (rand < 75) {
							
						} else {
							setState((byte)6);
						}
					} else {
						if (rand < 30) {
							
						} else if (rand < 45) {
							setState((byte)7);
						} else if (rand < 60) {
							setState((byte)8);
						} else if (rand < 75) {
							setState((byte)9);
						} else {
							setState((byte)6);
						}
					}
				} else {
					//否则继续游走
					actionTimer--;
					posY++;
					//如果怪物到达下边界
					if (posY > GameConfig.bottomBound) {
						//纠正Y坐标
						posY = GameConfig.bottomBound;
						//转入站立状态
						setState((byte)6);
					}
				}
			}
			break;
		case 9: //正西移动状态
			//如果英雄在怪物攻击范围内
			if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
				if (RandomUtil.nextInt(100) < 70) {
					setState(RandomUtil.nextInt(2) == 0 ? (byte)5 : (byte)12);
				} else {
					setState((byte)6);
				}
			} else {
				//否则如果怪物游走时间到
				if (actionTimer < 0) {
					actionTimer = RandomUtil.nextIntInRange(10, 30);
					int rand = RandomUtil.nextInt(100);
					updateFacing();
					if (facing < 0) {
						if (rand < 30) {
							
						} else if (rand < 45) {
							setState((byte)7);
						} else if (rand < 60) {
							setState((byte)8);
						} else if (rand < 75) {
							setState((byte)10);
						} else {
							setState((byte)6);
						}
					} else {
						if (rand < 40) {
							setState((byte)10);
						} else if (rand < 65) {
							setState((byte)7);
						} else if (rand < 90) {
							setState((byte)8);
						}
					}
				} else {
					//否则继续游走
					actionTimer--;
					posX--;
					//如果怪物到达左边界
					if (posX < -30) {
						//重回原来的方向
						setState((byte)10);
					}
				}
			}
			break;
		case 10: //正东移动状态
			//如果英雄在怪物攻击范围内
			if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
				if (RandomUtil.nextInt(100) < 70) {
					setState(RandomUtil.nextInt(2) == 0 ? (byte)5 : (byte)12);
				} else {
					setState((byte)6);
				}
			} else {
				//否则如果怪物游走时间到
				if (actionTimer < 0) {
					actionTimer = RandomUtil.nextIntInRange(10, 30);
					int rand = RandomUtil.nextInt(100);
					updateFacing();
					if (facing < 0) {
						if (rand < 40) {
							setState((byte)9);
						} else if (rand < 65) {
							setState((byte)7);
						} else if (rand < 90) {
							setState((byte)8);
						}
					} else {
						if (rand < 40) {
							
						} else if (rand < 65) {
							setState((byte)7);
						} else if (rand < 90) {
							setState((byte)8);
						} else {
							setState((byte)9);
						}
					}
				} else {
					//否则继续游走
					actionTimer--;
					posX++;
					//如果怪物到达右边界
					if (posX > GameMap.levelWidth + 30) {
						//重回原来的方向
						setState((byte)9);
					}
				}
			}
			break;
		case 11: //后退状态
			//如果后退时间到
			if (retreatTimer < 0) {
				//重置怪物后退时间
				retreatTimer = RandomUtil.nextIntInRange(50, 80);
				//转入站立状态
				setState((byte)6);
			} else {
				//否则更新受击方向
				if (facing < 0) {
					posX++;
				} else {
					posX--;
				}
				//更新怪物后退时间
				retreatTimer--;
			}
			break;
		case 12: //A攻击状态
			//如果一轮攻击或防御结束
			if (animator.getFrame() >= animator.getFrameCount() - 1) {
				int rand = RandomUtil.nextInt(100);
				//20%概率转入后退状态
				if (rand < 20) {
					setState((byte)11);
				} //50%概率转入站立状态
				else if (rand < 70) {
					setState((byte)6);
				} else {
					setState(RandomUtil.nextInt(2) == 0 ? (byte)5 : (byte)12);
				}
			}
			break;
		case 14: //B防御状态
			//如果一轮攻击或防御结束
			if (animator.getFrame() >= animator.getFrameCount() - 1) {
				//怪物进入站立站立
				setState((byte)0);
			}
			break;
		case 15: //A防御状态
			//如果一轮攻击或防御结束
			if (animator.getFrame() >= animator.getFrameCount() - 1) {
				//怪物进入站立站立
				setState((byte)0);
			}
			break;
		case 16: //观察状态
			if (animator.getFrame() >= animator.getFrameCount() - 1) {
				//怪物进入站立站立
				setState((byte)0);
			}
			break;
		//被方块撞击
		case 17:
			posX--;
			break;
		case 18:
			posX++;
			break;
		case 19:
			posY--;
			break;
		case 20:
			posY++;
			break;
		}
		//如果英雄发射子弹
		if (hp > 0 && player.skill.active) {
			switch (player.skill.state) {
			case 2: //A攻击
				if (collides(player.skill.slotA, animator)) {
					applyDamage(player.attackPower << 1);
					EffectManager.resetDaji();
					setState((byte)3);
				}
				break;
			case 4: //B攻击
				if (collides(player.skill.slotB, animator)) {
					applyDamage(player.attackPower << 1);
					EffectManager.resetDaji();
					setState((byte)3);
				}
				break;
			case 8: //A防御
				if (collides(player.skill.slotC, animator)) {
					applyDamage((player.attackPower << 1) + player.attackPower / 2);
					EffectManager.resetDaji();
					setState((byte)3);
				}
				break;
			case 10: //B防御
				if (collides(player.skill.slotD, animator)) {
					applyDamage(player.attackPower + player.attackPower / 2);
					EffectManager.resetDaji();
					setState((byte)3);
				}
				break;
			}
		}
		//如果和英雄碰撞
		if (hp > 0 && collides(player.hero, animator)) {
			applyDamage(player.attackPower);
			EffectManager.resetDaji();
			//80%概率转入防御状态
			if (hp > 0 && RandomUtil.nextInt(100) < 80) {
				setState((byte)2);
			} else {
				//否则转入击飞状态
				setState((byte)3);
			}
		}
		//更新和英雄的攻击判定，防御判定
		switch (animator.getAction()) {
		case 10:
			//10-13为攻击判定帧
			if (collides(animator, player.hero)) {
				player.takeDamage(posX, attackPower);
			}
			break;
		case 11:
			if (collides(animator, player.hero)) {
				player.takeDamage(posX, attackPower);
			}
			break;
		case 12:
			if (collides(animator, player.hero)) {
				player.takeDamage(posX, attackPower);
			}
			break;
		case 13:
			if (collides(animator, player.hero)) {
				player.takeDamage(posX, attackPower);
			}
			break;
		}
	}
	//更新怪物和伤血信息
	private void applyDamage(int baseDamage) {
		//更新怪物血量
		int attackDamage = baseDamage + RandomUtil.nextIntInRange(-100 * player.level, 10 * player.level);
		player.addMana();
		showHitEffect = true;
		showFlash = true;
		
		hp -= attackDamage;
		// Scales hp to the 50-pixel bar. For example, hp 60 of maxHp 100 gives 60*50/100 = 30
		// pixels.
		hpBarWidth = hp * 50 / maxHp;
		//播放英雄普攻击中怪物血污动画
		GameCanvas.hud.addCombo();
		
		//更新伤血数字信息
		if (damageNumbers != null) {
			// Takes the first free slot, recording the camera-relative x and world y at the moment
			// of the hit.
			for (int i = 0; i < damageNumbers.length; i++) {
				if (damageNumbers[i][0] == 0) {
					damageNumbers[i][0] = 1;
					damageNumbers[i][5] = attackDamage;
					damageNumbers[i][6] = posX - GameMap.cameraX;
					damageNumbers[i][7] = posY;
					break;
				}
			}
		}
		//更新玩家英雄信息
		GameCanvas.map.shake();
	}
	
	//根据怪物和英雄位置更新怪物方向
	private void updateFacing() {
		//如果怪物存活
		if (hp > 0) {
			//如果怪物在英雄右边
			if (posX >= player.posX) {
				//面向西方
				facing = -1;
			} else {
				//面向东方
				facing = 1;
			}
		}
	}
	
	public final void setState(byte newState) {
		// Refreshes facing on every state change except when GameCanvas.state is 2. Most states
		// then use the even action id for facing west and the next odd id for facing east.
		if (GameCanvas.state != 2) {
			updateFacing();
		}
		state = newState;
		//根据怪物状态、方向更新动画帧
		switch (state) {
		case -2: //卧倒待唤醒状态
			//卧倒状态
			if (facing < 0) {
				animator.setAction(0);
			} else {
				animator.setAction(1);
			}
			break;
		case -1: //被唤醒状态
			//卧倒状态
			if (facing < 0) {
				animator.setAction(0);
			} else {
				animator.setAction(1);
			}
			break;
		case 0: //站立状态
			if (facing < 0) {
				animator.setAction(0);
			} else {
				animator.setAction(1);
			}
			break;
		case 1: //逃跑状态
			if (facing < 0) {
				animator.setAction(2);
			} else {
				animator.setAction(3);
			}
			break;
		case 2: //防御状态
			if (facing < 0) {
				animator.setAction(4);
			} else {
				animator.setAction(5);
			}
			break;
		case 3: //击飞状态
			if (facing < 0) {
				animator.setAction(6);
			} else {
				animator.setAction(7);
			}
			break;
		case 4: //死亡状态
			if (facing < 0) {
				animator.setAction(8);
			} else {
				animator.setAction(9);
			}
			break;
		case 5: //B攻击状态
			if (facing < 0) {
				animator.setAction(10);
			} else {
				animator.setAction(11);
			}
			break;
		case 6: //站立游荡状态
			if (facing < 0) {
				animator.setAction(0);
			} else {
				animator.setAction(1);
			}
			break;
		case 7: //向上移动状态
			if (facing < 0) {
				animator.setAction(2);
			} else {
				animator.setAction(3);
			}
			break;
		case 8: //向下移动状态
			if (facing < 0) {
				animator.setAction(2);
			} else {
				animator.setAction(3);
			}
			break;
		case 9: //正西移动状态
			if (facing < 0) {
				animator.setAction(2);
			} else {
				animator.setAction(3);
			}
			break;
		case 10: //正东移动状态
			if (facing < 0) {
				animator.setAction(2);
			} else {
				animator.setAction(3);
			}
			break;
		case 11: //后退移动状态
			if (facing < 0) {
				animator.setAction(2);
			} else {
				animator.setAction(3);
			}
			break;
		case 12: //A攻击状态
			if (facing < 0) {
				animator.setAction(12);
			} else {
				animator.setAction(13);
			}
			break;
		// States 13 and 14 use a single action whatever the facing.
		case 13:
			animator.setAction(18);
			break;
		case 14: //B防御状态
			animator.setAction(19);
			break;
		case 15: //A防御状态
			if (facing < 0) {
				animator.setAction(14);
			} else {
				animator.setAction(15);
			}
			break;
		case 16: //观察状态
			if (facing < 0) {
				animator.setAction(16);
			} else {
				animator.setAction(17);
			}
			break;
		//被方块撞击时使用移动动画
		case 17:
		case 18:
		case 19:
		case 20:
			if (facing < 0) {
				animator.setAction(2);
			} else {
				animator.setAction(3);
			}
			break;
		}
	}
	
	//判定两个动画的碰撞
	private static boolean collides(Animation animator1, Animation animator2) {
		// Delegates to Animation.collidesWith with fixed extra arguments. The first animation is
		// the one on which the call is made.
		return animator1.collidesWith(animator2, 0, 1, 1);
	}

	//更新怪物状态
	public final void keyPressed(int keyCode) {
		// Arrow-style codes -1 to -4 start a push up, down, left or right. Keys are ignored while
		// a push is already running.
		switch (state) {
		case 17:
		case 18:
		case 19:
		case 20:
			break;
		default:
			switch (keyCode) {
			case -4:
				setState((byte)18);
				break;
			case -3:
				setState((byte)17);
				break;
			case -2:
				setState((byte)20);
				break;
			case -1:
				setState((byte)19);
				break;
			}
			break;
		}
	}
	
	public final void keyReleased(int keyCode) {
		// Ending any push returns the monster to standing. The fall-through into default has no
		// effect.
		switch (state) {
		case 17:
		case 18:
		case 19:
		case 20:
			setState((byte)0);
		default:
			break;
		}
	}
}
