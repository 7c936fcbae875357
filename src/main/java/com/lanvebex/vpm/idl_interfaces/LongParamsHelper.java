/*
 * Marshals an int[] as an unbounded CORBA sequence of IDL long, which maps to Java int. write
 * emits an array header with the length, then the ints, then calls array_marshal(false); read
 * undoes those steps in the same order. insert and extract pass through LongParamsHolder, so an
 * Any carries the same encoding.
 */
package com.lanvebex.vpm.idl_interfaces;

public class LongParamsHelper{

	public LongParamsHelper(){}

	private static org.omg.CORBA.TypeCode _type;

	// insertion into an any
	public static void insert(org.omg.CORBA.Any any,
	                          int[] data ){
		any.insert_Streamable( new com.lanvebex.vpm.idl_interfaces.LongParamsHolder( data ) );
	}

	// extraction from an any
	public static int[] extract( org.omg.CORBA.Any any ){
		if( ! any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode.");
		
		return read( any.create_input_stream() );
	}
    
    // return type code handled by this helper class
	public static org.omg.CORBA.TypeCode type(){
		if ( _type == null ) {
			org.omg.CORBA.TypeCode memberType;
			memberType = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
		    // The TypeCode carries no name or repository id, so it has the same shape as the one
		    // LongSeqHelper builds, and id() plays no part in it.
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
		return "IDL:LongParams:1.0";
	}

	// read helper
	public static int[] read(org.omg.CORBA.portable.InputStream in){
		int[] result = new int[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
		in.read_long_array(result,0,result.length);
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return result;
	}

	// write helper
	public static void write(org.omg.CORBA.portable.OutputStream out,int[] data){
		// data must be non-null; data.length sets both the header count and the number of ints
		// that follow.
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(),data.length);
		out.write_long_array(data,0,data.length);
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
