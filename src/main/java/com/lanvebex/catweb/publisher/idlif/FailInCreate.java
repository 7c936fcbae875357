/*
 * A CORBA user exception carrying two text fields, what and where, which FailInCreateHelper
 * marshals in that order.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.UserException;

public final class FailInCreate extends UserException implements Cloneable
{
    public String what;
    public String where;

    public FailInCreate() {}

    public FailInCreate(String what,String where)
    {
        this.what = what;
        this.where = where;
    }

    /**
     * Each non-null field is copied with new String, so the clone holds its own string objects.
     * The catch cannot fire in practice, because the class implements Cloneable.
     */
    public Object clone()
    {
        try
        {
            FailInCreate cln = (FailInCreate) super.clone();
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
     * Both fields are compared with null treated as a value: two nulls match, but null never
     * equals a non-null string, not even an empty one.
     */
    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof FailInCreate))
            return false;
        FailInCreate __other = (FailInCreate) o;
        if(this.what != null && !this.what.equals(__other.what) ||
             this.what == null && __other.what != null)
            return false;
        if(this.where != null && !this.where.equals(__other.where) ||
             this.where == null && __other.where != null)
            return false;
        return true;
    }
}
