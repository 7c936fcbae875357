/*
 * Defines the integer codes for actions: six rule actions, then six package actions, then seven
 * matrix actions, with UNKNOWN as -1.
 */
package com.lanvebex.vpm1.rulemgr.server;

class VPM1CfgDicoRulesAction {
	public final static int UNKNOWN = -1;
    public final static int RULE_CREATE    = 0;
    public final static int RULE_RENAME    = 1;
    public final static int RULE_DELETE    = 2;
    public final static int RULE_EDIT      = 3;
    public final static int RULE_CHANGE_OWNER  = 4;
    public final static int RULE_IMPORT_CORP   = 5;

    public final static int PACKAGE_CREATE    = 6;
    public final static int PACKAGE_RENAME    = 7;
    public final static int PACKAGE_DELETE    = 8;
    public final static int PACKAGE_EDIT      = 9;
    public final static int PACKAGE_CHANGE_OWNER = 10;
    public final static int PACKAGE_IMPORT_CORP  = 11;

    public final static int MATRIX_CREATE    = 12;
    public final static int MATRIX_RENAME    = 13;
    public final static int MATRIX_DELETE    = 14;
    public final static int MATRIX_EDIT      = 15;
    /**
     * The matrix block adds EDIT_ROW here, so its CHANGE_OWNER and IMPORT_CORP codes sit one place
     * later than in the rule and package pattern.
     */
    public final static int MATRIX_EDIT_ROW  = 16;
    public final static int MATRIX_CHANGE_OWNER = 17;
    public final static int MATRIX_IMPORT_CORP  = 18;
}
