/*
 * Marshals ActionHistoryNLS arrays as an unbounded CORBA sequence, whose TypeCode is built once
 * from the element struct's TypeCode and cached. write places a header with the element count
 * before the elements, and read uses that count to size its array. Each element goes through
 * ActionHistoryNLSHelper, and both directions finish with array_marshal(false) on the stream's
 * MarshalBuffer. extract checks the Any's TypeCode before reading.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ActionHistorySeqNLSHelper {

    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(final org.omg.CORBA.Any any,
                              final ActionHistoryNLS[] value) {
        any.insert_Streamable(new ActionHistorySeqNLSHolder(value));
    }

    public static ActionHistoryNLS[] extract(final org.omg.CORBA.Any any) {
        if (!any.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            final org.omg.CORBA.TypeCode elementType = ActionHistoryNLSHelper.type();
            // Bound 0 means no maximum length.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, elementType);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ActionNLS/ActionHistorySeqNLS:1.0";
    }

    public static ActionHistoryNLS[] read(final org.omg.CORBA.portable.InputStream in) {
        final ActionHistoryNLS _result[] =
            new ActionHistoryNLS[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
        for (int i = 0; i < _result.length; i++) {
            _result[i] = ActionHistoryNLSHelper.read(in);
        }
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return _result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
                             final ActionHistoryNLS[] value) {
        // A null array fails here with NullPointerException; an empty array writes a header of 0
        // and no elements.
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), value.length);
        for (int i = 0; i < value.length; i++) {
            ActionHistoryNLSHelper.write(out, value[i]);
        }
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }

}
