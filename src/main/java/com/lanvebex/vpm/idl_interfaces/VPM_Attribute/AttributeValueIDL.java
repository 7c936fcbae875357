/*
 * Pairs an attribute name with a CORBA Any holding its value, and gives the pair field-by-field
 * equality and a cloning that copies the value instead of sharing it.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import org.omg.CORBA.Any;

public final class AttributeValueIDL implements Cloneable {
	public String attributename;

	public AttributeValueIDL() {
	}

	/**
	 * Both arguments are stored as given, and neither is copied.
	 */
	public AttributeValueIDL(String attributename, Any value) {
		this.attributename = attributename;
		this.value = value;
	}

	public org.omg.CORBA.Any value;

	/**
	 * Copy gives the clone a new Any and copies the original's content into it, so the clone and
	 * the original do not share one value.
	 */
	public Object clone() {
		try {
			AttributeValueIDL new_instance = (AttributeValueIDL) super.clone();
			if (attributename != null)
				new_instance.attributename = new String(attributename);
			if (value != null) {
				// The new Any is filled from the original's input stream and typecode, so it gets
				// the same content under the same type.
				new_instance.value = org.omg.CORBA.ORB.init().create_any();
				new_instance.value.read_value(value.create_input_stream(),
						value.type());
			}
			return new_instance;
		} catch (CloneNotSupportedException e) {
			// This cannot be reached because the class implements Cloneable, and Error keeps clone
			// free of a checked exception.
			throw new Error(e.getMessage());
		}
	}

	/**
	 * Each field matches when it is null on both sides or when this side's equals accepts the
	 * other's, and a null argument or another type gives false.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof AttributeValueIDL))
			return false;
		AttributeValueIDL instance = (AttributeValueIDL) obj;
		if ((attributename != null && !attributename
				.equals(instance.attributename))
				|| (attributename == null && instance.attributename != null))
			return false;
		if ((value != null && !value.equals(instance.value))
				|| (value == null && instance.value != null))
			return false;
		return true;
	}
}
