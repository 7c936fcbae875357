/*
 * Streamable wrapper that carries one NormalValue where a Streamable is needed, as
 * NormalValueHelper.insert does. _read, _write and _type delegate to NormalValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class NormalValueHolder implements org.omg.CORBA.portable.Streamable
{
    //**********
    //* Public Members
    //**********
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue value;

    //**********
    //* Constructors
    //**********
    public NormalValueHolder()
    {
        // The no-argument form starts from an empty NormalValue whose fields are all null, rather
        // than from a null value.
        value = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue();
    }
    
    public NormalValueHolder(com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue initial)
    {
        value = initial;
    }
    
    //**********
    //* Public Methods
    //**********
    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Replaces the held reference with a newly read object instead of filling the old one.
        value = NormalValueHelper.read(istream);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        NormalValueHelper.write(ostream,value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return NormalValueHelper.type();
    }
}
