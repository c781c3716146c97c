/*
 * Runs one enemy as a byte-coded state machine that chases, patrols, attacks and reacts to the
 * player's hits. Call loadStats before paint or update, because it creates the sprite they read.
 * Call setTarget before update, because every state reads the player. Each update advances the
 * sprite, runs the current state's step, checks the player's skill and hero collisions against
 * this sprite, and then hurts the player while one of the sprite's attack actions overlaps the
 * hero. setState stores the new state and picks a sprite action from facing, and paint draws the
 * health bar, hit effects and floating damage numbers that applyDamage queues.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Turret extends GameObject {
    /**
     * Random colour from RandomUtil, used only for the small position marker drawn in debug mode.
     */
    private int debugColor = RandomUtil.nextInt(0xffffff);

    /**
     * The four movement flags are read and written only by state 1, where a vertical step always
     * takes priority over a horizontal one.
     */
    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;

    /**
     * Null until loadStats runs, so paint returns early before then; update has no such guard.
     */
    private Animation sprite;

    /**
     * Assigned by setTarget; update reads its position, hero animation, skill and attack power on
     * every frame.
     */
    private PlayerController player;
    /**
     * Per-frame push while in state 3, decremented after each use, so a full knockback moves
     * 10+9+...+1 = 55 pixels; it is reset to 10 when the state-3 animation ends.
     */
    private int knockbackSpeed = 10;

    /**
     * Current behaviour code; the constructor sets -1, the dormant state that waits for the player
     * to enter the sight box.
     */
    private byte state = 0;
    /**
     * Half extents of the sight box centred on posX/posY, so the defaults give a 260 by 180 box.
     */
    private short sightHalfWidth = 130;
    private short sightHalfHeight = 90;
    /**
     * Countdown for the waiting state 6, reloaded there with 30 to 50, which fits in a byte.
     */
    private byte thinkTimer = 40;
    /**
     * Half extents of the attack box, 160 by 40 with these defaults, which decides when a moving
     * or waiting state switches to an attack.
     */
    private byte attackHalfWidth = 80;
    private byte attackHalfHeight = 20;
    /**
     * One shared countdown of the frames spent moving in states 1 and 7 to 10 before a new
     * direction is rolled, so switching between those states carries the remaining count over.
     */
    private int actionTimer = 40;
    /**
     * Frames left to back away in state 11; reloaded with 50 to 80 when it drops below zero.
     */
    private int retreatTimer = 40;

    /**
     * Width in pixels of the red part of the 50-pixel health bar, recomputed by applyDamage as hp
     * * 50 / maxHealth.
     */
    private int healthBarWidth = 50;
    private int maxHealth = 100;
    /**
     * Damage dealt to the player and power given to spawned projectiles; it stays 0 unless
     * loadStats finds a config table.
     */
    private int attackPower = 0;
    /**
     * Set by applyDamage and cleared by paint once EffectManager reports the drawDaji effect done.
     */
    private boolean showingEffect;
    /**
     * Set by applyDamage; paint counts hurtFrames up and clears both after the 20th paint
     * (hurtFrames goes 1..20 and is cleared when it exceeds 19).
     */
    private boolean hurtFlash;
    private int hurtFrames = 0;

    /**
     * Armed by setState(12) and cleared when the projectile is spawned, so each state-12 animation
     * spawns at most one projectile.
     */
    private boolean shotPending;
    /**
     * Per-frame dash distance in state 13, decremented after each use, so a full dash moves
     * 8+7+...+1 = 36 pixels before being reset to 8.
     */
    private int dashStep = 8;
    /**
     * Experience handed to the player when the death animation finishes.
     */
    private int rewardScore = 10;
    // per entry: [0] active, [1]/[2] drift offset, [3] rise speed, [5] damage value, [6]/[7] origin
    private int[][] damageNumbers;
    /**
     * -1 means nothing to drop; any other value is passed as the last argument of the projectile
     * spawned on death.
     */
    private int pendingItemId = -1;

    /**
     * state is set directly rather than through setState, because setState calls into the sprite
     * and the sprite does not exist until loadStats.
     */
    public Turret(byte kind, int slot, int x, int y) {
        super(kind, -10, x, y);
        this.maxHealth = 100;
        this.hp = 100;
        this.state = -1;
    }

    /**
     * Must be called before update, because every state reads the player's position.
     */
    public final void setTarget(PlayerController player) {
        this.player = player;
    }

    /**
     * Stores an id that is only used when the death animation completes.
     */
    public final void setPendingItem(int itemId) {
        pendingItemId = itemId;
    }

    /**
     * Builds the sprite from resource index 3 and allocates the damage-number slots, then, only
     * when a config table is loaded, overwrites the defaults with the row found for this object's
     * kind; hp is refilled from the new maximum.
     */
    public final void loadStats() {
        sprite = null;
        SpriteResources.loadImage(3);
        sprite = new Animation(SpriteResources.npcSpritePaths[3], SpriteResources.npcImages[3]);
        sprite.setPosition(posX, posY);
        // Five slots cap the floating numbers on screen; a hit that lands while all five are
        // active shows no number. Rise speed starts at 6 and index 4 is set to -1.
        damageNumbers = new int[5][8];
        for (int i = 0; i < damageNumbers.length; i++) {
            damageNumbers[i][3] = 6;
            damageNumbers[i][4] = -1;
        }
        // Without a table the field initialisers stand: 100 hp, zero attack power and the default
        // boxes and timers.
        if (NpcConfig.npcTable == null) {
            return;
        }
        // Columns of the config row used here: 1 max health, 2 attack power, 5 and 6 sight half
        // extents, 7 and 8 attack half extents, 9 think timer, 10 action timer, 11 retreat timer,
        // 15 reward.
        int[] stats = NpcConfig.findNpcConfig(kind);
        sightHalfWidth = (short)stats[5];
        sightHalfHeight = (short)stats[6];
        // These columns are cast to byte, so their values must lie in -128..127 to keep their
        // meaning.
        thinkTimer = (byte)stats[9];
        attackHalfWidth = (byte)stats[7];
        attackHalfHeight = (byte)stats[8];
        actionTimer = stats[10];
        retreatTimer = stats[11];
        maxHealth = stats[1];
        hp = maxHealth;
        attackPower = stats[2];
        rewardScore = stats[15];
    }

    /**
     * offsetX/offsetY shift only the sprite and debug shapes; the health bar is placed from posX,
     * posY and cameraX alone, 85 pixels above the object's position.
     */
    public final void paint(Graphics g, int offsetX, int offsetY) {
        if (sprite == null) {
            return;
        }
        // A black 51x8 outline, a 50-wide background, and a red fill healthBarWidth wide on top;
        // once hp drops below zero the width is negative and fillRect draws nothing.
        g.setColor(0);
        g.drawRect(posX - 27 - GameMap.cameraX, posY - 85 - 1, 51, 8);
        g.setColor(6, 86, 111);
        g.fillRect(posX - 26 - GameMap.cameraX, posY - 85, 50, 7);
        g.setColor(221, 36, 36);
        g.fillRect(posX - 26 - GameMap.cameraX, posY - 85, healthBarWidth, 7);
        // Keeps the sprite's stored position in step with posX/posY so its collision boxes, read
        // by the debug loop below and by update, are in world coordinates.
        sprite.setPosition(posX, posY);
        sprite.paint(g, posX + offsetX - GameMap.cameraX, posY + offsetY);
        // Debug mode outlines the sight box in red and the attack box in yellow, using the same
        // half extents update tests, plus every sprite collision box shifted by cameraX only.
        if (GameConfig.debugMode) {
            g.setColor(debugColor);
            g.fillRect(posX + offsetX - GameMap.cameraX, posY + offsetY, 4, 4);
            g.setColor(0xff0000);
            g.drawRect(posX - sightHalfWidth + offsetX - GameMap.cameraX, posY - sightHalfHeight + offsetY, sightHalfWidth << 1, sightHalfHeight << 1);
            g.drawString("视野", posX - sightHalfWidth + offsetX - GameMap.cameraX, posY - sightHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffff00);
            g.drawRect(posX - attackHalfWidth + offsetX - GameMap.cameraX, posY - attackHalfHeight + offsetY, attackHalfWidth << 1, attackHalfHeight << 1);
            g.drawString("攻击", posX - attackHalfWidth + offsetX - GameMap.cameraX, posY - attackHalfHeight + offsetY, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffff00);
            for (int i = 0; i < sprite.getBoxCount(); i++) {
                int x = sprite.getBoxX(i);
                int y = sprite.getBoxY(i);
                int w = sprite.getBoxWidth(i);
                int h = sprite.getBoxHeight(i);
                g.drawRect(x - GameMap.cameraX, y, w, h);
            }
        }

        // The effect is drawn on every paint until the manager reports it finished; applyDamage
        // resets and restarts it on each hit.
        if (showingEffect) {
            EffectManager.drawDaji(g, posX - GameMap.cameraX, posY);
            if (EffectManager.isDajiDone()) {
                showingEffect = false;
            }
        }

        // The flash timer advances per paint, not per update, so its length depends on the paint
        // rate.
        if (hurtFlash) {
            hurtFrames++;
            if (hurtFrames > 19) {
                hurtFlash = false;
                hurtFrames = 0;
            }
        }

        // Damage numbers need the HUD to draw and the slots created by loadStats.
        if (GameCanvas.hud == null || damageNumbers == null) {
            return;
        }
        // Each active number rises by its current speed, which then drops by one: with speed 6 the
        // offsets go -6, -11, -15, -18, -20, -21, -21 over seven paints. After the speed passes
        // below zero the slot is freed and its speed reset to 6, and it is drawn 80 pixels above
        // the stored origin.
        for (int i = 0; i < damageNumbers.length; i++) {
            if (damageNumbers[i][0] == 1) {
                damageNumbers[i][2] -= damageNumbers[i][3]--;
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
    /**
     * Per frame: advance the animation, run the current state, take hits from the player's skill
     * and hero, then deal damage with this object's own attack actions. State changes made earlier
     * in the frame affect the checks that follow.
     */
    public final void update() {
        if (sprite != null) {
            sprite.update();
        }
        switch (state) {
            // Dormant until the player's position falls inside the sight box, then idle.
            case -1:
                if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - sightHalfWidth, posY - sightHalfHeight, sightHalfWidth << 1, sightHalfHeight << 1)) {
                    setState((byte) 0);
                    break;
                }
                break;
            case 0:
                // Idle waits for its animation to finish. With the player in sight it turns toward
                // them and walks left (9) or right (10); otherwise a random 0-4 picks up, down,
                // left, right or the waiting state 6.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - sightHalfWidth, posY - sightHalfHeight, sightHalfWidth << 1, sightHalfHeight << 1)) {
                        faceTarget();
                        if (facing < 0) {
                            setState((byte) 9);
                        } else {
                            setState((byte) 10);
                        }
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
                        }
                    }
                }
                break;
            case 1:
                // Inside the attack box it attacks 80% of the time. Each attack roll below gives
                // 40% melee (5), 40% shot (12) and 20% dash (13).
                if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 80) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            setState((byte) 5);
                        } else if (roll < 80) {
                            setState((byte) 12);
                        } else {
                            setState((byte) 13);
                        }
                    } else {
                        setState((byte) 6);
                    }
                } else if (actionTimer < 0) {
                    actionTimer = RandomUtil.nextIntInRange(20, 50);
                    setState((byte) 6);
                } else {
                    actionTimer--;

                    if (facing < 0) {
                        movingLeft = true;
                        movingRight = false;
                    } else {
                        movingLeft = false;
                        movingRight = true;
                    }
                    // The vertical flags change only when posY differs from the player's, and a
                    // set vertical flag wins over the horizontal ones.
                    if (posY > player.posY) {
                        movingUp = true;
                        movingDown = false;
                    } else if (posY < player.posY) {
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
                break;
            case 2:
                // Stagger after a hero hit: when its animation ends, 20% of the time it attacks
                // and otherwise it waits.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    if (RandomUtil.nextInt(100) < 20) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            setState((byte) 5);
                        } else if (roll < 80) {
                            setState((byte) 12);
                        } else {
                            setState((byte) 13);
                        }
                    } else {
                        setState((byte) 6);
                    }
                }
                break;
            case 3:
                // The push is away from where the enemy faces; facing -1 is pushed toward +x.
                if (knockbackSpeed > 0) {
                    if (facing == -1) {
                        posX += knockbackSpeed--;
                    } else if (facing == 1) {
                        posX -= knockbackSpeed--;
                    }
                }
                // At the end of the knockback animation, zero or negative hp leads to the death
                // state, otherwise back to idle.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    knockbackSpeed = 10;
                    if (hp <= 0) {
                        setState((byte) 4);
                    } else {
                        setState((byte) 0);
                    }
                }
                break;
            case 4:
                // Frame 0 of the death animation starts mission 1 unless Portal.currentMap is 6.
                // The last frame removes the entity, optionally drops the pending item, counts the
                // kill, awards experience and sets map4BossDead.
                if (sprite.getFrame() == 0 && Portal.currentMap != 6) {
                    GameCanvas.missionController.startMission(1);
                }
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    alive = false;
                    StageScene.clearEntitiesById(slot);
                    if (pendingItemId != -1) {
                        GameCanvas.stage.spawnProjectile((byte) -20, posX, posY, attackPower, 3, facing, (byte) pendingItemId);
                    }
                    GameCanvas.hud.addKill();
                    player.addExperience(rewardScore);
                    GameCanvas.stage.map4BossDead = true;
                }
                break;
            case 5:
                // After a melee swing: 30% retreat, 50% wait, 20% chain another attack using the
                // 40/40/20 split.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 30) {
                        setState((byte) 11);
                    } else if (roll < 80) {
                        setState((byte) 6);
                    } else {
                        int roll2 = RandomUtil.nextInt(100);
                        if (roll2 < 40) {
                            setState((byte) 5);
                        } else if (roll2 < 80) {
                            setState((byte) 12);
                        } else {
                            setState((byte) 13);
                        }
                    }
                }
                break;
            case 6:
                // Waiting ends when thinkTimer drops below zero: it reloads the timer, then
                // attacks if the player is in the attack box, otherwise returns to idle.
                thinkTimer--;
                if (thinkTimer < 0) {
                    thinkTimer = (byte) RandomUtil.nextIntInRange(30, 50);
                    if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            setState((byte) 5);
                        } else if (roll < 80) {
                            setState((byte) 12);
                        } else {
                            setState((byte) 13);
                        }
                    } else {
                        setState((byte) 0);
                    }
                }
                break;
            case 7:
                // Moving up. A player inside the attack box triggers an attack 70% of the time or
                // a wait otherwise. When the timer expires it is reloaded with 10-30 and the enemy
                // turns to the player and rolls a new state, weighted by facing.
                if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            setState((byte) 5);
                        } else if (roll < 80) {
                            setState((byte) 12);
                        } else {
                            setState((byte) 13);
                        }
                    } else {
                        setState((byte) 6);
                    }
                } else if (actionTimer < 0) {
                    actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    faceTarget();
                    if (facing < 0) {
                        if (roll < 30) {
                            setState((byte) 9);
                        } else if (roll < 45) {
                            setState((byte) 7);
                        } else if (roll < 60) {
                            setState((byte) 8);
                        } else if (roll < 75) {
                        } else {
                            setState((byte) 6);
                        }
                    } else if (roll < 30) {
                    } else if (roll < 45) {
                        setState((byte) 7);
                    } else if (roll < 60) {
                        setState((byte) 8);
                    } else if (roll < 75) {
                        setState((byte) 9);
                    } else {
                        setState((byte) 6);
                    }
                } else {
                    // One pixel up per frame, clamped at GameConfig.topBound, and reaching it
                    // forces a wait.
                    actionTimer--;
                    posY--;
                    if (posY < GameConfig.topBound) {
                        posY = GameConfig.topBound;
                        setState((byte) 6);
                    }
                }
                break;
            case 8:
                // Same decisions as state 7, but moving down.
                if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            setState((byte) 5);
                        } else if (roll < 80) {
                            setState((byte) 12);
                        } else {
                            setState((byte) 13);
                        }
                    } else {
                        setState((byte) 6);
                    }
                } else if (actionTimer < 0) {
                    actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    faceTarget();
                    if (facing < 0) {
                        if (roll < 30) {
                            setState((byte) 9);
                        } else if (roll < 45) {
                            setState((byte) 7);
                        } else if (roll < 60) {
                            setState((byte) 8);
                        } else if (roll < 75) {
                        } else {
                            setState((byte) 6);
                        }
                    } else if (roll < 30) {
                    } else if (roll < 45) {
                        setState((byte) 7);
                    } else if (roll < 60) {
                        setState((byte) 8);
                    } else if (roll < 75) {
                        setState((byte) 9);
                    } else {
                        setState((byte) 6);
                    }
                } else {
                    // One pixel down per frame, clamped at GameConfig.bottomBound, and reaching it
                    // forces a wait.
                    actionTimer--;
                    posY++;
                    if (posY > GameConfig.bottomBound) {
                        posY = GameConfig.bottomBound;
                        setState((byte) 6);
                    }
                }
                break;
            case 9:
                // Same attack check as the other moves; an expired timer re-rolls with the split
                // depending on facing after turning toward the player.
                if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            setState((byte) 5);
                        } else if (roll < 80) {
                            setState((byte) 12);
                        } else {
                            setState((byte) 13);
                        }
                    } else {
                        setState((byte) 6);
                    }
                } else if (actionTimer < 0) {
                    actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    faceTarget();
                    if (facing < 0) {
                        if (roll < 30) {
                        } else if (roll < 45) {
                            setState((byte) 7);
                        } else if (roll < 60) {
                            setState((byte) 8);
                        } else if (roll < 75) {
                            setState((byte) 10);
                        } else {
                            setState((byte) 6);
                        }
                    } else if (roll < 40) {
                        setState((byte) 10);
                    } else if (roll < 65) {
                        setState((byte) 7);
                    } else if (roll < 90) {
                        setState((byte) 8);
                    }
                } else {
                    // One pixel left per frame; passing x = -30 turns it around into state 10
                    // without clamping.
                    actionTimer--;
                    posX--;
                    if (posX < -30) {
                        setState((byte) 10);
                    }
                }
                break;
            case 10:
                // Mirror of state 9 for rightward movement.
                if (RandomUtil.rectContainsRect(player.posX, player.posY, posX - attackHalfWidth, posY - attackHalfHeight, attackHalfWidth << 1, attackHalfHeight << 1)) {
                    if (RandomUtil.nextInt(100) < 70) {
                        int roll = RandomUtil.nextInt(100);
                        if (roll < 40) {
                            setState((byte) 5);
                        } else if (roll < 80) {
                            setState((byte) 12);
                        } else {
                            setState((byte) 13);
                        }
                    } else {
                        setState((byte) 6);
                    }
                } else if (actionTimer < 0) {
                    actionTimer = RandomUtil.nextIntInRange(10, 30);
                    int roll = RandomUtil.nextInt(100);
                    faceTarget();
                    if (facing < 0) {
                        if (roll < 40) {
                            setState((byte) 9);
                        } else if (roll < 65) {
                            setState((byte) 7);
                        } else if (roll < 90) {
                            setState((byte) 8);
                        }
                    } else if (roll < 40) {
                    } else if (roll < 65) {
                        setState((byte) 7);
                    } else if (roll < 90) {
                        setState((byte) 8);
                    } else {
                        setState((byte) 9);
                    }
                } else {
                    // One pixel right per frame; passing levelWidth + 30 turns it around into
                    // state 9.
                    actionTimer--;
                    posX++;
                    if (posX > GameMap.levelWidth + 30) {
                        setState((byte) 9);
                    }
                }
                break;
            case 11:
                // Backs away from the facing direction one pixel per frame; when retreatTimer goes
                // negative it is reloaded with 50-80 and the enemy waits.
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
                break;
            case 12:
                // The projectile leaves on animation frame 8, 35 pixels ahead in the facing
                // direction: facing -1 at posX 200 spawns it at x 165.
                if (shotPending && sprite.getFrame() == 8) {
                    shotPending = false;
                    int offset = facing * 35;
                    GameCanvas.stage.spawnProjectile(
                        (byte) -20,
                        posX + offset,
                        posY,
                        attackPower,
                        3,
                        facing,
                        (byte) 2
                    );
                }
                // After the shot: 30% retreat, 50% wait, and otherwise a follow-up chosen by
                // nextIntInRange(0, 3), where 0, 1 and 2 pick melee, shot and dash.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 30) {
                        setState((byte) 11);
                    } else if (roll < 80) {
                        setState((byte) 6);
                    } else {
                        switch (RandomUtil.nextIntInRange(0, 3)) {
                            case 0:
                                setState((byte) 5);
                                break;
                            case 1:
                                setState((byte) 12);
                                break;
                            case 2:
                                setState((byte) 13);
                                break;
                        }
                    }
                }
                break;
            case 13:
                // From animation frame 4 the enemy lunges in its facing direction with a shrinking
                // step. The sprite position is updated at once so this frame's collision checks
                // use the new place.
                if (sprite.getFrame() >= 4 && dashStep > 0) {
                    if (facing == -1) {
                        posX -= dashStep--;
                    } else {
                        posX += dashStep--;
                    }
                    sprite.setPosition(posX, posY);
                }
                // The dash step is restored for the next dash, then 30% retreat, otherwise wait.
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    dashStep = 8;
                    int roll = RandomUtil.nextInt(100);
                    if (roll < 30) {
                        setState((byte) 11);
                    } else {
                        setState((byte) 6);
                    }
                }
                break;
            // States 17-20 are the key-driven moves entered from keyPressed; each shifts one pixel
            // per frame until keyReleased ends them.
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

        // While the player's skill is active, each skill state tests its own animation slot.
        // Damage is 2x, 2x, 2.5x and 1.5x attackPower; with attackPower 40 that is 80, 80, 100 and
        // 60 before the random adjustment, and each hit forces knockback.
        if (hp > 0 && player.skill.active) {
            switch (player.skill.state) {
                case 2:
                    if (spritesCollide(player.skill.slotA, sprite)) {
                        applyDamage(player.attackPower << 1);
                        EffectManager.resetDaji();
                        setState((byte) 3);
                    }
                    break;
                case 4:
                    if (spritesCollide(player.skill.slotB, sprite)) {
                        applyDamage(player.attackPower << 1);
                        EffectManager.resetDaji();
                        setState((byte) 3);
                    }
                    break;
                case 8:
                    if (spritesCollide(player.skill.slotC, sprite)) {
                        applyDamage((player.attackPower << 1) + player.attackPower / 2);
                        EffectManager.resetDaji();
                        setState((byte) 3);
                    }
                    break;
                case 10:
                    if (spritesCollide(player.skill.slotD, sprite)) {
                        applyDamage(player.attackPower + player.attackPower / 2);
                        EffectManager.resetDaji();
                        setState((byte) 3);
                    }
                    break;
            }
        }
        // The hp check stops hits on an enemy already at zero. A hero hit that leaves it alive
        // staggers it 80% of the time and knocks it back otherwise, while a killing hit always
        // knocks back, and knockback then leads to death.
        if (hp > 0 && spritesCollide(player.hero, sprite)) {
            applyDamage(player.attackPower);
            EffectManager.resetDaji();
            if (hp > 0 && RandomUtil.nextInt(100) < 80) {
                setState((byte) 2);
            } else {
                setState((byte) 3);
            }
        }
        // Sprite actions 10-15 are the left and right melee, shot and dash actions set by states
        // 5, 12 and 13; any overlap with the hero during them damages the player on every such
        // frame, passing posX along with attackPower.
        switch (sprite.getAction()) {
            case 10:
                if (spritesCollide(sprite, player.hero)) {
                    player.takeDamage(posX, attackPower);
                }
                break;
            case 11:
                if (spritesCollide(sprite, player.hero)) {
                    player.takeDamage(posX, attackPower);
                }
                break;
            case 12:
                if (spritesCollide(sprite, player.hero)) {
                    player.takeDamage(posX, attackPower);
                }
                break;
            case 13:
                if (spritesCollide(sprite, player.hero)) {
                    player.takeDamage(posX, attackPower);
                }
                break;
            case 14:
                if (spritesCollide(sprite, player.hero)) {
                    player.takeDamage(posX, attackPower);
                }
                break;
            case 15:
                if (spritesCollide(sprite, player.hero)) {
                    player.takeDamage(posX, attackPower);
                }
                break;
        }
    }

    /**
     * The hit amount is shifted by a random value drawn from nextIntInRange(-100 * level, 10 *
     * level); at level 1 with amount 80 that range is -100 to 10. Each hit also grants the player
     * mana, starts the effect and flash, updates the bar, counts a combo and shakes the map.
     */
    private void applyDamage(int amount) {
        int finalDamage = amount + RandomUtil.nextIntInRange(-100 * player.level, 10 * player.level);
        player.addMana();
        showingEffect = true;
        hurtFlash = true;
        hp -= finalDamage;
        // Integer division rounds the bar down: hp 37 of 100 gives 18 pixels.
        healthBarWidth = hp * 50 / maxHealth;
        GameCanvas.hud.addCombo();
        if (damageNumbers != null) {
            // The first idle slot takes the number; its origin x is a screen coordinate captured
            // now, so the number stays put if the camera scrolls.
            for (int i = 0; i < damageNumbers.length; i++) {
                if (damageNumbers[i][0] == 0) {
                    damageNumbers[i][0] = 1;
                    damageNumbers[i][5] = finalDamage;
                    damageNumbers[i][6] = posX - GameMap.cameraX;
                    damageNumbers[i][7] = posY;
                    break;
                }
            }
        }
        GameCanvas.map.shake();
    }

    /**
     * Facing is left unchanged once hp is zero or less. A player at exactly the same x counts as
     * being on the left.
     */
    private void faceTarget() {
        if (hp > 0) {
            if (posX >= player.posX) {
                facing = -1;
            } else {
                facing = 1;
            }
        }
    }

    /**
     * Unless GameCanvas.state is 2, the enemy turns toward the player before the action is chosen,
     * so the left or right variant follows the player rather than the state's own direction.
     * facing < 0 picks the even action and otherwise the odd one.
     */
    public final void setState(byte newState) {
        if (GameCanvas.state != 2) {
            faceTarget();
        }
        state = newState;
        switch (newState) {
            // States -1, 0 and 6 share actions 0/1; states 1, 7-11 and 17-20 share 2/3.
            case -1:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            case 0:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            case 1:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 2:
                if (facing < 0) {
                    sprite.setAction(4);
                } else {
                    sprite.setAction(5);
                }
                break;
            case 3:
                if (facing < 0) {
                    sprite.setAction(6);
                } else {
                    sprite.setAction(7);
                }
                break;
            // The death action's frames drive the frame-0 and last-frame checks in update's state
            // 4.
            case 4:
                if (facing < 0) {
                    sprite.setAction(8);
                } else {
                    sprite.setAction(9);
                }
                break;
            case 5:
                if (facing < 0) {
                    sprite.setAction(10);
                } else {
                    sprite.setAction(11);
                }
                break;
            case 6:
                if (facing < 0) {
                    sprite.setAction(0);
                } else {
                    sprite.setAction(1);
                }
                break;
            case 7:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 8:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 9:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 10:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 11:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
            case 12:
                // Arms the single projectile released at frame 8 of the shot action.
                shotPending = true;
                if (facing < 0) {
                    sprite.setAction(12);
                } else {
                    sprite.setAction(13);
                }
                break;
            case 13:
                if (facing < 0) {
                    sprite.setAction(14);
                } else {
                    sprite.setAction(15);
                }
                break;
            case 17:
            case 18:
            case 19:
            case 20:
                if (facing < 0) {
                    sprite.setAction(2);
                } else {
                    sprite.setAction(3);
                }
                break;
        }
    }

    /**
     * Both overlap checks in update go through here with fixed extra arguments 0, 1, 1; the first
     * sprite's collidesWith does the test.
     */
    private static boolean spritesCollide(Animation spriteA, Animation spriteB) {
        return spriteA.collidesWith(spriteB, 0, 1, 1);
    }

    /**
     * While a key-driven move is in progress further presses are ignored. Otherwise key -4 starts
     * 18 (x+1), -3 starts 17 (x-1), -2 starts 20 (y+1) and -1 starts 19 (y-1); other keys change
     * nothing.
     */
    @Override
    public final void keyPressed(int keyCode) {
        switch (state) {
            case 17:
            case 18:
            case 19:
            case 20:
                return;
            default:
                switch (keyCode) {
                    case -4:
                        setState((byte) 18);
                        break;
                    case -3:
                        setState((byte) 17);
                        break;
                    case -2:
                        setState((byte) 20);
                        break;
                    case -1:
                        setState((byte) 19);
                        break;
                    default:
                        return;
                }
        }
    }

    /**
     * Releasing any key, not only the one that started the move, returns a key-driven state to
     * idle; in other states releases are ignored.
     */
    @Override
    public final void keyReleased(int keyCode) {
        switch (state) {
            case 17:
            case 18:
            case 19:
            case 20:
                setState((byte) 0);
                break;
        }
    }
}
