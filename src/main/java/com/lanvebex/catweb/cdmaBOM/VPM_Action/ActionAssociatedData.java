/*
 * Holds a part ID as raw bytes plus four text fields, and provides a copying clone and a
 * field-by-field equality test that both allow any field to be null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

/**
 * IDL struct whose partID is an octet sequence; the remaining members are strings.
 */
public final class ActionAssociatedData implements Cloneable {

	public
		ActionAssociatedData() {
    }

	/**
	 * The array reference is stored as given, so the caller and this object share it until clone
	 * makes a separate copy.
	 */
	public
		ActionAssociatedData(byte[] _partID, String _name, String _IO, String _type, String _description) {

		this.partID = _partID;
		this.name = _name;
		this.IO = _IO;
		this.type = _type;
		this.description = _description;
    }

    /**
     * super.clone yields a shallow copy; each non-null field is then replaced with a fresh copy,
     * and null fields stay null.
     */
    public Object clone() {

		try {
			com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData obj = (com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData)super.clone();
			// The byte array is cloned so the copy does not share mutable state with the original.
			if (this.partID != null) obj.partID = this.partID.clone();
			if (this.name != null) obj.name = new String(this.name);
			if (this.IO != null) obj.IO = new String(this.IO);
			if (this.type != null) obj.type = new String(this.type);
			if (this.description != null) obj.description = new String(this.description);
			return obj;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone is not expected to throw here; if it
			// did, the checked exception would become an unchecked Error.
			throw new Error(e.getMessage());
		}
    }

    /**
     * partID is compared by content with Arrays.equals, not by reference; the other fields follow
     * the same null-or-equals rule.
     */
    public boolean equals(Object obj) {

		boolean result = false;
		if (obj != null && obj instanceof com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData) {
			com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData o = (com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData) obj;
			result = true;

			// Example: partID arrays {1,2} and {1,2} held in separate arrays give true; when both
			// are null, result stays true and checking moves on.
			if (this.partID != null) result = java.util.Arrays.equals(this.partID, o.partID);
			else if (this.partID == null && o.partID != null) return false;
			if (!result) return result;

			if (this.name != null) result = this.name.equals(o.name);
			else if (this.name == null && o.name != null) return false;
			if (!result) return result;

			if (this.IO != null) result = this.IO.equals(o.IO);
			else if (this.IO == null && o.IO != null) return false;
			if (!result) return result;

			if (this.type != null) result = this.type.equals(o.type);
			else if (this.type == null && o.type != null) return false;
			if (!result) return result;

			if (this.description != null) result = this.description.equals(o.description);
			else if (this.description == null && o.description != null) return false;
			if (!result) return result;
		}
		return result;
    }

    /**
     * All fields are public and may be read or replaced directly.
     */
    public byte[] partID;
    public String name;
    public String IO;
    public String type;
    public String description;

}
