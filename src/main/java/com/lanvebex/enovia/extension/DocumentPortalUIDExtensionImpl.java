/*
 * Derives a file extension for document objects: for a Document it takes the text after the last
 * dot of V_last_ci_name, for a DocRevision it returns V_extension, and otherwise null, through one
 * lazily created shared instance.
 */
package com.lanvebex.enovia.extension;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAPortalUIDExtensionIF;

public class DocumentPortalUIDExtensionImpl implements LCAPortalUIDExtensionIF {
    static DocumentPortalUIDExtensionImpl inst = null;
    public static DocumentPortalUIDExtensionImpl CreateLCAPortalUIDExtensionIF() {
        if (inst == null) {
          inst = new DocumentPortalUIDExtensionImpl();
        }
        return inst;
     }

    public String getExtension(ENOVIDataObject webDataObject) {
        int lastIdx;
        if (webDataObject.getWebType().isA("Document")) {
            String filename = webDataObject.getAttrString("V_last_ci_name");
            if (filename != null) {
                // With no dot lastIdx is -1, so substring(0) returns the whole name; for "a.pdf"
                // it returns "pdf".
                lastIdx = filename.lastIndexOf('.');
                return filename.substring(lastIdx + 1);
            }
        }
        if (webDataObject.getWebType().isA("DocRevision")) {
        	return webDataObject.getAttrString("V_extension");
        }

        return null;
    }
}
