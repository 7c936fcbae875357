/*
 * Wraps one NlsDomainEffectivity as a mutable Streamable for Any values and out parameters,
 * delegating to NlsDomainEffectivityHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsDomainEffectivityHolder
    implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity value;

    /**
     * The default struct has a null be array, so a holder written before it is filled fails in the
     * sequence helper.
     */
    public NlsDomainEffectivityHolder()
    {
        value = new com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity();
    }

    public NlsDomainEffectivityHolder(com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value with a newly read object rather than updating the existing one.
     */
    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivityHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivityHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivityHelper.type();
    }
}
