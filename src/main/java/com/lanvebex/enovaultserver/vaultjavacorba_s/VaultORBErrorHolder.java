package com.lanvebex.enovaultserver.vaultjavacorba_s;

/**
 * Streamable wrapper for one VaultORBError; the no-argument constructor creates an empty record,
 * so value is not null before _read replaces it.
 */
public final class VaultORBErrorHolder implements org.omg.CORBA.portable.Streamable
{
	public VaultORBError value;
	
	// Constructors

	public VaultORBErrorHolder()
	{
	this.value = new VaultORBError();
	}

	public VaultORBErrorHolder(VaultORBError init)
	{
		this.value = init;
	}

	// Streamable Methods

	public void _read(org.omg.CORBA.portable.InputStream _input)
	{
		value = VaultORBErrorHelper.read(_input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _output)
	{
		VaultORBErrorHelper.write(_output, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return VaultORBErrorHelper.type();
	}


}
