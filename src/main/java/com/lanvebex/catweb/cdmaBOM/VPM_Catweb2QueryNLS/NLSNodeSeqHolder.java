/*
 * Wraps an NLSNode array as a CORBA Streamable backed by NLSNodeSeqHelper. The no-argument
 * constructor leaves value null, so it must be set before _write.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public final class NLSNodeSeqHolder implements org.omg.CORBA.portable.Streamable{
	 public NLSNode[] value;

	 public NLSNodeSeqHolder() {}

	 public NLSNodeSeqHolder(NLSNode [] value) {
		 this.value = value;
	 }

	 public void _read(org.omg.CORBA.portable.InputStream in) {
		 this.value = NLSNodeSeqHelper.read( in );
	 }

	 public void _write(org.omg.CORBA.portable.OutputStream out) {
		 NLSNodeSeqHelper.write( out, value );
	 }

	 public org.omg.CORBA.TypeCode _type() {
		 return NLSNodeSeqHelper.type();
	 }
}
