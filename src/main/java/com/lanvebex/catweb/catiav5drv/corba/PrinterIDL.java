/*
 * Plain value struct of three public strings, copied field by field in clone and compared field by
 * field in equals, with null allowed in each field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class PrinterIDL
	implements Cloneable
{
	public String name;
	public String description;
	public String type;

	public PrinterIDL()
	{
	}

	public PrinterIDL(String name, String description, String type)
	{
		this.name = name;
		this.description = description;
		this.type = type;
	}

	/**
	 * Each non-null string is copied into a new String, so the clone shares no string instances
	 * with the original; super.clone cannot throw because the class implements Cloneable.
	 */
	public Object clone()
	{
		try
		{
			PrinterIDL obj = (PrinterIDL)super.clone();

			if (this.name != null)
			{
				obj.name = new String(this.name);
			}
			if (this.description != null)
			{
				obj.description = new String(this.description);
			}
			if (this.type != null)
			{
				obj.type = new String(this.type);
			}

			return obj;
		}
		catch (CloneNotSupportedException e)
		{
			// ne devrait jamais se produire
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof PrinterIDL))
		{
			return false;
		}
		PrinterIDL that = (PrinterIDL)obj;

		// Null matches only null: two null names pass, while a null name against "x" fails through
		// the second branch.
		if ((this.name != null && !this.name.equals(that.name)) || (this.name == null && that.name != null))
		{
			return false;
		}
		if ((this.description != null && !this.description.equals(that.description)) || (this.description == null && that.description != null))
		{
			return false;
		}
		if ((this.type != null && !this.type.equals(that.type)) || (this.type == null && that.type != null))
		{
			return false;
		}

		return true;
	}

}
