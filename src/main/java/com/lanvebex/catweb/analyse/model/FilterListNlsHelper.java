/*
 * Marshals arrays of FilterNls as an unbounded CORBA sequence and moves them in and out of Any
 * values. write sends an array header with the length, then each element through FilterNlsHelper,
 * then an array_marshal call. read follows the same order, so the header's count sizes the result.
 * insert wraps the array in a FilterListNlsHolder, whose _write calls back into write here.
 */
package com.lanvebex.catweb.analyse.model;

public class FilterListNlsHelper {
    
    public static void insert(org.omg.CORBA.Any any, FilterNls[] value) {
	any.insert_Streamable(new FilterListNlsHolder(value));
    }
    
    public static FilterNls[] extract(org.omg.CORBA.Any any) {
	// A payload of another type fails with BAD_TYPECODE before any bytes are read.
	if(!any.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(any.create_input_stream());
    }
    
    private static org.omg.CORBA.TypeCode _type;
    
    public static org.omg.CORBA.TypeCode type() {
	if(_type == null) {
	    org.omg.CORBA.TypeCode tcOfT = FilterNlsHelper.type();
	    // The typecode is built on the first call and then cached; a bound of 0 makes the sequence
	    // unbounded.
	    _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tcOfT);
	}
	
	return _type;
    }
    
    public static org.omg.CORBA.ORB _orb() {
	return org.omg.CORBA.ORB.init();
    }
    
    public static String id() {
	return "IDL:FilterListNls:1.0";
    }
    
    public static FilterNls[] read(org.omg.CORBA.portable.InputStream _in) {
	FilterNls[] value;
	
	// The header's count sizes the array; for example, a count of 3 gives three slots, filled by
	// three FilterNlsHelper.read calls.
	int _length = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
	value = new FilterNls[_length];
	
	for(int i=0 ; i < value.length; i++)
	    value[i] = FilterNlsHelper.read(_in);
	
	// This matches the same call after the elements in write, so change both together.
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
	
	return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, FilterNls[] value) {
	// A null array throws NullPointerException at value.length, before anything is written.
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), value.length);
	for(int i=0 ; i < value.length; i++)
	    FilterNlsHelper.write(_out, value[i]);
	
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
