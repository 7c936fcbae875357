/*
 * Tags product root objects by returning the fixed string "ProductRootClass" when the web type is
 * a ProductRootClass and null otherwise, through one shared instance.
 */
package com.lanvebex.enovia.extension;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAPortalUIDExtensionIF;

public class ProductPortalUIDExtensionImpl implements LCAPortalUIDExtensionIF {
    static ProductPortalUIDExtensionImpl inst = null;

    public static ProductPortalUIDExtensionImpl CreateLCAPortalUIDExtensionIF() {
        // Built lazily on the first factory call; later calls return the same object.
        if (inst == null) {
          inst = new ProductPortalUIDExtensionImpl();
        }
        return inst;
     }

    public String getExtension(ENOVIDataObject webDataObject) {
        if (webDataObject.getWebType().isA("ProductRootClass")) {
            return "ProductRootClass";
        }
      return null;
    }
}
