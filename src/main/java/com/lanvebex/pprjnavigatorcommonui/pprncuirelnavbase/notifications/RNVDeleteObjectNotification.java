/*
 * Graph event notification that reports a deleted node by writing its UID into a deleteNode XML
 * element.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.notifications;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNUIPsn.event.CATGraphEventNotification;
import com.lanvebex.catjsystem.CATXMLNode;

public class RNVDeleteObjectNotification extends CATGraphEventNotification
{
	private PortalUID _puid;

	public RNVDeleteObjectNotification(PortalUID puid)
	{
		_puid = puid;
	}
	
	public CATXMLNode getXML()
	{
		 CATXMLNode xmlRoot = getXMLRoot("deleteNode");
		 // The UID is dereferenced here, so a notification built with a null UID throws on this
		 // call.
		 xmlRoot.setAttributeValue("UUID", _puid.toString());
		 return xmlRoot;
	}
}
