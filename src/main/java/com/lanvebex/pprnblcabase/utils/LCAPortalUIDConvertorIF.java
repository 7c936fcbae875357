package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/**
 * A public interface for converting objects into Portal-UIDs
 */
public interface LCAPortalUIDConvertorIF
{
   /**
    * This matches the "PortalUID" category string that LCAJPortalUtils passes when loading a
    * driver.
    */
   static final String DRIVER_CATEGORY = "PortalUID";
   /**
    * Gets the portal UID for the indicated object.
    */
   PortalUID getPortalUID (final CATSession activeSession, final ENOVIDataObject object);
}
