/*
 * Carries one PluginHandler reference as a CORBA Streamable. _read decodes it through
 * PluginHandlerHelper.read, which narrows the reference, and _write and _type forward to the
 * helper; value is null until set.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Java Streamable Holder class : PluginHandler
 */
public final class PluginHandlerHolder implements Streamable {
	public PluginHandler value;

	public PluginHandlerHolder() {
	}

	public PluginHandlerHolder(PluginHandler init) {
		value = init;
	}

	public void _read(InputStream stream) {
		value = PluginHandlerHelper.read(stream);
	}

	public void _write(OutputStream stream) {
		PluginHandlerHelper.write(stream, value );
	}

	public TypeCode _type() {
		return PluginHandlerHelper.type();
	}
}
