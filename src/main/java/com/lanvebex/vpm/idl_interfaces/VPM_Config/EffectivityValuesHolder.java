/*
 * Wraps a two-dimensional NormalValue array as a Streamable so EffectivityValuesHelper.insert can
 * place it in an Any; stream work and the TypeCode come from that helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EffectivityValuesHolder implements Streamable {
	
	// -------------------------Donnees-------------------------------------
	public NormalValue value[][];
	
	// -------------------------Constructeurs-------------------------------
	public EffectivityValuesHolder() {
	}
	
	public EffectivityValuesHolder(NormalValue[][] value) {
		this.value = value;
	}
	
	public void _read(InputStream _in) {
		this.value = EffectivityValuesHelper.read(_in);
	}
	
	public void _write(OutputStream _out) {
		// Writing needs a non-null outer array, which the default constructor does not supply.
		EffectivityValuesHelper.write(_out, this.value);
	}
	
	public TypeCode _type() {
		return EffectivityValuesHelper.type();
	}
	
}
