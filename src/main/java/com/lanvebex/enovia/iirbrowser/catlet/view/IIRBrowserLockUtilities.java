/*
 * Gives the tree cells their lock icon by passing the lock status and the logon to
 * VpmUtilities.getLockIcon.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;

import javax.swing.Icon;

/**
 * Lock icons of the impact browser's tree cells.
 */
public class IIRBrowserLockUtilities
{
	/**
	 * Icon for the lock status of an object, as seen by the logged-on user (locked by him, by
	 * someone else, ...).
	 */
	public static Icon getLockIcon(BOLockStatus[] status, LogonEvent logon)
	{
		return VpmUtilities.getLockIcon(status, logon);
	}
}
