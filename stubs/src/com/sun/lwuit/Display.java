/*
 * Queues events and runs them one by one on its own daemon thread; busy counts events taken but
 * unfinished, so Dialog.show() can wait them out.
 */
package com.sun.lwuit;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for LWUIT's Display: shows forms through the host's lcdui and runs every listener on
 * one event thread of its own, never on the host's thread.
 */
public class Display implements Runnable {
    private static Display instance;
    MIDlet midlet;
    Form current;
    Vector queue = new Vector();
    Thread thread;
    int busy;
    boolean thirdSoftButton;
    int width, height;

    Display(MIDlet midlet) {
        this.midlet = midlet;
        Canvas screen = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        screen.setFullScreenMode(true);
        width = screen.getWidth();
        height = screen.getHeight();
        thread = new Thread(this, "LWUIT events");
        thread.setDaemon(true);
        thread.start();
    }

    public static void init(MIDlet midlet) {
        if (instance == null || instance.midlet != midlet) {
            instance = new Display(midlet);
        }
    }

    public static Display getInstance() {
        return instance;
    }

    public Form getCurrent() {
        return current;
    }

    public int getDisplayWidth() {
        return width;
    }

    public int getDisplayHeight() {
        return height;
    }

    /**
     * Only stored here, unlike LWUIT, where it adds a third soft button.
     */
    public void setThirdSoftButton(boolean thirdSoftButton) {
        this.thirdSoftButton = thirdSoftButton;
    }

    void setCurrent(Form form) {
        current = form;
        javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(form.screen());
    }

    void post(Runnable event) {
        synchronized (queue) {
            queue.addElement(event);
            queue.notifyAll();
        }
    }

    /** The next event, or null once the time until (0 for none) has come. */
    Runnable next(long until) {
        synchronized (queue) {
            while (queue.isEmpty()) {
                long left = until - System.currentTimeMillis();
                if (until != 0 && left <= 0) {
                    return null;
                }
                try {
                    queue.wait(until == 0 ? 0 : left);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            busy++;
            Runnable event = (Runnable) queue.elementAt(0);
            queue.removeElementAt(0);
            return event;
        }
    }

    void handle(Runnable event) {
        try {
            event.run();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        synchronized (queue) {
            busy--;
            queue.notifyAll();
        }
    }

    public void run() {
        while (true) {
            Runnable event = next(0);
            if (event != null) {
                handle(event);
            }
        }
    }
}
