package com.lanvebex.catweb.base.catlet.model;

/**
 * This class is implementing the OMG helper holder class for <code>CATUploaderFactoryIDL</code>
 */
// ----------------------- CLASS CATUploaderFactoryIDLHolder ----------------------
public final class CATUploaderFactoryIDLHolder implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Object being held
	 */
	public CATUploaderFactoryIDL value ;
	
	/**
	 * Contructor for a null CATUploaderFactoryIDLHolder
	 */
	public CATUploaderFactoryIDLHolder() {}
	
	/**
	 * Constructor for a CATUploaderFactoryIDLHolder from a CATUploaderFactoryIDL.
	 * @param _v the object to hold initially
	 */
	public CATUploaderFactoryIDLHolder(CATUploaderFactoryIDL _v)
	{
		// Null is allowed and means an empty reference.
		this.value = _v ;
	}
	
	/**
	 * Reads the CATUploaderFactoryIDL from the specified stream.
	 * @param _in the input stream from which to read the CATUploaderFactoryIDL.
	 */
	public void _read(org.omg.CORBA.portable.InputStream _in)
	{
		// Overwrites the previous value; the value may become null when the stream holds a null
		// reference.
		value = CATUploaderFactoryIDLHelper.read(_in) ;
	}
	
	/**
	 * Writes the specified CATUploaderFactoryIDL holder onto the specified stream.
	 * @param _out the output stream on which to write the CATUploaderFactoryIDL.
	 */
	public void _write(org.omg.CORBA.portable.OutputStream _out)
	{
		// Writes the current value, null included.
		CATUploaderFactoryIDLHelper.write(_out, value) ;
	}
	
	/**
	 * Returns a TypeCode object for the CATUploaderFactoryIDL.
	 * @return a TypeCode object for the CATUploaderFactoryIDL.
	 */
	public org.omg.CORBA.TypeCode _type()  
	{
		// Shares the helper's cached TypeCode, so a holder and an Any agree on the type.
		return CATUploaderFactoryIDLHelper.type() ;
	}
}
// --------------------- END CLASS CATUploaderFactoryIDLHolder -------------------

// ----------------------- END OF FILE CATUploaderFactoryIDLHolder.java ----------------------------
