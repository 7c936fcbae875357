/*
 * Streamable wrapper around an XEffectivityValues array, delegating _read, _write and _type to
 * XEffectivityValuesSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class XEffectivityValuesSeqHolder implements org.omg.CORBA.portable.Streamable
{
    //**********
    //* Public Members
    //**********
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues[] value;

    //**********
    //* Constructors
    //**********
    public XEffectivityValuesSeqHolder()
    {
    }
    
    public XEffectivityValuesSeqHolder(com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues[] initial)
    {
        value = initial;
    }
    
    //**********
    //* Public Methods
    //**********
    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = XEffectivityValuesSeqHelper.read(istream);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        // With the no-argument constructor, value is still null here, and the helper's length
        // header needs a non-null array, so set or read value first.
        XEffectivityValuesSeqHelper.write(ostream,value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return XEffectivityValuesSeqHelper.type();
    }
}
