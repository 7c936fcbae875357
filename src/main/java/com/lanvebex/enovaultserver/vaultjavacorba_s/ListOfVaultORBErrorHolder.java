/*
 * Streamable wrapper for an array of VaultORBError; both stream methods go through
 * ListOfVaultORBErrorHelper, and the no-argument constructor leaves value null, so value must be
 * set before _write reads its length.
 */
package com.lanvebex.enovaultserver.vaultjavacorba_s;

public final class ListOfVaultORBErrorHolder implements org.omg.CORBA.portable.Streamable
{
	public VaultORBError[] value;
	
	// Constructors

	public ListOfVaultORBErrorHolder()
	{
	}

	public ListOfVaultORBErrorHolder(VaultORBError[] init)
	{
		this.value = init;
	}

	// Streamable Methods

	public void _read(org.omg.CORBA.portable.InputStream _input)
	{
		value = ListOfVaultORBErrorHelper.read(_input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _output)
	{
		ListOfVaultORBErrorHelper.write(_output, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return ListOfVaultORBErrorHelper.type();
	}


}
