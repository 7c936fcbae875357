/*
 * Holds one String[] so a ListOfItem can be passed as a Streamable; streaming goes through
 * ListOfItemHelper.
 */
package com.lanvebex.catweb.tree.model;

public final class ListOfItemHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * The array is kept by reference, not copied, so changes made by the caller after construction
     * are what _write sends.
     */
    public  String[] value;

    //--------------------------------------------------------------------
    // Constructeurs 
    //--------------------------------------------------------------------
    public ListOfItemHolder() 
    {
    }

    //--------------------------------------------------------------------
    // Constructeurs 
    //--------------------------------------------------------------------
    public ListOfItemHolder(String[] _arg)
    {
      	value = _arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
      	value = ListOfItemHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
      	ListOfItemHelper.write(_os,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
      	return ListOfItemHelper.type();
    }
};
