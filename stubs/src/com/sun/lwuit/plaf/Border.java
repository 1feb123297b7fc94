package com.sun.lwuit.plaf;

/** Stand-in for LWUIT's Border: the host's lcdui screens draw no borders. */
public class Border {
    public static Border createEmpty() {
        return new Border();
    }

    public static Border createEtchedRaised() {
        return new Border();
    }

    public static Border createEtchedLowered() {
        return new Border();
    }

    public static Border createBevelRaised() {
        return new Border();
    }

    public static Border createBevelLowered() {
        return new Border();
    }
}
