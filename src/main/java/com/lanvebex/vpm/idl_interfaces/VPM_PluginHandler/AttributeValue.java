package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import org.omg.CORBA.Any;

/**
 * Java structure class : AttributeValue
 */
public final class AttributeValue  implements Cloneable  {
	public String name;
	/**
	 * May be null; write then passes null to write_any.
	 */
	public Any value;

	public AttributeValue (){
	}

	public AttributeValue (String _name, Any _value){
		name = _name;
		value = _value;
	}

	/**
	 * The name is copied; the Any is refilled from a stream of the source's own contents.
	 */
	public java.lang.Object clone() {
		try {
			AttributeValue c = (AttributeValue ) super.clone();
			if(name != null) {
				c.name = new String(name);
			}
			if(value != null) {
				// The shallow clone would share the Any with the source, so the copy gets a new Any
				// that is filled from the source's contents.
				c.value = org.omg.CORBA.ORB.init().create_any();
				c.value.read_value(value.create_input_stream(),value.type());
			}
			return c;
		} catch (CloneNotSupportedException e) {
			// This should never happen
			throw new Error(e.getMessage());
		}
	}

}
