package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/**
 * Public interface for getting the extension associated with an object.
 */
public interface LCAPortalUIDExtensionIF
{
   /**
    * Returns the extension for the indicated object.
    */
   String getExtension (final ENOVIDataObject object);
}
