/*
 * Marshals byte arrays as an unbounded CORBA octet sequence. insert wraps the array in an
 * OctetSeqHolder that streams back through write, and extract checks the TypeCode before it reads
 * from the Any's stream. read and write put an OrbixWeb array header holding the length before the
 * bytes and end with an array_marshal(false) call, so both sides have to use this same framing.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 * Helper for the IDL octet sequence: maps byte[] to and from CORBA Any values and streams, using
 * OrbixWeb array headers.
 */
public class OctetSeqHelper
{
    /**
     * Shared by insert, extract, read and write through type(), and set once on first use.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, byte[] that) {
        OctetSeqHolder temp = new com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHolder(that);
        a.insert_Streamable(temp);
        return;
    }

    public static byte[] extract(org.omg.CORBA.Any a) {
        // Only an Any whose TypeCode equals this unbounded octet sequence is accepted; any other
        // content raises BAD_TYPECODE.
        if (!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        else {
            org.omg.CORBA.portable.InputStream is = a.create_input_stream();
            return read(is);
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        // The TypeCode is built lazily once and cached; the null check is not synchronized, so two
        // threads may each build an equal one.
        if (_type == null) {
            org.omg.CORBA.TypeCode primitive8 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
            // Bound 0 makes the sequence unbounded.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, primitive8);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:VPM_OrbixTypes/OctetSeq:1.0";
    }

    public static byte[] read(org.omg.CORBA.portable.InputStream is) {
        byte[] _anOctetSeq = null;
        // The element count comes from the OrbixWeb header and sizes the array, so read and write
        // must use the same header calls and TypeCode.
        int _arraySize = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());
        // Example: a header count of 4 gives a 4-byte array that one read_octet_array call fills;
        // a count of 0 gives an empty array, not null.
        _anOctetSeq = new byte[_arraySize];
        is.read_octet_array(_anOctetSeq, 0, _anOctetSeq.length);
        // Closes the array marshalling begun by the header; write does the same, so both sides
        // stay symmetric.
        _OrbixWeb.MarshalBuffer(is).array_marshal(false);
        return _anOctetSeq;
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, byte[] that) {
        // A null array fails here with NullPointerException before anything is written.
        _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), that.length);
        // Writes exactly that.length bytes after the header so the count the reader gets matches;
        // an empty array writes a header of 0 and no bytes.
        os.write_octet_array(that, 0, that.length);
        _OrbixWeb.MarshalBuffer(os).array_marshal(false);
        return;
    }
}
