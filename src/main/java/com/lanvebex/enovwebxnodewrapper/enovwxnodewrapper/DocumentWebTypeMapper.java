/*
 * Maps a document data object to a web type: objects whose document type attribute equals the
 * workflow template value get the workflow template web type, and all others get null.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIWebTypeMapper;

/**
 * Xnode implementation for webtypes: Workflow Template Implementation
 * 
 */
public class DocumentWebTypeMapper implements ENOVIWebTypeMapper {
    private static final String DOC_TYPE_ATTR = "ENOVIA_VPMTPDocumentMaster@V_type";
    private static final String WFTEMPLATE = "WorkflowTemplate";
    private static final String WFT_WEB_TYPE = "WFTemplate";

    /**
     * Calling equals on the constant means a null attribute value does not throw; it simply leaves
     * the result null.
     */
    public String computeWebType(ENOVIDataObject dataObject) {
        String type = null;

        // Is the object a workflow template?
        if (WFTEMPLATE.equals(dataObject.getAttrValue(DOC_TYPE_ATTR))) {
            type = WFT_WEB_TYPE;
        }

        return type;
    }
}
