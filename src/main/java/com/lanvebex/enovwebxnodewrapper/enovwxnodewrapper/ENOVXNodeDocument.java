/*
 * Builds a document view over an XNode data object. The constructor takes the XNode logon token
 * from the object. When the XNode holds a single node, it then walks the preferred version,
 * preferred iteration, primary format and files attributes down to a file XNode and rebinds docObj
 * to a new data object for that file. A missing link anywhere leaves docObj as passed.
 * getVaultDocUUID reads the vault document identifier from an ad hoc attribute or, failing that,
 * asks the object model for it.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVDocument;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ObjectModel;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.UuidUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ENOVXNodeDocument extends ENOVDocument {
	
	private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeDocument"; //$NON-NLS-1$
	private ENOVXNodeLogonToken token;
	
	public ENOVXNodeDocument(ENOVIDataObject docObj){
		super(docObj);
		
		// The token must be set before init runs, because initMaster opens its ObjectModel on
		// token.getLogonSession(); an object without a token is rejected here.
		if( (this.token = XNodeDataObjectUtils.getLogonToken(docObj)) == null){
			throw new IllegalArgumentException("Invalid data object: " + docObj); //$NON-NLS-1$
		}
		init(XNodeDataObjectUtils.getXNode(docObj));
	}
	
	private void init(XNode xnode) {
		 XNode masterNode = null;
		
		 // Only a one-node XNode is walked down to its file; with two or more nodes docObj keeps
		 // the object given to the constructor.
		 if(xnode.Nodes.length == 1) { // master
			masterNode = initMaster(xnode);
		}
		if(masterNode != null) {
			// The new data object keeps the original object type and token, so the file XNode is
			// seen under the same type.
			docObj = ENOVXNodeDataObjectFactory.create(masterNode, docObj.getObjectType(), token);
		}
	}

	private XNode initMaster(XNode xnode) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeDocument::initMaster"); // $NON-NLS-1$
		
		try {
			ObjectModel om = new ObjectModel(token.getLogonSession());
			// Each hop takes the first returned XNode and feeds it to the next attribute lookup; a
			// null or empty result at any hop logs which link failed and returns null.
			XNode[] xnodes = om.getAttributeObjects(xnode, "V_preferred_version"); //$NON-NLS-1$
			
			if(xnodes == null || xnodes.length <= 0) {
				trace.printError("Failed to get the preferred revision"); // $NON-NLS-1$
				return null;
			}
			
			xnodes = om.getAttributeObjects(xnodes[0], "V_preferred_iteration"); // $NON-NLS-1$
			
			if(xnodes == null || xnodes.length <= 0) {
				trace.printError("Failed to get the preferred iteration"); // $NON-NLS-1$
				return null;
			}
			
			xnodes = om.getAttributeObjects(xnodes[0], "V_primary_format"); // $NON-NLS-1$

			if(xnodes == null || xnodes.length <= 0) {
				trace.printError("Failed to get the iteration format"); // $NON-NLS-1$
				return null;
			}
			
			xnodes = om.getAttributeObjects(xnodes[0], "V_files"); // $NON-NLS-1$
			
			if(xnodes == null || xnodes.length <= 0) {
				trace.printError("Failed to get the iteration format files"); // $NON-NLS-1$
				return null;
			}		
			
			trace.println("num files = " + xnodes.length); //$NON-NLS-1$
			// Several files may be found, as the trace count shows, but only the first is used.
			return xnodes[0];
		}
		finally {
			trace.endMethod();
		}
	}

	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument#getVaultDocUUID()
	 */
	public byte[] getVaultDocUUID() {
		Object obj = docObj.getAdHocAttrValue("V_VaultDoc", ENOVAttributeType.BINARY_TYPE); // $NON-NLS-1$
		
		if(obj != null && obj instanceof byte[]) {
			return (byte[])obj; // already exists
		}
		
		byte[] docBytes = UuidUtils.decodeBytes(docObj.getObjectUUID());
		ObjectModel om = new ObjectModel(token.getLogonSession());
		XNode[] xnodes = om.getAttributeObjects(docBytes, "V_VaultDoc"); // $NON-NLS-1$
		
		if(xnodes != null && xnodes.length > 0) {
			XNode vaultXNode = xnodes[0];
			
			if(vaultXNode.Nodes.length > 0) {
				// The last node of the first returned XNode is taken; a null or zero-length UUID
				// there yields null, as does an empty lookup.
				Node vaultNode = vaultXNode.Nodes[xnodes[0].Nodes.length - 1]; // the most recent
				
				if(vaultNode.UUID != null && vaultNode.UUID.length > 0) {
					return vaultNode.UUID;
				}
			}
		}
		return null;
	}
}
