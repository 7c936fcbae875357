/*
 * Marshals an unbounded sequence of LinkedPartIDL values, used as the path member of
 * AssemblyBranchIDL, and moves it in and out of Any containers. The sequence header carries the
 * element count. Each element is then passed, in order, to LinkedPartIDLHelper. The framing
 * matches the float sequence helper.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper class for : BranchIDL
 */
public class BranchIDLHelper
{
    private static TypeCode _type;

    public static void insert(Any a, LinkedPartIDL[] that)
    {
        a.insert_Streamable(new BranchIDLHolder(that));
    }

    public static LinkedPartIDL[] extract(Any a)
    {
        if( !a.type().equal(type()) )
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.") ;
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null) {
            // The element TypeCode comes from LinkedPartIDLHelper; a bound of 0 makes the sequence
            // unbounded.
            TypeCode _seq_tc = LinkedPartIDLHelper.type();

            _type = ORB.init().create_sequence_tc(0, _seq_tc);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:BranchIDL:1.0";
    }

    public static LinkedPartIDL[] read(InputStream _in)
    {
        // A header of 0 gives a zero-length array, not null.
        int _len = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
        LinkedPartIDL _result[] = new LinkedPartIDL[_len];
        // Elements are decoded one at a time in stream order; for example, a header of 3 leads to
        // three LinkedPartIDLHelper.read calls.
        for( int i = 0; i < _len; i++ )
            _result[i] = LinkedPartIDLHelper.read(_in);
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _result;
    }

    public static void write(OutputStream _out, LinkedPartIDL[] _s)
    {
        // The count is written first so that read() can size its array before it decodes any
        // element.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length );
        for( int ix = 0; ix < _s.length; ++ix )
            LinkedPartIDLHelper.write(_out, _s[ix]);
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}// class BranchIDLHelper
