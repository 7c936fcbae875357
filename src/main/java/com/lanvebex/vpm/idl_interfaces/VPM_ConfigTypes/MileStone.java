/*
 * Java form of the IDL struct MileStone: a name with two int bounds, From and To, plus a
 * field-wise clone and equality check.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Generated from IDL struct "MileStone"
 **/
final public class MileStone implements java.lang.Cloneable {

	//
	// Instance fields
	//
	public String Name;
	/**
	 * From and To travel as IDL long values, so each holds a 32-bit int.
	 */
	public int From;
	public int To;

	//
	// Constructors
	//
	public MileStone() {
	}

	public MileStone(String Name, int From, int To) {
		this.Name = Name;
		this.From = From;
		this.To = To;
	}

	// 
	// Operations
	//
	public Object clone() {
		try {
			MileStone copy = (MileStone)super.clone();
			if (this.Name != null) {
				// super.clone() has already copied the ints; only the name gets a fresh String,
				// and a null name stays null.
				copy.Name = new String(this.Name);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof MileStone)) {
			return false;
		}
		MileStone that = (MileStone)obj;
		// Names compare by text, with two nulls counting as equal.
		if (!(this.Name != null && this.Name.equals(that.Name)
				|| this.Name == null && that.Name == null)) {
			return false;
		}
		// Both bounds must match exactly, so MileStone("A",1,5) and MileStone("A",1,6) are
		// unequal.
		if (!(this.From == that.From && this.To == that.To)) {
			return false;
		}
		return true;
	}

} // MileStone
