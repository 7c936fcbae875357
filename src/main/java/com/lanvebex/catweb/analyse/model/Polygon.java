/*
 * Holds an array of Line and three Data3D values. clone copies each Data3D value and the array.
 * equals compares all four fields, and two nulls count as a match.
 */
package com.lanvebex.catweb.analyse.model;

public final class Polygon 
    implements Cloneable
{
    public com.lanvebex.catweb.analyse.model.Line lines[];
    public Data3D o;
    public Data3D u;
    public Data3D v;

    public Polygon()
    {
    }

    public Polygon(com.lanvebex.catweb.analyse.model.Line lines[], Data3D o, Data3D u, Data3D v)
    {
        this.lines = lines;
        this.o = o;
        this.u = u;
        this.v = v;
    }

    public Object clone()
    {
        // The local o hides the field o, so this.o is the source and o.o is the copy.
        Polygon o = null;
        try
        {
            o = (Polygon)super.clone();
            if(lines != null)
                o.lines = lines.clone();
            if(this.o != null)
                o.o = (Data3D)this.o.clone();
            if(u != null)
                o.u = (Data3D)u.clone();
            if(v != null)
                o.v = (Data3D)v.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Rethrows CloneNotSupportedException as an Error, so clone declares no checked
            // exception.
            throw new Error(e.getMessage());
        }
        return o;
    }

    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof Polygon))
            return false;
        Polygon other = (Polygon)o;
        // Array contents are compared element by element.
        if((lines!= null && !java.util.Arrays.equals(lines, other.lines)) || (lines== null && other.lines!= null))
            return false;
        // Each field matches only if both are null or equals holds. For example, o null here but
        // set in other returns false.
        if((this.o!= null && !this.o.equals(other.o)) || (this.o== null && other.o!= null))
            return false;
        if((u!= null && !u.equals(other.u)) || (u== null && other.u!= null))
            return false;
        if((v!= null && !v.equals(other.v)) || (v== null && other.v!= null))
            return false;
        return true;
    }
}
