/*
 * Marshals two-dimensional string arrays as a sequence whose elements are StringSeq rows. The
 * outer OrbixWeb array header holds the row count, and StringSeqHelper marshals each row with its
 * own header and closing call, so a matrix carries nested framing. insert and extract go through a
 * StringMatrixHolder and a TypeCode check, as the other helpers do.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Static CORBA helpers for StringMatrix, an unbounded sequence of StringSeq rows.
 */
public class StringMatrixHelper {

    /**
     * Cached outer TypeCode, built from StringSeqHelper.type() on first use.
     */
    private static TypeCode _type = null;

    public StringMatrixHelper() {
    }

    public static void insert(Any any, String[][] value) {
        any.insert_Streamable(new StringMatrixHolder(value));
    }

    public static String[][] extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else 
            return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            TypeCode _type0 = StringSeqHelper.type();
            // A bound of 0 makes the sequence unbounded.
            _type = ORB.init().create_sequence_tc(0, _type0);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_OrbixTypes/StringMatrix:1.0";
    }

    public static String[][] read(InputStream _is) {

        // The array header supplies the row count; each row is then read with StringSeqHelper.
        final String[][] __ret = new String[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())][];
        // Rows may differ in length because each row takes its count from its own header; for
        // example, rows of 3 and 0 strings read back with lengths 3 and 0.
        for (int i = 0; i < __ret.length; i++)
            __ret[i] = StringSeqHelper.read(_is);
        _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
        return __ret;

    }

    public static void write(OutputStream _os, String[][] _val) {

        // The header written here carries the row count that read expects; a null _val throws.
        _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), _val.length);
        for (int i = 0; i < _val.length; i++)
            StringSeqHelper.write(_os, _val[i]);
        _OrbixWeb.MarshalBuffer(_os).array_marshal(false);

    }
}
