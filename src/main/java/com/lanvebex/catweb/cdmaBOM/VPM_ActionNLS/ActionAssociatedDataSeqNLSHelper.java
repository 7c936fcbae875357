/*
 * Marshals arrays of ActionAssociatedDataNLS as an unbounded CORBA sequence. insert wraps the
 * array in ActionAssociatedDataSeqNLSHolder, and extract checks the Any's TypeCode and then calls
 * read. read and write put the element loop between the MarshalBuffer array header and a closing
 * array_marshal(false) call, and pass each element to ActionAssociatedDataNLSHelper. The sequence
 * TypeCode is built once and kept in a static field.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ActionAssociatedDataSeqNLSHelper {

    /**
     * Sequence TypeCode, filled on the first type() call and shared by every later call.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(final org.omg.CORBA.Any any,
                              final ActionAssociatedDataNLS[] value) {
        any.insert_Streamable(new ActionAssociatedDataSeqNLSHolder(value));
    }

    public static ActionAssociatedDataNLS[] extract(final org.omg.CORBA.Any any) {
        // An Any holding a single struct or another type is rejected with BAD_TYPECODE before
        // anything is read.
        if (!any.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            final org.omg.CORBA.TypeCode elementType = ActionAssociatedDataNLSHelper.type();
            // A bound of 0 makes the sequence unbounded.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, elementType);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ActionNLS/ActionAssociatedDataSeqNLS:1.0";
    }

    public static ActionAssociatedDataNLS[] read(final org.omg.CORBA.portable.InputStream in) {
        final ActionAssociatedDataNLS _result[] =
                new ActionAssociatedDataNLS[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
        for (int i = 0; i < _result.length; i++) {
            _result[i] = ActionAssociatedDataNLSHelper.read(in);
        }
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return _result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
                             final ActionAssociatedDataNLS[] value) {
        // The header carries value.length ahead of the elements, so for three elements it holds 3
        // and three struct encodings follow; a null array fails here with NullPointerException.
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), value.length);
        for (int i = 0; i < value.length; i++) {
            ActionAssociatedDataNLSHelper.write(out, value[i]);
        }
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }

}
