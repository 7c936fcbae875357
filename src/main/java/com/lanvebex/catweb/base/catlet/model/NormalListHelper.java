/*
 * Converts float arrays to and from CORBA streams and Any values as a sequence of IDL float. The
 * elements are written and read in a single bulk float-array call between the MarshalBuffer
 * wrapper's header and its closing array_marshal call. insert wraps the array in a
 * NormalListHolder, and extract refuses an Any whose TypeCode differs.
 */
package com.lanvebex.catweb.base.catlet.model;

public class NormalListHelper {

    /**
     * Lazily built TypeCode, reused after the first type() call.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, float[] s) {
        any.insert_Streamable(new NormalListHolder(s));
    }

    public static float[] extract(org.omg.CORBA.Any any) {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Primitive float is the element TypeCode; bound 0 makes the sequence unbounded.
            org.omg.CORBA.TypeCode tmp0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tmp0);        
        }
        return _type;
    }
        
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
        
        
    public static String id() {
        return "IDL:NormalList:1.0";
    }
    
    static public float[] read(org.omg.CORBA.portable.InputStream in) {
        // The header's count sizes the array that read_float_array then fills in one call; a count
        // of 0 yields an empty array.
        int length = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type());
        float[] out = new float[length];
        in.read_float_array(out, 0, out.length);
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return out;
    }

    static public void write(org.omg.CORBA.portable.OutputStream _out, float[] s) {
        // s must not be null, because its length goes into the header.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), s.length);
        _out.write_float_array(s, 0, s.length);
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
