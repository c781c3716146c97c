/*
 * Represents a destructible object that reacts when the hero's animation overlaps it. Each overlap
 * costs one of three hits and plays a short reaction. The last hit plays a break animation, then
 * shows the final action and spawns an optional item drop. load and setTarget must run before
 * update, which uses anim and target without checks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Trap
extends GameObject {
    private Animation anim;
    private PlayerController target;
    private byte state = 0;
    /**
     * Overlapping frames left before the trap breaks; every frame of overlap counts as one.
     */
    private int hitsLeft = 3;
    private int dropItem = -1;
    private boolean showEffect;

    Trap(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
    }

    public final void load() {
        SpriteResources.loadImage(21);
        this.anim = new Animation(SpriteResources.npcSpritePaths[21], SpriteResources.npcImages[21]);
        this.anim.setPosition(this.posX, this.posY);
    }

    public final void setDropItem(int itemId) {
        this.dropItem = itemId;
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void paint(Graphics graphics, int offsetX, int offsetY) {
        if (this.anim != null) {
            this.anim.setPosition(this.posX, this.posY);
            this.anim.paint(graphics, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
            if (this.showEffect) {
                EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY + 15);
                if (EffectManager.isDajiDone()) {
                    this.showEffect = false;
                }
            }
        }
    }

    public final void update() {
        if (this.anim != null) {
            this.anim.update();
        }
        switch (this.state) {
            case 1: {
                // The reaction (state 1) returns to resting action 0 when its animation ends. The
                // break (state 2) moves to final action 3 and spawns any drop as projectile kind
                // -20.
                if (this.anim.getFrame() < this.anim.getFrameCount() - 1) break;
                this.setState((byte)0);
                break;
            }
            case 2: {
                if (this.anim.getFrame() < this.anim.getFrameCount() - 1) break;
                this.setState((byte)3);
                if (this.dropItem == -1) break;
                // The inherited damage field is passed as the projectile's power.
                GameCanvas.stage.spawnProjectile((byte)-20, this.posX, this.posY, this.damage, 3, this.facing, (byte)this.dropItem);
                break;
            }
        }
        // Overlap is tested on every frame in every state, with the hero's animation as the first
        // collider.
        if (this.target.hero.collidesWith(this.anim, 0, 1, 1)) {
            this.showEffect = true;
            --this.hitsLeft;
            if (this.hitsLeft <= 0) {
                this.setState((byte)2);
            } else {
                this.setState((byte)1);
            }
            EffectManager.resetDaji();
        }
    }

    public final void setState(byte newState) {
        // States map one-to-one onto animation actions 0-3; no other field changes here.
        this.state = newState;
        switch (this.state) {
            case 0: {
                this.anim.setAction(0);
                break;
            }
            case 1: {
                this.anim.setAction(1);
                break;
            }
            case 2: {
                this.anim.setAction(2);
                break;
            }
            case 3: {
                this.anim.setAction(3);
                break;
            }
        }
    }
}
