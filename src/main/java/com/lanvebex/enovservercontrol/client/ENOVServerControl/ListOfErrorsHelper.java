/*
 * Marshals an array of Error records as an unbounded CORBA sequence. write frames the elements
 * with a length header and an end call on the ORB-specific marshal buffer, writing each element
 * through ErrorHelper. read mirrors this and sizes the array from the header count.
 * ENOVServerExceptionHelper uses this pair for its error_stack member.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TypeCode;

public class ListOfErrorsHelper{

    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a,Error[] h)
    {a.insert_Streamable(new ListOfErrorsHolder(h));}

    public static Error[] extract(org.omg.CORBA.Any a)
    {
    if ( !a.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
    if (_type == null) {
       TypeCode _tmp0 = ErrorHelper.type();
       // Bound 0 means the sequence is unbounded.
       _type =org.omg.CORBA.ORB.init().create_sequence_tc(0,_tmp0);
    }
    return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {return "IDL:ENOVServerControl/ListOfErrors:1.0";}

    public static Error[] read(org.omg.CORBA.portable.InputStream _is)
    {
    Error[] _v;
    // The count sizes the array; a header of 2 gives a two-element array filled by two
    // ErrorHelper.read calls.
    int _len0 = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
        _v = new Error[_len0];
        for (int _o0 = 0; _o0 < _v.length; ++_o0) {
            _v[_o0]=ErrorHelper.read(_is);
        }
                    _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
    return _v;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os,Error[] _v)
    {
        _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),_v.length);
        // Elements go out in index order, and a null element fails inside ErrorHelper.write.
        for (int _i0 = 0; _i0 < _v.length; ++_i0) {
            ErrorHelper.write(_os,_v[_i0]);
        }
            _OrbixWeb.MarshalBuffer(_os).array_marshal(false);

    }



}
