/*
 * Tree node for the NavRep view: the root wraps the product XNode, and each child wraps a
 * configuration handler name along with the key of its thumbnail document. toString supplies the
 * label a JTree shows.
 */
package com.lanvebex.vpm.NavRep.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class NavRepTreeNode extends DefaultMutableTreeNode 
{
	
	private byte[] bThumbnail = null;
	private String configHandlerUUID = null;
	private static Trace trace = Trace.getInstance("NavRep");
	private final String DEFAULT = EnoviaLanguage.ENOVLabelsCommonRB.getString("default");

	public NavRepTreeNode(XNode nodeObject) {
		super(nodeObject);
	}
	
	public NavRepTreeNode(String nodeObject, byte[] bThumbnail) {
		super(nodeObject);
		// A blank handler name is displayed as the localized default label, while the raw name is
		// still stored as the handler identifier.
		if(nodeObject.trim().length() == 0)
			setUserObject(DEFAULT);
		setConfigHandlerUUID(nodeObject);
		setThumbnailUUID(bThumbnail);
	}
	
	public String getConfigHandlerUUID()
	{
		return configHandlerUUID;
	}
	
	public void setConfigHandlerUUID(String handlerUUID)
	{
		this.configHandlerUUID = handlerUUID;
	}
	
	public XNode getXNode() {
		if(getUserObject() instanceof XNode)
			return (XNode) getUserObject();
		else 
			return null;
	}
	
	/**
	 * The root shows its XNode's Name, and handler nodes show their user object, which is the
	 * handler name or the default label.
	 */
	public String toString() {
		XNode temp = getXNode();
		if(temp != null)
			return getXNode().Name;
		else
			return getUserObject().toString();
	}
	
	public void setThumbnailUUID(byte[] bThumbnail)
	{
		this.bThumbnail = bThumbnail;
	}
	
	public byte[] getThumbnailUUID()
	{
		return this.bThumbnail;
	}
}
