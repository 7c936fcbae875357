/*
 * A CDMDocument subtype that adds no state or behaviour: each constructor passes its arguments
 * unchanged to the matching CDMDocument constructor. The overloads take the matrix as float[] or
 * double[], with or without bytes, model numbers and ccid.
 */
package com.lanvebex.catweb.documents;

public class VPMDocument extends CDMDocument {

	public VPMDocument(byte[] byteArray, String pathName, int m_num,
			int jmodelo, String caenv, float[] matrix, byte[] coid,
			byte[] compid, String ccid, String catab) {
		super(byteArray, pathName, m_num, jmodelo, caenv, matrix, coid,
				compid, ccid, catab);
	}

	public VPMDocument(byte[] byteArray, String pathName, int m_num,
			int jmodelo, String caenv, double[] matrix, byte[] coid,
			byte[] compid, String ccid, String catab) {
		super(byteArray, pathName, m_num, jmodelo, caenv, matrix, coid,
				compid, ccid, catab);
	}

	public VPMDocument(String pathName, float[] matrix, byte[] coid,
			byte[] compid, String caenv, String catab) {
		super(pathName, matrix, coid, compid, caenv, catab);
	}

	public VPMDocument(String pathName, double[] matrix, byte[] coid,
			byte[] compid, String caenv, String catab) {
		super(pathName, matrix, coid, compid, caenv, catab);
	}

	public VPMDocument(CDMDocument cdmDocument) {
		super(cdmDocument);
	}

	/**
	 * Unlike the other forms, this one takes a buffer and clink first, then caenv and catab.
	 */
	public VPMDocument(
			byte[] buffer, byte[] clink, String caenv, String catab) {
		super(buffer, clink, caenv, catab);
	}
}
