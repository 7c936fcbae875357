/*
 * Holds the NLS-string form of a document descriptor as public, mutable fields, with text fields
 * as NlsString instead of String, in the order DocumentNlsIDLHelper marshals them. clone() returns
 * a copy with cloned NlsString values and fresh byte arrays. equals() compares field by field and
 * treats two nulls as equal. The helper writes coid and compid only at 8 bytes and uuid only at
 * 16, the same counts equals compares.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

public final class DocumentNlsIDL implements Cloneable {

	public short documentOrigin;
	public NlsString dsname;
	public NlsString title;
	public NlsString dbname;
	/**
	 * DocumentNlsIDLHelper.write rejects any length but 8, and read allocates exactly 8 bytes;
	 * compid follows the same rule.
	 */
	public byte[] coid;
	public byte[] compid;
	public NlsString caenv;
	public NlsString catab;
	public NlsString nickname;
	/**
	 * Must be exactly 16 bytes for DocumentNlsIDLHelper.write; read always allocates 16.
	 */
	public byte[] uuid;
	public int jmodelo;

	/**
	 * Leaves every reference field null, so DocumentNlsIDLHelper.write throws MARSHAL on this
	 * object until coid, compid and uuid are set.
	 */
	public DocumentNlsIDL() {
	}

	/**
	 * Keeps the passed references, so the NlsString objects and arrays are shared with the caller.
	 */
	public DocumentNlsIDL(short documentOrigin, NlsString dsname,
			NlsString title, NlsString dbname, byte[] coid, byte[] compid,
			NlsString caenv, NlsString catab, NlsString nickname, byte[] uuid,
			int jmodelo) {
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
	 * Starts from Object's field-by-field copy, which carries documentOrigin and jmodelo. It then
	 * gives each non-null NlsString its own NlsString.clone() result and each non-null array a
	 * fresh copy. Null fields stay null.
	 */
	public Object clone() {
		try {
			DocumentNlsIDL cstr = (DocumentNlsIDL) super.clone();
			if (dsname != null)
				cstr.dsname = (NlsString) dsname.clone();
			if (title != null)
				cstr.title = (NlsString)title.clone();
			if (dbname != null)
				cstr.dbname = (NlsString)dbname.clone();
			if (coid != null) {
				cstr.coid = new byte[coid.length];
				System.arraycopy(coid, 0, cstr.coid, 0, coid.length);
			}
			if (compid != null) {
				cstr.compid = new byte[compid.length];
				System.arraycopy(compid, 0, cstr.compid, 0, compid.length);
			}
			if (caenv != null)
				cstr.caenv = (NlsString)caenv.clone();
			if (catab != null)
				cstr.catab = (NlsString)catab.clone();
			if (nickname != null)
				cstr.nickname = (NlsString)nickname.clone();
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
	 * Returns false at the first differing field in declaration order; NlsString fields use
	 * NlsString.equals and arrays are compared byte by byte.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof DocumentNlsIDL))
			return false;
		DocumentNlsIDL other = (DocumentNlsIDL) obj;
		if (documentOrigin != other.documentOrigin)
			return false; 
		// Null-tolerant test: if both are null the inner check passes; if only one is null, or
		// NlsString.equals fails, it returns false. Every NlsString field repeats this pattern.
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
			// Only indexes 0 to 7 are compared, so both arrays need at least 8 bytes; later bytes
			// do not affect the result.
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
			// Same rule over the 16 uuid bytes.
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
