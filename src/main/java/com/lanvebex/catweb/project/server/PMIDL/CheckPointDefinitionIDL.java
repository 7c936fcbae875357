/*
 * Value struct for a checkpoint: a DateIDL start, a Name string and a short Status, which the
 * matching Helper marshals in that order. clone copies deeply by cloning the DateIDL and copying
 * the string, and equals compares all three fields, treating two nulls as equal.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 *	Generated from IDL definition of struct "CheckPointDefinitionIDL"
 */

public final class CheckPointDefinitionIDL
	implements Cloneable
{
	public DateIDL start;
	public String Name;
	public short Status;

	public CheckPointDefinitionIDL()
	{
	}

	public CheckPointDefinitionIDL (
		DateIDL start, 
		String Name, 
		short Status)
	{
		this.start = start;
		this.Name = Name;
		this.Status = Status;
	}

    public Object clone ()
	{
		try 
		{
			CheckPointDefinitionIDL __clone = (CheckPointDefinitionIDL)super.clone();
			if( start != null )
			{
				// Without this step the clone would share the same mutable DateIDL, and changing
				// Day on one copy would change the other.
				__clone.start = (DateIDL)start.clone();
			}
			if( Name != null )
			{
				__clone.Name = new String( Name );
			}
            return __clone;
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
		if( __obj != null && __obj instanceof CheckPointDefinitionIDL )
		{
			CheckPointDefinitionIDL __comparedObj = (CheckPointDefinitionIDL)__obj;

			// compare start 
			if( start != null && !start.equals( __comparedObj.start ) || ( start == null && __comparedObj.start != null ))
			{
				return false;
			}
			// compare Name 
			if( Name != null && !Name.equals( __comparedObj.Name ) || ( Name == null && __comparedObj.Name != null ))
			{
				return false;
			}
			// compare Status 
			if( Status != __comparedObj.Status )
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
