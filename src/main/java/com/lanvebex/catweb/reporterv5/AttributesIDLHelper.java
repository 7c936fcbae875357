/*
 * Converts AttributesIDL values to and from CORBA streams and Any containers, and builds the
 * struct TypeCode that describes them. read and write handle the two NlsString fields in a fixed
 * order, name then value, so both sides of a connection must agree on it. extract checks the Any's
 * TypeCode against type() before reading, while insert wraps the value in an AttributesIDLHolder
 * whose _write later calls back into write.
 */
package com.lanvebex.catweb.reporterv5;

/**
 * Helper for the AttributesIDL structure.
 */
public class AttributesIDLHelper {

	public static void insert(
			org.omg.CORBA.Any any,
			com.lanvebex.catweb.reporterv5.AttributesIDL value)
	{ any.insert_Streamable( new com.lanvebex.catweb.reporterv5.AttributesIDLHolder( value ) ); }

	public static com.lanvebex.catweb.reporterv5.AttributesIDL extract(
			org.omg.CORBA.Any any)
	{
		// Comparing TypeCodes first stops the bytes of some other type from being read as two
		// NlsStrings.
		if( !any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode." );
		return read( any.create_input_stream() );
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		// The TypeCode is built on the first call and the cached instance is returned after that.
		if( AttributesIDLHelper._type == null ) {
			final org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init();
			// The member order here has to match the field order that read and write use on the
			// stream.
			final org.omg.CORBA.StructMember[] memberSeq = { 
					new org.omg.CORBA.StructMember( "name", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null )
					, new org.omg.CORBA.StructMember( "value", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null )
			};
			AttributesIDLHelper._type = _orb.create_struct_tc( id(), "AttributesIDL", memberSeq );
		}
		return AttributesIDLHelper._type;
	}

	/**
	 * <br>Returns the ORB.
	 * @return The ORB (org.omg.CORBA.ORB)
	 *
	 */
	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{ return "IDL:AttributesIDL:1.0"; }

	public static com.lanvebex.catweb.reporterv5.AttributesIDL read(
			org.omg.CORBA.portable.InputStream in)
	{
		final com.lanvebex.catweb.reporterv5.AttributesIDL value = new com.lanvebex.catweb.reporterv5.AttributesIDL();
		// name must be read before value because that is the order in which write puts them.
		value.name = com.lanvebex.catweb.base.util.NlsStringHelper.read( in );
		value.value = com.lanvebex.catweb.base.util.NlsStringHelper.read( in );
		return value;
	}

	public static void write(
			org.omg.CORBA.portable.OutputStream out,
			com.lanvebex.catweb.reporterv5.AttributesIDL value)
	{
		// write emits the fields in the same order that read expects.
		com.lanvebex.catweb.base.util.NlsStringHelper.write( out, value.name );
		com.lanvebex.catweb.base.util.NlsStringHelper.write( out, value.value );
	}

}
