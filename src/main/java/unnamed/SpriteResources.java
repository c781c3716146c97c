/*
 * Keeps static tables of images and sprite paths for npcs, player forms, skills, dialog faces and
 * shadows. Each loader fills its slot only when the slot is null, so repeated calls reuse the
 * loaded image. The unload methods set slots back to null, so the next load reads the file again.
 * Sprite paths are fixed strings built when the class loads, while images are loaded on demand.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 实体共用的图片与精灵数据表<br>
 * 首次使用时加载，切换地图时释放。路径：/data/名称.sprite 与 /image/名称.png
 */
public final class SpriteResources {
    /**
     * Filled by the static block with /data/npc_0.sprite through /data/npc_25.sprite.
     */
    public static String[] npcSpritePaths = new String[26];
    public static Image[] npcImages = new Image[26];
    public static String[] playerSpritePaths = {"/data/player_0.sprite", "/data/player_1.sprite"};
    public static Image[] playerImages = new Image[2];
    public static String[] skillSpritePaths = {"/data/skill_0.sprite", "/data/skill_1.sprite", "/data/skill_2.sprite", "/data/skill_3.sprite"};
    public static Image[] skillImages = new Image[4];
    /**
     * 对话头像：编号小于3显示在左边，3及以上在右边
     */
    public static Image[] faceImages = new Image[6];
    /**
     * 对话框上下边框
     */
    public static Image defaultFaceImage = ImageLoader.loadImage("/image/dialog.png");
    /**
     * Index 0 holds the small shadow and index 1 the large one.
     */
    private static Image[] shadowImages = new Image[2];

    static {
        for (int i = 0; i < npcSpritePaths.length; i++) {
            npcSpritePaths[i] = "/data/npc_" + i + ".sprite";
        }
    }

    /**
     * -1 loads both player images; any other value is an npc index from 0 to 25.
     */
    public static void loadImage(int i) {
        if (i == -1) {
            for (int j = 0; j < playerImages.length; j++) {
                if (playerImages[j] == null) {
                    playerImages[j] = ImageLoader.loadImage("/image/player_" + j + ".png");
                }
            }
        } else if (npcImages[i] == null) {
            npcImages[i] = ImageLoader.loadImage("/image/npc_" + i + ".png");
        }
    }

    public static void loadSkillImages() {
        for (int i = 0; i < skillImages.length; i++) {
            if (skillImages[i] == null) {
                skillImages[i] = ImageLoader.loadImage("/image/skill_" + i + ".png");
            }
        }
    }

    /**
     * face must be 0 to 5.
     */
    public static Image loadFaceImage(int face) {
        if (faceImages[face] == null) {
            faceImages[face] = ImageLoader.loadImage("/image/face_" + face + ".png");
        }
        return faceImages[face];
    }

    /**
     * 实体脚下的影子：首领用大影子，其余用小影子
     */
    public static Image loadShadowImage(byte kind) {
        // Kinds -15 to -10 use index 1: kind -12 gives 1, and kind 3 gives 0.
        int i = kind <= -10 && kind >= -15 ? 1 : 0;
        if (shadowImages[i] == null) {
            shadowImages[i] = ImageLoader.loadImage("/image/shadow_" + i + ".png");
        }
        return shadowImages[i];
    }

    public static void unloadNpcImages() {
        for (int i = 0; i < npcImages.length; i++) {
            npcImages[i] = null;
        }
    }

    public static void unloadFaceImages() {
        for (int i = 0; i < faceImages.length; i++) {
            faceImages[i] = null;
        }
    }

    /**
     * Shadow images and the dialog border are not cleared here, so they stay loaded.
     */
    public static void unloadAll() {
        unloadNpcImages();
        unloadFaceImages();
        for (int i = 0; i < playerImages.length; i++) {
            playerImages[i] = null;
        }
        for (int i = 0; i < skillImages.length; i++) {
            skillImages[i] = null;
        }
    }
}
