/*
 * Wraps an OperationDescription as a Streamable so it can be inserted into an Any; _read, _write
 * and _type all defer to OperationDescriptionHelper.
 */
package org.omg.CORBA;

public final class OperationDescriptionHolder
    implements org.omg.CORBA.portable.Streamable
{
    public org.omg.CORBA.OperationDescription value;
    
    public OperationDescriptionHolder()
    {
        // The no-argument form starts from an empty struct, which _read then replaces whole rather
        // than filling in.
        value = new org.omg.CORBA.OperationDescription();
    }
    
    public OperationDescriptionHolder(org.omg.CORBA.OperationDescription _arg)
    {
        value = _arg;
    }
    
    public void _read(org.omg.CORBA.portable.InputStream _inS)
    {
        value = org.omg.CORBA.OperationDescriptionHelper.read(_inS);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream _outS)
    {
        org.omg.CORBA.OperationDescriptionHelper.write(_outS, value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return org.omg.CORBA.OperationDescriptionHelper.type();
    }
}
