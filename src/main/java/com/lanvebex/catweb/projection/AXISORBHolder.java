/*
 * Wraps an AXISORB as a CORBA Streamable so streams and anys can fill or emit it in place;
 * reading, writing and the type code all come from AXISORBHelper.
 */
package com.lanvebex.catweb.projection;

import org.omg.CORBA.TypeCode;

/**
 * Holder class for : AXISORB
 */

final public class AXISORBHolder implements org.omg.CORBA.portable.Streamable
{

	public AXISORB value;

	public AXISORBHolder()
	{
		// Starts from a new AXISORB, so value is not null before _read replaces it.
		value = new AXISORB();
	}

	public AXISORBHolder(AXISORB that)
	{
		value = that;
	}

	public void _read(org.omg.CORBA.portable.InputStream input)
	{
		value = AXISORBHelper.read(input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream output)
	{
		AXISORBHelper.write(output, value);
	}

	public TypeCode _type()
	{
		return AXISORBHelper.type();
	}
}
