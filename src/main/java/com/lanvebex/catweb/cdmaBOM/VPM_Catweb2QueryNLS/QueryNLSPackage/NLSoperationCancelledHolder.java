/*
 * Wraps one NLSoperationCancelled as a Streamable, passing reading, writing and type lookup to
 * NLSoperationCancelledHelper; the no-argument constructor starts from an empty exception whose
 * reason and parameters are null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage;

final public class NLSoperationCancelledHolder implements org.omg.CORBA.portable.Streamable {

	public NLSoperationCancelled value;

	public NLSoperationCancelledHolder() {
		this.value = new NLSoperationCancelled();
	}

	public NLSoperationCancelledHolder(NLSoperationCancelled initial) {
		this.value = initial;
	}

	public void _read(final org.omg.CORBA.portable.InputStream incdr) {
		this.value = NLSoperationCancelledHelper.read(incdr);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream outcdr) {
		NLSoperationCancelledHelper.write(outcdr, this.value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return NLSoperationCancelledHelper.type();
	}
}
