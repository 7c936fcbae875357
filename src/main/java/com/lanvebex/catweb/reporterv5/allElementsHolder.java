/*
 * Lets an allElements int array be passed as an out argument or inside an Any. _read and _write
 * delegate to allElementsHelper, and _type gives the typecode the ORB needs.
 */
package com.lanvebex.catweb.reporterv5;

/**
 * Holder for the allElements sequence, the JELE identifiers of the elements found; used as an out argument.
 */
public final class allElementsHolder implements org.omg.CORBA.portable.Streamable {

	/**
	 * <br>
	 * Default constructor; value stays null until it is set or read.
	 */
	public allElementsHolder() {
		super();
	}

	/**
	 * <br>
	 * Constructor with arguments.
	 */
	public allElementsHolder(
			int[] value ) {
		super();
		this.value = value;
	}

	public org.omg.CORBA.TypeCode _type()
	{ return com.lanvebex.catweb.reporterv5.allElementsHelper.type(); }

	/**
	 * The value is replaced by the newly decoded array, whose length is the count sent by the
	 * peer.
	 */
	public void _read( org.omg.CORBA.portable.InputStream in )
	{ value = com.lanvebex.catweb.reporterv5.allElementsHelper.read( in ); }

	/**
	 * value must be set before writing, because the helper reads its length.
	 */
	public void _write( org.omg.CORBA.portable.OutputStream out )
	{ com.lanvebex.catweb.reporterv5.allElementsHelper.write( out, value ); }

	/**
	 * The stored sequence.
	 */
	public int[] value;

}
