/*
 * Wraps a double array as a CORBA Streamable for Any insertion and for out arguments such as the
 * position argument of PluginHandler.GetPosition; every method forwards to DoubleSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Java Streamable Holder class : DoubleSeq
 */
public final class DoubleSeqHolder implements Streamable  {
	public double[] value;

	public DoubleSeqHolder() {
	}

	public DoubleSeqHolder(double[] init) {
		value = init;
	}

	public void _read(InputStream stream) {
		value = DoubleSeqHelper.read(stream);
	}

	public void _write(OutputStream stream) {
		DoubleSeqHelper.write(stream,value);
	}

	public TypeCode _type() {
		return DoubleSeqHelper.type();
	}

}
