/*
 * Mutable holder of three double coordinates, passed three at a time to getSolidProjection. clone
 * makes an independent copy, and equals compares the coordinates one by one.
 */
package com.lanvebex.catweb.analyse.model;

final public class Data3D
    implements Cloneable
{
    /**
     * Each coordinate starts at 0, so new Data3D() is (0, 0, 0).
     */
    public double x = 0;
    public double y = 0;
    public double z = 0;


    public Data3D()
    {
    }


    public Data3D(double x, double y, double z)
    {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
    }


    /**
     * super.clone copies all three primitive fields, so the copy shares no state with the
     * original. The Error path cannot be reached because the class implements Cloneable.
     */
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }


    @Override
    public boolean equals(Object obj)
    {

        // The comparisons use !=, so a point with a NaN coordinate is never equal to anything, not
        // even to itself, while 0.0 and -0.0 count as equal.
        if ((obj == null) || (obj instanceof Data3D) == false)
        {
            return false;
        }

        Data3D data = (Data3D)obj;

        if (x != data.x)
        {
            return false;
        }
        else if (y != data.y)
        {
            return false;
        }
        else if (z != data.z)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
