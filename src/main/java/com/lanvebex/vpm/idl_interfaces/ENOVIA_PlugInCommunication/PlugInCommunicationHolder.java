/*
 * Holds one PlugInCommunication reference so it can travel as a CORBA Streamable, for example as
 * an out or inout argument or inside an Any. _read, _write and _type each pass straight to
 * PlugInCommunicationHelper, and value stays null until it is set.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Java Streamable Holder class : PlugInCommunication
 */
public final class PlugInCommunicationHolder implements Streamable  {
	public PlugInCommunication value;

	public PlugInCommunicationHolder() {
	}

	public PlugInCommunicationHolder(PlugInCommunication init) {
		value = init;
	}

	public void _read(InputStream stream) {
		value = PlugInCommunicationHelper.read(stream);
	}

	public void _write(OutputStream stream) {
		PlugInCommunicationHelper.write(stream,value);
	}

	public TypeCode _type() {
		return PlugInCommunicationHelper.type();
	}

}
