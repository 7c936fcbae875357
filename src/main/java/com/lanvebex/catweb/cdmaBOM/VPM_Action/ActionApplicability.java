/*
 * Holds one applicability record made of three strings, type, minVal and maxVal, with a clone that
 * copies the strings and an equals that compares field by field.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public final class ActionApplicability implements Cloneable {

	public
		ActionApplicability() {
    }

	public
		ActionApplicability(String _type, String _minVal, String _maxVal) {

		this.type = _type;
		this.minVal = _minVal;
		this.maxVal = _maxVal;
    }

    public Object clone() {

		try {
			com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability obj = (com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability)super.clone();
			// Each non-null string is copied into a new String object, and null fields stay null
			// from the shallow super.clone copy.
			if (this.type != null) obj.type = new String(this.type);
			if (this.minVal != null) obj.minVal = new String(this.minVal);
			if (this.maxVal != null) obj.maxVal = new String(this.maxVal);
			return obj;
		} catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
    }

    public boolean equals(Object obj) {

		boolean result = false;
		if (obj != null && obj instanceof com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability) {
			com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability o = (com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability) obj;
			result = true;

			// Two nulls count as equal, while a null on only one side returns false. The fields
			// are compared in the order type, minVal, maxVal, and the method returns at the first
			// mismatch.
			if (this.type != null) result = this.type.equals(o.type);
			else if (this.type == null && o.type != null) return false;
			if (!result) return result;

			if (this.minVal != null) result = this.minVal.equals(o.minVal);
			else if (this.minVal == null && o.minVal != null) return false;
			if (!result) return result;

			if (this.maxVal != null) result = this.maxVal.equals(o.maxVal);
			else if (this.maxVal == null && o.maxVal != null) return false;
			if (!result) return result;
		}
		return result;
    }

    public String type;
    public String minVal;
    public String maxVal;

}
