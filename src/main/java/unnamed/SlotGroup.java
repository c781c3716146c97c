/*
 * Holds four skill animations that share one origin point and shows the one selected by a state
 * code. createSlots loads the skill images and builds the animations, so it must run before
 * applyState or paint use a state that selects one. applyState records the state and restarts the
 * chosen animation at frame 0, with its direction taken from facing. paint draws that animation at
 * the origin only while active is true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SlotGroup {

    /**
     * Starts at -1, which paint treats like any unmapped state and draws nothing for.
     */
    public byte state = -1;
    /**
     * Only the sign matters: negative selects action 0, and zero or positive selects action 1, for
     * every slot except slotC.
     */
    private byte facing;
    Animation slotA;
    Animation slotB;
    Animation slotC;
    Animation slotD;
    int originX;
    int originY;
    boolean active = false;

    /**
     * Each animation takes the path and image at the same index, 0 to 3, in SpriteResources and
     * starts at the current origin, so a setOrigin call made earlier decides the start position.
     */
    public final void createSlots() {
        SpriteResources.loadSkillImages();
        this.slotA = new Animation(SpriteResources.skillSpritePaths[0], SpriteResources.skillImages[0]);
        this.slotA.setPosition(this.originX, this.originY);
        this.slotB = new Animation(SpriteResources.skillSpritePaths[1], SpriteResources.skillImages[1]);
        this.slotB.setPosition(this.originX, this.originY);
        this.slotC = new Animation(SpriteResources.skillSpritePaths[2], SpriteResources.skillImages[2]);
        this.slotC.setPosition(this.originX, this.originY);
        this.slotD = new Animation(SpriteResources.skillSpritePaths[3], SpriteResources.skillImages[3]);
        this.slotD.setPosition(this.originX, this.originY);

    }

    public final void setFacing(byte facing) {
        this.facing = facing;
    }

    /**
     * State codes 2, 4, 8 and 10 select slotA, slotB, slotC and slotD, while 0 and any other value
     * are only stored. setFacing should be called first, since facing is read here when the
     * animation restarts, not when it is painted.
     */
    public final void applyState(byte newState) {
        this.state = newState;
        switch (newState) {
            case 0:
                break;
            case 2:
                if (this.facing < 0) {
                    this.slotA.setAction(0);
                } else {
                    this.slotA.setAction(1);
                }
                this.slotA.setFrame(0);
                break;
            case 4:
                if (this.facing < 0) {
                    this.slotB.setAction(0);
                } else {
                    this.slotB.setAction(1);
                }
                this.slotB.setFrame(0);
                break;
            case 10:
                if (this.facing < 0) {
                    this.slotD.setAction(0);
                } else {
                    this.slotD.setAction(1);
                }
                this.slotD.setFrame(0);
                break;
            // slotC ignores facing and always uses action 0.
            case 8:
                this.slotC.setAction(0);
                this.slotC.setFrame(0);
                break;
        }
    }

    public final void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    /**
     * 技能释放中，把对应的技能动画放到原点并绘制
     */
    public final void paint(Graphics g, int offsetX, int offsetY) {
        if (!this.active) {
            return;
        }
        Animation slot;
        switch (this.state) {
            case 2:
                slot = this.slotA;
                break;
            case 4:
                slot = this.slotB;
                break;
            case 8:
                slot = this.slotC;
                break;
            case 10:
                slot = this.slotD;
                break;
            default:
                return;
        }
        // The position is reset to the origin on every paint, so a setOrigin call moves a running
        // animation on the next frame. The screen x subtracts GameMap.cameraX while y gets no
        // camera term: with originX 100, offsetX 0 and cameraX 40, the animation is drawn at x 60.
        slot.setPosition(this.originX, this.originY);
        slot.paint(g, this.originX + offsetX - GameMap.cameraX, this.originY + offsetY);
    }
}
