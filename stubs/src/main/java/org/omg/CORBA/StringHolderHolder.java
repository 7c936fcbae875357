/*
 * Stands in for org.omg.CORBA.StringHolderHolder of the OrbixWeb CORBA API, which the tree uses
 * (BaseObject, DaemonMgr) but neither it nor the glassfish-corba-omgapi jar holds: a streamable
 * around a StringHolder, so that a string out/inout argument of a dynamic request is read straight
 * into the caller's holder.
 */
package org.omg.CORBA;

public final class StringHolderHolder implements org.omg.CORBA.portable.Streamable
{
    public StringHolder value;

    public StringHolderHolder()
    {
        value = new StringHolder();
    }

    public StringHolderHolder(StringHolder initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value.value = input.read_string();
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        output.write_string(value.value);
    }

    public TypeCode _type()
    {
        return ORB.init().get_primitive_tc(TCKind.tk_string);
    }
}
