/*
 * Integer codes for the smart lock dialog's choices: lock or unlock, instance/reference scope, and
 * the selected (1) or unselected (0) state of each primary, secondary and none document-role
 * radio. Values repeat across groups, so a code only has meaning within its own group.
 */
package com.lanvebex.vpm.smartlock.util;

//this interface will declare all the constants to be used for identifying selection
public interface SmartLockSelection {
	
	/**
	 * SmartLockUtil compares slot 2 or slot 5 of a radio result array with this to tell that a
	 * whole radio group is absent.
	 */
	public static final int NOT_PRESENT = -1;
	
	public static final int LOCKI = 1;
	public static final int UNLOCKI = 2;
	
	public static final int INSTANCEI = 1;
	public static final int INSTANCEANDREFI = 2;
	public static final int REFI = 3;
	
	public static final int PRI_INST_UNSELECTEDI = 0;
	public static final int PRI_INST_SELECTEDI = 1;
	
	public static final int SEC_INST_UNSELECTEDI = 0;
	public static final int SEC_INST_SELECTEDI = 1;
	
	public static final int NONE_INST_UNSELECTEDI = 0;
	public static final int NONE_INST_SELECTEDI = 1;
	
	public static final int PRI_REF_UNSELECTEDI = 0;
	public static final int PRI_REF_SELECTEDI = 1;
	
	public static final int SEC_REF_UNSELECTEDI = 0;
	public static final int SEC_REF_SELECTEDI = 1;
	
	public static final int NONE_REF_UNSELECTEDI = 0;
	public static final int NONE_REF_SELECTEDI = 1;

	
	public static final int LOCK_INFO_NOT_PRESENT = -1;

}
