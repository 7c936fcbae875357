/*
 * Marshals an NlsBaseObject as a CORBA struct of four members: name, type and info as NlsString,
 * then uid as an octet sequence. type(), read and write all list the members in that same order,
 * which is the wire order, so reordering one of them without the others breaks decoding. insert
 * and extract pass through NlsBaseObjectHolder, and extract first checks the Any's TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsBaseObjectHelper{

	public NlsBaseObjectHelper(){}

	private static org.omg.CORBA.TypeCode _type;

	// insertion into an any
	public static void insert(org.omg.CORBA.Any any,
	                          com.lanvebex.vpm.idl_interfaces.NlsBaseObject data ){
		any.insert_Streamable( new com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHolder( data ) );
	}

	// extraction from an any
	public static com.lanvebex.vpm.idl_interfaces.NlsBaseObject extract( org.omg.CORBA.Any any ){
		if( ! any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode.");
		
		return read( any.create_input_stream() );
	}
    
    // return type code handled by this helper class
	public static org.omg.CORBA.TypeCode type(){
		if ( _type == null ) {
			// Member TypeCodes come from NlsStringHelper and OctetSeqHelper, so their TypeCodes
			// are requested the first time this one is built.
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[4];
			members[0] = new org.omg.CORBA.StructMember( "name" , com.lanvebex.catweb.base.util.NlsStringHelper.type() , null );
			members[1] = new org.omg.CORBA.StructMember( "type" , com.lanvebex.catweb.base.util.NlsStringHelper.type() , null );
			members[2] = new org.omg.CORBA.StructMember( "info" , com.lanvebex.catweb.base.util.NlsStringHelper.type() , null );
			members[3] = new org.omg.CORBA.StructMember( "uid" , com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type() , null );
		
		    // The struct TypeCode carries id() as its repository id and NlsBaseObject as its name.
		    _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"NlsBaseObject", members);
		}
		return _type;
	}

	// ORB handle
	public static org.omg.CORBA.ORB _orb(){
		return org.omg.CORBA.ORB.init();
	}

	// name of corba type
	public static String id(){
		return "IDL:NlsBaseObject:1.0";
	}

	// read helper
	public static com.lanvebex.vpm.idl_interfaces.NlsBaseObject read(org.omg.CORBA.portable.InputStream in){
		// A fresh object is filled member by member as the stream is consumed, and each helper
		// reads its member's bytes before the next one starts.
		com.lanvebex.vpm.idl_interfaces.NlsBaseObject result = new com.lanvebex.vpm.idl_interfaces.NlsBaseObject();
		result.name = com.lanvebex.catweb.base.util.NlsStringHelper.read( in);
		result.type = com.lanvebex.catweb.base.util.NlsStringHelper.read( in);
		result.info = com.lanvebex.catweb.base.util.NlsStringHelper.read( in);
		result.uid = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read( in);
		return result;
	}

	// write helper
	public static void write(org.omg.CORBA.portable.OutputStream out,com.lanvebex.vpm.idl_interfaces.NlsBaseObject data){
		// data must be non-null, since each member is read from it directly.
		com.lanvebex.catweb.base.util.NlsStringHelper.write( out , data.name );
		com.lanvebex.catweb.base.util.NlsStringHelper.write( out , data.type );
		com.lanvebex.catweb.base.util.NlsStringHelper.write( out , data.info );
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write( out , data.uid );
	}
}
