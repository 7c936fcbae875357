package com.lanvebex.catweb.reporterv5;

import com.lanvebex.catweb.base.util.NlsString;

/**
 * Contains one attribute definition
 */
public final class AttributesIDL implements java.lang.Cloneable {

	/**
	 * <br>
	 * Default constructor.
	 */
	public AttributesIDL() {
		super();
	}

	/**
	 * <br>
	 * Constructor with arguments.
	 */
	public AttributesIDL(
			NlsString iname,
			NlsString ivalue) {
		super();
		name = iname;
		value = ivalue;
	}

	/**
	 * <br>
	 * Returns a deep copy of this attribute definition.
	 * 
	 * @see java.lang.Object#clone()
	 */
	public java.lang.Object clone() {
		try {
			AttributesIDL rval =
					(AttributesIDL) super.clone();
			// Each non-null field gets its own clone so the copy shares no NlsString with this
			// object; null fields stay null in the copy.
			if (null != this.name)
				rval.name = (NlsString) this.name.clone();
			if (null != this.value)
				rval.value = (NlsString) this.value.clone();
			return rval;
		} catch (CloneNotSupportedException e) {
			// super.clone() cannot fail here because this class implements Cloneable, so this
			// branch is not expected to run.
			throw new Error(e.getMessage());
		}
	}

	/**
	 * <br>
	 * Compares name and value with those of another AttributesIDL.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(
			java.lang.Object other) {
		if (other == null)
			return false;
		if (!(other instanceof AttributesIDL))
			return false;
		AttributesIDL rhs =
				(AttributesIDL) other;
		// Two null names count as equal, and a null name never equals a non-null one; the value
		// check below follows the same rule.
		if (this.name != null ? !this.name.equals(rhs.name) : rhs.name != null)
			return false;
		if (this.value != null ? !this.value.equals(rhs.value) : rhs.value != null)
			return false;
		return true;
	}

	/**
	 * Attribute name
	 */
	public NlsString name;
	/**
	 * Attribute value
	 */
	public NlsString value;

}
