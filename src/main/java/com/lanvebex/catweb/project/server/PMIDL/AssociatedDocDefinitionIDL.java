/*
 * Plain value struct holding two strings, Name and Type, which the matching Helper marshals in
 * that order. clone returns a copy with its own String objects, and equals compares both fields,
 * treating null as equal only to null.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 *	Generated from IDL definition of struct "AssociatedDocDefinitionIDL"
 */

public final class AssociatedDocDefinitionIDL
	implements Cloneable
{
	public String Name;
	public String Type;

	public AssociatedDocDefinitionIDL()
	{
	}

	public AssociatedDocDefinitionIDL (
		String Name, 
		String Type)
	{
		this.Name = Name;
		this.Type = Type;
	}

    public Object clone ()
	{
		try 
		{
			// super.clone copies both references first, and each non-null string is then replaced
			// with a new String instance.
			AssociatedDocDefinitionIDL __clone = (AssociatedDocDefinitionIDL)super.clone();
			if( Name != null )
			{
				__clone.Name = new String( Name );
			}
			if( Type != null )
			{
				__clone.Type = new String( Type );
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
		// Null or an object of another class gives false; otherwise the first field that differs
		// returns false.
		if( __obj != null && __obj instanceof AssociatedDocDefinitionIDL )
		{
			AssociatedDocDefinitionIDL __comparedObj = (AssociatedDocDefinitionIDL)__obj;

			// compare Name 
			if( Name != null && !Name.equals( __comparedObj.Name ) || ( Name == null && __comparedObj.Name != null ))
			{
				return false;
			}
			// compare Type 
			if( Type != null && !Type.equals( __comparedObj.Type ) || ( Type == null && __comparedObj.Type != null ))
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
