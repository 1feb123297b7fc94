package com.sun.lwuit;

import java.io.IOException;

/** Stand-in for LWUIT's Image: a host lcdui image, resampled pixel by pixel when scaled. */
public class Image {
    javax.microedition.lcdui.Image image;

    Image(javax.microedition.lcdui.Image image) {
        this.image = image;
    }

    /** Loads the image at path from the classpath. */
    public static Image createImage(String path) throws IOException {
        return new Image(javax.microedition.lcdui.Image.createImage(path));
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** A copy of width x height pixels, each taken from the nearest source pixel. */
    public Image scaled(int width, int height) {
        int w = getWidth();
        int h = getHeight();
        int[] src = new int[w * h];
        image.getRGB(src, 0, w, 0, 0, w, h);
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[(y * h / height) * w + x * w / width];
            }
        }
        return new Image(javax.microedition.lcdui.Image.createRGBImage(dst, width, height, true));
    }

    /** Scaled to width, keeping the aspect ratio. */
    public Image scaledWidth(int width) {
        return scaled(width, getHeight() * width / getWidth());
    }

    /** Scaled to height, keeping the aspect ratio. */
    public Image scaledHeight(int height) {
        return scaled(getWidth() * height / getHeight(), height);
    }
}
