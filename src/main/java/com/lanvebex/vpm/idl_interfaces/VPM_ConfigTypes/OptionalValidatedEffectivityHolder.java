/*
 * Streamable wrapper that lets an Any or an out parameter carry one optional-effectivity union,
 * handing all marshalling to the helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;

public final class OptionalValidatedEffectivityHolder
    implements org.omg.CORBA.portable.Streamable
{
    public OptionalValidatedEffectivity value;

    public OptionalValidatedEffectivityHolder()
    {
        // Starts with an empty union, so value is non-null until a read or an assignment replaces
        // it.
        value = new OptionalValidatedEffectivity();
    }

    public OptionalValidatedEffectivityHolder(OptionalValidatedEffectivity initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        // Replaces the held object rather than filling it in.
        value = OptionalValidatedEffectivityHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        OptionalValidatedEffectivityHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return OptionalValidatedEffectivityHelper.type();
    }
}
