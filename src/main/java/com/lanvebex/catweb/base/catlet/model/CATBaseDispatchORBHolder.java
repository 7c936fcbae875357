package com.lanvebex.catweb.base.catlet.model;

/**
 * Wraps a CATBaseDispatchORB reference as a CORBA Streamable whose _read, _write and _type forward
 * to CATBaseDispatchORBHelper.
 */
public final class CATBaseDispatchORBHolder implements org.omg.CORBA.portable.Streamable {
    public CATBaseDispatchORB value;

    public CATBaseDispatchORBHolder() {}

    public CATBaseDispatchORBHolder(CATBaseDispatchORB initial)
    {
        this.value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Reading goes through the helper's narrow(), so value receives a typed reference.
        value = com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHelper.type();
    }
}
