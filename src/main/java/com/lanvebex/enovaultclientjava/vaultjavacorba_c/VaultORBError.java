/*
 * Plain data holder for one error-stack entry with public fields; clone gives the copy String
 * objects separate from the original's.
 */
package com.lanvebex.enovaultclientjava.vaultjavacorba_c;

/**
 * One entry of the server's error stack: severity, error code, message and source location.
 */
public final class VaultORBError implements java.lang.Cloneable
{
	// Data Members

	public short severity;
	/**
	 * Marshalled as an IDL long, which is 32 bits, so it fits a Java int.
	 */
	public int error_code;
	public String full_message;
	public String source_file;
	public int source_line;
	
	// Constructors

	public VaultORBError()
	{
	}

	public VaultORBError(short severity, int error_code, String full_message, String source_file, int source_line)
	{
		this.severity = severity;
		this.error_code = error_code;
		this.full_message = full_message;
		this.source_file = source_file;
		this.source_line = source_line;
	}

	// Methods 

	public java.lang.Object clone()
	{
		try
		{
			// super.clone copies every field, primitives included; the String fields are then
			// replaced with new instances.
			VaultORBError copy = (VaultORBError)super.clone();
			if(full_message != null)
				copy.full_message = new String(full_message);
			if(source_file != null)
				copy.source_file = new String(source_file);
			return copy;
		}
		catch(CloneNotSupportedException e)
		{
			// Unreachable in practice, because the class implements Cloneable.
			throw new Error(e.getMessage());
		}
	}

}
