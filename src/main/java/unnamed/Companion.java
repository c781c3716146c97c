/*
 * A hazard that hurts the player while its effect sprite overlaps the hero. It switches on when
 * the target comes within 80 pixels horizontally and stays on until the target is at least 80 away
 * and the animation has reached its last frame. The animation only advances while it is on. Call
 * setTarget before initialize, because initialize reads the target's level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Companion extends GameObject {
    
    private Animation effectSprite;
    private PlayerController target;
    private boolean inRange;

    Companion(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
    }

    public final void initialize() {
        // Damage scales with the target's level, so level 3 gives 150.
        this.damage = 50 * this.target.level;
        SpriteResources.loadImage(17);
        this.effectSprite = new Animation(SpriteResources.npcSpritePaths[17], SpriteResources.npcImages[17]);
        this.effectSprite.setPosition(this.posX, this.posY);
    }

    public final void setTarget(PlayerController target) {
        this.target = target;
    }

    public final void paint(Graphics g, int sx, int sy) {
        if (this.effectSprite == null) {
            return;
        }
        this.effectSprite.setPosition(this.posX, this.posY);
        this.effectSprite.paint(g, this.posX + sx - GameMap.cameraX, this.posY + sy);
    }

    public final void update() {
        if (this.effectSprite == null) {
            return;
        }
        
        if (this.inRange) {
            this.effectSprite.update();
            if (Math.abs(this.posX - this.target.posX) >= 80 && this.effectSprite.getFrame() >= this.effectSprite.getFrameCount() - 1) {
                this.inRange = false;
            }
        } else if (Math.abs(this.posX - this.target.posX) < 80) {
            this.inRange = true;
        }
        
        // Collision check
        if (this.effectSprite.collidesWith(this.target.hero, 0, 1, 1)) {
            this.target.forceBounce();
            this.target.takeDamage(this.posX, this.damage);
        }
    }
}
