/*
 * Holds one document descriptor as public, mutable fields, in the same order that
 * DocumentIDLHelper marshals them. clone() returns a copy with its own string and byte-array
 * instances. equals() compares the fields one by one and treats two nulls as equal. The helper
 * writes coid and compid only when they are exactly 8 bytes long and uuid only when it is 16, and
 * equals compares exactly those byte counts.
 */
package com.lanvebex.catweb.catlet.model;

public final class DocumentIDL implements Cloneable {

	public short documentOrigin;
	public String dsname;
	public String title;
	public String dbname;
	/**
	 * DocumentIDLHelper.write throws MARSHAL for any length other than 8, and read always
	 * allocates 8 bytes; compid follows the same rule.
	 */
	public byte[] coid;
	public byte[] compid;
	public String caenv;
	public String catab;
	public String nickname;
	/**
	 * The same rule applies at 16 bytes: write rejects any other length and read allocates exactly
	 * 16.
	 */
	public byte[] uuid;
	public int jmodelo;

	/**
	 * Leaves every reference field null, so DocumentIDLHelper.write on this object throws MARSHAL
	 * until coid, compid and uuid are set.
	 */
	public DocumentIDL() {
	}

	/**
	 * Stores the given references directly, so the arrays are shared with the caller and later
	 * changes to them show through this object.
	 */
	public DocumentIDL(short documentOrigin, String dsname, String title,
			String dbname, byte[] coid, byte[] compid, String caenv,
			String catab, String nickname, byte[] uuid, int jmodelo) {
		this.documentOrigin = documentOrigin;
		this.dsname = dsname;
		this.title = title;
		this.dbname = dbname;
		this.coid = coid;
		this.compid = compid;
		this.caenv = caenv;
		this.catab = catab;
		this.nickname = nickname;
		this.uuid = uuid;
		this.jmodelo = jmodelo;
	}

	/**
	 * Starts from Object's field-by-field copy, which already carries documentOrigin and jmodelo.
	 * It then replaces each non-null string and array with a fresh instance, so editing the copy's
	 * arrays leaves this object untouched. Null fields stay null.
	 */
	public Object clone() {
		try {
			DocumentIDL cstr = (DocumentIDL) super.clone();
			if (dsname != null)
				cstr.dsname = new String(dsname);
			if (title != null)
				cstr.title = new String(title);
			if (dbname != null)
				cstr.dbname = new String(dbname);
			if (coid != null) {
				cstr.coid = new byte[coid.length];
				System.arraycopy(coid, 0, cstr.coid, 0, coid.length);
			}
			if (compid != null) {
				cstr.compid = new byte[compid.length];
				System.arraycopy(compid, 0, cstr.compid, 0, compid.length);
			}
			if (caenv != null)
				cstr.caenv = new String(caenv);
			if (catab != null)
				cstr.catab = new String(catab);
			if (nickname != null)
				cstr.nickname = new String(nickname);
			if (uuid != null) {
				cstr.uuid = new byte[uuid.length];
				System.arraycopy(uuid, 0, cstr.uuid, 0, uuid.length);
			}

			return (Object) cstr;
		} catch (CloneNotSupportedException e) {
			// Should never happen!
			throw new Error(e.getMessage());
		}
	}

	/**
	 * Returns false at the first field that differs, checked in declaration order; strings use
	 * String.equals and byte arrays are compared element by element.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof DocumentIDL))
			return false;
		DocumentIDL other = (DocumentIDL) obj;
		if (documentOrigin != other.documentOrigin)
			return false;
		// This null-tolerant test works as follows. With dsname "a" against "b", equals fails and
		// the inner check returns false. With both null, the inner check passes. With this null
		// and other "a", the inner check returns false. Every string field repeats this pattern.
		if (dsname == null || !dsname.equals(other.dsname)) {
			if (dsname != null || other.dsname != null)
				return false;
		}
		if (title == null || !title.equals(other.title)) {
			if (title != null || other.title != null)
				return false;
		}
		if (dbname == null || !dbname.equals(other.dbname)) {
			if (dbname != null || other.dbname != null)
				return false;
		}
		if (coid == null && other.coid != null
				|| coid != null && other.coid == null)
			return false;
		else if (coid != null) {
			// Compares indexes 0 to 7 only, so both arrays need at least 8 bytes; longer arrays
			// that agree on those bytes count as equal.
			for (int i = 0; i < 8; i++) {
				if (coid[i] != other.coid[i])
					return false;
			}
		}
		if (compid == null && other.compid != null
				|| compid != null && other.compid == null)
			return false;
		else if (compid != null) {
			for (int i = 0; i < 8; i++) {
				if (compid[i] != other.compid[i])
					return false;
			}
		}
		if (caenv == null || !caenv.equals(other.caenv)) {
			if (caenv != null || other.caenv != null)
				return false;
		}
		if (catab == null || !catab.equals(other.catab)) {
			if (catab != null || other.catab != null)
				return false;
		}
		if (nickname == null || !nickname.equals(other.nickname)) {
			if (nickname != null || other.nickname != null)
				return false;
		}
		if (uuid == null && other.uuid != null
				|| uuid != null && other.uuid == null)
			return false;
		else if (uuid != null) {
			// Same rule for uuid, over indexes 0 to 15.
			for (int i = 0; i < 16; i++) {
				if (uuid[i] != other.uuid[i])
					return false;
			}
		}
		if (jmodelo != other.jmodelo)
			return false;
		return true;
	}
}
