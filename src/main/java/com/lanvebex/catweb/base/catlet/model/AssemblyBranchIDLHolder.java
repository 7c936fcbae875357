/*
 * Wraps one AssemblyBranchIDL as a CORBA Streamable, for example when
 * AssemblyBranchIDLHelper.insert puts it into an Any. _read, _write and _type all forward to
 * AssemblyBranchIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class AssemblyBranchIDLHolder implements org.omg.CORBA.portable.Streamable {
    public AssemblyBranchIDL value;

    public AssemblyBranchIDLHolder()
    {
        // Starts with an empty struct rather than null.
        this.value = new AssemblyBranchIDL();
    }

    public AssemblyBranchIDLHolder(AssemblyBranchIDL initial)
    {
        this.value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Replaces value with a freshly read object instead of filling the existing one.
        value = com.lanvebex.catweb.base.catlet.model.AssemblyBranchIDLHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        com.lanvebex.catweb.base.catlet.model.AssemblyBranchIDLHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.AssemblyBranchIDLHelper.type();
    }
}
