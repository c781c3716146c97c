/*
 * Runs a fixed sprite that reacts when the player's hero touches it: each touch plays a hit
 * animation and starts a one-shot effect, and the touch that exhausts its hit count plays a final
 * animation and, if set, spawns a drop. init builds the sprite from slot 20 and setTarget supplies
 * the player; both must come before update, which uses them without null checks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TimedSpriteA extends GameObject {

    private Animation sprite;
    private PlayerController target;
    /**
     * 0 idle, 1 hit reaction, 2 final animation, 3 finished; setState maps each to the animation
     * action with the same number.
     */
    private byte state = 0;
    private int hitsLeft = 3;
    /**
     * -1 means no drop is spawned.
     */
    private int dropItem = -1;
    private boolean effectActive;

    TimedSpriteA(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
    }

    public final void init() {
        SpriteResources.loadImage(20);
        this.sprite = new Animation(SpriteResources.npcSpritePaths[20], SpriteResources.npcImages[20]);
        this.sprite.setPosition(this.posX, this.posY);
    }

    public final void setDropItem(int itemId) {
        this.dropItem = itemId;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        if (this.sprite != null) {
            this.sprite.setPosition(this.posX, this.posY);
            this.sprite.paint(g, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
            if (this.effectActive) {
                EffectManager.drawDaji(g, this.posX - GameMap.cameraX, this.posY + 15);
                if (EffectManager.isDajiDone()) {
                    this.effectActive = false;
                }
            }

        }
    }

    public final void update() {
        if (this.sprite != null) {
            this.sprite.update();
        }

        switch (this.state) {
            case 1:
                // The hit reaction returns to idle once its last frame is reached.
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.setState((byte) 0);
                }
                break;
            case 2:
                if (this.sprite.getFrame() >= this.sprite.getFrameCount() - 1) {
                    this.setState((byte) 3);
                    if (this.dropItem != -1) {
                        // The item id is narrowed to a byte, so it must fit in -128..127.
                        GameCanvas.stage.spawnProjectile((byte) -20, this.posX, this.posY, this.damage, 3, this.facing, (byte) this.dropItem);
                    }
                }
        }

        // Each update whose collision check passes counts one hit; starting from 3, hits one and
        // two go to state 1 and the third reaches 0 and goes to state 2.
        if (this.target.hero.collidesWith(this.sprite, 0, 1, 1)) {
            this.effectActive = true;
            --this.hitsLeft;
            if (this.hitsLeft <= 0) {
                this.setState((byte) 2);
            } else {
                this.setState((byte) 1);
            }

            // Restarts the effect that paint draws until isDajiDone reports it finished.
            EffectManager.resetDaji();
        }

    }

    public final void setState(byte newState) {
        this.state = newState;
        switch (this.state) {
            case 0:
                this.sprite.setAction(0);
                break;
            case 1:
                this.sprite.setAction(1);
                break;
            case 2:
                this.sprite.setAction(2);
                break;
            case 3:
                this.sprite.setAction(3);
        }

    }
}
