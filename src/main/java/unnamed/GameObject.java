/*
 * Holds the position, facing, health, type code, id and live flag shared by every entity, and
 * leaves per-frame update and camera-offset painting to each subclass. setState, the key handlers
 * and enter do nothing unless a subclass overrides them. The static log helpers write to standard
 * output.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏实体基类<br>
 * SpriteList 中的每个实体都继承此类
 */
public abstract class GameObject {
    public int posX;
    public int posY;
    /**
     * 朝向：-1 向左，1 向右
     */
    public byte facing;
    public int hp;
    public byte kind;
    /**
     * 实体编号，脚本与 clearEntitiesById 使用
     */
    public int slot;
    public boolean alive;
    /**
     * 伤害值
     */
    public int damage;

    /**
     * New entities start alive; facing, hp and damage stay at zero until a subclass sets them.
     */
    public GameObject(byte kind, int slot, int x, int y) {
        this.kind = kind;
        this.slot = slot;
        this.posX = x;
        this.posY = y;
        this.alive = true;
    }

    public abstract void update();

    public abstract void paint(Graphics g, int offsetX, int offsetY);

    public void setState(byte state) {
    }

    /**
     * 按键放开
     */
    public void keyReleased(int keyCode) {
    }

    /**
     * 按键按下
     */
    public void keyPressed(int keyCode) {
    }

    public void enter() {
    }

    public static void logLine(String text) {
        System.out.println(text);
    }

    public static void logInt(int value) {
        System.out.println(value);
    }

    public static void logText(String text) {
        System.out.print(text);
    }

    public static void logNewLine() {
        System.out.println();
    }
}
