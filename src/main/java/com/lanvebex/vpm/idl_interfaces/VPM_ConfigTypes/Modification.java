/*
 * Java form of the IDL struct Modification: a tag string, a plus indicator flag and a proposed
 * effectivity expression, with a field-wise clone and equality check.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Generated from IDL struct "Modification"
 **/
final public class Modification implements java.lang.Cloneable {

	//
	// Instance fields
	//
	public String tag;
	public boolean plusIndicator;
	/**
	 * May be null; clone and equals both handle the null case.
	 */
	public OptionalORExpression proposedEffectivity;

	//
	// Constructors
	//
	public Modification() {
	}

	public Modification(String tag, boolean plusIndicator, OptionalORExpression proposedEffectivity) {
		this.tag = tag;
		this.plusIndicator = plusIndicator;
		this.proposedEffectivity = proposedEffectivity;
	}

	// 
	// Operations
	//
	public Object clone() {
		try {
			Modification copy = (Modification)super.clone();
			if (this.tag != null) {
				// A null tag stays null in the copy; otherwise the copy gets its own String object
				// with the same text.
				copy.tag = new String(this.tag);
			}
			if (this.proposedEffectivity != null) {
				// The effectivity is copied through its own clone() rather than sharing the
				// reference; a null one stays null.
				copy.proposedEffectivity = (OptionalORExpression)this.proposedEffectivity.clone();
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Modification)) {
			return false;
		}
		Modification that = (Modification)obj;
		// Tags compare by text, and two nulls count as equal.
		if (!(this.tag != null && this.tag.equals(that.tag)
				|| this.tag == null && that.tag == null)) {
			return false;
		}
		// The flag must match exactly.
		if (!(this.plusIndicator == that.plusIndicator)) {
			return false;
		}
		// Uses OptionalORExpression.equals when the field is set; two nulls are equal, and one
		// null is not.
		if (!(this.proposedEffectivity != null && this.proposedEffectivity.equals(that.proposedEffectivity)
				|| this.proposedEffectivity == null && that.proposedEffectivity == null)) {
			return false;
		}
		return true;
	}

} // Modification
