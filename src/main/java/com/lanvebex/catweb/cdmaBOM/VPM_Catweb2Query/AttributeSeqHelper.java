/*
 * Marshals Attribute arrays as an unbounded CORBA sequence and moves them in and out of an Any.
 * write emits a length header, then every element via AttributeHelper.write; read sizes a new
 * array from the header and fills it element by element via AttributeHelper.read. The sequence
 * TypeCode wraps AttributeHelper.type() and is cached after the first call.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class AttributeSeqHelper {
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] s) { 
        any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeSeqHolder(s)); 
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] extract(org.omg.CORBA.Any any) {
        if (any.type().equal(type()) == false) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode temp = null;
            temp = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeHelper.type();
            // A bound of 0 makes the sequence unbounded.
            _type = _orb().create_sequence_tc(0, temp);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

    public static java.lang.String id() {
        return "IDL:VPM_Catweb2Query/AttributeSeq:1.0";
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] read(org.omg.CORBA.portable.InputStream in) {
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] result;
        // With a header count of 3, a three-slot array is created and the loop reads three structs
        // in order.
        result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
        for (int _oper_i=0; _oper_i<result.length; _oper_i++)
            result[_oper_i] = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeHelper.read(in);
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] s) {
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);
        for (int _oper_i=0; _oper_i<s.length; _oper_i++)
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeHelper.write(out, s[_oper_i]);
        // array_marshal(false) follows the elements here and in read; changing one side without
        // the other breaks the symmetry between them.
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    };
}
