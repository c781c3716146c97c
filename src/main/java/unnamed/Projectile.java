/*
 * Moves a shot or holds a dropped item, and tests it against the hero's animation each frame.
 * Shots with a type below 3 move by speed in the facing direction, hurt the owner once on contact,
 * and remove themselves by slot. Other types heal the owner on contact and are then removed.
 * loadSprite must run before setDirection, update or paint, because all three use the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 飞行道具与掉落物（kind -20）<br>
 * type 0..2：敌人的子弹，沿方向飞行，碰到主角造成伤害；
 * type 3 以上：死亡敌人掉落的物品，主角拾取后恢复生命。
 * 精灵：/data/item_type.sprite 与 /image/item_type.png
 */
public final class Projectile extends GameObject {
    public byte type;
    private int value;
    private int speed;
    private Animation sprite;
    private PlayerController owner;

    /**
     * value is the damage for a shot and the heal amount for a drop; speed is in pixels per frame.
     */
    Projectile(byte kind, int slot, int x, int y, int value, int speed) {
        super(kind, slot, x, y);
        this.value = value;
        this.speed = speed;
    }

    public final void loadSprite(byte type) {
        this.sprite = new Animation("/data/item_" + type + ".sprite", "/image/item_" + type + ".png");
        this.sprite.setPosition(this.posX, this.posY);
    }

    public final void setOwner(PlayerController owner) {
        this.owner = owner;
    }

    public final void setDirection(byte direction) {
        this.facing = direction;
        // Action 0 faces left and action 1 faces right.
        this.sprite.setAction(direction < 0 ? 0 : 1);
    }

    public final void update() {
        this.sprite.update();
        if (this.type < 3) {
            // With speed 4 and facing -1, the shot moves 4 pixels left each frame.
            this.posX += this.speed * this.facing;
            this.sprite.setPosition(this.posX, this.posY);
            // Tests this sprite's box 1 against the hero's box 0.
            if (this.sprite.collidesWith(this.owner.hero, 0, 1, 1)) {
                this.owner.takeDamage(this.posX, this.value);
                StageScene.clearEntitiesById(this.slot);
            } else if (this.posX < 0 || this.posX > GameMap.levelWidth) {
                StageScene.clearEntitiesById(this.slot);
            }
        } else if (this.sprite.collidesWith(this.owner.hero, 0, 1, 1)) {
            // The heal is capped: 1190 health, a 1200 maximum and value 300 give 1200.
            this.owner.health = Math.min(this.owner.health + this.value, this.owner.maxHealth);
            EffectManager.playAddhpFirst(this.owner.posX, this.owner.posY);
            StageScene.clearEntitiesById(this.slot);
        }
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        // Box tests use world coordinates, while drawing subtracts the camera.
        this.sprite.setPosition(this.posX, this.posY);
        this.sprite.paint(g, this.posX + offsetX - GameMap.cameraX, this.posY + offsetY);
    }
}
