/*
 * Pairs a real name and a logical name as Java Strings in a struct-like value. Either field may be
 * null. clone duplicates each non-null field, and equals compares the fields with String.equals,
 * counting two nulls as equal.
 */
package com.lanvebex.catweb.tree.model;

public final class declarativePathString implements Cloneable {
	public String realName;
	public String logicalName;

	public declarativePathString() {
	}

	public declarativePathString(String realName, String logicalName) {
		this.realName = realName;
		this.logicalName = logicalName;
	}

	public Object clone() {
		try {
			declarativePathString clonedObj = (declarativePathString) super
					.clone();
			if (realName != null) {
				// new String makes the clone hold its own String objects rather than the source's
				// references.
				clonedObj.realName = new String(realName);
			}
			if (logicalName != null) {
				clonedObj.logicalName = new String(logicalName);
			}
			return clonedObj;
		} catch (CloneNotSupportedException ex) {
			throw new Error(ex.getMessage());
		}
	}

	public boolean equals(Object other) {
		if (other == null || !(other instanceof declarativePathString))
			return false;
		declarativePathString oCopy = (declarativePathString) other;
		if ((realName != null && !realName.equals(oCopy.realName))
				|| (realName == null && oCopy.realName != null))
			return false;
		// This check mirrors the realName check above: a null field matches only a null field.
		if ((logicalName != null && !logicalName.equals(oCopy.logicalName))
				|| (logicalName == null && oCopy.logicalName != null))
			return false;
		return true;
	}
}
