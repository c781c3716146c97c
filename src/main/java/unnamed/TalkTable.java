/*
 * Loads one level's dialogue file and answers lookups into its parsed tables. load splits the text
 * at "&" into an area section and a dialogue section. Each section has one record per line, skips
 * its first line and separates fields with "|". An area holds nine integers: fields 2–5 form a
 * rectangle, 6 is a type and 7 an event. A dialogue line holds three byte fields and ends with the
 * text. The getters return null or -1 until a load has succeeded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 剧情对话表对象，负责加载和管理剧情对话数据。
 * 对话数据包括文本内容、区域和事件信息。
 */
public final class TalkTable {

	/**
	 * 对话文本数组
	 */
	private String[] lines;
	
	/**
	 * 对话事件数组，每个元素包含事件参数
	 */
	private byte[][] events;
	
	/**
	 * 对话区域数组，每个元素包含区域参数
	 */
	private int[][] areas;
	
	/**
	 * 是否已加载标志
	 */
	public boolean loaded = false;

	TalkTable() {
	}

	/**
	 * 绘制触发区域的边框
	 * 
	 * @param g 图形上下文
	 */
	public final void drawAreas(Graphics g) {
		if (areas != null) {
			for (int i = 0; i < areas.length; i++) {
				// An area is outlined only while its flag, keyed by mapId*100 plus the area index,
				// is not -1; x is shifted by the camera but y is not.
				if (GameCanvas.missionController.flags[GameCanvas.missionController.mapId * 100 + i] != -1) {
					g.setColor(0xff00ff);
					g.drawRect(areas[i][2] - GameMap.cameraX, areas[i][3], areas[i][4], areas[i][5]);
				}
			}
		}
	}

	/**
	 * 加载指定ID的对话
	 * 
	 * @param talkID 对话ID
	 */
	public final void loadTalk(byte talkID) {
		load("/missionTalk/talk_" + talkID + ".txt");
	}

	/**
	 * 获取指定索引的对话文本
	 * 
	 * @param index 对话文本索引
	 * @return 对话文本
	 */
	public final String getText(int index) {
		if (loaded)
			return lines[index];
		
		return null;
	}

	/**
	 * 获取指定区域的事件类型
	 * 
	 * @param index 区域索引
	 * @return 事件类型
	 */
	public final int getAreaEvent(int index) {
		if (loaded)
			return areas[index][7];
		
		return -1;
	}

	/**
	 * 获取指定索引的事件数据
	 * 
	 * @param index 事件索引
	 * @return 包含事件参数的数组
	 */
	public final byte[] getEvents(int index) {
		if (loaded)
			return events[index];
		
		return null;
	}

	/**
	 * 获取指定索引的区域数据
	 * 
	 * @param index 区域索引
	 * @return 包含区域参数的数组
	 */
	public final int[] getArea(int index) {
		if (loaded)
			return areas[index];
		
		return null;
	}

	/**
	 * 查找包含指定点的区域
	 * 
	 * @param type 区域类型
	 * @param x 点X坐标
	 * @param y 点Y坐标
	 * @return 区域索引，如果未找到则为-1
	 */
	public final int findArea(int type, int x, int y) {
		if (areas != null) {
			for (int i = 0; i < areas.length; i++) {
				// Returns the first area of the requested type whose rectangle test passes, so
				// earlier rows win when areas overlap.
				if (areas[i][6] != type) continue;
				if (RandomUtil.rectContainsRect(x, y, areas[i][2], areas[i][3], areas[i][4], areas[i][5])) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * 从指定路径加载对话数据
	 * 
	 * @param path 对话数据文件路径
	 */
	private void load(String path) {
		// Cleared first so the getters refuse data while a new file is parsed, and afterwards if
		// it turns out empty.
		loaded = false;
		String text = TextLoader.instance.readUtf8Text(path);
		if (text == null || text.length() == 0) {
			lines = null;
			events = null;
			areas = null;
			System.out.println("当前关卡不存在对话");
		} else {
			String[] textMain = TextLoader.splitText(text.trim(), "&");
			String[] areasString = TextLoader.splitText(textMain[0].trim(), "\r\n");
			String[] linesString = TextLoader.splitText(textMain[1].trim(), "\r\n");
			// Row 0 of each section is skipped, hence the length minus one.
			this.areas = new int[areasString.length - 1][9];
			for (int i = 0; i < this.areas.length; ++i) {
				String[] areaValueString = TextLoader.splitText(areasString[i + 1].trim(), "|");
				for (int j = 0; j < this.areas[i].length; ++j) {
					this.areas[i][j] = Integer.parseInt(areaValueString[j]);
				}
			}
			this.lines = new String[linesString.length - 1];
			this.events = new byte[linesString.length - 1][3];
			for (int i = 0; i < this.lines.length; ++i) {
				String[] lineValueString = TextLoader.splitText(linesString[i + 1], "|");
				for (int j = 0; j < this.events[i].length; ++j) {
					this.events[i][j] = (byte)Integer.parseInt(lineValueString[j]);
				}
				// The text is the last field, so any fields between the third and the last are
				// ignored.
				this.lines[i] = lineValueString[lineValueString.length - 1];
			}
			for (int i = 0; i < this.events.length; ++i) {
				// Field 1 of a dialogue line, when not -1, is passed to loadFaceImage so it is
				// loaded before the dialogue runs.
				if (this.events[i][1] == -1) continue;
				SpriteResources.loadFaceImage(this.events[i][1]);
			}
			this.loaded = true;
		}
	}
}
