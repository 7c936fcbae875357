/*
 * Holds a plug factory reference in a public value field for out and inout arguments. Reading,
 * writing and the typecode are all delegated to the Helper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class ENOVIA_PlugFactoryHolder implements org.omg.CORBA.portable.Streamable {

    public ENOVIA_PlugFactory value;

public ENOVIA_PlugFactoryHolder() {}

public ENOVIA_PlugFactoryHolder(ENOVIA_PlugFactory initial)
{
value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream istream)
{
    value = ENOVIA_PlugFactoryHelper.read(istream);
}

public void _write(org.omg.CORBA.portable.OutputStream ostream)
{   ENOVIA_PlugFactoryHelper.write(ostream,value);
}

public org.omg.CORBA.TypeCode _type()
{
    return ENOVIA_PlugFactoryHelper.type();
}


}
