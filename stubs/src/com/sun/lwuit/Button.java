package com.sun.lwuit;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

/**
 * Stand-in for LWUIT's Button. Pressing it calls the action listeners with an event whose source
 * is the button and whose command is null.
 */
public class Button extends Label {
    Vector listeners = new Vector();
    String selectCommandText = "Select";
    Item hostItem;

    public Button(String text) {
        super(text);
    }

    public Button(Image icon) {
        super(icon);
    }

    public void addActionListener(ActionListener l) {
        listeners.addElement(l);
    }

    public void setSelectCommandText(String text) {
        selectCommandText = text;
    }

    /**
     * A button that listens is a one-choice group: the host lets the user focus that and press it
     * with the select key or the select command.
     */
    Item item() {
        if (listeners.isEmpty()) {
            return super.item();
        }
        ChoiceGroup group = new ChoiceGroup(null, Choice.EXCLUSIVE, new String[] { text }, new javax.microedition.lcdui.Image[] { icon == null ? null : icon.image });
        group.setDefaultCommand(new javax.microedition.lcdui.Command(selectCommandText, javax.microedition.lcdui.Command.ITEM, 1));
        group.setItemCommandListener(new ItemCommandListener() {
            public void commandAction(javax.microedition.lcdui.Command c, Item i) {
                press();
            }
        });
        hostItem = group;
        return group;
    }

    /** Calls the listeners on the event thread. */
    void press() {
        Display.getInstance().post(new Runnable() {
            public void run() {
                ActionEvent evt = new ActionEvent(Button.this, null);
                for (int k = 0; k < listeners.size(); k++) {
                    ((ActionListener) listeners.elementAt(k)).actionPerformed(evt);
                }
            }
        });
    }
}
