/*
 * Wraps one NlsBasicEffectivity as a mutable Streamable so it can be carried in an Any or passed
 * as an out parameter. _read, _write and _type all delegate to NlsBasicEffectivityHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsBasicEffectivityHolder
    implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity value;

    /**
     * Starts with an empty struct rather than null, so value is non-null until a caller assigns
     * something else.
     */
    public NlsBasicEffectivityHolder()
    {
        value = new com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity();
    }

    public NlsBasicEffectivityHolder(com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value with a newly read object instead of filling the existing one, so earlier
     * references keep the old data.
     */
    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivityHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivityHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivityHelper.type();
    }
}
