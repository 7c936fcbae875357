/*
 * Lets an ActionApplicabilityNLS travel as a CORBA out or inout argument or inside an Any, with
 * the struct's marshalling and TypeCode supplied by ActionApplicabilityNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionApplicabilityNLSHolder implements org.omg.CORBA.portable.Streamable {
	public com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS value;

	/**
	 * Unlike the interface holders, this one starts with an empty struct, so value is not null
	 * before _read, although the three fields inside it are.
	 */
	public ActionApplicabilityNLSHolder() {
		value = new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS();
	}

	public ActionApplicabilityNLSHolder(com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS initial) {
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream _is) {
		// Replaces value with a newly read struct instead of filling in the existing one.
		value = com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLSHelper.read(_is);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _os) {
		// Passes value to the helper, which reads its fields directly, so value must not be null
		// at this point.
		com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLSHelper.write(_os,value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLSHelper.type();
	}
}
