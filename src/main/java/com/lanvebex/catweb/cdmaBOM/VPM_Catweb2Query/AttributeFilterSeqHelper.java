/*
 * Marshals arrays of AttributeFilter as an unbounded CORBA sequence and moves them in and out of
 * an Any. write sends a length header, then each element through AttributeFilterHelper.write; read
 * takes the count from the header, sizes a new array by it and reads that many elements. The
 * sequence TypeCode is built once from AttributeFilterHelper.type() and cached.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class AttributeFilterSeqHelper {
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter[] s) { 
        any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilterSeqHolder(s)); 
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter[] extract(org.omg.CORBA.Any any) {
        if (any.type().equal(type()) == false) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode temp = null;
            temp = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilterHelper.type();
            // A bound of 0 declares the sequence unbounded.
            _type = _orb().create_sequence_tc(0, temp);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

    public static java.lang.String id() {
        return "IDL:VPM_Catweb2Query/AttributeFilterSeq:1.0";
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter[] read(org.omg.CORBA.portable.InputStream in) {
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter[] result;
        // The header count becomes the array length, so a count of 0 yields an empty array and the
        // loop does nothing.
        result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
        for (int _oper_i=0; _oper_i<result.length; _oper_i++)
            result[_oper_i] = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilterHelper.read(in);
        // array_marshal(false) follows the elements both here and in write; keep the two methods
        // matching when changing either.
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter[] s) {
        // Reads s.length first, so a null array throws NullPointerException before anything is
        // written.
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);
        for (int _oper_i=0; _oper_i<s.length; _oper_i++)
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilterHelper.write(out, s[_oper_i]);
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    };
}
