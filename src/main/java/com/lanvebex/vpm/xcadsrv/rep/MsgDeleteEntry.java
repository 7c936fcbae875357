package com.lanvebex.vpm.xcadsrv.rep;

public class MsgDeleteEntry extends DocEntry {
	/**
	 * Constructs a docEntry
	 * 
	 * @param caenv
	 *            CAEnv
	 * @param catab
	 *            CATable
	 * @param coid
	 *            COID
	 * @param compid
	 *            COMPID
	 * @param repTypes
	 *            the representation types; null or empty means all types
	 */

	MsgDeleteEntry(String caenv, String catab, String coid, String compid, String repTypes) {
		super(caenv, catab, coid, compid);
		// A null or empty argument is stored as ALL_REP_TYPES, so getRepTypes never returns null
		// or an empty string.
		_repTypes = (repTypes == null || repTypes.length() == 0) ? ALL_REP_TYPES : repTypes;
	}

	/**
	 * Returns the representation types
	 * 
	 * @return the representation types, or '*' for all types
	 */

	String getRepTypes() {
		return _repTypes;
	}

	/** All rep types key word */
	public static final String ALL_REP_TYPES = "*";

	/**
	 * Set once in the constructor; holds either the given types or "*".
	 */
	String _repTypes;
}
