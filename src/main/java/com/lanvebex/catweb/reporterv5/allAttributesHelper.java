/*
 * Marshals allAttributes, a sequence of AttributesIDL structs, between Java arrays, CORBA streams
 * and Any values. insert wraps the array in an allAttributesHolder, and extract reads it back
 * through read. type builds the alias typecode once, and read and write must mirror each other: a
 * long count, then each struct through AttributesIDLHelper.
 */
package com.lanvebex.catweb.reporterv5;

/**
 * Helper for the allAttributes sequence: the attribute definitions of one element.
 */
public class allAttributesHelper {

	public static void insert(
			org.omg.CORBA.Any any,
			com.lanvebex.catweb.reporterv5.AttributesIDL[] value)
	{ any.insert_Streamable( new com.lanvebex.catweb.reporterv5.allAttributesHolder( value ) ); }

	public static com.lanvebex.catweb.reporterv5.AttributesIDL[] extract(
			org.omg.CORBA.Any any)
	{
		// An Any carrying any other typecode is refused with BAD_TYPECODE instead of being decoded
		// as attributes.
		if( !any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode." );
		return read( any.create_input_stream() );
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		// An unbounded sequence of AttributesIDL structs, built once and cached.
		if( allAttributesHelper._type == null ) {
			final org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init();
			// A sequence bound of 0 means unbounded. The alias gives that sequence the name and
			// repository id of allAttributes.
			allAttributesHelper._type = _orb.create_alias_tc( id(), "allAttributes",
					_orb.create_sequence_tc( 0, com.lanvebex.catweb.reporterv5.AttributesIDLHelper.type() ) );
		}
		return allAttributesHelper._type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{ return "IDL:allAttributes:1.0"; }

	/**
	 * The length comes first, then each attribute in turn.
	 */
	public static com.lanvebex.catweb.reporterv5.AttributesIDL[] read(
			org.omg.CORBA.portable.InputStream in)
	{
		// The array is sized from the count read first, so a count of 0 gives an empty array and
		// reads no structs.
		final com.lanvebex.catweb.reporterv5.AttributesIDL[] value = new com.lanvebex.catweb.reporterv5.AttributesIDL[ in.read_long() ];
		for( int i = 0; i < value.length; i++ )
			value[i] = com.lanvebex.catweb.reporterv5.AttributesIDLHelper.read( in );
		return value;
	}

	public static void write(
			org.omg.CORBA.portable.OutputStream out,
			com.lanvebex.catweb.reporterv5.AttributesIDL[] value)
	{
		// The count is written before the elements so that read can allocate the array. value must
		// therefore be non-null.
		out.write_long( value.length );
		for( int i = 0; i < value.length; i++ )
			com.lanvebex.catweb.reporterv5.AttributesIDLHelper.write( out, value[i] );
	}

}
