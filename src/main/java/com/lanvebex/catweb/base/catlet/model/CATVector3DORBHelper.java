/*
 * Marshals a vector of doubles as a CORBA sequence of double bounded to three elements, and moves
 * it in and out of an Any. insert wraps the array in CATVector3DORBHolder, whose _write and _type
 * call back into write and type here. extract first checks the Any's TypeCode against type() and
 * then hands the Any's stream to read. read and write both frame the elements with an array header
 * through the OrbixWeb marshal buffer, so the two must stay paired.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CATVector3DORBHelper {
    /**
     * Cached sequence TypeCode, built on the first type() call and reused after that.
     */
    private static TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any a, double[] s) {
		a.insert_Streamable(new CATVector3DORBHolder(s));
    }
    
    public static double[] extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		return read(in);
    }
    
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode _seq_tc = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double); 
			// The bound of 3 is part of the TypeCode; id() is not used here, because a sequence
			// TypeCode carries no repository id.
			_type = ORB.init().create_sequence_tc(3, _seq_tc);    
        }
        return _type;
    }
	
    public static ORB _orb() {
		return ORB.init();
    }
    
    public static String id() {
        return "IDL:CATVector3DORB:1.0";
    }
	
    public static double[] read(org.omg.CORBA.portable.InputStream in) {
		double[] __result;
        // The element count comes from the header, so the result has the sender's length: a header
        // count of 2 gives a two-element array.
        int __length = _OrbixWeb.MarshalBuffer(in).extract_array_header (type());
        __result      = new double[__length];
        in.read_double_array(__result, 0, __length);
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return __result;
    }
	
	//bounded sequence: maximum 3
    public static void write(org.omg.CORBA.portable.OutputStream out, double[] s) {
        // A four-element array raises MARSHAL before anything reaches the stream, while arrays of
        // length 0 to 3 are written with their own length in the header.
        if (s != null && s.length > 3)
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        _OrbixWeb.MarshalBuffer(out).insert_array_header (type(), s.length);
        out.write_double_array(s, 0, s.length);
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }
}
