/*
 * Marshals a double[] as an unbounded CORBA sequence of double. write puts an array header
 * carrying the length, then the raw doubles, then calls array_marshal(false); read repeats those
 * three steps in the same order. insert and extract route through DoubleParamsHolder, so an Any
 * carries the same encoding.
 */
package com.lanvebex.vpm.idl_interfaces;

public class DoubleParamsHelper{

	public DoubleParamsHelper(){}

	private static org.omg.CORBA.TypeCode _type;

	// insertion into an any
	public static void insert(org.omg.CORBA.Any any,
	                          double[] data ){
		any.insert_Streamable( new com.lanvebex.vpm.idl_interfaces.DoubleParamsHolder( data ) );
	}

	// extraction from an any
	public static double[] extract( org.omg.CORBA.Any any ){
		if( ! any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode.");
		
		return read( any.create_input_stream() );
	}
    
    // return type code handled by this helper class
	public static org.omg.CORBA.TypeCode type(){
		if ( _type == null ) {
			org.omg.CORBA.TypeCode memberType;
			memberType = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double);
		    // A bound of 0 makes the sequence unbounded; the TypeCode is built on the first call
		    // and kept in _type.
		    _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,memberType);
		}
		return _type;
	}

	// ORB handle
	public static org.omg.CORBA.ORB _orb(){
		return org.omg.CORBA.ORB.init();
	}

	// name of corba type
	public static String id(){
		return "IDL:DoubleParams:1.0";
	}

	// read helper
	public static double[] read(org.omg.CORBA.portable.InputStream in){
		// The header's value sizes the array: a header written for {1.5, 2.5} yields double[2],
		// and then two doubles are read. An empty array gives length 0 and reads no elements.
		double[] result = new double[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
		in.read_double_array(result,0,result.length);
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return result;
	}

	// write helper
	public static void write(org.omg.CORBA.portable.OutputStream out,double[] data){
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(),data.length);
		out.write_double_array(data,0,data.length);
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
