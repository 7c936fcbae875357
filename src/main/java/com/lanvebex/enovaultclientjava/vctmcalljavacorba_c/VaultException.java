package com.lanvebex.enovaultclientjava.vctmcalljavacorba_c;

/**
 * User exception raised by every IVSCommunication operation; error_stack may be null when built
 * with the no-argument constructor.
 */
public final class VaultException extends org.omg.CORBA.UserException implements Cloneable
{
	// Data Members

	public VaultORBError[] error_stack;
	
	// Constructors

	public VaultException()
	{
	}

	public VaultException(VaultORBError[] error_stack)
	{
		this.error_stack = error_stack;
	}

	// Methods 

	public java.lang.Object clone()
	{
		try
		{
			VaultException copy = (VaultException)super.clone();
			if(error_stack != null)
				copy.error_stack = error_stack.clone();
			return copy;
		}
		catch(CloneNotSupportedException e)
		{
			throw new Error(e.getMessage());
		}
	}

}
