/*
 * Streamable carrier for one TypeVal, with marshalling delegated to TypeValHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;

public final class TypeValHolder
    implements org.omg.CORBA.portable.Streamable
{
    public TypeVal value;

    /**
     * Leaves value null until it is assigned or read, so a value must be set before _write.
     */
    public TypeValHolder()
    {
    }

    public TypeValHolder(TypeVal initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        // Replaces value with the constant matching the received int.
        value = TypeValHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        TypeValHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return TypeValHelper.type();
    }
}
