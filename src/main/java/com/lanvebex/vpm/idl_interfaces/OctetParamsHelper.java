/*
 * Marshals an unbounded IDL sequence of PlugObjectId structs to and from CORBA streams and Any
 * values. type() builds the sequence TypeCode from PlugObjectIdHelper.type() once and caches it.
 * extract checks an Any against that TypeCode before reading. insert wraps the array in an
 * OctetParamsHolder, so the Any writes it through write. read and write each surround the
 * per-element PlugObjectIdHelper calls with MarshalBuffer header and array_marshal calls, in
 * matching order.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class OctetParamsHelper
{

    private static TypeCode _type;

    public OctetParamsHelper()
    {
    }

    public static void insert(Any _a, PlugObjectId _s[])
    {
        _a.insert_Streamable(new OctetParamsHolder(_s));
    }

    public static PlugObjectId[] extract(Any _a)
    {
        if(!_a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(_a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode _member = PlugObjectIdHelper.type();
            // A bound of 0 makes the sequence unbounded.
            _type = _orb().create_sequence_tc(0, _member);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:OctetParams:1.0";
    }

    public static PlugObjectId[] read(InputStream _in)
    {
        // The array size is the count returned by the header read; for a count of 2 the loop makes
        // two PlugObjectIdHelper.read calls.
        PlugObjectId _value[] = new PlugObjectId[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        for(int __i0 = 0; __i0 < _value.length; __i0++)
            _value[__i0] = PlugObjectIdHelper.read(_in);

        // Called after the elements in both read and write, so the two paths stay symmetric.
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _value;
    }

    public static void write(OutputStream _out, PlugObjectId _s[])
    {
        // The header carries _s.length ahead of the elements, and read turns it back into the
        // array size; _s must not be null here.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length);
        for(int __i0 = 0; __i0 < _s.length; __i0++)
            PlugObjectIdHelper.write(_out, _s[__i0]);

        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
