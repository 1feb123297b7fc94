package com.sun.lwuit.events;

import com.sun.lwuit.Command;

/** Stand-in for LWUIT's ActionEvent: its source, and the command pressed (null for a button). */
public class ActionEvent {
    Object source;
    Command command;

    public ActionEvent(Object source, Command command) {
        this.source = source;
        this.command = command;
    }

    public Object getSource() {
        return source;
    }

    public Command getCommand() {
        return command;
    }
}
