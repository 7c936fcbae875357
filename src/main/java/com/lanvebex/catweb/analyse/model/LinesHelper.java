/*
 * Marshals Line arrays as an unbounded CORBA sequence of Line structs. write sends an array header
 * with the count, then each Line through LineHelper, then an array_marshal call. read mirrors this
 * order, so the count in the header decides how many structs are read. insert and extract work
 * through LinesHolder and the cached sequence typecode.
 */
package com.lanvebex.catweb.analyse.model;

public class LinesHelper {
    
    public static void insert(org.omg.CORBA.Any any, Line[] value) {
	any.insert_Streamable(new LinesHolder(value));
    }
    
    public static Line[] extract(org.omg.CORBA.Any any) {
	if(!any.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(any.create_input_stream());
    }
    
    private static org.omg.CORBA.TypeCode _type;
    
    public static org.omg.CORBA.TypeCode type() {
	if(_type == null) {
	    org.omg.CORBA.TypeCode tcOfT = LineHelper.type();
	    // The element typecode comes from LineHelper; a bound of 0 makes the sequence unbounded.
	    _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tcOfT);
	}
	
	return _type;
    }
    
    public static org.omg.CORBA.ORB _orb() {
	return org.omg.CORBA.ORB.init();
    }
    
    public static String id() {
	return "IDL:Lines:1.0";
    }
    
    public static Line[] read(org.omg.CORBA.portable.InputStream _in) {
	Line[] value;
	
	int _length = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
	// For example, a count of 2 reads two Lines, eight doubles in all.
	value = new Line[_length];
	
	for(int i=0 ; i < value.length; i++)
	    value[i] = LineHelper.read(_in);
	
	// This matches the same call after the elements in write; keep the two in step.
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
	
	return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, Line[] value) {
	// A null array throws NullPointerException at value.length, before any header is written.
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), value.length);
	for(int i=0 ; i < value.length; i++)
	    LineHelper.write(_out, value[i]);
	
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
