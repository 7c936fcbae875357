/*
 * Carries a plug reference in a public value field so it can be passed as an out or inout
 * argument. The Helper handles reading, writing and the typecode.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class ENOVIA_PlugHolder implements org.omg.CORBA.portable.Streamable {

    public ENOVIA_Plug value;

public ENOVIA_PlugHolder() {}

public ENOVIA_PlugHolder(ENOVIA_Plug initial)
{
value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream istream)
{
    value = ENOVIA_PlugHelper.read(istream);
}

public void _write(org.omg.CORBA.portable.OutputStream ostream)
{   ENOVIA_PlugHelper.write(ostream,value);
}

public org.omg.CORBA.TypeCode _type()
{
    return ENOVIA_PlugHelper.type();
}


}
