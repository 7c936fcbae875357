/*
 * Carries a query's leaves, error code and status, set only by the constructor; the empty-array
 * default is replaced by whatever is passed, null included.
 */
package com.lanvebex.catweb.databackend.dataType;

/**
 * Structure of the return type of a query
 * 
 * 
 */
public class returnValue {
	private PELeaf[] backValues = new PELeaf[0];
	private int errorCode = 0;
	private String status = null;

	public returnValue(PELeaf[] pC, int cO, String stT) {
		backValues = pC;
		errorCode = cO;
		status = stT;
	}

	public PELeaf[] getReturnValues() {
		return backValues;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getStatus() {
		return status;
	}
}
