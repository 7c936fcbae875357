package com.lanvebex.enovaultclientjava.vctmcalljavacorba_c;

/**
 * Reply of every IVSCommunication operation: a text part and a binary blob.
 */
public final class VaultOutBuffer implements java.lang.Cloneable
{
	// Data Members

	public String outHeaderAndParamAndRC;
	public byte[] outBlob;
	
	// Constructors

	public VaultOutBuffer()
	{
	}

	public VaultOutBuffer(String outHeaderAndParamAndRC, byte[] outBlob)
	{
		this.outHeaderAndParamAndRC = outHeaderAndParamAndRC;
		this.outBlob = outBlob;
	}

	// Methods 

	public java.lang.Object clone()
	{
		try
		{
			VaultOutBuffer copy = (VaultOutBuffer)super.clone();
			if(outHeaderAndParamAndRC != null)
				copy.outHeaderAndParamAndRC = new String(outHeaderAndParamAndRC);
			if(outBlob != null)
				copy.outBlob = outBlob.clone();
			return copy;
		}
		catch(CloneNotSupportedException e)
		{
			throw new Error(e.getMessage());
		}
	}

}
