package com.lanvebex.catweb.databackend.dataType;

/**
 This class aims at providing fundamental maks types 
 Used and interpreted by DataManager providers
 */
 
public class dMaskType   {
	/**
	 * Mask names, to be passed to PEType.getMask and setMask.
	 */
	public static final String BROWSE_MASK= "_UPDATEMASK";
	public static final String CREATE_MASK= "_INSERTMASK";
	public static final String CRITERIA_QUERY_MASK= "_QUERYMASK";
	public static final String RESULT_QUERY_MASK= "_RESULTMASK";
}
