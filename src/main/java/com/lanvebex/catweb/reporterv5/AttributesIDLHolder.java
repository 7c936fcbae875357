package com.lanvebex.catweb.reporterv5;

/**
 * Holder for one attribute definition
 */
public final class AttributesIDLHolder implements org.omg.CORBA.portable.Streamable {

	/**
	 * <br>
	 * Default constructor.
	 */
	public AttributesIDLHolder() {
		super();
        // The no-argument holder starts with an empty AttributesIDL rather than null, so a _write
        // before any _read passes an object instead of null.
        value = new com.lanvebex.catweb.reporterv5.AttributesIDL();
	}

	/**
	 * <br>
	 * Constructor with arguments.
	 */
	public AttributesIDLHolder(
			com.lanvebex.catweb.reporterv5.AttributesIDL value ) {
		super();
		// The given reference is stored as it is, not copied, so later changes to the caller's
		// object show up in this holder.
		this.value = value;
	}

	/**
	 * <br>
	 * Returns the type code for the Holder class.
	 * @return The type code.
	 *
	 * @see org.omg.CORBA.portable.Streamable#_type()
	 */
	public org.omg.CORBA.TypeCode _type()
	{ return com.lanvebex.catweb.reporterv5.AttributesIDLHelper.type(); }

	/**
	 * <br>
	 * Reads the data sequence from the input stream.
	 *
	 * @see org.omg.CORBA.portable.Streamable#_read(org.omg.CORBA.portable.InputStream)
	 */
	public void _read( org.omg.CORBA.portable.InputStream in )
	{ value = com.lanvebex.catweb.reporterv5.AttributesIDLHelper.read( in ); }

	/**
	 * <br>
	 * Write the data sequence into the output stream.
	 *
	 * @see org.omg.CORBA.portable.Streamable#_write(org.omg.CORBA.portable.OutputStream)
	 */
	public void _write( org.omg.CORBA.portable.OutputStream out )
	{ com.lanvebex.catweb.reporterv5.AttributesIDLHelper.write( out, value ); }

	/**
	 * The stored AttributesIDL value.
	 */
	public com.lanvebex.catweb.reporterv5.AttributesIDL value;

}
