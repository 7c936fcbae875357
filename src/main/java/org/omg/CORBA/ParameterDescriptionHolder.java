/*
 * Wraps a ParameterDescription as a Streamable so it can be inserted into an Any; _read, _write
 * and _type all defer to ParameterDescriptionHelper.
 */
package org.omg.CORBA;

public final class ParameterDescriptionHolder
    implements org.omg.CORBA.portable.Streamable
{
    public org.omg.CORBA.ParameterDescription value;
    
    public ParameterDescriptionHolder()
    {
        // The no-argument form starts from an empty struct, which _read then replaces whole rather
        // than filling in.
        value = new org.omg.CORBA.ParameterDescription();
    }
    
    public ParameterDescriptionHolder(org.omg.CORBA.ParameterDescription _arg)
    {
        value = _arg;
    }
    
    public void _read(org.omg.CORBA.portable.InputStream _inS)
    {
        value = org.omg.CORBA.ParameterDescriptionHelper.read(_inS);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream _outS)
    {
        org.omg.CORBA.ParameterDescriptionHelper.write(_outS, value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return org.omg.CORBA.ParameterDescriptionHelper.type();
    }
}
