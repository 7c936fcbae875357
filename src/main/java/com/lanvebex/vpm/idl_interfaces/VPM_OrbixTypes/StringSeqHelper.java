/*
 * Marshals string arrays as an unbounded CORBA sequence of strings, in the same shape as the octet
 * helper. insert wraps the array in a StringSeqHolder, and extract checks the Any's typecode
 * before decoding through read. read and write agree on the layout: an array header with the
 * element count, one string per element in index order, then array_marshal(false). type builds the
 * typecode once and caches it in _type.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class StringSeqHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, String[] that) {
        StringSeqHolder temp = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder(that);
        a.insert_Streamable(temp);
        return;
    }

    public static String[] extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        else {
            org.omg.CORBA.portable.InputStream is = a.create_input_stream();
            return read(is);
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode primitive8 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
            // A bound of 0 makes the sequence unbounded, so any array length is accepted.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, primitive8);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:VPM_OrbixTypes/StringSeq:1.0";
    }

    public static String[] read(org.omg.CORBA.portable.InputStream is) {
        String[] _aStringSeq = null;
        int _arraySize = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());
        _aStringSeq = new String[_arraySize];
        // Example: a header count of 2 gives a two-slot array filled by two read_string calls; a
        // count of 0 yields an empty array and no reads.
        for (int i0 = 0; i0<_aStringSeq.length; i0++) {
            _aStringSeq[i0] = is.read_string();
        }
        _OrbixWeb.MarshalBuffer(is).array_marshal(false);
        return _aStringSeq;
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, String[] that) {
        _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), that.length);
        for (int i0 = 0; i0<that.length; i0++) {
            os.write_string(that[i0]);
        }
        _OrbixWeb.MarshalBuffer(os).array_marshal(false);
        return;
    }
}
