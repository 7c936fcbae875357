/*
 * A CORBA user exception holding what and where strings, marshalled by FailInGetAllTagHelper with
 * what first.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.UserException;

public final class FailInGetAllTag extends UserException implements Cloneable
{
    public String what;
    public String where;
    public FailInGetAllTag() {}

    public FailInGetAllTag(String what, String where)
    {
        this.what = what;
        this.where = where;
    }

    /**
     * super.clone makes a shallow copy, then each non-null field gets its own new String; null
     * fields stay null in the copy.
     */
    public Object clone()
    {
        try
        {
            FailInGetAllTag cln = (FailInGetAllTag) super.clone();
            if(this.what != null)
                cln.what = new String(this.what);
            if(this.where != null)
                cln.where = new String(this.where);
            return cln;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    /**
     * Two instances are equal when each field is null on both sides or equal as strings; a
     * non-FailInGetAllTag argument or null gives false.
     */
    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof FailInGetAllTag))
            return false;
        FailInGetAllTag __other = (FailInGetAllTag) o;
        if(this.what != null && !this.what.equals(__other.what) ||
                this.what == null && __other.what != null)
            return false;
        if(this.where != null && !this.where.equals(__other.where) ||
                this.where == null && __other.where != null)
            return false;
        return true;
    }
}
