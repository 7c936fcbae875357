/*
 * Tags part-instance objects by returning the fixed string "PartInstance" for any object whose web
 * type is a PartInstance and null for all others, through one shared instance.
 */
package com.lanvebex.enovia.extension;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAPortalUIDExtensionIF;

public class PartInstancePortalUIDExtensionImpl implements LCAPortalUIDExtensionIF {
    static PartInstancePortalUIDExtensionImpl inst = null;

    public static PartInstancePortalUIDExtensionImpl CreateLCAPortalUIDExtensionIF() {
        // Created on the first call and reused by every later call.
        if (inst == null) {
          inst = new PartInstancePortalUIDExtensionImpl();
        }
        return inst;
     }

    public String getExtension(ENOVIDataObject webDataObject) {
        if (webDataObject.getWebType().isA("PartInstance")) {
            return "PartInstance";
        }
      return null;
    }
}
