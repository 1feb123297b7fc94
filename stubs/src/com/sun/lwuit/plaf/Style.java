package com.sun.lwuit.plaf;

import com.sun.lwuit.Font;
import com.sun.lwuit.Image;

/** Stand-in for LWUIT's Style: the values are kept; the host's lcdui screens do not draw them. */
public class Style {
    Font font;
    int fgColor;
    int bgColor;
    int bgTransparency;
    int[] padding = new int[4];
    Border border;
    Image bgImage;

    public void setFont(Font font) {
        this.font = font;
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgTransparency(int bgTransparency) {
        this.bgTransparency = bgTransparency;
    }

    /** In the order top, bottom, left, right. */
    public void setPadding(int top, int bottom, int left, int right) {
        padding = new int[] { top, bottom, left, right };
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public void setBorder(Border border, boolean override) {
        this.border = border;
    }

    public void setBgImage(Image bgImage) {
        this.bgImage = bgImage;
    }
}
