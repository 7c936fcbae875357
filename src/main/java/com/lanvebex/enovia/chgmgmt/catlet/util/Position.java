/*
 * Immutable pair of integer coordinates; toString gives "x,y", for example "3,7" for new
 * Position(3, 7).
 */
package com.lanvebex.enovia.chgmgmt.catlet.util;

/**
 * A slot of the work item graph: the x and y coordinates a graph node can be placed at.
 */
public class Position
{
    private int x;
    private int y;

    public Position(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public String toString()
    {
        return x + "," + y;
    }
}
