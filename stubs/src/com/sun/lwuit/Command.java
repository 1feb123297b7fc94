package com.sun.lwuit;

/** Stand-in for LWUIT's Command: a name and an id; the form shows it as a host command. */
public class Command {
    String name;
    int id;

    public Command(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getCommandName() {
        return name;
    }
}
