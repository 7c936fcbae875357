/*
 * A CORBA user exception carrying what and where text fields, with copying and field-wise
 * equality.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.UserException;

public final class FailInGetTemplate extends UserException implements Cloneable
{
    public String what;
    public String where;
    public FailInGetTemplate() {}

    public FailInGetTemplate(String what, String where)
    {
        this.what = what;
        this.where = where;
    }

    /**
     * The shallow copy from super.clone gets its own String for each non-null field, so changing a
     * field in the clone leaves the original untouched.
     */
    public Object clone()
    {
        try
        {
            FailInGetTemplate cln = (FailInGetTemplate) super.clone();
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
     * Equality needs a FailInGetTemplate argument whose what and where each match, where null
     * equals only null; for example (null, null) equals (null, null) but not ("", null).
     */
    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof FailInGetTemplate))
            return false;
        FailInGetTemplate __other = (FailInGetTemplate) o;
        if(this.what != null && !this.what.equals(__other.what) ||
             this.what == null && __other.what != null)
            return false;
        if(this.where != null && !this.where.equals(__other.where) ||
             this.where == null && __other.where != null)
            return false;
        return true;
    }
}
