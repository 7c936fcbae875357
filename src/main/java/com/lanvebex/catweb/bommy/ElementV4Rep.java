/*
 * Plain value struct of five short fields, copied with clone and compared field by field with
 * equals.
 */
package com.lanvebex.catweb.bommy;

public final class ElementV4Rep
	implements
		java.lang.Cloneable
{

	public short mnum;
	public short jmodelo;
	public short numEle;
	public short numWsp;
	public short type;
	public ElementV4Rep()
	{
	}

	public ElementV4Rep(short mnum, short jmodelo, short numEle, short numWsp, short type)
	{
		this.mnum = mnum;
		this.jmodelo = jmodelo;
		this.numEle = numEle;
		this.numWsp = numWsp;
		this.type = type;
	}
	/**
	 * A shallow super.clone() is a full copy here because every field is a primitive short.
	 */
	public java.lang.Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			throw new Error(e.getMessage());
		}
	}

	/**
	 * Two instances are equal only when all five fields match; null or any object that is not an
	 * ElementV4Rep gives false.
	 */
	public boolean equals(java.lang.Object arg1)
	{
		if((arg1 == null) || !(arg1 instanceof ElementV4Rep))
			return false;
		ElementV4Rep tmp = (ElementV4Rep)arg1;
		if(mnum != tmp.mnum)
			return false;
		if(jmodelo != tmp.jmodelo)
			return false;
		if(numEle != tmp.numEle)
			return false;
		if(numWsp != tmp.numWsp)
			return false;
		if(type != tmp.type)
			return false;
		return true;
	}
}
