/*
 * Marshals the utf8String octet sequence of NlsString. type builds its type code once. read sizes
 * a byte array from the array header and fills it, and write puts the header with the length, then
 * the bytes. Both end by calling array_marshal(false) on the OrbixWeb buffer of the stream.
 */
package com.lanvebex.catweb.base.util.NlsStringPackage;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * CORBA helper for the utf8String member of NlsString: an unbounded octet sequence, marshalled
 * through the OrbixWeb buffer.
 */
public class utf8StringHelper {
    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null) {
            TypeCode base_tc = ORB.init().get_primitive_tc(TCKind.tk_octet);
            // A bound of 0 makes the sequence unbounded.
            _type = ORB.init().create_sequence_tc(0, base_tc);
        }

        return _type;
    }

    public static String id() {
        return "IDL:NlsString/utf8String:1.0";
    }

    public static byte[] read(InputStream _input) {
        byte[] s = new byte[_OrbixWeb.MarshalBuffer(_input).extract_array_header(type())];
        _input.read_octet_array(s, 0, s.length);
        _OrbixWeb.MarshalBuffer(_input).array_marshal(false);

        return s;
    }

    public static void write(OutputStream _output, byte[] s) {
        _OrbixWeb.MarshalBuffer(_output).insert_array_header(type(), s.length);
        _output.write_octet_array(s, 0, s.length);
        _OrbixWeb.MarshalBuffer(_output).array_marshal(false);
    }
}
