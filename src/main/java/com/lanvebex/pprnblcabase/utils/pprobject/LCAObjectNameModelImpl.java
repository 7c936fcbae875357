package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.implementation.PPRObjectNameModelImpl;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

/************************************************************/
/**
 * Implementation of PPRObjectNameModel.
 * just add a try to retrieve object name by portalUID
 * in function of UUID.
 ************************************************************/
public class LCAObjectNameModelImpl extends PPRObjectNameModelImpl {

	/**
	 * The name from the superclass is kept unless it is null or only whitespace; only then is a
	 * second lookup tried.
	 */
	public String getObjectName(CATSession session, PortalUID portalUID) {
		String sRes = super.getObjectName(session, portalUID);
		if( (sRes == null) || (sRes.trim().length() == 0)){
			// try with the portal UID built from the UUID
	    	PortalUID nPUID = LCAJPortalUtils.getUUIDPortalUID(session, portalUID.getID());
			// The fallback result is returned as is, even if it is still null or blank.
			sRes = super.getObjectName(session, nPUID);
		}
	    return sRes;
	}

	/**
	 * Prefers the type alias of the loaded data object; the web type label is used only when no
	 * data object can be fetched for this UID.
	 */
	public String getTypeName(CATSession session, PortalUID portalUID) {
		ENOVIDataObject dataObject = null;

		dataObject = LCAJPortalUtils.getPortalUIDObject(session, portalUID);

		if (dataObject != null) {
		    return dataObject.getType().getAlias();
		}
		// return label in case we could not get the data object.
		ENOVWebType webType = ENOVWebType.getWebType(portalUID.getType());
		// Assumes ENOVWebType.getWebType finds a type for portalUID.getType(); a null here would
		// throw.
		return webType.getLabel(session);
	}

}
