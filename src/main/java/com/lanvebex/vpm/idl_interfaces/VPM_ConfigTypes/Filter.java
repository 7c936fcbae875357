/*
 * Java form of the IDL struct Filter: it holds one array of FilterValue entries and provides a
 * field-wise clone and equality check.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Generated from IDL struct "Filter"
 **/
final public class Filter implements java.lang.Cloneable {

	//
	// Instance fields
	//
	public FilterValue[] COs;

	//
	// Constructors
	//
	public Filter() {
	}

	public Filter(FilterValue[] COs) {
		this.COs = COs;
	}

	// 
	// Operations
	//
	public Object clone() {
		try {
			Filter copy = (Filter)super.clone();
			if (this.COs != null) {
				// The copy gets a new array object, but that array holds the same FilterValue
				// references as the original.
				copy.COs = this.COs.clone();
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// This cannot happen in practice because the class implements Cloneable; it becomes an
			// Error so clone() declares no checked exception.
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Filter)) {
			return false;
		}
		Filter that = (Filter)obj;
		// Two null arrays count as equal; a null on only one side makes the filters unequal.
		if (!(this.COs != null && this.COs.equals(that.COs)
				|| this.COs == null && that.COs == null)) {
			return false;
		}
		return true;
	}

} // Filter
