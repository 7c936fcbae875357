/*
 * A name and value pair of NlsString fields with deep copying and null-aware, field-by-field
 * equality.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import com.lanvebex.catweb.base.util.NlsString;

public final class Cookie implements Cloneable
{
	public NlsString name;
	public NlsString value;
	public Cookie()
	{
	}
	public Cookie(NlsString name, NlsString value)
	{
		this.name=name;
		this.value=value;
	}
	/**
	 * Each non-null field is cloned, so the copy shares no NlsString with the source, and null
	 * fields stay null. The class implements Cloneable, so the catch only converts the checked
	 * exception into an Error.
	 */
	public Object clone()
	{
		try
		{
			final Cookie that = (Cookie)super.clone();
			if(this.name!=null)
				that.name = (NlsString)this.name.clone();
			if(this.value!=null)
				that.value = (NlsString)this.value.clone();
			return that;
		}
		catch(CloneNotSupportedException cne)
		{
			throw new Error(cne.getMessage());
		}
	}
	public boolean equals(Object that)
	{
		if(that==null || !(that instanceof Cookie))
			return false;
		final Cookie that_Cookie = (Cookie)that;
		// Two nulls count as equal; otherwise NlsString.equals decides. A null name on one side
		// and a set name on the other returns false.
		if((this.name==null && that_Cookie.name!=null) || (this.name!=null&&!this.name.equals(that_Cookie.name)))
			return false;
		if((this.value==null && that_Cookie.value!=null) || (this.value!=null&&!this.value.equals(that_Cookie.value)))
			return false;
		return true;
	}
}
