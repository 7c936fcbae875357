/*
 * Carries one CATTreeModelIDL reference so it can travel as an out or return value: _read and
 * _write go through CATTreeModelIDLHelper, and _type reports the helper's cached TypeCode.
 */
package com.lanvebex.catweb.tree.model;

public final class CATTreeModelIDLHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null unless given to the constructor or replaced by _read.
     */
    public  CATTreeModelIDL value;

    //--------------------------------------------------------------------
    // Constructeurs 
    //--------------------------------------------------------------------
    public CATTreeModelIDLHolder() 
    {
    }

    //--------------------------------------------------------------------
    // Constructeurs 
    //--------------------------------------------------------------------
    public CATTreeModelIDLHolder(CATTreeModelIDL _arg)
    {
      	value = _arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
      	value = CATTreeModelIDLHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
      	CATTreeModelIDLHelper.write(_os,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
      	return CATTreeModelIDLHelper.type();
    }
};
