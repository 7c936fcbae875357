package com.lanvebex.enovaultserver.vaultjavacorba_s;

/**
 * Streamable wrapper for one IVSCommunication reference in value; _read and _write go through
 * IVSCommunicationHelper, so a read reference is narrowed, and the no-argument constructor leaves
 * value null.
 */
public final class IVSCommunicationHolder implements org.omg.CORBA.portable.Streamable
{
	public IVSCommunication value;
	
	// Constructors

	public IVSCommunicationHolder()
	{
	}

	public IVSCommunicationHolder(IVSCommunication init)
	{
		this.value = init;
	}

	// Streamable Methods

	public void _read(org.omg.CORBA.portable.InputStream _input)
	{
		value = IVSCommunicationHelper.read(_input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _output)
	{
		IVSCommunicationHelper.write(_output, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return IVSCommunicationHelper.type();
	}


}
