/*
 * Marshals shell argument lists, held as Java string arrays, as a CORBA sequence of strings. The
 * array length travels in an OrbixWeb marshal buffer header rather than through the portable
 * stream. write inserts that header before the strings and read extracts it first to size the
 * result, and both end with the same array_marshal(false) call. type() builds the sequence
 * TypeCode once and caches it.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ShellArgsORBHelper
{
    public static void insert(org.omg.CORBA.Any any, java.lang.String[] value)
    {
        any.insert_Streamable(new ShellArgsORBHolder(value));
    }

    public static java.lang.String[] extract(org.omg.CORBA.Any any)
    {
        if(!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.TypeCode _elemType = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
            // A bound of 0 makes the sequence unbounded, so any argument count is accepted.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, _elemType);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:ShellArgsORB:1.0";    
    }

    public static java.lang.String[] read(org.omg.CORBA.portable.InputStream _is)
    {
        // The sequence length comes from the OrbixWeb marshal buffer header
        int	_arraylen = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
        java.lang.String[] _res;
        // A zero-length header gives an empty array, and the loop then reads no strings.
        _res = new java.lang.String[_arraylen];
        for(int _i0=0; _i0 < _res.length; _i0++)
        {
            _res[_i0] = _is.read_string();
        }
        _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
        return _res;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, java.lang.String[] _s)
    {
        // The header must come before the elements; _s must not be null because its length is read
        // here.
        _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), _s.length);
        for(int _i0=0;_i0 < _s.length; _i0++)
        {
            _os.write_string(_s[_i0]);
        }
        _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
    }
}
