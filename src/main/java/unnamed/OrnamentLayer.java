/*
 * Reads a text layout of decorations, loads one image per image index used, and draws the
 * decorations against the map camera. loadLayout must run first: it fills the rows and loads
 * images before setting the flag that paint checks, and unload clears all three.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OrnamentLayer {
    // each row: {image index, x, y}
    private int[][] decorations;
    /**
     * Indexed by image index and kept across layouts until unload; with 65 slots, layout indices
     * must lie in 0..64.
     */
    private Image[] decorImages;
    private boolean loaded = false;

    public final void unload() {
        this.decorations = null;
        this.decorImages = null;
        this.loaded = false;
        System.gc();
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        if (this.loaded) {
            for (int i = 0, count = this.decorations.length; i < count; ++i) {
                // Images are bottom-anchored, so the top edge is y minus height. Example: x 300
                // with cameraX 200 gives screen x 100, inside a 240-wide screen.
                if (RandomUtil.rectsOverlap(0, 0, GameConfig.screenWidth, GameConfig.screenHeight, this.decorations[i][1] - GameMap.cameraX, this.decorations[i][2] - this.decorImages[this.decorations[i][0]].getHeight(), this.decorImages[this.decorations[i][0]].getWidth(), this.decorImages[this.decorations[i][0]].getHeight())) {
                    g.drawImage(this.decorImages[this.decorations[i][0]], offsetX + this.decorations[i][1] - GameMap.cameraX, offsetY + this.decorations[i][2], Graphics.BOTTOM | Graphics.LEFT);
                }
            }

        }
    }

    private void loadImages() {
        if (this.decorImages == null) {
            this.decorImages = new Image[65];
        }

        for (int i = 0; i < this.decorations.length; ++i) {
            // Filled slots are reused, so an index shared by several rows loads once.
            if (this.decorImages[this.decorations[i][0]] == null) {
                this.decorImages[this.decorations[i][0]] = ImageLoader.loadImage(new StringBuffer("/game/map/orn_").append(this.decorations[i][0]).append(".png").toString());
            }
        }

    }

    public final void loadLayout(String layout) {
        // Reset first so a disabled setting or a "null" layout leaves nothing drawn.
        this.loaded = false;
        if (!GameConfig.ornamentsOn) {
            return;
        }
        if (layout.equals("null")) {
            GameObject.logText("\u5f53\u524d\u5173\u5361\u6ca1\u6709\u88c5\u9970\u7269");
        } else {
            // Each row must be "index,x,y"; a short row or non-numeric field throws, leaving
            // loaded false.
            String[] rows = TextLoader.splitText(layout, "\r\n");
            this.decorations = new int[rows.length][3];
            for (int i = 0; i < this.decorations.length; ++i) {
                String[] fields = TextLoader.splitText(rows[i].trim(), ",");
                this.decorations[i][0] = Integer.parseInt(fields[0]);
                this.decorations[i][1] = Integer.parseInt(fields[1]);
                this.decorations[i][2] = Integer.parseInt(fields[2]);

                for(int j = 0; j < 3; ++j) {
                    GameObject.logText(new StringBuffer(String.valueOf(this.decorations[i][j])).append(" _").toString());
                }
            }

            this.loadImages();
            this.loaded = true;
        }

    }
}
