/*
 * Draws one looping npc sprite that drifts right across the level one pixel per frame and starts
 * again from the left edge. load must run before update or paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 横穿关卡缓慢飘动的装饰精灵（kind 20），精灵数据为 npc 第25号
 */
public final class ScrollingSprites extends GameObject {
    private Animation sprite;
    private PlayerController owner;

    ScrollingSprites(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
    }

    public final void load() {
        SpriteResources.loadImage(25);
        this.sprite = new Animation(SpriteResources.npcSpritePaths[25], SpriteResources.npcImages[25]);
        this.sprite.setPosition(this.posX, this.posY);
    }

    public final void setOwner(PlayerController owner) {
        this.owner = owner;
    }

    public final void update() {
        this.sprite.update();
        // Once past the level's width the sprite jumps back to x 0, so it loops without end.
        if (++this.posX > GameMap.levelWidth) {
            this.posX = 0;
        }
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        this.sprite.setPosition(this.posX, this.posY);
        this.sprite.paint(g, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
    }
}
