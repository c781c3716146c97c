package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Trap
extends GameObject {
    private Animation anim;
    private PlayerController target;
    private byte state = 0;
    private int hitsLeft = 3;
    private int dropItem = -1;
    private boolean showEffect;

    Trap(byte b, int n, int n2, int n3) {
        super(b, n, n2, n3);
    }

    public final void load() {
        SpriteResources.loadImage(21);
        this.anim = new Animation(SpriteResources.npcSpritePaths[21], SpriteResources.npcImages[21]);
        this.anim.setPosition(this.posX, this.posY);
    }

    public final void setDropItem(int n) {
        this.dropItem = n;
    }

    public final void setTarget(PlayerController self) {
        this.target = self;
    }

    public final void paint(Graphics graphics, int n, int n2) {
        if (this.anim != null) {
            this.anim.setPosition(this.posX, this.posY);
            this.anim.paint(graphics, this.posX + n - GameMap.cameraX, this.posY + n2);
            if (this.showEffect) {
                EffectManager.drawDaji(graphics, this.posX - GameMap.cameraX, this.posY + 15);
                if (EffectManager.isDajiDone()) {
                    this.showEffect = false;
                }
            }
        }
    }

    public final void update() {
        Trap self = this;
        if (self.anim != null) {
            self.anim.update();
        }
        switch (self.state) {
            case 1: {
                if (self.anim.getFrame() < self.anim.getFrameCount() - 1) break;
                self.setState((byte)0);
                break;
            }
            case 2: {
                if (self.anim.getFrame() < self.anim.getFrameCount() - 1) break;
                self.setState((byte)3);
                if (self.dropItem == -1) break;
                GameCanvas.stage.spawnEffect((byte)-20, self.posX, self.posY, self.radius, 3, self.facing, (byte)self.dropItem);
                break;
            }
        }
        Trap self2 = this;
        if (self2.target.hero.collidesWith(self2.anim, 0, 1, 1)) {
            self2.showEffect = true;
            Trap self3 = self2;
            --self3.hitsLeft;
            if (self2.hitsLeft <= 0) {
                self2.setState((byte)2);
            } else {
                self2.setState((byte)1);
            }
            EffectManager.resetDaji();
        }
    }

    public final void setState(byte by) {
        this.state = by;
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
