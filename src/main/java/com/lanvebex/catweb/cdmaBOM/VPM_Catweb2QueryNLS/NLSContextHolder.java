/*
 * Wraps an NLSContext as a CORBA Streamable so it can be read, written and typed through
 * NLSContextHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public final class NLSContextHolder implements org.omg.CORBA.portable.Streamable{
	 public NLSContext value;

	 /**
	  * Starts with a fresh NLSContext rather than null, so _write works on a holder built this
	  * way.
	  */
	 public NLSContextHolder() {
		 value = new NLSContext();
	 }

	 public NLSContextHolder(NLSContext value) {
		 this.value = value;
	 }

	 /**
	  * Replaces value with a newly read object instead of filling in the existing one.
	  */
	 public void _read(org.omg.CORBA.portable.InputStream in) {
		 this.value = NLSContextHelper.read(in );
	 }

	 public void _write(org.omg.CORBA.portable.OutputStream out) {
		 NLSContextHelper.write( out, value );
	 }

	 public org.omg.CORBA.TypeCode _type() {
		 return NLSContextHelper.type();
	 }
}
