/*
 * Holds one VaultOutBuffer as the stub's return-value slot; after invoke the stub reads value,
 * which _read has replaced with the decoded reply.
 */
package com.lanvebex.enovaultclientjava.vaultjavacorba_c;

/**
 * Carries a VaultOutBuffer; the no-argument constructor supplies an empty instance whose fields
 * are null.
 */
public final class VaultOutBufferHolder implements org.omg.CORBA.portable.Streamable
{
	public VaultOutBuffer value;
	
	// Constructors

	public VaultOutBufferHolder()
	{
	// Gives _type and _read an object before any reply arrives; its fields stay null until then.
	this.value = new VaultOutBuffer();
	}

	public VaultOutBufferHolder(VaultOutBuffer init)
	{
		this.value = init;
	}

	// Streamable Methods

	public void _read(org.omg.CORBA.portable.InputStream _input)
	{
		value = VaultOutBufferHelper.read(_input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _output)
	{
		VaultOutBufferHelper.write(_output, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return VaultOutBufferHelper.type();
	}


}
