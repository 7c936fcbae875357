/*
 * Lets a data object supply the portal UID that object-updated notifications should target instead
 * of its own.
 */
package com.lanvebex.pprnblcabase.notifications;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface LCAObjectUpdatedRedirectIF {

	public PortalUID getObjectPortalUID(CATSession session, ENOVIDataObject fromObject);
	
}
