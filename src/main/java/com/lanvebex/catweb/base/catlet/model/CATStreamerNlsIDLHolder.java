package com.lanvebex.catweb.base.catlet.model;

/**
 * This class is implementing the OMG helper holder class for <code>CATStreamerNlsIDL</code>
 */
// ----------------------- CLASS CATStreamerNlsIDLHolder ----------------------
public final class CATStreamerNlsIDLHolder implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Object being held
	 */
	public CATStreamerNlsIDL value ;
	
	/**
	 * Contructor for a null CATStreamerNlsIDLHolder
	 */
	public CATStreamerNlsIDLHolder() {}
	
	/**
	 * Constructor for a CATStreamerNlsIDLHolder from a CATStreamerNlsIDL.
	 * @param _v the object to hold initially
	 */
	public CATStreamerNlsIDLHolder(CATStreamerNlsIDL _v)
	{
		// Null is allowed and means an empty reference.
		this.value = _v ;
	}
	
	/**
	 * Reads the CATStreamerNlsIDL from the specified stream.
	 * @param _in the input stream from which to read the CATStreamerNlsIDL.
	 */
	public void _read(org.omg.CORBA.portable.InputStream _in)
	{
		// Replaces the previous value; the value may become null when the stream holds a null
		// reference.
		value = CATStreamerNlsIDLHelper.read(_in) ;
	}
	
	/**
	 * Writes the specified CATStreamerNlsIDL holder onto the specified stream.
	 * @param _out the output stream on which to write the CATStreamerNlsIDL.
	 */
	public void _write(org.omg.CORBA.portable.OutputStream _out)
	{
		// The current value is written even when it is null.
		CATStreamerNlsIDLHelper.write(_out, value) ;
	}
	
	/**
	 * Returns a TypeCode object for the CATStreamerNlsIDL.
	 * @return a TypeCode object for the CATStreamerNlsIDL.
	 */
	public org.omg.CORBA.TypeCode _type()  
	{
		// Shares the helper's cached TypeCode, so a holder and an Any agree on the type.
		return CATStreamerNlsIDLHelper.type() ;
	}
}
// --------------------- END CLASS CATStreamerNlsIDLHolder -------------------

// ----------------------- END OF FILE CATStreamerNlsIDLHolder.java ----------------------------
