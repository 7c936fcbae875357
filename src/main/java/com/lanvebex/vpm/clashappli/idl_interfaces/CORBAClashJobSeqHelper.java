/*
 * Marshals arrays of CORBAClashJob as an unbounded CORBA sequence. write puts a length header
 * through the OrbixWeb marshal buffer and then writes each element with CORBAClashJobHelper. read
 * takes the length from the header, allocates that many elements and reads them in the same order.
 * insert, extract and the cached TypeCode follow the same pattern as CORBAClashJobHelper.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class CORBAClashJobSeqHelper {
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any a, CORBAClashJob[] that) {
        a.insert_Streamable(new CORBAClashJobSeqHolder(that));
    }
    public static CORBAClashJob[] extract(org.omg.CORBA.Any a) {
        if(! a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }
    public synchronized static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode _tmp = CORBAClashJobHelper.type();
            // A bound of 0 declares an unbounded sequence whose element type is the job struct.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,_tmp);
        }
        return _type;
    }
    public static CORBAClashJob[] read(org.omg.CORBA.portable.InputStream istream) {
        // The array length comes from the header the writer stored. A count of 0 gives an empty
        // array, and the loop reads nothing.
        CORBAClashJob[] value = new CORBAClashJob[((_OrbixWeb.MarshalBuffer(istream)).extract_array_header(type()))];
        for (int i=0;i<value.length;i++) {
            value[i] = CORBAClashJobHelper.read(istream);
        }
        (_OrbixWeb.MarshalBuffer(istream)).array_marshal(false);
        return value;
    }
    public static void write(org.omg.CORBA.portable.OutputStream ostream, CORBAClashJob[] value) {
        (_OrbixWeb.MarshalBuffer(ostream)).insert_array_header(type(),value.length);
        for (int i=0;i<value.length;i++) {
            CORBAClashJobHelper.write(ostream,value[i]);
        }
        (_OrbixWeb.MarshalBuffer(ostream)).array_marshal(false);
    }
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static String id() {
        // The repository id for the sequence, distinct from the element's id.
        return "IDL:CORBAClashJobSeq:1.0";
    }
}
