/*
 * Marshals allElements, a sequence of 32-bit longs held as an int array, between Java, CORBA
 * streams and Any values. insert wraps the array in allElementsHolder, and extract checks the
 * typecode and then decodes through read. On the wire the count comes first, followed by the
 * values written as one block.
 */
package com.lanvebex.catweb.reporterv5;

/**
 * Helper for the allElements sequence: the JELE identifiers of the elements found in a document,
 * carried in Java as int[].
 */
public class allElementsHelper {

	public static void insert(
			org.omg.CORBA.Any any,
			int[] value)
	{ any.insert_Streamable( new com.lanvebex.catweb.reporterv5.allElementsHolder( value ) ); }

	public static int[] extract(
			org.omg.CORBA.Any any)
	{
		// An Any of any other type is refused with BAD_TYPECODE rather than read as a list of
		// longs.
		if( !any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode." );
		return read( any.create_input_stream() );
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		// An unbounded sequence of longs, built once and cached.
		if( allElementsHelper._type == null ) {
			final org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init();
			// The sequence bound of 0 makes it unbounded. tk_long is 32 bits, which matches the
			// Java int elements.
			allElementsHelper._type = _orb.create_alias_tc( id(), "allElements",
					_orb.create_sequence_tc( 0, _orb.get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) ) );
		}
		return allElementsHelper._type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{ return "IDL:allElements:1.0"; }

	/**
	 * The length comes first, then that many longs.
	 */
	public static int[] read(
			org.omg.CORBA.portable.InputStream in)
	{
		// The count sizes the array, and read_long_array then fills all of it in one call. For
		// example, a count of 3 reads three longs into indices 0 to 2.
		final int[] value = new int[ in.read_long() ];
		in.read_long_array( value, 0, value.length );
		return value;
	}

	public static void write(
			org.omg.CORBA.portable.OutputStream out,
			int[] value)
	{
		// The write mirrors read: first the count, then exactly value.length longs. value must be
		// non-null.
		out.write_long( value.length );
		out.write_long_array( value, 0, value.length );
	}

}
