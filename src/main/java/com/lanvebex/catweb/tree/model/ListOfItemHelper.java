/*
 * Marshals the ListOfItem type, an unbounded sequence of strings held in Java as String[]. write
 * sends a header with the element count and then each string, and read reads the header, allocates
 * the array and reads that many strings. Both end with the same array_marshal(false) call, so the
 * two must stay in step.
 */
package com.lanvebex.catweb.tree.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;

public class ListOfItemHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, String[] that)
    {
        // Unlike the interface helpers, insert wraps the array in a ListOfItemHolder and lets the
        // Any stream it.
        a.insert_Streamable(new com.lanvebex.catweb.tree.model.ListOfItemHolder(that));
    }

    public static String[] extract(org.omg.CORBA.Any a)
    {
        if (!a.type().equal(type()))
	{
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}
        else
	{
	    return read(a.create_input_stream());
	}
    }
  
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
	{
	    org.omg.CORBA.TypeCode _typeSt = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
	    // A bound of 0 means unbounded, so an array of any length fits this TypeCode.
	    _type = ORB.init().create_sequence_tc(0, _typeSt);
	}
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return ORB.init();
    }
  
    public static String id()
    {
        return "IDL:ListOfItem:1.0";
    }

    public static String[] read(org.omg.CORBA.portable.InputStream _is)
    {
        // The header gives the element count, so a sequence of 3 strings allocates a 3-slot array
        // and the loop reads exactly 3 strings.
        String[] that = new String[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
        for (int i = 0; i < that.length; i++)
	{
	    that[i] = _is.read_string();
	}
        _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
        return that;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, String[] that)
    {
        // that.length is read first, so the array must not be null; writing {"a","b"} produces a
        // header of 2 followed by the two strings.
        _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), that.length);
        for (int i = 0; i < that.length; i++)
	{
	    _os.write_string(that[i]);
	}
        _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
    }

};
