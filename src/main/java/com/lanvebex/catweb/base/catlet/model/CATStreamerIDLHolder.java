package com.lanvebex.catweb.base.catlet.model;

/**
 * This class is implementing the OMG helper holder class for <code>CATStreamerIDL</code>
 */
// ----------------------- CLASS CATStreamerIDLHolder ----------------------
public final class CATStreamerIDLHolder implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Object being held
	 */
	public CATStreamerIDL value ;
	
	/**
	 * Contructor for a null CATStreamerIDLHolder
	 */
	public CATStreamerIDLHolder() {}
	
	/**
	 * Constructor for a CATStreamerIDLHolder from a CATStreamerIDL.
	 * @param _v the object to hold initially
	 */
	public CATStreamerIDLHolder(CATStreamerIDL _v)
	{
		// Null is allowed and stands for an empty reference.
		this.value = _v ;
	}
	
	/**
	 * Reads the CATStreamerIDL from the specified stream.
	 * @param _in the input stream from which to read the CATStreamerIDL.
	 */
	public void _read(org.omg.CORBA.portable.InputStream _in)
	{
		// Overwrites any earlier value; the value may become null when the stream holds a null
		// reference.
		value = CATStreamerIDLHelper.read(_in) ;
	}
	
	/**
	 * Writes the specified CATStreamerIDL holder onto the specified stream.
	 * @param _out the output stream on which to write the CATStreamerIDL.
	 */
	public void _write(org.omg.CORBA.portable.OutputStream _out)
	{
		// Writes the current value, null included.
		CATStreamerIDLHelper.write(_out, value) ;
	}
	
	/**
	 * Returns a TypeCode object for the CATStreamerIDL.
	 * @return a TypeCode object for the CATStreamerIDL.
	 */
	public org.omg.CORBA.TypeCode _type()  
	{
		// Returns the same cached TypeCode as the helper, so a holder and an Any agree on the
		// type.
		return CATStreamerIDLHelper.type() ;
	}
}
// --------------------- END CLASS CATStreamerIDLHolder -------------------

// ----------------------- END OF FILE CATStreamerIDLHolder.java ----------------------------
