/*
 * NPC actor using sprite 24 that steps its animation every update and runs a three-state machine.
 * Idle and hold alternate on countdown timers, and slide moves x toward 0 before dropping to idle.
 * setState both records the state and picks the sprite action from facing. enter must run before
 * update, which uses the sprite without a null check.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 按计时在两种姿态间切换；滑动状态下移回 x = 0
public final class SlidingActor extends GameObject {

    private static final byte SA_IDLE = 0, SA_SLIDE = 1, SA_HOLD = 2;

    private Animation sprite;
    private byte animState = SA_IDLE;
    /**
     * Counts down in update: 300 for idle and 30 for hold.
     */
    private int timer = 300;

    SlidingActor(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
    }

    @Override
    public final void enter() {
        SpriteResources.loadImage(24);
        sprite = new Animation(SpriteResources.npcSpritePaths[24], SpriteResources.npcImages[24]);
        sprite.setPosition(posX, posY);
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
        sprite.update();

        switch (animState) {
            // Nothing in this class enters SA_SLIDE, so it comes only from a caller of setState.
            // Facing below 0 moves x down by 1 per update, otherwise up by 2, and x is clamped at
            // 0 either way. For example, from -5 facing right it goes -3, -1, then 0 and idle.
            case SA_SLIDE:
                if (facing < 0) {
                    posX--;
                    if (posX < 0) {
                        posX = 0;
                    }

                    if (posX == 0) {
                        setState(SA_IDLE);
                    }
                } else {
                    posX += 2;
                    if (posX > 0) {
                        posX = 0;
                    }

                    if (posX == 0) {
                        setState(SA_IDLE);
                    }
                }
                break;
            case SA_IDLE:
                // 计时结束后切换到停留姿态
                if (timer-- < 0) { // 重新定时
                    timer = 30;
                    setState(SA_HOLD);
                }
                break;
            case SA_HOLD:
                // 计时结束后回到空闲状态
                if (timer-- < 0) { // 重新定时
                    timer = 300;
                    setState(SA_IDLE);
                }
                break;
            default:
                break;
        }
    }

    public final void setState(byte state) {
        // The action index is a base plus 1 when facing > 0. Idle and slide use 0 or 1, and hold
        // uses 2 or 3, so hold facing 1 plays action 3.
        int offset = 0;
        if (facing > 0) {
            offset = 1;
        }

        animState = state;
        // Any other state value is stored but leaves the sprite action unchanged.
        switch (animState) {
            case SA_HOLD:
                sprite.setAction(2 + offset);
                break;
            case SA_SLIDE:
                sprite.setAction(0 + offset);
                break;
            case SA_IDLE:
                sprite.setAction(0 + offset);
                break;
        }
    }
}
