/*
 * Contract for a list of extra information entries about a data object, read in a session as a
 * count followed by a name, label and value for each index.
 */
package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface LCAObjectExtraInfoIF {

	/**
	 * Integer constants naming version and instance lock owner and status and an instance
	 * synchronisation flag.
	 */
	public static final int VERSION_LOCK_OWNER = 0;
	public static final int VERSION_LOCK_STATUS = 1;
	public static final int INSTANCE_LOCK_OWNER = 2;
	public static final int INSTANCE_LOCK_STATUS = 3;
	public static final int INSTANCE_SYNCH_FLAG = 4;

	public abstract int getExtraCount(CATSession session, ENOVIDataObject dataObject);

	public abstract String getExtraName(CATSession session, ENOVIDataObject dataObject, int index);

	public abstract String getExtraLabel(CATSession session, ENOVIDataObject dataObject, int index);

	public abstract String getExtraValue(CATSession session, ENOVIDataObject dataObject, int index);

}
