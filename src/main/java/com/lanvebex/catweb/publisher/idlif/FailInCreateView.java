/*
 * A CORBA user exception with what and where text fields, marshalled by FailInCreateViewHelper and
 * copied or compared field by field.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.UserException;

public final class FailInCreateView extends UserException implements Cloneable
{
    public String what;
    public String where;
    public FailInCreateView() {}

    public FailInCreateView(String what, String where)
    {
        this.what = what;
        this.where = where;
    }

    /**
     * Each non-null string is copied with new String, so the clone shares no string objects with
     * the original. The Error path is unreachable as long as the class implements Cloneable.
     */
    public Object clone()
    {
        try
        {
            FailInCreateView cln = (FailInCreateView) super.clone();
            if(this.what != null)
	        {
                cln.what = new String(this.what);
	        }
            if(this.where != null)
	        {
                cln.where = new String(this.where);
	        }
            return cln;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    /**
     * Compares field by field with null treated as a value: null matches only null, so ("x", null)
     * equals ("x", null) but not ("x", "").
     */
    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof FailInCreateView))
            return false;
        FailInCreateView __other = (FailInCreateView) o;
        if(this.what != null && !this.what.equals(__other.what) ||
             this.what == null && __other.what != null)
            return false;
        if(this.where != null && !this.where.equals(__other.where) ||
             this.where == null && __other.where != null)
            return false;
        return true;
    }
}
