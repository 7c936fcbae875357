/*
 * Wraps a String array as a CORBA Streamable, so StringArrayHelper.insert can put it into an Any
 * and calls can return it through an out argument. Every method forwards to StringArrayHelper, and
 * the no-argument constructor leaves value null.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Java Streamable Holder class : StringArray
 */
public final class StringArrayHolder implements Streamable  {
	public String[] value;

	public StringArrayHolder() {
	}

	public StringArrayHolder(String[] init) {
		value = init;
	}

	public void _read(InputStream stream) {
		value = StringArrayHelper.read(stream);
	}

	public void _write(OutputStream stream) {
		StringArrayHelper.write(stream,value);
	}

	public TypeCode _type() {
		return StringArrayHelper.type();
	}

}
