/*
 * Streamable carrier for one ValidatedEffectivity, used by ValidatedEffectivityHelper.insert(),
 * with marshalling delegated to that helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;

public final class ValidatedEffectivityHolder
    implements org.omg.CORBA.portable.Streamable
{
    public ValidatedEffectivity value;

    public ValidatedEffectivityHolder()
    {
        // Holds a new struct by default, whose effectivity stays null until it is set or read.
        value = new ValidatedEffectivity();
    }

    public ValidatedEffectivityHolder(ValidatedEffectivity initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        // Replaces value with a newly read struct.
        value = ValidatedEffectivityHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        ValidatedEffectivityHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return ValidatedEffectivityHelper.type();
    }
}
