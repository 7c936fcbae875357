/*
 * Holds the identifiers and placement matrix of a linked part: three byte arrays, two strings and
 * a float matrix. copy gives this object its own arrays but shares the strings, and isEqual
 * compares the strings, then each array's length, then each element, stopping at the first
 * difference.
 */
package com.lanvebex.catweb.documents;

public class LinkedPart {

	/** COID */
	private byte[] coid;

	/** COMPID */
	private byte[] compid;

	/** CAENV */
	private String caenv;

	/** CATAB */
	private String catab;

	/** CLINK */
	private byte[] clink;

	/**
	 * LinkedPart Matrix
	 */
	private float[] matrix;

	/**
	 * LinkedPart Constructor
	 */
	public LinkedPart(byte[] coid, byte[] compid, String caenv, String catab,
			byte[] clink, float[] matrix) {
		super();
		// The arrays are kept by reference, so later edits by the caller are seen here.
		this.coid = coid;
		this.compid = compid;
		this.caenv = caenv;
		this.catab = catab;
		this.clink = clink;
		this.matrix = matrix;
	}

	/**
	 * Each non-null array is copied into a new one so later edits to either object don't reach the
	 * other; a null array stays null.
	 */
	public void copy(LinkedPart linkedPart) {
		if (linkedPart.coid == null) {
			this.coid = null;
		} else {
			this.coid = new byte[linkedPart.coid.length];
			System.arraycopy(linkedPart.coid, 0, this.coid, 0,
					linkedPart.coid.length);
		}

		if (linkedPart.compid == null) {
			this.compid = null;
		} else {
			this.compid = new byte[linkedPart.compid.length];
			System.arraycopy(linkedPart.compid, 0, this.compid, 0,
					linkedPart.compid.length);
		}

		this.caenv = linkedPart.caenv;
		this.catab = linkedPart.catab;

		if (linkedPart.clink == null) {
			this.clink = null;
		} else {
			this.clink = new byte[linkedPart.clink.length];
			System.arraycopy(linkedPart.clink, 0, this.clink, 0,
					linkedPart.clink.length);
		}

		if (linkedPart.matrix == null) {
			this.matrix = null;
		} else {
			this.matrix = new float[linkedPart.matrix.length];
			System.arraycopy(linkedPart.matrix, 0, this.matrix, 0,
					linkedPart.matrix.length);
		}
	}

	/*
	 * Get Accessor for clink LinkedPart field.
	 */
	public byte[] getClink() {
		return clink;
	}

	/*
	 * Get Accessor for matrix LinkedPart field.
	 */
	public float[] getMatrix() {
		return matrix;
	}

	/*
	 * Get Accessor for coid LinkedPart field.
	 */
	public byte[] getCoid() {
		return coid;
	}

	public byte[] getCompid() {
		return compid;
	}

	public String getCatab() {
		return catab;
	}

	public String getCaenv() {
		return caenv;
	}

	public boolean isEqual(LinkedPart part) {
		// A compareTo result of 0 means the two strings hold exactly the same characters.
		if (((part.getCaenv()).compareTo(caenv)) != 0)
			return false;
		if (((part.getCatab()).compareTo(catab)) != 0)
			return false;
		// All lengths are checked first, so each loop below can index both arrays up to this
		// object's length.
		if (coid.length != part.getCoid().length)
			return false;
		if (compid.length != part.getCompid().length)
			return false;
		if (clink.length != part.getClink().length)
			return false;
		if (matrix.length != part.getMatrix().length)
			return false;
		for (int i = 0; i < coid.length; i++) {
			if (part.getCoid()[i] != coid[i])
				return false;
		}
		for (int i = 0; i < compid.length; i++) {
			if (part.getCompid()[i] != compid[i])
				return false;
		}
		for (int i = 0; i < clink.length; i++) {
			if (part.getClink()[i] != clink[i])
				return false;
		}
		// Values are compared with !=, so 0.0f and -0.0f match, while NaN never equals itself.
		for (int i = 0; i < matrix.length; i++) {
			if (part.getMatrix()[i] != matrix[i])
				return false;
		}
		return true;
	}
}
