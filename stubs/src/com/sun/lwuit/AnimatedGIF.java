package com.sun.lwuit;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for LWUIT's AnimatedGIF: the host decodes the GIF; its first frame is shown. */
public class AnimatedGIF extends Image {
    AnimatedGIF(javax.microedition.lcdui.Image image) {
        super(image);
    }

    public static AnimatedGIF createAnimatedGIF(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("No GIF to read");
        }
        return new AnimatedGIF(javax.microedition.lcdui.Image.createImage(in));
    }
}
