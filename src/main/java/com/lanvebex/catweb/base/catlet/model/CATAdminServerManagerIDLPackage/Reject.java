/*
 * A CORBA user exception carrying a single reason string, with copying and equality that look only
 * at that string.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import org.omg.CORBA.UserException;

public final class Reject extends UserException implements Cloneable
{
	public String reason;
	public Reject()
	{
	}
	public Reject(String reason)
	{
		this.reason=reason;
	}
	public Object clone()
	{
		try
		{
			// The clone gets its own String with the same characters, so it does not share the
			// reason object.
			final Reject that = (Reject)super.clone();
			if(this.reason!=null)
				that.reason=new String(this.reason);
			return that;
		}
		catch(CloneNotSupportedException cne)
		{
			throw new Error(cne.getMessage());
		}
	}
	public boolean equals(Object that)
	{
		if(that==null || !(that instanceof Reject))
			return false;
		final Reject that_Reject = (Reject)that;
		// Two Rejects with null reasons are equal. Otherwise String.equals decides.
		if((this.reason==null && that_Reject.reason!=null)||(this.reason!=null&&!this.reason.equals(that_Reject.reason)))
			return false;
		return true;
	}
}
