/*
 * Holds a pair of NlsString names, a real one and a logical one, as a plain struct value that can
 * be deep-copied and compared field by field. Either field may be null. clone copies each non-null
 * field with NlsString.clone, so the copy shares no NlsString objects with the source, and equals
 * treats two nulls as equal.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.util.NlsString;

public final class declarativePath implements Cloneable {
	public NlsString realName;
	public NlsString logicalName;

	public declarativePath() {
	}

	public declarativePath(NlsString realName, NlsString logicalName) {
		this.realName = realName;
		this.logicalName = logicalName;
	}

	/**
	 * A CloneNotSupportedException from super.clone is rethrown as an Error. The class implements
	 * Cloneable, so this is not an expected path.
	 */
	public Object clone() {
		try {
			declarativePath clonedObj = (declarativePath) super.clone();
			if (realName != null) {
				clonedObj.realName = (NlsString) realName.clone();
			}
			if (logicalName != null) {
				clonedObj.logicalName = (NlsString) logicalName.clone();
			}
			return clonedObj;
		} catch (CloneNotSupportedException ex) {
			throw new Error(ex.getMessage());
		}
	}

	public boolean equals(Object other) {
		if (other == null || !(other instanceof declarativePath))
			return false;
		declarativePath oCopy = (declarativePath) other;
		// A null field matches only a null field in the other object. A non-null field is compared
		// with NlsString.equals.
		if ((realName != null && !realName.equals(oCopy.realName))
				|| (realName == null && oCopy.realName != null))
			return false;
		if ((logicalName != null && !logicalName.equals(oCopy.logicalName))
				|| (logicalName == null && oCopy.logicalName != null))
			return false;
		return true;
	}
}
