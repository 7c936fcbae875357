/*
 * Java form of the IDL struct ModificationDomain: it holds one array of COModificationDomain
 * entries and provides clone and equality over that array.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Generated from IDL struct "ModificationDomain"
 **/
final public class ModificationDomain implements java.lang.Cloneable {

	//
	// Instance fields
	//
	public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.COModificationDomain [] COs;

	//
	// Constructors
	//
	public ModificationDomain() {
	}

	public ModificationDomain(COModificationDomain[] COs) {
		this.COs = COs;
	}

	// 
	// Operations
	//
	public Object clone() {
		try {
			ModificationDomain copy = (ModificationDomain)super.clone();
			if (this.COs != null) {
				// The copy receives its own array object, which points at the same
				// COModificationDomain elements as the original.
				copy.COs = this.COs.clone();
				// Note: should also clone the elements, assuming they supply clone
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// This cannot happen in practice since the class implements Cloneable; it is wrapped
			// in an Error so clone() declares no checked exception.
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ModificationDomain)) {
			return false;
		}
		ModificationDomain that = (ModificationDomain)obj;
		// Two null arrays count as equal; a null on one side only makes the domains unequal.
		if (!(this.COs != null && this.COs.equals(that.COs)
				|| this.COs == null && that.COs == null)) {
			return false;
		}
		return true;
	}

} // ModificationDomain
