package com.lanvebex.catweb.reporterv5;

/**
 * Holder for a CATIAReporterv5ORB reference.
 */
public final class CATIAReporterv5ORBHolder implements org.omg.CORBA.portable.Streamable {

	/**
	 * <br>
	 * Default constructor.
	 */
	public CATIAReporterv5ORBHolder() {
		// With the no-argument constructor the stored reference starts as null until _read or
		// direct assignment sets it.
		super();
	}

	/**
	 * <br>
	 * Constructor with arguments.
	 */
	public CATIAReporterv5ORBHolder(
			com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB value ) {
		super();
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
	{ return com.lanvebex.catweb.reporterv5.CATIAReporterv5ORBHelper.type(); }

	/**
	 * <br>
	 * Reads the data sequence from the input stream.
	 *
	 * @see org.omg.CORBA.portable.Streamable#_read(org.omg.CORBA.portable.InputStream)
	 */
	public void _read( org.omg.CORBA.portable.InputStream in )
	{ value = com.lanvebex.catweb.reporterv5.CATIAReporterv5ORBHelper.read( in ); }

	/**
	 * <br>
	 * Write the data sequence into the output stream.
	 *
	 * @see org.omg.CORBA.portable.Streamable#_write(org.omg.CORBA.portable.OutputStream)
	 */
	public void _write( org.omg.CORBA.portable.OutputStream out )
	{ com.lanvebex.catweb.reporterv5.CATIAReporterv5ORBHelper.write( out, value ); }

	/**
	 * The stored CATIAReporterv5ORB value.
	 */
	public com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB value;

}
