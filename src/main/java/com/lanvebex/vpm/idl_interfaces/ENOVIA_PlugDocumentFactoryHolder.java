/*
 * Wraps a plug document factory reference in a mutable value field so it can travel as an out or
 * inout argument. Marshalling and the typecode are delegated to the Helper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class ENOVIA_PlugDocumentFactoryHolder implements org.omg.CORBA.portable.Streamable {

    public ENOVIA_PlugDocumentFactory value;

public ENOVIA_PlugDocumentFactoryHolder() {}

public ENOVIA_PlugDocumentFactoryHolder(ENOVIA_PlugDocumentFactory initial)
{
value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream istream)
{
    value = ENOVIA_PlugDocumentFactoryHelper.read(istream);
}

public void _write(org.omg.CORBA.portable.OutputStream ostream)
{   ENOVIA_PlugDocumentFactoryHelper.write(ostream,value);
}

public org.omg.CORBA.TypeCode _type()
{
    return ENOVIA_PlugDocumentFactoryHelper.type();
}


}
