/*
 * Lets an allAttributes array be passed as an out argument or inside an Any. The ORB calls _read
 * to fill value from a reply and _write to marshal it, and both go through allAttributesHelper.
 */
package com.lanvebex.catweb.reporterv5;

/**
 * Holder for the allAttributes sequence, the attributes of one element; used as an out argument.
 */
public final class allAttributesHolder implements org.omg.CORBA.portable.Streamable {

	/**
	 * <br>
	 * Default constructor; value stays null until it is set or read.
	 */
	public allAttributesHolder() {
		super();
	}

	/**
	 * <br>
	 * Constructor with arguments.
	 */
	public allAttributesHolder(
			com.lanvebex.catweb.reporterv5.AttributesIDL[] value ) {
		super();
		this.value = value;
	}

	/**
	 * This typecode is the one an Any takes on when this holder is inserted into it, for example
	 * as an out argument.
	 */
	public org.omg.CORBA.TypeCode _type()
	{ return com.lanvebex.catweb.reporterv5.allAttributesHelper.type(); }

	/**
	 * Reading replaces value with a newly allocated array; it does not fill the existing one.
	 */
	public void _read( org.omg.CORBA.portable.InputStream in )
	{ value = com.lanvebex.catweb.reporterv5.allAttributesHelper.read( in ); }

	/**
	 * value must be set before writing, because the helper reads its length.
	 */
	public void _write( org.omg.CORBA.portable.OutputStream out )
	{ com.lanvebex.catweb.reporterv5.allAttributesHelper.write( out, value ); }

	/**
	 * The stored sequence.
	 */
	public com.lanvebex.catweb.reporterv5.AttributesIDL[] value;

}
