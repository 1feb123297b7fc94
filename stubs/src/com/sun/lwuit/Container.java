/*
 * Keeps components in order; unlike LWUIT's, the stored layout arranges nothing.
 */
package com.sun.lwuit;

import java.util.Vector;

import com.sun.lwuit.layouts.BoxLayout;

/** Stand-in for LWUIT's Container: its components in the order they were added. */
public class Container extends Component {
    Vector components = new Vector();
    BoxLayout layout;

    public void addComponent(Component c) {
        c.parent = this;
        components.addElement(c);
    }

    public Component getComponentAt(int index) {
        return (Component) components.elementAt(index);
    }

    public int getComponentCount() {
        return components.size();
    }

    public void removeAll() {
        components.removeAllElements();
    }

    public void setLayout(BoxLayout layout) {
        this.layout = layout;
    }
}
