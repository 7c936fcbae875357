/*
 * Holds the description entries returned for one type, whose last entry's object name is reported
 * as the type. getAttributes flattens every entry's attribute descriptors into a single array,
 * tagging each with the object name of the entry it came from.
 */
package com.lanvebex.enovia.variant.base.sorting;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;

import java.util.Vector;

public class ObjectMetadata {
	/////////////////////////////////////////////////////////////////
	//	Instance Data
	/////////////////////////////////////////////////////////////////
	private DescriptionIDL[] subTypes;

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	public ObjectMetadata(DescriptionIDL[] subTypes) {
		this.subTypes = subTypes;
	}

	/////////////////////////////////////////////////////////////////
	//	Utility Methods
	/////////////////////////////////////////////////////////////////
	public String getType() {
		// Requires at least one entry; an empty array makes this throw
		// ArrayIndexOutOfBoundsException.
		return subTypes[subTypes.length - 1].object;
	}

	public AttributeMetadata[] getAttributes() {
		return buildAttributes();
	}

	/////////////////////////////////////////////////////////////////
	//	Helper Methods
	/////////////////////////////////////////////////////////////////
	private AttributeMetadata[] buildAttributes() {
		// Rebuilt on every getAttributes call, so each call returns a new array of new wrappers,
		// ordered by entry and then by descriptor. For example, entries holding 2 and 3
		// descriptors yield 5 elements, the first two tagged with the first entry's object name.
		Vector vec = new Vector();

		for (int i = 0; i < subTypes.length; i++) {
			int attrLength = subTypes[i].description.length;

			for (int j = 0; j < attrLength; j++) {
				vec.addElement(new AttributeMetadata(subTypes[i].description[j], subTypes[i].object));
			}
		}

		AttributeMetadata[] attrArr = new AttributeMetadata[vec.size()];
		vec.copyInto(attrArr);

		return attrArr;
	}

	/////////////////////////////////////////////////////////////////
	//	Object Overrides
	/////////////////////////////////////////////////////////////////
	public String toString() {
		return getType();
	}
}
