/*
 * A CORBA user exception holding two text fields, what and where, which FailInGetTagValueHelper
 * streams in that order.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.UserException;

public final class FailInGetTagValue extends UserException implements Cloneable
{
    public String what;
    public String where;
    public FailInGetTagValue() {}

    public FailInGetTagValue(String what, String where)
    {
        this.what = what;
        this.where = where;
    }

    /**
     * Non-null fields are copied into new String objects after the shallow super.clone; the Error
     * wrapper covers an exception that a Cloneable class does not raise.
     */
    public Object clone()
    {
        try
        {
            FailInGetTagValue cln = (FailInGetTagValue) super.clone();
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
     * Null-aware comparison of both fields: ("a", "b") equals ("a", "b"), while (null, "b") equals
     * neither ("", "b") nor ("a", "b").
     */
    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof FailInGetTagValue))
            return false;
        FailInGetTagValue __other = (FailInGetTagValue) o;
        if(this.what != null && !this.what.equals(__other.what) ||
                this.what == null && __other.what != null)
            return false;
        if(this.where != null && !this.where.equals(__other.where) ||
                this.where == null && __other.where != null)
            return false;
        return true;
    }
}
