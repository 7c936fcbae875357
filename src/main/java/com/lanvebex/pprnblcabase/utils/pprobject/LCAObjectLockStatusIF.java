/*
 * Supplies per-object lock information as entries indexed from zero up to getLockCount, which is
 * how LCAObjectLockRenderingImpl iterates them. Each index gives an icon, label, name, owner,
 * command name, suffix and tooltip. The constants name the lock status values "None", "User" and
 * "Other".
 */
package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface LCAObjectLockStatusIF {

	public static final String LOCK_STATUS_NONE = "None";
	public static final String LOCK_STATUS_USER = "User";
	public static final String LOCK_STATUS_OTHER = "Other";

	public abstract int getLockCount(CATSession session, ENOVIDataObject dataObject);

	public abstract String getLockIcon(CATSession session, ENOVIDataObject dataObject, int index);

	public abstract String getLockLabel(CATSession session, ENOVIDataObject dataObject, int index);

	public abstract String getLockName(CATSession session, ENOVIDataObject dataObject, int index);

	public abstract String getLockOwner(CATSession session, ENOVIDataObject dataOBject, int index);

	/**
	 * The renderer treats a null command name as a lock that has no command attached to its link.
	 */
	public abstract String getLockPPRCommand(CATSession session, ENOVIDataObject dataObject, int index);

	public abstract String getLockSuffix(CATSession session, ENOVIDataObject dataObject, int index);

	public abstract String getLockTooltip(CATSession session, ENOVIDataObject dataObject, int index);

}
