/*
 * Wraps one AttributeValue as a CORBA Streamable, with every method forwarding to
 * AttributeValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Java Streamable Holder class : AttributeValue
 */
public final class AttributeValueHolder implements Streamable  {
	public AttributeValue value;

	/**
	 * Unlike the other holders here, the no-argument form starts with an empty struct rather than
	 * null, so value is not null unless a caller sets it so.
	 */
	public AttributeValueHolder() {
		value = new AttributeValue();
	}

	public AttributeValueHolder(AttributeValue init) {
		value = init;
	}

	public void _read(InputStream stream) {
		value = AttributeValueHelper.read(stream);
	}

	public void _write(OutputStream stream) {
		AttributeValueHelper.write(stream,value);
	}

	public TypeCode _type() {
		return AttributeValueHelper.type();
	}

}
