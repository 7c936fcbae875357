/*
 * Holds an AttributeValue array as a CORBA Streamable, forwarding reading, writing and its
 * TypeCode to AttributeValueSeqHelper. value starts null with the no-argument constructor, and
 * writing a null array fails in the helper at value.length.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Java Streamable Holder class : AttributeValueSeq
 */
public final class AttributeValueSeqHolder implements Streamable  {
	public AttributeValue[] value;

	public AttributeValueSeqHolder() {
	}

	public AttributeValueSeqHolder(AttributeValue[] init) {
		value = init;
	}

	public void _read(InputStream stream) {
		value = AttributeValueSeqHelper.read(stream);
	}

	public void _write(OutputStream stream) {
		AttributeValueSeqHelper.write(stream,value);
	}

	public TypeCode _type() {
		return AttributeValueSeqHelper.type();
	}

}
