/*
 * Holds a plug-in communication factory reference in a public value field for use as an out or
 * inout argument. Marshalling and the typecode are taken from the Helper, and value stays null
 * until it is set or read.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class ENOVIA_PlugInCommunicationFactoryHolder implements org.omg.CORBA.portable.Streamable {

    public ENOVIA_PlugInCommunicationFactory value;

public ENOVIA_PlugInCommunicationFactoryHolder() {}

public ENOVIA_PlugInCommunicationFactoryHolder(ENOVIA_PlugInCommunicationFactory initial)
{
value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream istream)
{
    value = ENOVIA_PlugInCommunicationFactoryHelper.read(istream);
}

public void _write(org.omg.CORBA.portable.OutputStream ostream)
{   ENOVIA_PlugInCommunicationFactoryHelper.write(ostream,value);
}

public org.omg.CORBA.TypeCode _type()
{
    return ENOVIA_PlugInCommunicationFactoryHelper.type();
}


}
