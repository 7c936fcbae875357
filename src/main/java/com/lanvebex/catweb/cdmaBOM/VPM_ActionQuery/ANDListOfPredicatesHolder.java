/*
 * Streamable wrapper that lets a Predicate array travel inside an Any or as an out/inout argument,
 * handing all streaming and typing to ANDListOfPredicatesHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ANDListOfPredicatesHolder implements Streamable
{
    public Predicate[] value;

    /**
     * Leaves value null until a caller or _read sets it.
     */
    public ANDListOfPredicatesHolder() { }

    public ANDListOfPredicatesHolder(Predicate[] that)
    {
        this.value = that;
    }

    public void _read(InputStream _is)
    {
        value = ANDListOfPredicatesHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        ANDListOfPredicatesHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return ANDListOfPredicatesHelper.type();
    }
}
