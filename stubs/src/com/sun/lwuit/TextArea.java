/*
 * Shows its text read-only even when editable, unlike LWUIT's, which the user can edit.
 */
package com.sun.lwuit;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/** Stand-in for LWUIT's TextArea: a read-only one shows its text as the host's string item. */
public class TextArea extends Component {
    public static final int ANY = javax.microedition.lcdui.TextField.ANY;
    public static final int NUMERIC = javax.microedition.lcdui.TextField.NUMERIC;
    String text;
    int constraint = ANY;
    boolean editable = true;
    boolean rtl;
    int alignment;

    public TextArea(String text) {
        this.text = text;
    }

    Item item() {
        return new StringItem(null, text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setConstraint(int constraint) {
        this.constraint = constraint;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setRTL(boolean rtl) {
        this.rtl = rtl;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
