/*
 * Loads an image resource by path through Image.createImage, returning null instead of throwing
 * when the load raises an IOException.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

    public static Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (IOException ex) {
            return null;
        }
        return image;
    }
}
