/*
 * Groups an object string with an array of AttributeIDL entries, and adds a cloning step that
 * copies the string and the array plus a field-by-field equality.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

public final class DescriptionIDL implements Cloneable {
	public String object;

	public DescriptionIDL() {
	}

	public DescriptionIDL(String object, AttributeIDL[] description) {
		this.object = object;
		this.description = description;
	}

	public AttributeIDL[] description;

	public Object clone() {
		try {
			DescriptionIDL new_instance = (DescriptionIDL) super.clone();
			if (object != null)
				new_instance.object = new String(object);
			if (description != null)
				new_instance.description = description.clone();
			return new_instance;
		} catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
	}

	/**
	 * A field matches when it is null on both sides or when this side's equals accepts the
	 * other's, and a null argument or another type gives false.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof DescriptionIDL))
			return false;
		DescriptionIDL instance = (DescriptionIDL) obj;
		if ((object != null && !object.equals(instance.object))
				|| (object == null && instance.object != null))
			return false;
		if ((description != null && !description.equals(instance.description))
				|| (description == null && instance.description != null))
			return false;
		return true;
	}
}
