/*
 * Holds one applicability entry as three NlsString fields, type plus minVal and maxVal, in the
 * layout that ActionApplicabilityNLSHelper reads and writes. clone gives the copy its own clone of
 * each non-null field. equals compares the fields one by one and treats two nulls as a match.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionApplicabilityNLS implements Cloneable {

	public com.lanvebex.catweb.base.util.NlsString type;
	public com.lanvebex.catweb.base.util.NlsString minVal;
	public com.lanvebex.catweb.base.util.NlsString maxVal;


	/**
	 * All three fields stay null; ActionApplicabilityNLSHelper.read fills them afterwards.
	 */
	public ActionApplicabilityNLS() {
	}
	
	public ActionApplicabilityNLS(com.lanvebex.catweb.base.util.NlsString _type,
					com.lanvebex.catweb.base.util.NlsString _minVal,
					com.lanvebex.catweb.base.util.NlsString _maxVal)
	{
		type = _type;
		minVal = _minVal;
		maxVal = _maxVal;
	}
	
	/**
	 * Starts from the shallow copy made by super.clone, then replaces each non-null field with its
	 * own clone so the copy does not share those field objects; null fields stay null.
	 */
	public Object clone() {
		try {
			ActionApplicabilityNLS o = (ActionApplicabilityNLS)super.clone();
			if (type != null) {
				o.type = (com.lanvebex.catweb.base.util.NlsString)type.clone();
			}
			if (minVal != null) {
				o.minVal = (com.lanvebex.catweb.base.util.NlsString)minVal.clone();
			}
			if (maxVal != null) {
				o.maxVal = (com.lanvebex.catweb.base.util.NlsString)maxVal.clone();
			}
			return o;
		} catch (CloneNotSupportedException ex) {
			// Cannot be reached in practice, because the class implements Cloneable and
			// super.clone only throws when it does not.
			throw new Error(ex.getMessage());
		}
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof ActionApplicabilityNLS)) {
			return false;
		}
		
		ActionApplicabilityNLS other = (ActionApplicabilityNLS)o;
		// Each field is checked in two steps: a non-null field defers to NlsString.equals, and a
		// null field matches only null. For example, type null against other.type set returns
		// false at the second test.
		if ((type != null) && (!type.equals(other.type))) {
			return false;
		}
		if ((type == null) && (other.type != null)) {
			return false;
		}
	
		if ((minVal != null) && (!minVal.equals(other.minVal))) {
			return false;
		}
		if ((minVal == null) && (other.minVal != null)) {
			return false;
		}
	
		if ((maxVal != null) && (!maxVal.equals(other.maxVal))) {
			return false;
		}
		if ((maxVal == null) && (other.maxVal != null)) {
			return false;
		}
	
		return true;
	}
}
