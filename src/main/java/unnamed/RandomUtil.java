/*
 * Static helpers backed by one Random built when the class loads: bounded non-negative integers,
 * and edge-inclusive tests for whether two rectangles overlap or a point lies inside a rectangle.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {
	private static Random random;

	static {
		random = new Random();
	}

	public static int nextInt(int bound) {
		// The unsigned shift clears the sign bit, so the remainder stays in 0..bound-1.
		return (random.nextInt() >>> 1) % bound;
	}

	public static int nextIntInRange(int min, int max) {
		return (random.nextInt() >>> 1) % (max - min) + min;
	}

	public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
                if (y2 + h2 < y1 || y2 > y1 + h1 || x2 + w2 < x1 || x2 > x1 + w1) {
                        return false;
                } else {
                        return true;
                }
        }

	public static boolean rectContainsRect(int x, int y, int left, int top, int width, int height) {
                if (y < top || x < left || top + height < y || left + width < x) {
                        return false;
                } else {
                        return true;
                }
        }
}
