package com.sun.lwuit;

import javax.microedition.lcdui.Item;

import com.sun.lwuit.plaf.Style;

/**
 * Stand-in for LWUIT's Component. Styles are kept but not drawn: the host's lcdui draws the item
 * that item() makes for the component.
 */
public class Component {
    public static final int LEFT = 1;
    public static final int RIGHT = 3;
    public static final int CENTER = 4;
    Container parent;
    Style unselectedStyle = new Style();
    Style selectedStyle = new Style();
    Style pressedStyle = new Style();
    boolean enabled = true;
    boolean focusable = true;
    int height;
    int width;

    /** The host's item that stands for this component, or null for none. */
    Item item() {
        return null;
    }

    public Style getStyle() {
        return unselectedStyle;
    }

    public Style getUnselectedStyle() {
        return unselectedStyle;
    }

    public void setUnselectedStyle(Style style) {
        unselectedStyle = style;
    }

    public Style getSelectedStyle() {
        return selectedStyle;
    }

    public void setSelectedStyle(Style style) {
        selectedStyle = style;
    }

    public Style getPressedStyle() {
        return pressedStyle;
    }

    public void setPressedStyle(Style style) {
        pressedStyle = style;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public Container getParent() {
        return parent;
    }

    public Form getComponentForm() {
        Component c = this;
        while (c != null && !(c instanceof Form)) {
            c = c.parent;
        }
        return (Form) c;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Empty in this stub, unlike LWUIT, where repaint asks for the component to be drawn again;
     * here the host's lcdui item does the drawing.
     */
    public void repaint() {
    }
}
