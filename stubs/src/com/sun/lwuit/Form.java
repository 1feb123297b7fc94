package com.sun.lwuit;

import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

/**
 * Stand-in for LWUIT's Form: shown as a host lcdui Form whose items stand for its components, in
 * order, and whose commands are its commands.
 */
public class Form extends Container {
    String title;
    Container contentPane = new Container();
    Vector commands = new Vector();
    Vector hostCommands = new Vector();
    ActionListener commandListener;
    Image bgImage;
    javax.microedition.lcdui.Form screen;

    public Form() {
        this("");
    }

    public Form(String title) {
        this.title = title;
        contentPane.parent = this;
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void addComponent(Component c) {
        contentPane.addComponent(c);
    }

    public void removeAll() {
        contentPane.removeAll();
    }

    public void setBgImage(Image bgImage) {
        this.bgImage = bgImage;
    }

    public void addCommand(Command cmd) {
        commands.addElement(cmd);
    }

    public int getCommandCount() {
        return commands.size();
    }

    public void setCommandListener(ActionListener l) {
        commandListener = l;
    }

    /** Soft buttons are the host's: there is no component for them. */
    public Button getSoftButton(int index) {
        return null;
    }

    /** Makes this form current and returns at once. */
    public void show() {
        Display.getInstance().setCurrent(this);
    }

    /** The host's screen for this form, made on the first show. */
    javax.microedition.lcdui.Form screen() {
        if (screen == null) {
            screen = new javax.microedition.lcdui.Form(title);
            for (int i = 0; i < contentPane.getComponentCount(); i++) {
                Item item = contentPane.getComponentAt(i).item();
                if (item != null) {
                    screen.append(item);
                }
            }
            for (int i = 0; i < commands.size(); i++) {
                Command cmd = (Command) commands.elementAt(i);
                javax.microedition.lcdui.Command hostCommand = new javax.microedition.lcdui.Command(cmd.getCommandName(), javax.microedition.lcdui.Command.SCREEN, i);
                hostCommands.addElement(hostCommand);
                screen.addCommand(hostCommand);
            }
            // the select key on a focused button: the button is looked up on the event thread,
            // where the listeners may change the components
            screen.setItemStateListener(new ItemStateListener() {
                public void itemStateChanged(final Item item) {
                    Display.getInstance().post(new Runnable() {
                        public void run() {
                            for (int i = 0; i < contentPane.getComponentCount(); i++) {
                                Component c = contentPane.getComponentAt(i);
                                if (c instanceof Button && ((Button) c).hostItem == item) {
                                    ((Button) c).press();
                                }
                            }
                        }
                    });
                }
            });
            screen.setCommandListener(new CommandListener() {
                public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
                    final Command cmd = (Command) commands.elementAt(hostCommands.indexOf(c));
                    Display.getInstance().post(new Runnable() {
                        public void run() {
                            fire(cmd);
                        }
                    });
                }
            });
        }
        return screen;
    }

    void fire(Command cmd) {
        if (commandListener != null) {
            commandListener.actionPerformed(new ActionEvent(cmd, cmd));
        }
    }
}
