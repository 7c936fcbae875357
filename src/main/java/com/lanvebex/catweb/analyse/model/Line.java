/*
 * Holds a segment between the points (x1, y1) and (x2, y2) as four doubles, with a copying clone
 * and an equals on exact values.
 */
package com.lanvebex.catweb.analyse.model;

public final class Line
    implements Cloneable
{
    public double x1;
    public double y1;
    public double x2;
    public double y2;

    public Line()
    {

    }

    public Line(double __x1, double __y1, double __x2, double __y2)
    {
        x1 = __x1;
        y1 = __y1;
        x2 = __x2;
        y2 = __y2;
    }

    public Object clone()
    {
        try
        {
            // Every field is a primitive, so Object's field-by-field copy already leaves the two
            // objects independent.
            return (Line) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object rhs)
    {
        if(rhs == null || ! (rhs instanceof Line))
            return false;
        Line r = (Line) rhs;
        // The doubles are compared with != on their exact values, so 0.0 equals -0.0, but a Line
        // holding NaN is not equal even to itself.
        if(x1 != r.x1)
            return false;
        if(y1 != r.y1)
            return false;
        if(x2 != r.x2)
            return false;
        if(y2 != r.y2)
            return false;
        return true;
    }
}
