/*
 * Wraps a logical connector between query lines; only the exact, case-sensitive strings AND and OR
 * are kept, and isValid reports whether one was. isAND and isOR dereference value, so call them
 * only after isValid returns true.
 */
package com.lanvebex.vpm1.query.catlet;

public class VPM1QueryStreamOp {

    public static String AND = "AND";
    public static String OR = "OR";

    private String value = null;

	// value stays null unless iOp is AND or OR
    public VPM1QueryStreamOp(String iOp) {
	if ((iOp.compareTo(AND) == 0) || (iOp.compareTo(OR) == 0)) {
	    value = iOp;
	}
    }

    public String getValue() {
	return value;
    }

    public boolean isAND() {
	if (value.compareTo(AND) == 0) {
	    return true;
	} else {
	    return false;
	}
    }

    public boolean isOR() {
	if (value.compareTo(OR) == 0) {
	    return true;
	} else {
	    return false;
	}
    }

    public boolean isValid() {
	if (value == null) {
	    return false;
	} else {
	    return true;
	}
    }
}
