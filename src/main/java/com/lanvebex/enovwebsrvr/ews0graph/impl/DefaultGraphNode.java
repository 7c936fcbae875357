/*
 * Mutable node record behind GraphNode: the ID is fixed, while the user object and the position
 * can be replaced at any time, the position usually by a layout.
 */
package com.lanvebex.enovwebsrvr.ews0graph.impl;

import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphNode;

/**
 * A graph node holding an ID, a user object and a position (0, 0 until a layout sets it).
 */
public class DefaultGraphNode implements GraphNode {

    private String id;
    private Object userObject;
    private int x;
    private int y;


    public DefaultGraphNode(String id, Object userObject) {
        this.id = id;
        this.userObject = userObject;
    }

    public String getID() {
        return id;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Gives just the ID, so a node prints as its ID, or as null when built without one.
     */
    public String toString() {
        return id;
    }
}
