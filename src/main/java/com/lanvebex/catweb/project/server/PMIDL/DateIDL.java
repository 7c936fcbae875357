package com.lanvebex.catweb.project.server.PMIDL;

/**
 *	Generated from IDL definition of struct "DateIDL"
 */

public final class DateIDL
	implements Cloneable
{
	/**
	 * Java short is signed, but the wire type is ushort: values 32768..65535 read back as negative
	 * numbers, e.g. 40000 becomes -25536.
	 */
	public short Day;
	public short Month;
	public short Year;

	public DateIDL()
	{
	}

	public DateIDL (
		short Day, 
		short Month, 
		short Year)
	{
		this.Day = Day;
		this.Month = Month;
		this.Year = Year;
	}

    public Object clone ()
	{
		try 
		{
			// All fields are primitives, so the shallow copy is already complete.
			return (DateIDL)super.clone();
		} 
		catch( CloneNotSupportedException __ex ) 
        {
			throw new Error( __ex.getMessage() );
		}
	}
	

	/**
	 * Compares this object with the specified object for equality.
	 */
	public boolean equals( Object __obj )
	{
		// Equal only when Day, Month and Year all match; hashCode is not overridden.
		if( __obj != null && __obj instanceof DateIDL )
		{
			DateIDL __comparedObj = (DateIDL)__obj;

			// compare Day 
			if( Day != __comparedObj.Day )
			{
				return false;
			}
			// compare Month 
			if( Month != __comparedObj.Month )
			{
				return false;
			}
			// compare Year 
			if( Year != __comparedObj.Year )
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}


}
