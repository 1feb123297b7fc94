package com.sun.lwuit;

import com.sun.lwuit.plaf.Style;

/**
 * Stand-in for LWUIT's Dialog: a form shown on top. show() is modal: it returns once the dialog is
 * disposed, by dispose() or when the timeout has run out; meanwhile events go on being handled.
 */
public class Dialog extends Form {
    boolean autoDispose = true;
    boolean showing;
    int timeout;
    Form previous;
    Style dialogStyle = new Style();

    public void setAutoDispose(boolean autoDispose) {
        this.autoDispose = autoDispose;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Style getDialogStyle() {
        return dialogStyle;
    }

    /** The margins place the dialog on a screen that LWUIT draws; the host's screen has none. */
    public void show(int top, int bottom, int left, int right, boolean includeTitle) {
        show();
    }

    public void show() {
        Display d = Display.getInstance();
        previous = d.current;
        showing = true;
        d.setCurrent(this);
        long until = timeout > 0 ? System.currentTimeMillis() + timeout : 0;
        if (Thread.currentThread() == d.thread) {
            // on the event thread: handle the events here until the dialog is gone
            while (showing) {
                Runnable event = d.next(until);
                if (event == null) {
                    dispose();
                } else {
                    d.handle(event);
                }
            }
            return;
        }
        // another thread: wait until the event that disposed the dialog has been handled
        synchronized (d.queue) {
            while (showing || d.busy > 0) {
                long left = until - System.currentTimeMillis();
                if (showing && until != 0 && left <= 0) {
                    dispose();
                    continue;
                }
                try {
                    d.queue.wait(showing && until != 0 ? left : 0);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Shows the dialog and returns at once; dispose() or the timeout takes it down. */
    public void showModeless() {
        final Display d = Display.getInstance();
        previous = d.current;
        showing = true;
        d.setCurrent(this);
        if (timeout > 0) {
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(timeout);
                    } catch (InterruptedException e) {
                        return;
                    }
                    d.post(new Runnable() {
                        public void run() {
                            if (showing) {
                                dispose();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /** Shows again the form that was current before the dialog, if the dialog is still current. */
    public void dispose() {
        showing = false;
        Display d = Display.getInstance();
        if (d.current == this && previous != null) {
            d.setCurrent(previous);
        }
        synchronized (d.queue) {
            d.queue.notifyAll();
        }
    }

    void fire(Command cmd) {
        super.fire(cmd);
        if (autoDispose) {
            dispose();
        }
    }
}
