/*
 * Models an IDL enum with one shared instance per value. The four modes use int codes 0 to 3, and
 * IT_ENUM_MAX is a sentinel holding Integer.MAX_VALUE.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATShowModeORB implements Cloneable {

	public static final int _CATNoShowORB = 0;
	public static final CATShowModeORB CATNoShowORB = new CATShowModeORB(
			_CATNoShowORB);
	public static final int _CATShowORB = 1;
	public static final CATShowModeORB CATShowORB = new CATShowModeORB(
			_CATShowORB);
	public static final int _CATNeutralORB = 2;
	public static final CATShowModeORB CATNeutralORB = new CATShowModeORB(
			_CATNeutralORB);
	public static final int _CATPermanentShowORB = 3;
	public static final CATShowModeORB CATPermanentShowORB = new CATShowModeORB(
			_CATPermanentShowORB);
	public static final CATShowModeORB IT_ENUM_MAX = new CATShowModeORB(
			java.lang.Integer.MAX_VALUE);

	public int value() {
		return ___value;
	}

	/**
	 * Maps a code to its shared instance. Any code outside 0 to 3, such as 4 or -1, returns
	 * IT_ENUM_MAX instead of throwing.
	 */
	public static CATShowModeORB from_int(int value) {
		switch (value) {
		case _CATNoShowORB:
			return CATNoShowORB;
		case _CATShowORB:
			return CATShowORB;
		case _CATNeutralORB:
			return CATNeutralORB;
		case _CATPermanentShowORB:
			return CATPermanentShowORB;
		default:
			return IT_ENUM_MAX;
		}
	}

	// private member variables
	private int ___value;

	// private constructor
	private CATShowModeORB(int value){
		___value = value;
	}

	/**
	 * Returns the shared instance for the same code rather than a copy, so identity comparison
	 * still works after cloning.
	 */
	public Object clone() {
		return from_int(___value);
	}

}
