/*
 * Carries an ActionApplicabilityNLS array as a CORBA out or inout argument or inside an Any, with
 * ActionApplicabilitySeqNLSHelper handling marshalling and the TypeCode.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionApplicabilitySeqNLSHolder implements org.omg.CORBA.portable.Streamable {
	public com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS [] value;

	/**
	 * value starts as null, so it must be set before _write, because the helper writes
	 * value.length first.
	 */
	public ActionApplicabilitySeqNLSHolder() {
	}

	public ActionApplicabilitySeqNLSHolder(com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS [] initial) {
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream _is) {
		// Replaces value with a newly allocated array whose length equals the count read from the
		// stream.
		value = com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilitySeqNLSHelper.read(_is);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _os) {
		com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilitySeqNLSHelper.write(_os,value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilitySeqNLSHelper.type();
	}
}
