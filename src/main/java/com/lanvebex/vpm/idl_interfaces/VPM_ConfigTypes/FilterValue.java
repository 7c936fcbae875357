/*
 * Java form of the IDL struct FilterValue: a CO name paired with its list of EffValue entries,
 * with a field-by-field clone and equality check.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Generated from IDL struct "FilterValue"
 **/
final public class FilterValue implements java.lang.Cloneable {

	//
	// Instance fields
	//
	public String COname;
	/**
	 * Null after the no-argument constructor; FilterValueHelper.read always assigns it from the
	 * stream.
	 */
	public EffValue[] effValues;

	//
	// Constructors
	//
	public FilterValue() {
	}

	public FilterValue(String COname, EffValue[] effValues) {
		this.COname = COname;
		this.effValues = effValues;
	}

	// 
	// Operations
	//
	public Object clone() {
		try {
			FilterValue copy = (FilterValue)super.clone();
			if (this.COname != null) {
				// A null name stays null in the copy; otherwise the copy gets its own String
				// object with the same text.
				copy.COname = new String(this.COname);
			}
			if (this.effValues != null) {
				copy.effValues = this.effValues.clone();
				// Note: should also clone the elements, assuming they supply clone
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof FilterValue)) {
			return false;
		}
		FilterValue that = (FilterValue)obj;
		// Names compare by text; two nulls are equal, and exactly one null makes the values
		// unequal.
		if (!(this.COname != null && this.COname.equals(that.COname)
				|| this.COname == null && that.COname == null)) {
			return false;
		}
		// The same null rule applies to the effValues array: both null passes, one null fails.
		if (!(this.effValues != null && this.effValues.equals(that.effValues)
				|| this.effValues == null && that.effValues == null)) {
			return false;
		}
		return true;
	}

} // FilterValue
