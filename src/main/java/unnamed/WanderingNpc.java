/*
 * Drives a scene NPC with a two-state machine. In IDLE it waits a random number of ticks and then
 * picks a destination. MOVE steps toward that destination until it arrives and returns to IDLE.
 * Destinations are random points near target, with a return to the spawn point after several such
 * trips. init must run before update or setState, and target must be set before the first idle
 * period ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

//场景中的实体对象
public final class WanderingNpc extends GameObject {
    
    private Animation sprite;
	//状态
	static final byte IDLE = 0;
	static final byte MOVE = 1;
	private byte state = 0;
    PlayerController target;
    
    private int homeX, homeY;
    /**
     * idleTicks starts at 30, so the first move begins on the 32nd update. waitCount counts the
     * moves near target before the NPC walks home.
     */
    private int idleTicks = 30, waitCount = 3; //等待计数器
    private int targetX, targetY; //移动的目标点


    
    WanderingNpc(byte kind, int slot, int x, int y) {
        super(kind, slot, x, y);
        this.homeX = x;
        this.homeY = y;
    }
    
    
    public final void init() {
        SpriteResources.loadImage(23);
        sprite = new Animation(SpriteResources.npcSpritePaths[23], SpriteResources.npcImages[23]);
        sprite.setFrame(0);
        sprite.setPosition(posX, posY);
    }
    
   
    public final void update() {
        sprite.update();
        switch(state){
	        case IDLE :
		        // The post-decrement tests the old value, so the branch fires only once the
		        // counter was already -1. It is then reloaded with RandomUtil.nextIntInRange(100,
		        // 300).
		        if (idleTicks-- < 0) {
		            idleTicks = RandomUtil.nextIntInRange(100, 300);
		            // Starting from 3, the old values tested are 3, 2, 1, 0 and then -1, so the
		            // fifth move heads home.
		            if(waitCount --  < 0) {  //回出生点等待
		            	waitCount = RandomUtil.nextIntInRange(1, 3);
		            	targetX = homeX;
		            	targetY = homeY; 
		            } else {
		            	//在目标附近随机取一个点
		            	targetX = RandomUtil.nextIntInRange(target.posX - 50, target.posX + 50);
		            	targetY = RandomUtil.nextIntInRange(target.posY - 10, target.posY + 10);
		            }
		            if(targetX < posX) {
		            	facing = -1;	
		            } else {
		            	facing = 1;
		            }
		            setState(MOVE);
		        }
		        break;
	        case  MOVE:
	        	// x moves 2 pixels per tick and is clamped at targetX so it never overshoots; y
	        	// moves 1 pixel per tick. The NPC only returns to IDLE once both coordinates
	        	// match.
	        	if(facing < 0) {
	        		posX -= 2;
		            if(posX < targetX) 
		            	posX = targetX;
		            
		            if(posY < targetY)
		            	posY += 1;
		            else if(posY > targetY)
		            	posY -= 1;
		            
		            if(posX == targetX && posY == targetY) { //到达目标点，停止运动
		            	setState(IDLE);
		            }
	        	} else {
	        		posX += 2;
		            if(posX > targetX) 
		            	posX = targetX;
		            
		            if(posY < targetY)
		            	posY += 1;
		            else if(posY > targetY)
		            	posY -= 1;
		            if(posX == targetX && posY == targetY) { //到达目标点，停止运动
		            	setState(IDLE);
		            }  	
	        	}
	        
        	break;
        }
    }
    
    /**
     * 设置状态
     */
    public final void setState(byte state) {
        int offset = 0;
        
          if (facing > 0) {
              offset = 1;
          }

        //设置动作
          this.state = state;
        switch(this.state){
    	    case IDLE :
    	    	// Action index = 2 * state + offset, with offset 1 when facing right: IDLE uses 0
    	    	// or 1 and MOVE uses 2 or 3.
    	    	sprite.setAction(2 * 0 + offset);
    	    	break;
    	    case MOVE:
    	    	sprite.setAction(2 * 1 + offset);
    		    break;
        }
    }
    
    public final void paint(Graphics g, int offsetX, int offsetY) {
        if(sprite == null)
            return;
        sprite.setPosition(posX, posY);
	    // Unlike SpriteEntity, painting does not advance the animation here; update does that.
	    sprite.paint(g, posX + offsetX - GameMap.cameraX, posY + offsetY);
    }
    
}
