/*
 * Streamable wrapper around a NormalValue array, delegating _read, _write and _type to
 * NormalValueSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class NormalValueSeqHolder implements org.omg.CORBA.portable.Streamable
{
    //**********
    //* Public Members
    //**********
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] value;

    //**********
    //* Constructors
    //**********
    public NormalValueSeqHolder()
    {
    }
    
    public NormalValueSeqHolder(com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] initial)
    {
        value = initial;
    }
    
    //**********
    //* Public Methods
    //**********
    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = NormalValueSeqHelper.read(istream);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        // _write hands value straight to the helper, which reads its length first. A holder built
        // with the no-argument constructor still has value null here until it is set or read.
        NormalValueSeqHelper.write(ostream,value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return NormalValueSeqHelper.type();
    }
}
