/*
 * Marshals a ConfigFilter value, which is carried as a VPM_Config.FilterValue. Every method hands
 * its work to FilterValueHelper or FilterValueHolder, so ConfigFilter data travels on the wire
 * exactly like a FilterValue.
 */
package com.lanvebex.vpm.idl_interfaces;

public class ConfigFilterHelper{

	public ConfigFilterHelper(){}

	private static org.omg.CORBA.TypeCode _type;

	// insertion into an any
	public static void insert(org.omg.CORBA.Any any,
	                          com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue data ){
		any.insert_Streamable( new com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValueHolder( data ) );
	}

	// extraction from an any
	public static com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue extract( org.omg.CORBA.Any any ){
		// The check compares against FilterValueHelper's TypeCode, so any Any holding a
		// FilterValue passes; a mismatch throws BAD_TYPECODE before any bytes are read.
		if( ! any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode.");
		
		return read( any.create_input_stream() );
	}
    
    // return type code handled by this helper class
	public static org.omg.CORBA.TypeCode type(){
		if ( _type == null ) {
		    // Caches the FilterValue TypeCode itself rather than building one from id(), so id()
		    // plays no part in the TypeCode this helper checks against.
		    _type = com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValueHelper.type();
		}
		return _type;
	}

	// ORB handle
	public static org.omg.CORBA.ORB _orb(){
		return org.omg.CORBA.ORB.init();
	}

	// name of corba type
	public static String id(){
		return "IDL:ConfigFilter:1.0";
	}

	// read helper
	public static com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue read(org.omg.CORBA.portable.InputStream in){
		return com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValueHelper.read( in );
	}

	// write helper
	public static void write(org.omg.CORBA.portable.OutputStream out,com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue data){
		com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValueHelper.write( out , data );
	}
}
