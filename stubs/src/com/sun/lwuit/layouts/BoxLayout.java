package com.sun.lwuit.layouts;

/** Stand-in for LWUIT's BoxLayout: the host's lcdui Form lays items out itself; the axis is kept. */
public class BoxLayout {
    public static final int Y_AXIS = 2;
    int axis;

    public BoxLayout(int axis) {
        this.axis = axis;
    }
}
