/*
 * CORBA user exception that carries a national-language reason and an array of message parameters,
 * both public and null until set. clone gives the copy its own reason object and its own parameter
 * array. equals treats two instances as equal only when each field is null in both or non-null in
 * both, and the non-null values then match.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage;

public final class NLSinvalidEnvironment extends org.omg.CORBA.UserException implements Cloneable
{
	public com.lanvebex.catweb.base.util.NlsString reason = null;
	public com.lanvebex.catweb.base.util.NlsString[] parameters = null;

	public NLSinvalidEnvironment ()
	{
	} // ctor


	public NLSinvalidEnvironment(com.lanvebex.catweb.base.util.NlsString _reason, com.lanvebex.catweb.base.util.NlsString[] _parameters)
	{
		this.reason = _reason;
		this.parameters = _parameters;
	} // ctor

	public Object clone() {
		try {
			// Object.clone first copies every field by reference, and the steps below then replace
			// the reason and the array in the copy. The array clone is one level deep, so the
			// NlsString elements themselves stay shared.
			NLSinvalidEnvironment cloned = (NLSinvalidEnvironment) super.clone();
			if (this.reason != null)
				cloned.reason = (com.lanvebex.catweb.base.util.NlsString) this.reason.clone();

			if (this.parameters != null)
				cloned.parameters = this.parameters.clone();

			return cloned;
		} catch (CloneNotSupportedException e) {
			// should not happend, we implement Cloneable
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object other) {
		if (other == null)
			return false;

		if (!(other instanceof NLSinvalidEnvironment))
			return false;

		NLSinvalidEnvironment that =  (NLSinvalidEnvironment)other;

		// The two conditions together hold only when reason is null on both sides or non-null on
		// both. A null on just one side falls to the else branch and returns false.
		if ((this.reason == null || that.reason != null) && (this.reason != null || that.reason == null)) {
			if (this.reason != null && !this.reason.equals(that.reason))
				return false;
		} else 
			return false;

		if ((this.parameters == null || that.parameters != null) && (this.parameters != null || that.parameters == null)) {
			if (this.parameters != null && !this.parameters.equals(that.parameters))
				return false;
		} else 
			return false;

		return true;
	} // equals()

} // class NLSinvalidEnvironment
