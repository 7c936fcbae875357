package com.lanvebex.catweb.base.catlet.model;

/**
 * Wraps a CATBaseUnknownORB reference as a CORBA Streamable and is the out-parameter type of
 * QueryInterfaceORB. _read, _write and _type forward to CATBaseUnknownORBHelper.
 */
public final class CATBaseUnknownORBHolder implements org.omg.CORBA.portable.Streamable {
    public CATBaseUnknownORB value;

    public CATBaseUnknownORBHolder() {}

    public CATBaseUnknownORBHolder(CATBaseUnknownORB initial)
    {
        this.value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // value receives the narrowed reference produced by the helper.
        value = com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHelper.type();
    }
}
