/*
 * Holds two NlsString fields, envName and envDir, with a deep clone and null-aware, field-by-field
 * equality.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import com.lanvebex.catweb.base.util.NlsString;

public final class EnvContext implements Cloneable
{
	public NlsString envName;
	public NlsString envDir;
	public EnvContext()
	{
	}
	public EnvContext(NlsString envName, NlsString envDir)
	{
		this.envName=envName;
		this.envDir=envDir;
	}
	/**
	 * Non-null fields are cloned, so the copy and the source can change independently. Because the
	 * class implements Cloneable, the checked exception does not arise here; the catch still
	 * rethrows it as an Error.
	 */
	public Object clone()
	{
		try
		{
			final EnvContext that = (EnvContext)super.clone();
			if(this.envName!=null)
				that.envName = (NlsString)this.envName.clone();
			if(this.envDir!=null)
				that.envDir = (NlsString)this.envDir.clone();
			return that;
		}
		catch(CloneNotSupportedException cne)
		{
			throw new Error(cne.getMessage());
		}
	}
	public boolean equals(Object that)
	{
		if(that==null || !(that instanceof EnvContext))
			return false;
		final EnvContext that_EnvContext = (EnvContext)that;
		// A field matches when both sides are null or equals agrees. For example, envName null
		// here and set on the other object returns false.
		if((this.envName==null && that_EnvContext.envName!=null)||(this.envName!=null&&!this.envName.equals(that_EnvContext.envName)))
			return false;
		if((this.envDir==null && that_EnvContext.envDir!=null)||(this.envDir!=null&&!this.envDir.equals(that_EnvContext.envDir)))
			return false;
		return true;
	}
}
