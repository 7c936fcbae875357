/*
 * Wraps an NlsBasicEffectivity array as a Streamable and delegates reading, writing and the
 * TypeCode to NlsBasicEffectivitySeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsBasicEffectivitySeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity value[];

    /**
     * Unlike the struct holders, this leaves value null. _write on such a holder fails when the
     * helper takes value.length, so _read or an assignment must come first.
     */
    public NlsBasicEffectivitySeqHolder()
    {
    }

    public NlsBasicEffectivitySeqHolder(com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity initialValue[])
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivitySeqHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivitySeqHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivitySeqHelper.type();
    }
}
