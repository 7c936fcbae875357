/*
 * Streamable wrapper around one TypeEff, used by TypeEffHelper.insert; _read, _write and _type
 * delegate to TypeEffHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class TypeEffHolder implements org.omg.CORBA.portable.Streamable
{
    //**********
    //* Public Members
    //**********
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEff value;

    //**********
    //* Constructors
    //**********
    public TypeEffHolder()
    {
    }
    
    public TypeEffHolder(com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEff initial)
    {
        // The no-argument constructor leaves value null, so value must be set or read before
        // _write calls value.value() through the helper.
        value = initial;
    }
    
    //**********
    //* Public Methods
    //**********
    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = TypeEffHelper.read(istream);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        TypeEffHelper.write(ostream,value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return TypeEffHelper.type();
    }
}
