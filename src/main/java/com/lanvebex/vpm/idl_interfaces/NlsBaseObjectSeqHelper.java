/*
 * Marshals an NlsBaseObject[] as an unbounded sequence whose element TypeCode is the NlsBaseObject
 * struct. write emits an array header with the count, then each element through
 * NlsBaseObjectHelper, then calls array_marshal(false). read takes the count from the header,
 * reads that many elements, then calls array_marshal(false) at the same point.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsBaseObjectSeqHelper{

	public NlsBaseObjectSeqHelper(){}

	private static org.omg.CORBA.TypeCode _type;

	// insertion into an any
	public static void insert(org.omg.CORBA.Any any,
	                          com.lanvebex.vpm.idl_interfaces.NlsBaseObject[] data ){
		any.insert_Streamable( new com.lanvebex.vpm.idl_interfaces.NlsBaseObjectSeqHolder( data ) );
	}

	// extraction from an any
	public static com.lanvebex.vpm.idl_interfaces.NlsBaseObject[] extract( org.omg.CORBA.Any any ){
		if( ! any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode.");
		
		return read( any.create_input_stream() );
	}
    
    // return type code handled by this helper class
	public static org.omg.CORBA.TypeCode type(){
		if ( _type == null ) {
			org.omg.CORBA.TypeCode memberType;
			// Requesting the element TypeCode here builds NlsBaseObjectHelper's struct TypeCode if
			// it is not cached yet.
			memberType = com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.type();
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
		return "IDL:NlsBaseObjectSeq:1.0";
	}

	// read helper
	public static com.lanvebex.vpm.idl_interfaces.NlsBaseObject[] read(org.omg.CORBA.portable.InputStream in){
		// For a sequence of two objects the header yields 2, so a two-slot array is filled by two
		// struct reads; a count of 0 gives an empty array.
		com.lanvebex.vpm.idl_interfaces.NlsBaseObject[] result = new com.lanvebex.vpm.idl_interfaces.NlsBaseObject[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
		for(int i0=0;i0<result.length;i0++){
			result[i0]= com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.read(in);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return result;
	}

	// write helper
	public static void write(org.omg.CORBA.portable.OutputStream out,com.lanvebex.vpm.idl_interfaces.NlsBaseObject[] data){
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(),data.length);
		for(int i0=0;i0<data.length;i0++){
			// Each element must be non-null, since NlsBaseObjectHelper.write reads its fields
			// directly.
			com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.write(out,data[i0]);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
