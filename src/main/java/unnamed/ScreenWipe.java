/*
 * Animates a black vertical-strip screen transition using only static state. init must run first
 * to size the per-strip arrays from the screen width. setMode then primes those arrays for a
 * phase, and render, called once per frame, both draws and advances the animation. Phase 3 grows
 * strips until they cover the screen and then switches itself to solid black (2); phase 1 shrinks
 * them and switches itself to idle (0).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 屏幕擦除效果类，用于实现场景切换时的过渡效果。
 * 通过控制屏幕上一系列垂直条带的显示和消失，创建视觉效果。
 */
public final class ScreenWipe {

	/**
	 * 当前擦除模式
	 * 0: 无效果, 1: 结束擦除, 2: 黑色屏幕, 3: 开始擦除
	 */
	private static byte mode = 0;
	
	/**
	 * 屏幕条带数量
	 */
	private static int slotCount;
	
	/**
	 * 每个条带的宽度
	 */
	private static int slotWidth = 20;
	
	/**
	 * 屏幕高度
	 */
	private static int screenHeight;
	
	/**
	 * 每个条带的X坐标
	 */
	private static int[] slotX;
	
	/**
	 * 每个条带的当前宽度
	 */
	private static int[] slotW;
	
	/**
	 * 每个条带的偏移量
	 */
	private static int[] slotOffset;
	
	/**
	 * 当前活动的条带数量
	 */
	private static int activeCount = 0;

	ScreenWipe() {
	}

	/**
	 * 初始化屏幕擦除效果
	 * 
	 * @param width 屏幕宽度
	 * @param screenHeight 屏幕高度
	 */
	public static void init(int width, int screenHeight) {
		ScreenWipe.screenHeight = screenHeight;
		// The extra strip covers any remainder; e.g. width 240 gives 240/20+1 = 13 strips at x =
		// 0, 20, … 240.
		ScreenWipe.slotX = new int[ScreenWipe.slotCount = width / ScreenWipe.slotWidth + 1];
		ScreenWipe.slotW = new int[ScreenWipe.slotCount];
		ScreenWipe.slotOffset = new int[ScreenWipe.slotCount];
		for (int i = 0; i < ScreenWipe.slotX.length; ++i) {
			ScreenWipe.slotX[i] = i * ScreenWipe.slotWidth;
			ScreenWipe.slotW[i] = 0;
			ScreenWipe.slotOffset[i] = 0;
		}
	}

	/**
	 * 设置擦除模式
	 * 
	 * @param mode 擦除模式
	 * 0: 无效果, 1: 结束擦除, 2: 黑色屏幕, 3: 开始擦除
	 */
	public static void setMode(byte mode) {
		ScreenWipe.mode = mode;
		switch (mode) {
			case 0: {
				break;
			}
			case 1: {
				// All strips start full and active. render lowers activeCount by one per frame,
				// and only strips at or beyond it shrink, so the rightmost strips vanish first.
				activeCount = ScreenWipe.slotX.length;
				for (int i = 0; i < ScreenWipe.slotX.length; ++i) {
					ScreenWipe.slotX[i] = i * ScreenWipe.slotWidth;
					ScreenWipe.slotW[i] = ScreenWipe.slotWidth;
					// Offset is half the width so each strip is drawn centred on its slotX.
					ScreenWipe.slotOffset[i] = ScreenWipe.slotWidth / 2;
				}
				break;
			}
			case 2: {
				break;
			}
			case 3: {
				for (int i = 0; i < ScreenWipe.slotX.length; ++i) {
					ScreenWipe.slotX[i] = i * ScreenWipe.slotWidth;
					ScreenWipe.slotW[i] = 0;
					ScreenWipe.slotOffset[i] = 0;
				}
				activeCount = 0;
			}
		}
	}

	/**
	 * 渲染屏幕擦除效果
	 * 
	 * @param g 图形上下文
	 */
	public static void render(Graphics g) {
		switch (ScreenWipe.mode) {
			case 0: {
				break;
			}
			case 1: {
				if (activeCount > 0) {
					--activeCount;
				}
				g.setColor(0);
				for (int i = 0; i < ScreenWipe.slotX.length; ++i) {
					g.fillRect(ScreenWipe.slotX[i] - ScreenWipe.slotOffset[i], 0, ScreenWipe.slotW[i], ScreenWipe.screenHeight);
					// Strip 0 is the last to start shrinking, so its reaching zero width ends the
					// phase.
					if (ScreenWipe.slotW[i] == 0) {
						if (i != 0) continue;
						ScreenWipe.mode = 0;
						continue;
					}
					if (i < activeCount) continue;
					// Width drops by two and offset by one, which keeps the strip centred; a
					// 20-pixel strip vanishes after 10 shrinking frames.
					--ScreenWipe.slotOffset[i];
					--ScreenWipe.slotW[i];
					--ScreenWipe.slotW[i];
				}
				break;
			}
			case 2: {
				g.setColor(0);
				g.fillRect(0, 0, ScreenWipe.slotCount * ScreenWipe.slotWidth, ScreenWipe.screenHeight);
				break;
			}
			case 3: {
				// One more strip joins per frame, from the left.
				if (activeCount < ScreenWipe.slotX.length) {
					++activeCount;
				}
				g.setColor(0);
				for (int i = 0; i < activeCount; ++i) {
					g.fillRect(ScreenWipe.slotX[i] - ScreenWipe.slotOffset[i], 0, ScreenWipe.slotW[i], ScreenWipe.screenHeight);
					// The newest strip is the last to reach full width, so this fires only once
					// every strip is active and the rightmost is full.
					if (ScreenWipe.slotW[i] == ScreenWipe.slotWidth) {
						if (i != activeCount - 1) continue;
						ScreenWipe.mode = 2;
						continue;
					}
					++ScreenWipe.slotOffset[i];
					++ScreenWipe.slotW[i];
					++ScreenWipe.slotW[i];
				}
			}
		}
	}

	/**
	 * 获取当前擦除模式
	 * 
	 * @return 当前擦除模式
	 */
	public static byte getMode() {
		return mode;
	}
}
