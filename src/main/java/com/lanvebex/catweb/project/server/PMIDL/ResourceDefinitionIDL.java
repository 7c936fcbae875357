/*
 * Plain struct carrying a resource's name, with a clone that copies the name and an equals that
 * accepts null names.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class ResourceDefinitionIDL
	implements
		Cloneable
{
	// IDL Members
	public String Name;

	// Constructors
	public ResourceDefinitionIDL()
	{
	}

	public ResourceDefinitionIDL(String __Name)
	{
		Name = __Name;
	}

	// CORBA Methods
	public Object clone()
	{
		try
		{
			ResourceDefinitionIDL  obj;
			obj = (ResourceDefinitionIDL) super.clone();
			// Name is copied into a new String only when it is set; a null Name stays null in the
			// clone.
			if( Name != null ) {
				obj.Name = new String(Name);
			}
			return obj;
		}
		catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object o) {
		boolean res = false;
		if (o !=null && (o instanceof com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL)) {
			com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL tmp = (com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL) o;
			// Names match when both are null, or when both are set and equal. For example, null
			// and "a" differ, while "a" and "a" match.
			if(
				Name == null && tmp.Name == null ||
				Name != null && tmp.Name != null && Name.equals(tmp.Name)
			)
			{
				res = true;
			}
		}
		return res;
	}
}
