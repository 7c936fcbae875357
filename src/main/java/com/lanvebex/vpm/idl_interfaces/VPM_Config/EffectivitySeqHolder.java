/*
 * Wraps an Effectivity array as a Streamable so EffectivitySeqHelper.insert can place it in an
 * Any; stream work and the TypeCode come from that helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EffectivitySeqHolder implements Streamable {
	
	// -------------------------Donnees-------------------------------------
	public Effectivity value[];
	
	// -------------------------Constructeurs-------------------------------
	public EffectivitySeqHolder() {
	}
	
	public EffectivitySeqHolder(Effectivity[] value) {
		this.value = value;
	}
	
	public void _read(InputStream _in) {
		this.value = EffectivitySeqHelper.read(_in);
	}
	
	public void _write(OutputStream _out) {
		// value must be non-null here because the helper writes its length; the default
		// constructor leaves it null.
		EffectivitySeqHelper.write(_out, this.value);
	}
	
	public TypeCode _type() {
		return EffectivitySeqHelper.type();
	}
	
}
