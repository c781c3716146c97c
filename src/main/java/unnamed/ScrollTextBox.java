/*
 * Shows a dialogue box that slides onto the screen, types its text one character at a time, pages
 * through text longer than the box, and slides away when the last page is dismissed. show() sets
 * up text, portrait and layout and starts the slide-in; update() advances the slide or the typing
 * each frame; paint() draws the box, moves the portrait and renders the revealed characters;
 * onKey() skips typing, turns the page or closes. The static state links them: 1 and 3 slide in, 0
 * is the typing phase, 2 and 4 slide out, and 5 follows a finished slide-out. Text may hold '$'
 * plus a letter, which changes colour instead of printing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollTextBox 
{
    private int textX;
    private int textY;
    private int columns;
    private int rows;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    public static byte state = 0;
    /**
     * Which opening path was used; show() sets 1, and onKey reads it to choose the closing state.
     */
    private byte started = 0;
    private byte speedIndex = 0;
    /**
     * Slide offset in pixels for each speedIndex: slide-in walks up the table so the box eases
     * from 50 px away to 0, and slide-out walks back down.
     */
    private byte[] speedTable = new byte[]{ 50, 40, 31, 23, 15, 10, 8, 6, 4, 3, 2, 1, 1, 1, 0, 0 };
    private String text = null;
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private Font font;
    private int charWidth = 0;
    private int spare = 0;
    private int lineSpacing  = 2;
    private int textStart   = 0;
    private int textLength  = 0;
    /**
     * Index into text where the last paint stopped; onKey copies it into textStart to begin the
     * next page.
     */
    private int textPos     = 0;
    /**
     * Characters in text excluding colour codes; all paging checks compare against this, not
     * text.length().
     */
    private int printableCount = 0;
    private int scrolledChars    = 0;
    /**
     * Characters that fit on one page, columns * rows, set by setArea.
     */
    private int maxVisibleChars = 0;
    private int visibleCount = 0;
    /**
     * Characters paint actually drew in its last pass; update uses it to decide a page is done, so
     * paint must run for typing to finish.
     */
    private int drawnCount  = 0;
    private boolean finished = false;
    private byte frameCounter = 0;
    private byte padding     = 10;
    private int currentColor=0xFFFFFF;
    /**
     * Colour at the start of the current page, so a colour code from an earlier page stays in
     * effect after paging.
     */
    private int baseColor=0xFFFFFF;
    private int iconIndex    = 0;
    private int iconX        = 0;
    private int iconY        = 0;
    private Image icon;
    private int iconWidth    = 0;
    private byte iconSpeed = 20;
    /**
     * -1 for a portrait on the left, 1 for one on the right; chosen in show().
     */
    private byte iconDirection    = 0;

    static {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }
    
    /**
     * Keys -2, -5 and '5' act only in typing state 0; other keys and states are ignored.
     */
    public final void onKey(int key) 
    {
        //确认键、向下键或数字键5
        switch(key)
        {
            case -2:
            case -5:
            case '5':
                if(state==0) {
                    if( !this.finished ) {
                        // Not finished: reveal the whole page at once. For multi-page text a page
                        // gets maxVisibleChars or just what remains, e.g. 45 printable with 30 per
                        // page gives 30, then 15.
                        if( this.maxVisibleChars < this.printableCount ) {
                            if( this.visibleCount < this.maxVisibleChars ) {
                                if( this.scrolledChars + this.maxVisibleChars < this.printableCount )
                                    this.visibleCount = this.maxVisibleChars;
                                else this.visibleCount = this.printableCount-this.scrolledChars;
                            }
                        } else {
                            this.visibleCount=this.printableCount;
                        }
                    } else {
                        // All text shown: clear the text and counters and start the slide-out that
                        // matches how the box opened.
                        if( this.visibleCount+this.scrolledChars == this.printableCount ) {                            
                            this.textPos         = 0;
                            this.textStart       = 0;                            
                            this.visibleCount     = 0;
                            this.maxVisibleChars = 0;
                            this.printableCount  = 0;
                            this.scrolledChars   = 0;
                            this.textLength      = 0;
                            this.frameCounter    = 0;
                            //通过把额外的变量==baseColor的值，在最后执行paint方法时，实现恢复颜色。
                            this.currentColor=0xffffff;
                            this.baseColor=0xffffff;
                            this.text            = null;
                            this.finished        = false;
                            this.drawnCount       = 0;
                            switch( this.started ) {
                            case 0:
                                break;                                
                            case 1:                                
                                state = 2;
                                // The portrait leaves the way it came: the left one moves left at
                                // -20, the right one right at 20; paint's state 2 eases it out.
                                if( this.iconDirection<0 )
                                    this.iconSpeed = -20;
                                else
                                    this.iconSpeed = 20;
                                break;
                            case 3:                                
                                state = 4;
                                break;
                            case 4:
                                break;                                
                            }
                        } else {
                            // Next page: add the shown characters to scrolledChars and continue
                            // from where the last paint stopped; clearing finished lets typing
                            // resume.
                            this.scrolledChars   = this.scrolledChars+this.visibleCount;
                            this.visibleCount     = 0;                            
                            this.textStart       = this.textPos;
                            this.frameCounter    = 0;
                            this.finished        = false;
                            //通过把额外的变量==baseColor的值，在最后执行paint方法时，实现恢复颜色。
                            this.baseColor=this.currentColor;
                        }
                    }
                }
            break;
        }
    }
        
    public final void paint(Graphics g)
    {
        g.setFont(smallFont);
        switch( state ) {
        case 0:
            drawFrame(g, this.boxX, this.boxY, this.boxWidth, this.boxHeight);
            break;
        case 1:
        case 2:
            
            // States 1 and 2 offset the box downward, 3 and 4 upward, by the table value.
            drawFrame(g, this.boxX, this.boxY+this.speedTable[this.speedIndex], this.boxWidth, this.boxHeight);
            break;
        case 3:
        case 4:
            
            drawFrame(g, this.boxX, this.boxY-this.speedTable[this.speedIndex], this.boxWidth, this.boxHeight);
            break;
        }
        
        if( this.icon != null )
        {
            switch( state ) {
            // In typing state the portrait snaps to its rest spot: x 0 for left, boxWidth for
            // right.
            case 0:
                if( this.iconDirection<0 ) {
                    this.iconX = 0;
                } else {
                    this.iconX = this.boxWidth;
                }
                
                break;
            case 1:
                // Slide-in: move by iconSpeed, slow by 1 each frame down to 1, and clamp at the
                // rest spot. With a 40 px portrait the left one goes -40, -20, -1, then clamps to
                // 0.
                if( this.iconDirection<0 ) {
                    this.iconX = this.iconX+this.iconSpeed;
                    if( this.iconSpeed>1 )
                        this.iconSpeed--;
                    if( this.iconX>0 ) {
                        this.iconX     = 0;
                        this.iconSpeed = 0;
                    }
                } else {
                    this.iconX = this.iconX+this.iconSpeed;
                    if( this.iconSpeed<-1 )
                        this.iconSpeed++;
                    if( this.iconX<this.boxWidth ) {
                        this.iconX     = this.boxWidth;
                        this.iconSpeed = 0;
                    }
                }
                break;
            case 2:
                // Slide-out: speed decays toward magnitude 1, and the portrait stops once fully
                // past its edge, at -iconWidth or boxWidth+iconWidth.
                if( this.iconDirection<0 ) {
                    this.iconX = this.iconX+this.iconSpeed;
                    if( this.iconSpeed<-1 )
                        this.iconSpeed ++;
                    if( this.iconX<-this.iconWidth ) {
                        this.iconX     = -this.iconWidth;
                        this.iconSpeed = 0;
                    }
                } else {
                    this.iconX = this.iconX+this.iconSpeed;
                    if( this.iconSpeed>1 )
                        this.iconSpeed --;
                    if( this.iconX>this.boxWidth+this.iconWidth ) {
                        this.iconX     = this.boxWidth+this.iconWidth;
                        this.iconSpeed = 0;
                    }
                }
                break;
            }
            // Left portraits are anchored by their left edge and right ones by their right edge,
            // so the rest spots put the left edge at 0 or the right edge at boxWidth.
            if( this.iconDirection<0 )
                g.drawImage( this.icon, this.iconX, this.iconY, Graphics.BOTTOM|Graphics.LEFT);
            else
                g.drawImage( this.icon, this.iconX, this.iconY, Graphics.BOTTOM|Graphics.RIGHT);
        }

        if( state == 0 ) {
            // Each pass starts in baseColor and replays the page from textStart, so textPos,
            // drawnCount and colour are rebuilt every frame.
            g.setColor(baseColor);
            int y = 0;
            int x = 0;
            this.drawnCount  = 0;
            this.textPos     = this.textStart;
            for(int i=0;i<visibleCount;) {                
                char codepoint = text.charAt(this.textPos);
                char ch;
                // '$' consumes the next character as a colour code; neither is drawn or counted.
                // Codes other than a-d keep the current colour.
                if( codepoint == '$' ) {
                    this.textPos++;
                    ch = text.charAt(this.textPos);                    
                    //color control
                    switch(ch){
                    case 'a':
                        this.currentColor=0xfa0500;
                    break;
                    case 'b':
                        this.currentColor=0x040404;
                    break;
                    case 'c':
                        this.currentColor=0x040404;
                    break;
                    case 'd':
                        this.currentColor=0xfefbfb;
                    break;
                    }
                    g.setColor(currentColor);
                } else {
                    ch=codepoint;
                    {
                    
                        // Cells are charWidth square with lineSpacing between rows; x wraps to a
                        // new row after columns cells.
                        g.drawChar( ch,  x*this.charWidth+this.textX, this.textY+y*(this.charWidth+this.lineSpacing), Graphics.TOP|Graphics.LEFT );
                        // counting
                        i++;
                        this.drawnCount++;

                        if(x < this.columns-1) {
                            x++;
                        } else {
                            x = 0;
                            y++;
                        }
                    
                }
            }
                // Advances past every character read, including both characters of a colour code.
                textPos=textPos+1;
            }
        }
    }
    
    
    public final void update(int key) 
    {      
        switch( state ) {
        case 0:
            // The post-increment means one character appears every fifth call: counter values 0 to
            // 3 wait, 4 triggers and resets.
            if( this.frameCounter++ > 3 ) {
                // The page is done when it is full or when it and earlier pages cover all
                // printable text.
                if( this.drawnCount >= this.maxVisibleChars ) {
                    this.finished = true;
                }
                if( this.drawnCount + this.scrolledChars >= this.printableCount )
                    this.finished = true;
                //if these flags are not set, proceed with drawing
                if( !this.finished ) {
                    // Reveal one more character, capped by the page size and by what remains of
                    // the text.
                    if( this.maxVisibleChars < this.printableCount ) {                        
                        if( this.visibleCount < this.maxVisibleChars )
                            if( this.scrolledChars + this.visibleCount < this.printableCount )
                                this.visibleCount++;
                    } else {
                        if( this.visibleCount < this.printableCount )
                            this.visibleCount++;
                    }
                    this.frameCounter = 0;
                }
            }
            break;
        case 1:
            // Slide-in: step up the table until past its end, then hold the last entry and enter
            // typing state 0.
            this.speedIndex=(byte) (this.speedIndex+1);
            if(this.speedIndex > this.speedTable.length-1)
            { 
                this.speedIndex=(byte)(this.speedTable.length-1);
                state=0;
                return;
            }
            break;
        case 2:
            // Slide-out: step back down; below index 0 it ends in state 5 with the index at 0,
            // ready for the next slide-in.
            this.speedIndex=(byte) (this.speedIndex-1);
            if(this.speedIndex < 0)
            {                 
                this.speedIndex=0;
                state=5;
                return;
            }
            break;
        case 3:
            this.speedIndex=(byte) (this.speedIndex+1);
            if(this.speedIndex > this.speedTable.length-1)
            { 
                this.speedIndex=(byte)(this.speedTable.length-1);
                state=0;
                return;
            }
            break;
        case 4:
            this.speedIndex=(byte) (this.speedIndex-1);
            if(this.speedIndex < 0)
            {                 
                this.speedIndex=0;
                state=5;
                return;
            }
            break;
        }
    }
        public static int getState(){return state;}
    public final void show( 
            Font font, 
            String str, 
            int iconIndex, 
            Image icon, 
            int x, 
            int y, 
            int width, 
            int height) {
        this.boxX = x;
        this.boxY = y;
        this.boxWidth = width;
        // Box height is 80 px regardless of the height argument; the text area and portrait
        // baseline use the same 80.
        this.boxHeight =80;
        System.out.println(str);
        this.font = font;        
        // A CJK glyph's width serves as the square cell size for every character.
        this.charWidth = this.font.charWidth('国');
        this.text = str;
        
        // count printable characters; '$' and the colour letter (a-g) after it are control characters
        int printable = 0;        
        int i = 0;
        textLength = str.length();
        // str must not be empty: the do-while reads charAt(0) before checking the length. '$' and
        // a letter a-g right after a '$' are not counted.
        do {
            char ch = str.charAt(i);
            char control;
            switch(ch){
                case '$':
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                case 'g':
                    control = (char) (ch == '$' || i > 0 && str.charAt(i - 1) == '$' ? 1 : 0);
                    break;
                default:
                    control = 0;
            }
            if(control == 0) {
                printable++;
            }
            i++;
        }while(i < textLength);
        this.printableCount = printable;
        System.out.println("txtDrawCharMax: " + this.printableCount);

        final int iconYoffset = 80;
        this.iconIndex = iconIndex;
        
        // -1 means no portrait; other indices read SpriteResources.faceImages.
        if( this.iconIndex != -1 )
            this.icon = SpriteResources.faceImages[this.iconIndex];
        else this.icon = null;
        if( this.icon != null ) {
            this.iconWidth = this.icon.getWidth();
            this.icon.getHeight();            
        } else
            this.iconWidth = 0;
        // 根据头像img的最左边对齐来计算头像的位置
        if( this.iconIndex < 3 ) {
            this.iconX     = x-this.iconWidth;
            this.iconSpeed = 20;
            this.iconDirection = -1;
        } else {
            this.iconX     = x+width+this.iconWidth;
            this.iconSpeed = -20;
            this.iconDirection = 1;
        }
        // The portrait's bottom aligns with the box bottom, 80 px below y.
        this.iconY = y + iconYoffset;
        // The text area is inset by padding on each side; a left portrait also shifts it right by
        // its width, a right one only narrows it.
        if( this.iconIndex < 0 ) {
            setArea(x+this.padding, y+this.padding, width-(this.padding<<1), 80-(this.padding<<1));
        } else {
            if( this.iconIndex < 3 )
                setArea(x+this.padding+this.iconWidth, y+this.padding, width-(this.padding<<1)-this.iconWidth, 80-(this.padding<<1));
            else   
                setArea(x+this.padding, y+this.padding, width-(this.padding<<1)-this.iconWidth, 80-(this.padding<<1));
        }
        // Starts the slide-in; update() advances speedIndex from its current value.
        state = 1;        
        this.started = 1;
    }
    private void setArea(int x, int y, int width, int height) {
        this.textX = x;
        this.textY = y;
        // Leftover width and height are split evenly as margins to centre the grid. E.g. width 220
        // and charWidth 12 give 18 columns with 4 px spare, so textX moves 2; height 60 with 14 px
        // rows gives 4 rows and a 2 px top margin, 72 characters per page.
        this.columns = width  / this.charWidth;
        this.textX += width % this.charWidth / 2;
        this.rows    = height / (this.charWidth+this.lineSpacing);
        this.textY += height % (this.charWidth+this.lineSpacing) / 2;
      
        this.maxVisibleChars = this.columns * this.rows;
    }

    private static void drawFrame(Graphics g, int x, int y, int width, int height) 
    {        
        // Fills the box in orange and draws SpriteResources.defaultFaceImage at the top-left
        // corner and again with its bottom on the box's lower edge.
        g.setColor(0xf5, 0xb3, 0x4b);
        g.fillRect(x, y, width, height );
        g.drawImage(SpriteResources.defaultFaceImage, x,    y,     Graphics.TOP|Graphics.LEFT);
        g.drawImage(SpriteResources.defaultFaceImage, x, y + height, Graphics.BOTTOM|Graphics.LEFT);       
    }
}
