/*
 * Carries an Any array as a CORBA Streamable, for AnySeqHelper.insert and for out or inout
 * arguments. _read replaces value with a freshly decoded array, and the other methods forward to
 * AnySeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Java Streamable Holder class : AnySeq
 */
public final class AnySeqHolder implements Streamable  {
	public Any[] value;

	public AnySeqHolder() {
	}

	public AnySeqHolder(Any[] init) {
		value = init;
	}

	public void _read(InputStream stream) {
		value = AnySeqHelper.read(stream);
	}

	public void _write(OutputStream stream) {
		AnySeqHelper.write(stream,value);
	}

	public TypeCode _type() {
		return AnySeqHelper.type();
	}

}
