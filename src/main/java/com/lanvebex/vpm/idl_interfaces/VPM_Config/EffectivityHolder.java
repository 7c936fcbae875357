/*
 * Wraps one Effectivity union as a Streamable so EffectivityHelper.insert can place it in an Any;
 * reads, writes and the TypeCode come from EffectivityHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EffectivityHolder implements Streamable {
	
	// -------------------------Donnees-------------------------------------
	public Effectivity value;
	
	// -------------------------Constructeurs-------------------------------
	public EffectivityHolder() {
		// The new union has no branch set yet; a later _read replaces it with a freshly read one.
		value = new Effectivity();
	}
	
	public EffectivityHolder(Effectivity value) {
		this.value = value;
	}
	
	public void _read(InputStream _in) {
		this.value = EffectivityHelper.read(_in);
	}
	
	public void _write(OutputStream _out) {
		EffectivityHelper.write(_out, this.value);
	}
	
	public TypeCode _type() {
		return EffectivityHelper.type();
	}
	
}
