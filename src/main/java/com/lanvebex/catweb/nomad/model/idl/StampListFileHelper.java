/*
 * Marshals StampFile arrays as an unbounded sequence of the StampFile struct. The OrbixWeb marshal
 * buffer writes and reads the sequence header, and each element is handled by StampFileHelper in
 * index order.
 */
package com.lanvebex.catweb.nomad.model.idl;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class StampListFileHelper {
    private static TypeCode _type;

    public static void insert(Any any, StampFile[] files) {
        any.insert_Streamable(new StampListFileHolder(files));
    }

    public static StampFile[] extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            TypeCode tmp = StampFileHelper.type();
            // A bound of 0 makes the sequence unbounded.
            _type = ORB.init().create_sequence_tc(0, tmp);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:StampListFile:1.0";
    }

    public static StampFile[] read(InputStream stream) {
        // The array length comes from the header extracted from the stream. An empty sequence
        // gives a zero-length array and reads no elements.
        StampFile[] sq = new StampFile[_OrbixWeb.MarshalBuffer(stream).extract_array_header(type())];
        for(int j =0; j < sq.length; j++) {
            sq[j] = StampFileHelper.read(stream);
        }
        // Called after the elements in both read and write; keep both sides paired when editing
        // either one.
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false);
        return sq;
    }

    public static void write(OutputStream stream, StampFile[] files) {
        // files must be non-null, because its length is written into the header before any
        // element.
        _OrbixWeb.MarshalBuffer(stream).insert_array_header(type(), files.length);
        for (int i = 0; i < files.length; i++) {
            StampFileHelper.write(stream, files[i]);
        }
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false);
    }
}
