/*
 * Turns UUID strings back into data objects, handling only the "XML-<type>-<hex>" form that
 * ENOVSimpleDataObject synthesizes. The hex part is decoded to bytes, parsed into a SimpleXmlNode
 * and wrapped again, so that rebuilt object is registered in the token's cache like any other.
 */
package com.lanvebex.enovwebsrvr.ews0wrapper;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.HexUtils;

public class ENOVSimpleDataResolutionObject extends ENOVBaseDataResolutionObject {

    public ENOVSimpleDataResolutionObject(ENOVILogonToken token) {
        super(token);
    }

    protected ENOVIDataObject[] getObjects(String[] uuids, ENOVTypeMask mask) {
	// The result has the same length and order as uuids; a slot stays null for UUIDs of other
	// forms or when decoding fails.
	ENOVIDataObject[] resolvedObjects = new ENOVIDataObject[uuids.length];




	for (int i = 0; i < resolvedObjects.length; i++) {
	    resolvedObjects[i] = null;

            String uuid = uuids[i];
            ENOVSimpleDataObject simpleObj = null;
            if (uuid.startsWith("XML-")) {
                // The type ends at the first '-' after the 4-character prefix: "XML-Part-AB12"
                // gives type "Part" and content "AB12".
                int idxOfType = uuid.indexOf('-', 4);
                String type = uuid.substring(4, idxOfType);
                String content = uuid.substring(idxOfType + 1);
                try {
                    // Empty content is skipped, leaving that slot null.
                    if (null != content && 0 < content.length()) {
                        SimpleXmlNode root = SimpleXmlNode.createNode(HexUtils.decodeBytes(content));
                        // The wrapper's constructor derives the UUID again from the parsed node
                        // and adds the object to the cache.
                        simpleObj = new ENOVSimpleDataObject(root, _token);
                        resolvedObjects[i] = simpleObj;
                    }
                } catch (Exception e) { e.printStackTrace(); }


            }
	}

	return resolvedObjects;
    }

}
