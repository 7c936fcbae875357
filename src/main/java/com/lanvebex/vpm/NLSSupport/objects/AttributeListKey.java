package com.lanvebex.vpm.NLSSupport.objects;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.util.Locale;

/**
 * Lookup key built from a query object, a type mask and a display language; equals and hashCode
 * read the query object's fields on every call.
 */
public class AttributeListKey {

	private CompoundQueryObject ObjectDescription = null;
	private String Mask = null;
	private Locale CurrentLanguage = null;

	/**
	 *
	 * Constructs a key based on
	 * @param ObjectDescription (the CompoundQuery object)
	 * @param Tag (the ENOVTypeMask as String)
	 * @param CurrentLanguage (to display data)
	 */
	public AttributeListKey(CompoundQueryObject ObjectDescription, String Tag, Locale CurrentLanguage) {
		this.ObjectDescription = ObjectDescription;
		this.Mask = Tag;
		this.CurrentLanguage = CurrentLanguage;
	}


	/**
	 * Compare two Keys
	 */
	public boolean equals(Object OtherKey) {

		AttributeListKey oAttributeListKey = null;
		try {
			// A cast that fails means the other object is not a key, so it compares unequal
			// instead of throwing.
			oAttributeListKey = (AttributeListKey) OtherKey;
		}
		catch (ClassCastException e1) {
			return false;
		}
		// A null argument passes the cast above and is rejected here.
		if (oAttributeListKey == null) {
			return false;
		}

		// Compare Mask - should be String class
		if (!oAttributeListKey.Mask.equals(this.Mask)) {
			return false;
		}

		// Compare CurrentLanguage - should be Locale class
		if (!oAttributeListKey.CurrentLanguage.equals(this.CurrentLanguage)) {
			return false;
		}

		// Compare Number of root objects
		if ( oAttributeListKey.ObjectDescription.simpleObjects.length != this.ObjectDescription.simpleObjects.length ) {
			return false;
		}

		// Compare Modeler Name - should be String class
		try {
			// Any exception here, such as a missing modeler name on either side, makes the keys
			// unequal.
			if ( !oAttributeListKey.ObjectDescription.NameOfModeler.equals(this.ObjectDescription.NameOfModeler) ) {
				return false;
			}
		}
		catch (Exception e) {
			return false;
		}

		// Compare root objects - method equals of the String class
		int length = this.ObjectDescription.simpleObjects.length;
		for (int j=0; j<length; j++) {
			// Order matters: the same objects listed in a different order give unequal keys.
			if ( !oAttributeListKey.ObjectDescription.simpleObjects[j].equals(this.ObjectDescription.simpleObjects[j]) ) {
				return false;
			}
		}

		// All Equal
		return true;

	}

	/**
	 * Compute the Hash value
	 */
	public int hashCode() {

		// The sum is order-independent and may overflow silently, which is harmless for a hash.
		int Value = 0;
		// Compute Hash value
		int length = this.ObjectDescription.simpleObjects.length;
		for (int i=0; i<length; i++) {
			Value += this.ObjectDescription.simpleObjects[i].hashCode();
		}
		Value += this.Mask.hashCode();
		Value += this.ObjectDescription.name.hashCode();

		return Value;
	}
}
