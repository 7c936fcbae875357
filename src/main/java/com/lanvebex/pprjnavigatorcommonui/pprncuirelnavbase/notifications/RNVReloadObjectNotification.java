/*
 * Graph event notification that asks for a node to be reloaded, optionally naming the expanded
 * relation and listing that expansion's child nodes in the XML.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.notifications;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNUIPsn.event.CATGraphEventNotification;
import com.lanvebex.catjsystem.CATXMLNode;

public class RNVReloadObjectNotification extends CATGraphEventNotification
{
	private PortalUID _puid;
	private String _rel;
	private PPRGraphNodeIF[] _nodes;

	public RNVReloadObjectNotification(PortalUID puid, String rel, PPRGraphNodeIF[] nodes)
	{
		_puid 	= puid;
		_rel 		= rel;
		_nodes 	= nodes;
	}
	
	/**
	 * Reload without relation details, so getXML writes only the UUID attribute.
	 */
	public RNVReloadObjectNotification(PortalUID puid)
	{
		this(puid, null, null);
	}
	
	public CATXMLNode getXML()
	{
		 CATXMLNode xmlRoot = getXMLRoot("reloadNode");
		 xmlRoot.setAttributeValue("UUID", _puid.toString());
		 
		 // Children are written only when a relation name is set; with a null relation, any nodes
		 // array is ignored.
		 if (_rel != null)
		 {		 	
			 xmlRoot.setAttributeValue("ExpandedRel", _rel);
			 
			 // A null array yields no childNode elements; a relation with two nodes gives two
			 // childNode children, each carrying that node's UID.
			 for (int i=0;_nodes!=null && i<_nodes.length; i++)
			 {
				 CATXMLNode xmlRoot1 = getXMLRoot("childNode");
				 xmlRoot1.setAttributeValue("UUID", _nodes[i].getUID().toString());
				 xmlRoot.addNode(xmlRoot1);
			 }
		 }
		 
		 return xmlRoot;
	}
}
