package com.sun.lwuit;

import javax.microedition.lcdui.Item;

/** Stand-in for LWUIT's TextField: the host's text field, with its constraint and text. */
public class TextField extends TextArea {
    javax.microedition.lcdui.TextField field;

    public TextField() {
        super("");
    }

    Item item() {
        field = new javax.microedition.lcdui.TextField(null, text, 256, constraint);
        return field;
    }

    /** What the user typed, once the field is on the screen. */
    public String getText() {
        return field != null ? field.getString() : text;
    }
}
