/*
 * Marshals arrays of ClashJobObj as an unbounded CORBA sequence. write puts the element count in a
 * header through the OrbixWeb marshal buffer and then writes each element with ClashJobObjHelper.
 * read allocates an array of the count found in the header and reads each element in the same
 * order. The sequence TypeCode is built once and cached.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ClashJobObjSeqHelper {
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any a, ClashJobObj[] that) {
        a.insert_Streamable(new ClashJobObjSeqHolder(that));
    }
    public static ClashJobObj[] extract(org.omg.CORBA.Any a) {
        if(! a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }
    public synchronized static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode _tmp = ClashJobObjHelper.type();
            // A bound of 0 declares an unbounded sequence of the job struct.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,_tmp);
        }
        return _type;
    }
    public static ClashJobObj[] read(org.omg.CORBA.portable.InputStream istream) {
        // The array length is taken from the header the writer stored; a count of 0 yields an
        // empty array.
        ClashJobObj[] value = new ClashJobObj[((_OrbixWeb.MarshalBuffer(istream)).extract_array_header(type()))];
        for (int i=0;i<value.length;i++) {
            value[i] = ClashJobObjHelper.read(istream);
        }
        (_OrbixWeb.MarshalBuffer(istream)).array_marshal(false);
        return value;
    }
    public static void write(org.omg.CORBA.portable.OutputStream ostream, ClashJobObj[] value) {
        (_OrbixWeb.MarshalBuffer(ostream)).insert_array_header(type(),value.length);
        for (int i=0;i<value.length;i++) {
            // Elements are written in index order so that read restores them at the same
            // positions. The array must not be null, since value.length is read first.
            ClashJobObjHelper.write(ostream,value[i]);
        }
        (_OrbixWeb.MarshalBuffer(ostream)).array_marshal(false);
    }
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static String id() {
        // The repository id for the sequence, distinct from the element's id.
        return "IDL:ClashJobObjSeq:1.0";
    }
}
