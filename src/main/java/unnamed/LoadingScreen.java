/*
 * Draws a loading screen with scrolling water tiles, a bobbing ornament, a message and a creeping
 * percentage, and reacts to the loader's mode once loading ends. load() must run before paint(),
 * since it allocates the wave arrays and loads both images; a failed image load is swallowed and
 * leaves that image null. The static state picks the layout: 0 shows the progress text, 1 shows a
 * blinking centred message, and update() only acts in state 1. Both painted states call
 * animateWaves(), which moves the tiles and the ornament once per paint call.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen
{

    LoadingScreen()
    {
    }

    public static void load()
    {
        waveX=new int[4];
        waveY=new int[4];
        try{
        ornament=Image.createImage("/game/map/orn_22.png");
        waterTile=Image.createImage("/image_ui/water.png");
        }catch(IOException _ex) { }
        for(int ii=0;ii<waveX.length;ii++){
            // Four tiles 96 px apart: waveX starts at 240, 144, 48, -48 and waveY at 0, 96, 192,
            // 288, so each row spans a 384 px loop.
            waveX[ii]=240-ii*96;
            waveY[ii]=ii*96;
        }
    }

    public static void update()
    {
        switch(state)
        {
        case 1:
            // Modes -1 and -5 leave everything as is; every other mode, including the default,
            // resets the bob timer, sets GameCanvas2.subState to 2 and resumes music.
            switch(LoadTask.loadMode)
            {
            case -3:
                frameCount = 0;
                GameCanvas2.subState = 2;
                MusicPlayer.instance.resume();
                break;

            case -5:
                return;

            case -4:
                frameCount = 0;
                GameCanvas2.subState = 2;
                MusicPlayer.instance.resume();
                break;

            case -2:
                frameCount = 0;
                GameCanvas2.subState = 2;
                MusicPlayer.instance.resume();
                break;

            case -1:
                return;
            default:
                frameCount = 0;
                GameCanvas2.subState = 2;
                MusicPlayer.instance.resume();
                return;
            }
            break;

        default:
            return;

        case 0:
            return;
        }
    }

    public final void paint(Graphics g)
    {
        switch(state)
        {
        case 0:
            g.setColor(COLOR_BLACK);
            g.fillRect(0,0,GameConfig.screenWidth,GameConfig.screenHeight);
            animateWaves();
            for (int i = 0; i < waveX.length; i++) {
                g.drawImage(waterTile, waveX[i], GameConfig.screenHeight-10, BOTTOM | RIGHT);
            }
            // The ornament's y subtracts bobOffset, which ranges from 0 to -5, so it sinks up to 5
            // px below its rest position.
            g.drawImage(ornament, GameConfig.screenWidth+50, GameConfig.screenHeight-10-bobOffset, BOTTOM | RIGHT);
            for (int i = 0; i < waveY.length; i++) {
                g.drawImage(waterTile, waveY[i]-10, GameConfig.screenHeight, BOTTOM | LEFT);
            }
            
            g.setColor(COLOR_WHITE);
            g.drawString(message, textEdgeX, GameConfig.screenHeight-40, BASELINE | LEFT);
            
            // progress percentage
            g.setColor(COLOR_WHITE);
            int pX = textEdgeX;
            int pY = GameConfig.screenHeight-40-20;
            g.drawString(progress+Part_Percentage, pX, pY, BASELINE | LEFT);
            
//---------------------Load Progress            
            if(progress < progressTargets[progressStep]){
                progress+=8;
                if(progress > 100)
                    progress = 100;
            }
            break;

        case 1:
            g.setColor(COLOR_BLACK);
            g.fillRect(0,0,GameConfig.screenWidth,GameConfig.screenHeight);
            animateWaves();
            for (int i = 0; i < waveX.length; i++) {
                g.drawImage(waterTile, waveX[i], GameConfig.screenHeight-10, BOTTOM | RIGHT);
            }
            g.drawImage(ornament, GameConfig.screenWidth+50, GameConfig.screenHeight-10-bobOffset, BOTTOM | RIGHT);
            for (int i = 0; i < waveY.length; i++) {
                g.drawImage(waterTile, waveY[i]-10, GameConfig.screenHeight, BOTTOM | LEFT);
            }
            g.setColor(COLOR_WHITE);
            // The message shows only when the counter mod 40 is 26..39, 14 of every 40 frames,
            // which makes it blink.
            if(GameConfig.frameCounter % 40 > 25)
                g.drawString(message, GameConfig.centerX, GameConfig.screenHeight-40, BASELINE | HCENTER);
            break;

        default:
            break;
        }
        // The red title and the TextPager overlay are drawn in every state, on top of the scene.
        g.setColor(0xff0000);
        g.drawString(Part_Title, 32, 70, BASELINE | LEFT);

        TextPager.instance.draw(g);
    }
    

    private static void animateWaves(){
       frameCount++;
       // Every 10th call moves bobOffset one step; direction 0 counts down to -5, then direction 1
       // counts back up to 0, then it flips again.
       if( frameCount % 10 == 0 ) {
           if(bobDirection == 0) bobOffset--;
           else bobOffset++;
           if(bobOffset == -5) bobDirection = 1;
           else if(bobOffset == 0) bobDirection = 0;
       }
       for(int i=0; i<waveX.length; i++){
            waveX[i]++;
            waveY[i]--;
            //Set repeating end-points.
            if( waveX[i] >= 336 ) waveX[i] = -48;
            if( waveY[i] <= -96 ) waveY[i] =  288;
        }       
    }
    

    public static byte state;
    public static String message = "";
    private static final int COLOR_BLACK=0x000000;
    private static final int COLOR_WHITE=0xFFFFFFFF;
    private static final int textEdgeX=16;
    private static final int BOTTOM=Graphics.BOTTOM;
    private static final int BASELINE=Graphics.BASELINE;
    private static final int HCENTER  =Graphics.HCENTER;    
    private static final int LEFT    =Graphics.LEFT;
    private static final int RIGHT     =Graphics.RIGHT;
    
    
    private static Image ornament,waterTile;
    private static int[] waveX;
    private static int[] waveY;
    private static int bobOffset;
    /**
     * Drives the bob timing; update() resets it to 0 when loading completes.
     */
    private static int frameCount;
    private static int bobDirection;
    
    private final String Part_Title="小提示：";
    private final String Part_Percentage="%";
    /**
     * Percentage milestones indexed by progressStep; progress creeps toward the current entry.
     */
    private int progressTargets[] = { 5, 12, 25,31, 47, 56, 60, 78, 80,99 };
    public static int progressStep=0;
    private static int progress=0;
}
