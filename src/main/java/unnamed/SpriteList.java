/*
 * Keeps one shared static list of game objects that callers add to, purge of dead entries and
 * reorder by vertical position.
 */
package unnamed;

import java.util.Vector;

/**
 * 精灵列表类，用于管理游戏中的精灵实体。
 * 提供精灵的添加、移除和排序功能。
 */
public final class SpriteList {

	/**
	 * 存储精灵对象的向量
	 */
	public static Vector entries = new Vector();

	SpriteList() {
	}

	/**
	 * 向列表中添加一个精灵
	 * 
	 * @param actor 要添加的精灵
	 */
	public static void add(GameObject actor) {
		entries.addElement(actor);
	}

	/**
	 * 移除列表中所有非活跃的精灵
	 */
	public static void removeInactive() {
		GameObject actor;
		int idx = 0;
		int count = entries.size();
		while (idx < count) {
			actor = (GameObject)entries.elementAt(idx);
			if (actor.alive == false) {
				// Removing shifts the next element into idx, so idx stays put and count is
				// re-read.
				entries.removeElementAt(idx);
				count = entries.size();
				continue;
			}
			++idx;
		}
	}

	/**
	 * 按照垂直位置对精灵进行排序
	 * 使用冒泡排序算法，按y坐标从小到大排列
	 */
	public static void sortByPriority() {
		GameObject actorA;
		GameObject actorB;
		int count = entries.size();
		for (int i = 0; i < count; ++i) {
			for (int j = 0; j < count - 1; ++j) {
				actorA = (GameObject)entries.elementAt(j);
				actorB = (GameObject)entries.elementAt(j + 1);
				// Swaps only when the later item has a strictly smaller posY, so objects with
				// equal posY keep their order; count passes guarantee a sorted result.
				if (actorB.posY >= actorA.posY) continue;
				entries.setElementAt(actorB, j);
				entries.setElementAt(actorA, j + 1);
			}
		}
	}
}
