/*
 * Holds the data associated with an action: a raw partID byte array and four NlsString fields
 * (name, IO, type, description), laid out as ActionAssociatedDataNLSHelper reads and writes them.
 * clone gives the copy its own byte array and its own clones of the non-null strings. equals
 * compares the byte array by content and the strings with NlsString.equals, and treats two nulls
 * as equal.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionAssociatedDataNLS implements Cloneable {

	/**
	 * The only field that is not an NlsString; it is marshalled as an octet sequence and compared
	 * by content.
	 */
	public byte [] partID;
	public com.lanvebex.catweb.base.util.NlsString name;
	public com.lanvebex.catweb.base.util.NlsString IO;
	public com.lanvebex.catweb.base.util.NlsString type;
	public com.lanvebex.catweb.base.util.NlsString description;


	/**
	 * Every field stays null; ActionAssociatedDataNLSHelper.read fills them.
	 */
	public ActionAssociatedDataNLS() {
	}
	
	public ActionAssociatedDataNLS(byte [] _partID,
					com.lanvebex.catweb.base.util.NlsString _name,
					com.lanvebex.catweb.base.util.NlsString _IO,
					com.lanvebex.catweb.base.util.NlsString _type,
					com.lanvebex.catweb.base.util.NlsString _description)
	{
		partID = _partID;
		name = _name;
		IO = _IO;
		type = _type;
		description = _description;
	}
	
	/**
	 * After the shallow copy from super.clone, each non-null field is replaced by its own copy.
	 */
	public Object clone() {
		try {
			ActionAssociatedDataNLS o = (ActionAssociatedDataNLS)super.clone();
			if (partID != null) {
				// Array clone gives a new byte array with the same contents; for example, changing
				// byte 0 of the copy's partID leaves byte 0 of the original as it was.
				o.partID = partID.clone();
			}
			if (name != null) {
				o.name = (com.lanvebex.catweb.base.util.NlsString)name.clone();
			}
			if (IO != null) {
				o.IO = (com.lanvebex.catweb.base.util.NlsString)IO.clone();
			}
			if (type != null) {
				o.type = (com.lanvebex.catweb.base.util.NlsString)type.clone();
			}
			if (description != null) {
				o.description = (com.lanvebex.catweb.base.util.NlsString)description.clone();
			}
			return o;
		} catch (CloneNotSupportedException ex) {
			// Cannot happen, because the class implements Cloneable.
			throw new Error(ex.getMessage());
		}
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof ActionAssociatedDataNLS)) {
			return false;
		}
		
		ActionAssociatedDataNLS other = (ActionAssociatedDataNLS)o;
		// Arrays.equals compares contents, so two separate arrays {1,2} and {1,2} count as equal,
		// while a set partID against a null other.partID returns false.
		if ((partID != null) && (!java.util.Arrays.equals(partID, other.partID))) {
			return false;
		}
		if ((partID == null) && (other.partID != null)) {
			return false;
		}
	
		// The NlsString fields follow the same two-step rule: a non-null field uses
		// NlsString.equals, and a null field matches only null.
		if ((name != null) && (!name.equals(other.name))) {
			return false;
		}
		if ((name == null) && (other.name != null)) {
			return false;
		}
	
		if ((IO != null) && (!IO.equals(other.IO))) {
			return false;
		}
		if ((IO == null) && (other.IO != null)) {
			return false;
		}
	
		if ((type != null) && (!type.equals(other.type))) {
			return false;
		}
		if ((type == null) && (other.type != null)) {
			return false;
		}
	
		if ((description != null) && (!description.equals(other.description))) {
			return false;
		}
		if ((description == null) && (other.description != null)) {
			return false;
		}
	
		return true;
	}
}
