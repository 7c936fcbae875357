/*
 * Holds one VaultException for streaming through VaultExceptionHelper; _read replaces value with a
 * newly read exception rather than filling the existing one.
 */
package com.lanvebex.enovaultclientjava.vaultjavacorba_c;

/**
 * Carries a VaultException; the no-argument constructor supplies an empty instance whose
 * error_stack is null.
 */
public final class VaultExceptionHolder implements org.omg.CORBA.portable.Streamable
{
	public VaultException value;
	
	// Constructors

	public VaultExceptionHolder()
	{
	// Gives _read and _type an object to work on; writing it before error_stack is set throws
	// NullPointerException in the helper.
	this.value = new VaultException();
	}

	public VaultExceptionHolder(VaultException init)
	{
		this.value = init;
	}

	// Streamable Methods

	public void _read(org.omg.CORBA.portable.InputStream _input)
	{
		value = VaultExceptionHelper.read(_input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _output)
	{
		VaultExceptionHelper.write(_output, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return VaultExceptionHelper.type();
	}


}
