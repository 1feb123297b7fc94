/*
 * Stores text position and alignment but, unlike LWUIT's Label, never applies them.
 */
package com.sun.lwuit;

import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/** Stand-in for LWUIT's Label: shown as the host's string item, or image item with an icon. */
public class Label extends Component {
    String text;
    Image icon;
    int textPosition;
    int alignment;

    public Label(String text) {
        this.text = text;
    }

    public Label(Image icon) {
        this.icon = icon;
    }

    Item item() {
        if (icon != null) {
            return new ImageItem(text, icon.image, Item.LAYOUT_DEFAULT, text);
        }
        return new StringItem(null, text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
