/*
 * The stub and the skeleton put one of these into an Any so that unmarshalling fills value. All
 * streaming and the typecode go to ListOfoctetHelper.
 */
package com.lanvebex.enovaultclientjava.vctmcalljavacorba_c;

/**
 * Carries a byte array for out and inout parameters and for Any streaming; value starts null.
 */
public final class ListOfoctetHolder implements org.omg.CORBA.portable.Streamable
{
	public byte[] value;
	
	// Constructors

	public ListOfoctetHolder()
	{
	}

	public ListOfoctetHolder(byte[] init)
	{
		this.value = init;
	}

	// Streamable Methods

	public void _read(org.omg.CORBA.portable.InputStream _input)
	{
		// Reading assigns a new array and does not fill the previous one.
		value = ListOfoctetHelper.read(_input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _output)
	{
		ListOfoctetHelper.write(_output, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return ListOfoctetHelper.type();
	}


}
