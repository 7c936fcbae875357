package com.lanvebex.catweb.base.catlet.model;

/**
 * This class is implementing the OMG helper holder class for <code>CATUploaderNlsFactoryIDL</code>
 */
// ----------------------- CLASS CATUploaderNlsFactoryIDLHolder ----------------------
public final class CATUploaderNlsFactoryIDLHolder implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Object being held
	 */
	public CATUploaderNlsFactoryIDL value ;
	
	/**
	 * Contructor for a null CATUploaderNlsFactoryIDLHolder
	 */
	public CATUploaderNlsFactoryIDLHolder() {}
	
	/**
	 * Constructor for a CATUploaderNlsFactoryIDLHolder from a CATUploaderNlsFactoryIDL.
	 * @param _v the object to hold initially
	 */
	public CATUploaderNlsFactoryIDLHolder(CATUploaderNlsFactoryIDL _v)
	{
		// Null is allowed and means an empty reference.
		this.value = _v ;
	}
	
	/**
	 * Reads the CATUploaderNlsFactoryIDL from the specified stream.
	 * @param _in the input stream from which to read the CATUploaderNlsFactoryIDL.
	 */
	public void _read(org.omg.CORBA.portable.InputStream _in)
	{
		// Replaces the previous value; the value may become null when the stream holds a null
		// reference.
		value = CATUploaderNlsFactoryIDLHelper.read(_in) ;
	}
	
	/**
	 * Writes the specified CATUploaderNlsFactoryIDL holder onto the specified stream.
	 * @param _out the output stream on which to write the CATUploaderNlsFactoryIDL.
	 */
	public void _write(org.omg.CORBA.portable.OutputStream _out)
	{
		// The current value is written even when it is null.
		CATUploaderNlsFactoryIDLHelper.write(_out, value) ;
	}
	
	/**
	 * Returns a TypeCode object for the CATUploaderNlsFactoryIDL.
	 * @return a TypeCode object for the CATUploaderNlsFactoryIDL.
	 */
	public org.omg.CORBA.TypeCode _type()  
	{
		// Shares the helper's cached TypeCode, so a holder and an Any agree on the type.
		return CATUploaderNlsFactoryIDLHelper.type() ;
	}
}
// --------------------- END CLASS CATUploaderNlsFactoryIDLHolder -------------------

// ----------------------- END OF FILE CATUploaderNlsFactoryIDLHolder.java ----------------------------
