/*
 * Holder for one CATTreeModelNlsFactoryIDL reference, with streaming and its TypeCode taken from
 * CATTreeModelNlsFactoryIDLHelper.
 */
package com.lanvebex.catweb.tree.model;

public final class CATTreeModelNlsFactoryIDLHolder
    implements org.omg.CORBA.portable.Streamable
{
    public  CATTreeModelNlsFactoryIDL value;

    public CATTreeModelNlsFactoryIDLHolder() 
    {
    }

    public CATTreeModelNlsFactoryIDLHolder(CATTreeModelNlsFactoryIDL _arg)
    {
      	value = _arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
      	// Replaces value with the narrowed reference; narrow maps a null reference to null.
      	value = CATTreeModelNlsFactoryIDLHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
      	CATTreeModelNlsFactoryIDLHelper.write(_os,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
      	return CATTreeModelNlsFactoryIDLHelper.type();
    }

}; // -- EO CATTreeModelNlsFactoryIDLHolder --
