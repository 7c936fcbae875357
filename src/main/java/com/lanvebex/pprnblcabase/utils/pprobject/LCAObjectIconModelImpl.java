/*
 * Chooses list icons for portal identifiers, using an object thumbnail when thumbnails are
 * switched on in the session environment and the base icon model otherwise.
 */
package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.implementation.PPRObjectIconModelImpl;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

public class LCAObjectIconModelImpl extends PPRObjectIconModelImpl {

	static Class lcaThumbnailIFClass;

	public String getListIconName(CATSession session, PortalUID puid) {
		// Overrides PPR icon mechanism
		String iconname = null;
		// The default string is never "true", so thumbnails are used only when LCAThumbnails is
		// set to "true" in any letter case.
		String lcathumbnails = session.getEnv().getValue("LCAThumbnails", "WeWereNotAbleToExposeIt");
		if (lcathumbnails.equalsIgnoreCase("true")) {
			ENOVIDataObject dobject = LCAJPortalUtils.getPortalUIDObject(session, puid);
			if (dobject != null) {
				// The interface class is looked up by name on first use and kept in the static
				// field for later calls.
				LCAThumbnailIF lcathumbif = (LCAThumbnailIF) dobject.getInterface(lcaThumbnailIFClass == null ? (lcaThumbnailIFClass = loadClass("com.lanvebex.pprnblcabase.utils.pprobject.LCAThumbnailIF")) : lcaThumbnailIFClass);
				if (lcathumbif != null) {
					iconname = lcathumbif.getListThumbnailImage(session, dobject);
				}
			}
		}
		// A missing object, a missing thumbnail interface or a null image name all fall back to
		// the base icon.
		if (iconname == null) {
			iconname = super.getListIconName(session, puid);
		}
		return iconname;
	}

	public String getIconName(CATSession session, PortalUID puid, int size) {
		return super.getIconName(session, puid, size);
	}

	/**
	 * A missing class becomes an unchecked NoClassDefFoundError, so callers need no checked
	 * exception handling.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
