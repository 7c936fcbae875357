/*
 * Follows a named relationship attribute from one XNode data object and wraps the XNodes it points
 * to as data objects built with the given driver name. It needs an ENOVXNodeLogonToken, whose
 * session backs the ObjectModel lookup.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ObjectModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ENOVXNodeRelationshipManager {
    
    private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeRelationshipManager"; //$NON-NLS-1$
    
    public static ENOVIDataObject[] getRelationshipObjectByAttrName(
            ENOVIDataObject obj, 
            String attrName, 
            String driverName, 
            ENOVILogonToken token) {
        WSTrace trace = WSTraceMgr.getTrace(TRACE_NAME); 
        // A null attribute name, a token of another kind, or an object without an XNode each log
        // an error and return null rather than an empty array.
        if(attrName == null) {
            trace.printError("relationship attribute name is null"); //$NON-NLS-1$
            return null;
        }
        if (!(token instanceof ENOVXNodeLogonToken)) {
            trace.printError("token not an ENOVXNodeLogonToken:" + token); //$NON-NLS-1$
            return null;
        }
        ENOVXNodeLogonToken logonToken = (ENOVXNodeLogonToken) token;
        XNode rootXNode = XNodeDataObjectUtils.getXNode(obj);
        if(rootXNode == null) {
            trace.printError("xnode is null from object: " + obj); //$NON-NLS-1$
            return null;
        }
        ObjectModel om = new ObjectModel(logonToken.getLogonSession());
        XNode[] xnodes = om.getAttributeObjects(rootXNode, attrName);
        // A lookup with no result becomes an empty array, so the factory is called whenever the
        // checks above pass.
        if(xnodes == null) {
            xnodes = new XNode[0];
        }
        return ENOVXNodeDataObjectFactory.create(xnodes, driverName, logonToken);
    }

}
