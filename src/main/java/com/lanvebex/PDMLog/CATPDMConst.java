/*
 * Defines byte codes in three independent groups: object statuses, events on logical branches and
 * leaves, and attribute events. Values repeat across groups, so a code means something only
 * together with the group it is read as.
 */
package com.lanvebex.PDMLog;

/**
 * Constants
 */
public class CATPDMConst
{
        // // // // define tag for status

	public static final byte CATPDMLogStatusError       = -1;
	public static final byte CATPDMLogStatusNull        = 0;
	public static final byte CATPDMLogStatusNew         = 1;
	public static final byte CATPDMLogStatusModified    = 2;
	public static final byte CATPDMLogStatusDeleted     = 3;
	public static final byte CATPDMLogStatusReplace     = 4;
	/**
	 * Equal to CATPDMLogStatusModified, so a status of 2 cannot tell a move from a modification.
	 */
	public static final byte CATPDMLogStatusMove        = 2;


	// // // // define tag for event for logical branch and leaf

	public static final byte CATPDMLogCreation          = 0;
	/**
	 * Event codes start at 0 for creation, unlike statuses, where 1 marks a new object.
	 */
	public static final byte CATPDMLogModification      = 1;
	public static final byte CATPDMLogDeletion          = 2;
	public static final byte CATPDMLogReplace           = 3;
	public static final byte CATPDMLogMove              = 4;



	// // // // define tag for event for attribute

	public static final byte Name            = 0;
	public static final byte Nomenclature    = 1;
	public static final byte Description     = 2;
	public static final byte Source          = 3;
	public static final byte Definition      = 4;
	public static final byte Responsible     = 5;
	public static final byte Version         = 6;
	public static final byte Move            = 7;
	public static final byte LifeCycle       = 8;
	public static final byte UserAttribute   = 9;
}
