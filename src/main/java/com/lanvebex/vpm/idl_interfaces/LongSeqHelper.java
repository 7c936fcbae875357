/*
 * Encodes an int[] as an unbounded sequence of CORBA long in the same way LongParamsHelper does;
 * the two differ only in the id() string and in the holder that insert uses. Reads and writes
 * follow one order: array header, then elements, then array_marshal(false).
 */
package com.lanvebex.vpm.idl_interfaces;

public class LongSeqHelper{

	public LongSeqHelper(){}

	private static org.omg.CORBA.TypeCode _type;

	// insertion into an any
	public static void insert(org.omg.CORBA.Any any,
	                          int[] data ){
		any.insert_Streamable( new com.lanvebex.vpm.idl_interfaces.LongSeqHolder( data ) );
	}

	// extraction from an any
	public static int[] extract( org.omg.CORBA.Any any ){
		if( ! any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode.");
		
		return read( any.create_input_stream() );
	}
    
    // return type code handled by this helper class
	public static org.omg.CORBA.TypeCode type(){
		// Built on the first call and cached in _type.
		if ( _type == null ) {
			org.omg.CORBA.TypeCode memberType;
			memberType = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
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
		return "IDL:LongSeq:1.0";
	}

	// read helper
	public static int[] read(org.omg.CORBA.portable.InputStream in){
		// The header count sizes the result: a sequence written from {7, 8, 9} yields int[3], and
		// then three ints are read. For length 0 no elements are read.
		int[] result = new int[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
		in.read_long_array(result,0,result.length);
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return result;
	}

	// write helper
	public static void write(org.omg.CORBA.portable.OutputStream out,int[] data){
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(),data.length);
		out.write_long_array(data,0,data.length);
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
