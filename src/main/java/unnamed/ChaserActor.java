/*
 * Enemy actor that loads NPC sprite 18, plays its animation while the player is near, and hurts
 * the player when the sprites touch. setPlayer must be called before enter, because enter reads
 * the player's level to set damage. Update and paint do nothing until enter has built the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChaserActor extends GameObject {

    private Animation sprite;
    private PlayerController player;
    private boolean attacking;

    ChaserActor(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
    }

    @Override
    public final void enter() {
        // Damage scales with player level. For example, level 3 gives 150.
        damage = 50 * player.level;
        SpriteResources.loadImage(18);
        sprite = new Animation(SpriteResources.npcSpritePaths[18], SpriteResources.npcImages[18]);
        sprite.setPosition(posX, posY);
    }

    public final void setPlayer(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void paint(Graphics g, int ox, int oy) {
        if (sprite != null) {
            sprite.setPosition(posX, posY);
            sprite.paint(g, posX + ox - GameMap.cameraX, posY + oy);
        }
    }

    @Override
    public final void update() {
        if (sprite == null) {
            return;
        }

        // 处于攻击状态时播放攻击动画
        if (attacking) {
            // Only the animation advances here. The attacking flag changes no action; it only
            // decides whether the sprite plays.
            sprite.update();
            // 如果角色离开攻击范围
            if (Math.abs((posX + 50) - player.posX) >= 90) {
                // 并且动作播放结束，那么停止攻击
                if (sprite.getFrame() >= sprite.getFrameCount() - 1) {
                    // Attacking stops only when the player is out of range and the sprite is on
                    // its last frame, so a cycle that has started plays to its end.
                    attacking = false;
                }
            }
        } else {
            // 如果已经在攻击范围内，那么就进行攻击
            if (Math.abs((posX+50) - player.posX) < 90) {
                // The range test measures from a point 50 to the right of posX. With posX 100 and
                // the player at 200, |150 - 200| = 50 < 90, so attacking starts.
                attacking = true;
            }
        }

        // Contact is tested every frame whether or not attacking is set, so touching the sprite
        // hurts even while it is idle.
        if (sprite.collidesWith(player.hero, 0, 1, 1)) {
            player.forceBounce();
            player.takeDamage(posX, damage);
        }
    }
}
