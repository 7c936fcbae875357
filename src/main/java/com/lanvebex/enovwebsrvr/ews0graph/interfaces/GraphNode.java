/*
 * Contract for a node whose position is written with setPosition, as MatrixLayout and
 * Graph.zeroGraph do, and read back with getX and getY.
 */
package com.lanvebex.enovwebsrvr.ews0graph.interfaces;

/**
 * A node of a graph: an ID, the object it stands for, and its position once a layout has run.
 */
public interface GraphNode {

    public String getID();

    public Object getUserObject();

    public void setUserObject(Object userObject);

    public int getX();

    public int getY();

    public void setPosition(int x, int y);
}
