package com.lanvebex.catweb.base.catlet.model;

/**
 * This class is implementing the OMG helper holder class for <code>CATStreamerNlsFactoryIDL</code>
 */
// ----------------------- CLASS CATStreamerNlsFactoryIDLHolder ----------------------
public final class CATStreamerNlsFactoryIDLHolder implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Object being held
	 */
	public CATStreamerNlsFactoryIDL value ;
	
	/**
	 * Contructor for a null CATStreamerNlsFactoryIDLHolder
	 */
	public CATStreamerNlsFactoryIDLHolder() {}
	
	/**
	 * Constructor for a CATStreamerNlsFactoryIDLHolder from a CATStreamerNlsFactoryIDL.
	 * @param _v the object to hold initially
	 */
	public CATStreamerNlsFactoryIDLHolder(CATStreamerNlsFactoryIDL _v)
	{
		// Null is allowed and means an empty reference.
		this.value = _v ;
	}
	
	/**
	 * Reads the CATStreamerNlsFactoryIDL from the specified stream.
	 * @param _in the input stream from which to read the CATStreamerNlsFactoryIDL.
	 */
	public void _read(org.omg.CORBA.portable.InputStream _in)
	{
		// Replaces any previous value; the value may become null when the stream holds a null
		// reference.
		value = CATStreamerNlsFactoryIDLHelper.read(_in) ;
	}
	
	/**
	 * Writes the specified CATStreamerNlsFactoryIDL holder onto the specified stream.
	 * @param _out the output stream on which to write the CATStreamerNlsFactoryIDL.
	 */
	public void _write(org.omg.CORBA.portable.OutputStream _out)
	{
		// Writes the current value, null included.
		CATStreamerNlsFactoryIDLHelper.write(_out, value) ;
	}
	
	/**
	 * Returns a TypeCode object for the CATStreamerNlsFactoryIDL.
	 * @return a TypeCode object for the CATStreamerNlsFactoryIDL.
	 */
	public org.omg.CORBA.TypeCode _type()  
	{
		// Shares the helper's cached TypeCode, so a holder and an Any agree on the type.
		return CATStreamerNlsFactoryIDLHelper.type() ;
	}
}
// --------------------- END CLASS CATStreamerNlsFactoryIDLHolder -------------------

// ----------------------- END OF FILE CATStreamerNlsFactoryIDLHolder.java ----------------------------
