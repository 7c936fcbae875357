package com.lanvebex.catweb.base.catlet.model;

/**
 * Wraps a LinkedPartIDL array as a CORBA Streamable whose _read, _write and _type forward to
 * BranchIDLHelper.
 */
public final class BranchIDLHolder implements org.omg.CORBA.portable.Streamable {
    public LinkedPartIDL[] value;

    public BranchIDLHolder() {}

    public BranchIDLHolder(LinkedPartIDL[] initial)
    {
        this.value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Replaces value with a newly read array.
        value = com.lanvebex.catweb.base.catlet.model.BranchIDLHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        com.lanvebex.catweb.base.catlet.model.BranchIDLHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.BranchIDLHelper.type();
    }
}
