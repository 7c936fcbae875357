/*
 * Lets a CATTreeModelNlsIDL reference be passed as a Streamable, for example as the return value a
 * stub fills during invoke. _read, _write and _type each delegate to CATTreeModelNlsIDLHelper.
 */
package com.lanvebex.catweb.tree.model;

public final class CATTreeModelNlsIDLHolder
    implements org.omg.CORBA.portable.Streamable
{
    public  CATTreeModelNlsIDL value;

    //--------------------------------------------------------------------
    // Constructeurs 
    //--------------------------------------------------------------------
    public CATTreeModelNlsIDLHolder() 
    {
    }

    //--------------------------------------------------------------------
    // Constructeurs 
    //--------------------------------------------------------------------
    public CATTreeModelNlsIDLHolder(CATTreeModelNlsIDL _arg)
    {
      	// The reference is stored as given; a null argument leaves the holder empty, just like the
      	// no-argument constructor.
      	value = _arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
      	value = CATTreeModelNlsIDLHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
      	CATTreeModelNlsIDLHelper.write(_os,value);
    }

    /**
     * Returns the helper's cached TypeCode, so every holder reports the same instance.
     */
    public org.omg.CORBA.TypeCode _type()
    {
      	return CATTreeModelNlsIDLHelper.type();
    }
};
