/*
 * Stand-in for com.gensym.com.ActiveXModes of the Gensym ActiveX bridge: how a control is to be
 * created, the class id of the control and the creation flags.
 */
package com.gensym.com;

public class ActiveXModes {

    private final Guid classID;
    private final int flags;

    public ActiveXModes(Guid classID, int flags) {
        this.classID = classID;
        this.flags = flags;
    }

    public Guid getClassID() {
        return classID;
    }

    public int getFlags() {
        return flags;
    }

    public String toString() {
        return "<ActiveXModes " + classID + " flags=" + flags + ">";
    }
}
