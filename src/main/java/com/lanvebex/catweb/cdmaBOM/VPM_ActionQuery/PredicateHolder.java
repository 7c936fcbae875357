/*
 * Streamable wrapper that holds one Predicate; PredicateHelper.insert uses it to put a value into
 * an Any, and its _type() reports PredicateHelper's TypeCode.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PredicateHolder implements Streamable
{
    public Predicate value;

    /**
     * value begins as an empty Predicate, not null.
     */
    public PredicateHolder()
    {
        value = new Predicate();
    }

    public PredicateHolder(Predicate that)
    {
        this.value = that;
    }

    public void _read(InputStream _is)
    {
        value = PredicateHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        PredicateHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return PredicateHelper.type();
    }
}
