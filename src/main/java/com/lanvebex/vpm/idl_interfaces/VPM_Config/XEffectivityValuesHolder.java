/*
 * Streamable wrapper around one XEffectivityValues, with _read, _write and _type delegating to
 * XEffectivityValuesHelper. XEffectivityValuesHelper.insert uses it to put a value in an Any.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class XEffectivityValuesHolder implements org.omg.CORBA.portable.Streamable
{
    //**********
    //* Public Members
    //**********
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues value;

    //**********
    //* Constructors
    //**********
    public XEffectivityValuesHolder()
    {
        // The default constructor starts from an empty XEffectivityValues instead of null.
        value = new com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues();
    }
    
    public XEffectivityValuesHolder(com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues initial)
    {
        value = initial;
    }
    
    //**********
    //* Public Methods
    //**********
    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Replaces the held object with a newly read one.
        value = XEffectivityValuesHelper.read(istream);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        XEffectivityValuesHelper.write(ostream,value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return XEffectivityValuesHelper.type();
    }
}
