/*
 * Places a scene object that draws animation resource 22 at its position and has no behaviour of
 * its own. init must run before paint draws anything. Each paint call also advances the animation
 * by one update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

//场景中的实体对象
public final class SpriteEntity extends GameObject {
    
    private Animation sprite;
    
    SpriteEntity(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
    }
    
    
    public final void init() {
        System.out.println(3333333);
        SpriteResources.loadImage(22);
        System.out.println(44444444);
        System.out.println(1111111);
        sprite = new Animation(SpriteResources.npcSpritePaths[22], SpriteResources.npcImages[22]);
        System.out.println(2222222);
        sprite.setFrame(0);
        sprite.setPosition(posX, posY);
    }
    
   
    /**
     * Intentionally empty: all animation stepping happens in paint.
     */
    public final void update() {
    }
    
    public final void paint(Graphics g, int offsetX, int offsetY) {
        if(sprite == null)
            return;
        sprite.setPosition(posX, posY);
        // The x position is shifted by the map camera, while y is not.
        sprite.paint(g, posX + offsetX - GameMap.cameraX, posY + offsetY);
        sprite.update();
    }
    
}
