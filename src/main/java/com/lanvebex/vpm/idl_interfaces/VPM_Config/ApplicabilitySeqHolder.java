/*
 * Wraps an Applicability array as a Streamable so ApplicabilitySeqHelper.insert can place it in an
 * Any; stream work and the TypeCode come from that helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ApplicabilitySeqHolder implements Streamable {
	
	// -------------------------Donnees-------------------------------------
	public Applicability value[];
	
	// -------------------------Constructeurs-------------------------------
	public ApplicabilitySeqHolder() {
	}
	
	public ApplicabilitySeqHolder(Applicability[] value) {
		this.value = value;
	}
	
	public void _read(InputStream _in) {
		this.value = ApplicabilitySeqHelper.read(_in);
	}
	
	public void _write(OutputStream _out) {
		// value must be set first, because the helper reads its length to write the header; the
		// default constructor leaves it null.
		ApplicabilitySeqHelper.write(_out, this.value);
	}
	
	public TypeCode _type() {
		return ApplicabilitySeqHelper.type();
	}
	
}
