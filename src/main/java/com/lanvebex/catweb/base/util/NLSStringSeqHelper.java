/*
 * Marshals arrays of NlsString as an unbounded CORBA sequence, inserting into an Any through the
 * holder and reading back through read. Each element goes through NlsStringHelper, between an
 * OrbixWeb array header and a closing array_marshal(false) call.
 */
package com.lanvebex.catweb.base.util;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NLSStringSeqHelper {
    private static TypeCode _type;

    public static void insert(Any any, NlsString[] s) {
        any.insert_Streamable(new NLSStringSeqHolder(s));
    }

    public static NlsString[] extract(Any any) {
        if (!(any.type().equal(type())))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            TypeCode seq_type = NlsStringHelper.type();
            // Bound 0 makes the sequence unbounded.
            _type = ORB.init().create_sequence_tc(0, seq_type);
        }

        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:NLSStringSeq:1.0";
    }

    public static NlsString[] read(InputStream _input) {
        // The header gives the element count that sizes the array before any element is read; a
        // count of 0 yields an empty array.
        NlsString[] s = new NlsString[_OrbixWeb.MarshalBuffer(_input).extract_array_header(type())];

        for (int i = 0; i < s.length; i++) {
            s[i] = NlsStringHelper.read(_input);
        }

        // Mirrors the call that ends write, keeping reading and writing in step.
        _OrbixWeb.MarshalBuffer(_input).array_marshal(false);

        return s;
    }

    public static void write(OutputStream _output, NlsString[] s) {
        // s must be non-null; its length is written in the header ahead of the elements.
        _OrbixWeb.MarshalBuffer(_output).insert_array_header(type(), s.length);

        for (int i = 0; i < s.length; i++) {
            NlsStringHelper.write(_output, s[i]);
        }

        _OrbixWeb.MarshalBuffer(_output).array_marshal(false);
    }
}
