/*
 * Checked CORBA user exception carrying two strings, what and where, with a copying clone and a
 * field-by-field equals. FailInSetTagValueHelper streams these same two fields in this order.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.UserException;

// IDL Exception : FailInSetTagValue
//

public final class FailInSetTagValue
    extends UserException
    implements Cloneable
{
    public String what;
    public String where;

    public FailInSetTagValue()
    {
    }
    // struct member initialising constructor
    public FailInSetTagValue(String what, String where)
    {
        this.what = what;
        this.where = where;
    }

    public Object clone()
    {
        try
        {
            FailInSetTagValue tmp = (FailInSetTagValue)super.clone();
            // Null fields stay null in the copy, and each non-null field gets a new String
            // instance.
            if (what != null)
                tmp.what = new String(what);

            if (where != null)
                tmp.where = new String(where);

            return tmp;
        } catch(java.lang.CloneNotSupportedException e)
        {
           // This cannot occur while the class implements Cloneable; wrapping it in an Error
           // spares callers from catching a checked exception.
           throw new java.lang.Error(e.getMessage());
        }
    }

    public boolean equals(Object obj)
    {
        if ((obj == null) || !(obj instanceof FailInSetTagValue))
            return false;
        FailInSetTagValue tmp = (FailInSetTagValue)obj;
        // Reads as (what is non-null and unequal) or (what is null and the other is non-null). For
        // example, null against "x" returns false, while null against null falls through to the
        // where check.
        if ((this.what != null) && (!this.what.equals(tmp.what)) || (this.what == null) && (tmp.what != null))
            return false;
        if ((this.where != null) && (!this.where.equals(tmp.where)) || (this.where == null) && (tmp.where != null))
            return false;
        return true;
    }
}
