/*
 * Wraps one Applicability as a Streamable so it can be placed in an Any, as
 * ApplicabilityHelper.insert does; all stream work and the TypeCode come from ApplicabilityHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ApplicabilityHolder implements Streamable {
	
	// -------------------------Donnees-------------------------------------
	public Applicability value;
	
	// -------------------------Constructeurs-------------------------------
	public ApplicabilityHolder() {
		// Starts with an empty struct, so value is non-null until it is replaced.
		value = new Applicability();
	}
	
	public ApplicabilityHolder(Applicability value) {
		this.value = value;
	}
	
	public void _read(InputStream _in) {
		this.value = ApplicabilityHelper.read(_in);
	}
	
	public void _write(OutputStream _out) {
		ApplicabilityHelper.write(_out, this.value);
	}
	
	public TypeCode _type() {
		return ApplicabilityHelper.type();
	}
	
}
