/*
 * Lays out text for a small-font display in two ways: fixed pages of rows by columns, and a
 * vertically scrolling caption whose lines fade in and out. Both modes share the font, the cell
 * width charWidth and a line height of charWidth + 2. For paging, call setTextAt or paginate, then
 * draw, with nextPage and prevPage selecting the page. For scrolling, call setScrollText once,
 * then call drawScroll every frame until isScrollDone returns true.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// 文本分页器
public final class TextPager {
    
    //页数
    public int currentPage, pageCount;
    private char newlineChar = '\n'; //换行字符
    private int rowCount, columnCount; //页内文字行数、每行字符数
    private int paddingX, paddingY;
   	private int readPos = 0; // 读取位置
   	private int pageStart = 0; // 页开始的位置
   	private int pageEnd = 0; // 页结束位置
    private Vector pages = new Vector();
   	private String text, pageText;
    private Font font;
    private int charWidth; // 字体宽度
    private int textColor = 0xffffff;
    private int posX, posY;
    public static TextPager instance = new TextPager();
    
    private String[] lines; // 分行后的每一行的字符串
    private int scrollLine = 0; // 滚动字幕的第一行索引;
    private int scrollOffset = 0; // 第一行开始的y偏移量;
    private int scrollStartOffset = 0; // 滚动开始前的延迟
    
    private int[] lineAlpha; //每一行的亮度
    private boolean scrollDone = false;
    private int clipX, clipY, clipWidth, clipHeight; 
        
	public TextPager() {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// The width of a CJK glyph is used as a fixed cell width for every character and as the
		// base of the line height.
		charWidth = font.charWidth('国');
	}
    
    public final void setTextAt(String text, int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        paginate(text, width, height);
    }

    //滚动字幕
    public final void setScrollText(String text, int x, int y, int width, int height) {
       scrollDone = false;
       
       clipX = x;
       clipY = y;
       // The scroll clip width is fixed at 176 whatever width is passed in, and line wrapping uses
       // this value.
       clipWidth = 176;
       clipHeight = height;
       
       int index = 0;
       int startLineIndex = 0;
       
       Vector v = new Vector();
       StringBuffer buf = new StringBuffer();
       
       while(index < text.length()) {
    	   char ch = text.charAt(index);
    	  // 遇到换行转换字符
    	   if(ch == newlineChar) {
    		   v.addElement(buf.toString());
    		   startLineIndex = index + 1;
    		   buf.delete(0, buf.length());
    	   } else {
    		   //单行宽度大于显示区域宽度
    		   if(font.substringWidth(text, startLineIndex, index - startLineIndex)  + charWidth > clipWidth) {
    			   v.addElement(buf.toString());
                   startLineIndex = index;
                   buf.delete(0, buf.length());//行缓冲置0
    		   }
    		   buf.append(text.charAt(index)); // 追加当前字符
    	   }
    	  index++; 
       }
       if(buf.length() != 0)
    	   v.addElement(buf.toString());
       
       lines = new String[v.size()];
       for(int i=0; i<v.size(); i++) {
    	   lines[i] = (String)v.elementAt(i);
       }
       
       // The extra row lets a partly visible line be drawn while the text moves between line
       // positions.
       rowCount = height / (charWidth + 2) + 1;
       scrollLine = 0;
       scrollOffset = 0;
       // Text starts one clip height below the top and needs that many frames to reach it before
       // line scrolling begins.
       scrollStartOffset = height;
       
       lineAlpha = new int[lines.length];
       for(int i=0; i<lineAlpha.length; i ++ ) {
    	   // Each line starts at grey level 150; drawScroll then raises or lowers it per frame.
    	   lineAlpha[i] = 150;
       }
   	}
    
    // create pages
    public final void paginate(String text, int width, int height) {
    	pages.removeAllElements();
        currentPage = 0;
        pageCount = 0;

        this.text = text;
        readPos = 0;
        pageStart = 0;
        pageEnd = 0;
        
     // 每一行的字符数
	 	columnCount = width / charWidth;
     // X方向补偿值	
	 	paddingX = (width - columnCount * charWidth) / 2;
	 	//每页行数
	 	rowCount = height / (charWidth + 2);
        // With a height of 100 and a charWidth of 12, rowCount = 100 / 14 = 7 and paddingY = (100
        // - 98) / 2 = 1, which centres the rows vertically.
        paddingY = (height - rowCount * (charWidth + 2)) / 2;
        
        // Each page takes up to rowCount rows of up to columnCount characters. A newline ends its
        // row early and is kept inside the page text. Empty text still yields one empty page.
        do {
        	//设置本页开始读取位置
        	pageStart = readPos;
        	for(int i = 0; i < rowCount; i++) {
         		for(int j = 0; j < columnCount; j++) {
	         		if(readPos >= text.length()) { // 读取文字完成
	         			break;
	         		}
	         		if(text.charAt(readPos) ==  newlineChar) { // 读取到换行符
	         			readPos ++;
	         			break;
	         		} else {
	         			readPos ++;
	         		}
         		}
         	}
        	pageEnd = readPos;
        	pages.addElement(new String(text.substring(pageStart, pageEnd)));
        	// 读取到文字末尾，退出处理。
        	if(readPos  == text.length())
        		break;
        	// pageCount ends up as the index of the last page, not the number of pages: text that
        	// fits on one page leaves it at 0.
        	pageCount ++;
        }while(true);
        // pageText holds the page that drawPage renders; it starts at the first page.
        pageText = (String)pages.elementAt(0);
    }
    
    public final void draw(Graphics g) {
    	drawPage(g, posX, posY);
    }
    
	public final void drawPage(Graphics g, int x, int y) {
		g.setColor(textColor);
        // 设置当前字体
        g.setFont(font);
        int currentPos = 0;
        
        //绘制当前页
        for(int i = 0; i < rowCount; i++) {
         	// This repeats paginate's row and column walk so that rows break at the same places.
         	// Newlines end a row and are not drawn, and each character sits in a fixed cell.
         	for(int j = 0; j < columnCount; j++) {
            if(currentPos < pageText.length()) {
            	if(pageText.charAt(currentPos) == newlineChar) { 
	         			currentPos ++;
	         			break;
	         		}
            	g.drawChar(pageText.charAt(currentPos), x + paddingX + j * charWidth, y + paddingY + i * (charWidth + 2), Graphics.TOP | Graphics.LEFT);
            	currentPos ++;
	     		
            }
         	}
	 	}			         	
	}

   	public final void drawScroll(Graphics g) {
    	g.setFont(font);
    	g.setClip(clipX, clipY, clipWidth, clipHeight);
    	for(int i=0; i<rowCount; i++) {
    		if(i + scrollLine >= lines.length)
    			continue; // 越过最后行，跳过
    		// The brightness value is used for all three colour channels, giving a grey level.
    		g.setColor(lineAlpha[i + scrollLine], lineAlpha[i + scrollLine], lineAlpha[i + scrollLine]);
    		g.drawString(lines[i + scrollLine], clipX, clipY + i * (2 + charWidth) + scrollOffset + scrollStartOffset, Graphics.TOP | Graphics.LEFT);
    		// While a line is within the top two line heights of the clip, it dims by 10 per frame
    		// down to 0. Above the bottom line height it brightens by 25 per frame up to 250.
    		// Inside the bottom line height it stays unchanged.
    		if(clipY + i * (2 + charWidth) + scrollOffset + scrollStartOffset < clipY + ((2 + charWidth) << 1)) { //顶2行处理
    			lineAlpha[i + scrollLine] -= 10;
    			if(lineAlpha[i + scrollLine] < 0)
    				lineAlpha[i + scrollLine] = 0;
    		} else if(clipY + i * (2 + charWidth) + scrollOffset + scrollStartOffset < clipY + clipHeight - (2 + charWidth)) { // 底行以上渐亮
    			
    			lineAlpha[i + scrollLine] += 25;
    			if(lineAlpha[i + scrollLine] > 250)
    				lineAlpha[i + scrollLine] = 250;
    		}
    	}
    	// First, scrollStartOffset counts down one pixel per frame. Then scrollOffset moves up one
    	// pixel per frame until it reaches -(charWidth + 2), for example -14 when charWidth is 12.
    	// At that point it resets and scrollLine advances, so the next line becomes row 0. Once
    	// every line has passed, scrollDone is set.
    	if(scrollStartOffset > 0) {
    		scrollStartOffset --;
    	} else if(scrollLine < lines.length) { //一个行高滚动
    		if(scrollOffset > -(2 + charWidth)) {
    			scrollOffset --;
    		} else {
    			scrollOffset = 0;
    			scrollLine ++;
    		}
    	} else {
    		scrollDone = true;
    	}
    	
    	//重置裁剪区
    	g.setClip(GameConfig.screenX, GameConfig.screenY, GameConfig.screenWidth, GameConfig.screenHeight);
    }
   	
  //下一页
    public final void nextPage() {
        	// The bound is pageCount because it holds the last page index.
        	if(currentPage < pageCount) {
        		currentPage ++;
        		pageText = (String)pages.elementAt(currentPage);
        	}
        
    }
    
    //上一页
    public final void prevPage() {
        	if(currentPage > 0) {
        		currentPage --;
        		pageText = (String)pages.elementAt(currentPage);
        	}
    }
    
    // 判断滚动字幕是否结束
    public final boolean isScrollDone() {
    	return scrollDone;
    }

}
