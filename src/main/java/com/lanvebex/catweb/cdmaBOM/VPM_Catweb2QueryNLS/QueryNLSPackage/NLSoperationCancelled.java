package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage;

import com.lanvebex.catweb.base.util.NlsString;

/**
 * Exception carried over CORBA with a localised reason and its parameters. Both fields are public
 * and may be null; the helper writes them as they stand.
 */
public final class NLSoperationCancelled extends org.omg.CORBA.UserException implements java.lang.Cloneable {
	public NlsString reason;
	public NlsString[] parameters;

	// empty constructor
	public NLSoperationCancelled() {
	}

	// full constructor
	public NLSoperationCancelled(NlsString reason, NlsString[] parameters) {
		this.reason = reason;
		this.parameters = parameters;
	}

	/**
	 * Copies the reason and a new array, so the array can be replaced without touching the
	 * original. The array's elements are shared with the original.
	 */
	public Object clone() {
		try {
			NLSoperationCancelled copy = (NLSoperationCancelled) super.clone();
			if (reason != null) {
				copy.reason = (NlsString) reason.clone();
			}
			if (parameters != null) {
				copy.parameters = parameters.clone();
			}
			return copy;
		} catch (final CloneNotSupportedException e) {
			// This class implements Cloneable, so the catch only satisfies the compiler.
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(final Object obj) {
		if (null == obj || !(obj instanceof NLSoperationCancelled)) {
			return false;
		}
		final NLSoperationCancelled tmp = (NLSoperationCancelled) obj;
		// A null field equals only another null field; otherwise the field's own equals decides,
		// and the parameters array is compared element by element.
		if ((null != reason && !reason.equals(tmp.reason)) || (null == reason && null != tmp.reason)) {
			return false;
		}
		if (!java.util.Arrays.equals(parameters, tmp.parameters)) {
			return false;
		}
		return true;
	}
}
