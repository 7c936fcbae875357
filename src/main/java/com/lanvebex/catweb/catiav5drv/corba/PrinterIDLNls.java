/*
 * Value struct like PrinterIDL, but name and description are NlsString and type is a plain String;
 * clone copies each non-null field, and equals compares the fields pairwise, treating two nulls as
 * equal.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public final class PrinterIDLNls
	implements Cloneable
{
	public NlsString name;
	public NlsString description;
	public String type;

	public PrinterIDLNls()
	{
	}

	public PrinterIDLNls(NlsString name, NlsString description, String type)
	{
		this.name = name;
		this.description = description;
		this.type = type;
	}

	public Object clone()
	{
		try
		{
			// Cannot throw because the class implements Cloneable; the catch only satisfies the
			// checked exception.
			PrinterIDLNls obj = (PrinterIDLNls)super.clone();

			if (this.name != null)
			{
				// The cast relies on NlsString.clone returning an NlsString; null fields stay null
				// in the copy through super.clone.
				obj.name = (NlsString)this.name.clone();
			}
			if (this.description != null)
			{
				obj.description = (NlsString)this.description.clone();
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
		if (obj == null || !(obj instanceof PrinterIDLNls))
		{
			return false;
		}
		PrinterIDLNls that = (PrinterIDLNls)obj;

		// Name and description compare through NlsString.equals, so their equality rule is that
		// class's.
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
