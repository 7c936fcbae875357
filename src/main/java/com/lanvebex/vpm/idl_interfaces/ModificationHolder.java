/*
 * Holds one Modification so it can be passed as a CORBA out or inout argument or stored in an Any,
 * with all marshalling and the TypeCode delegated to ModificationHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class ModificationHolder
    implements org.omg.CORBA.portable.Streamable
{
    public Modification value;

    public ModificationHolder()
    {
        // Starts with an empty struct rather than null.
        value = new Modification();
    }

    public ModificationHolder(Modification initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = ModificationHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        ModificationHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ModificationHelper.type();
    }
}
