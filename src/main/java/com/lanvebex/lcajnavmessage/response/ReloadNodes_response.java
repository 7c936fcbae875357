/*
 * Builds the whole response in the constructor from the UID array, which may be null and then
 * gives an empty ReloadNodes.
 */
package com.lanvebex.lcajnavmessage.response;

import com.lanvebex.lcajnavmessage.xml.AppletXmlNode;
import com.lanvebex.lcajnavmessage.xml.BaseXmlResponse;

/**
 * Tells the applet to reload the nodes of objects: &lt;Response&gt;&lt;ReloadNodes&gt; with one
 * &lt;Object PortalUID="..."/&gt; an object; objects without UID are left out.
 */
public class ReloadNodes_response extends BaseXmlResponse {

	public ReloadNodes_response(String[] uids) {
		super();
		open("ReloadNodes");
		for (int i = 0; uids != null && i < uids.length; i++) {
			// Unlike GetObjectList_request, null entries are skipped: {"a", null, "b"} gives two
			// Object elements.
			if (uids[i] != null) {
				AppletXmlNode object = new AppletXmlNode("Object");
				object.setAttr("PortalUID", uids[i]);
				_node_(object);
			}
		}
		close("ReloadNodes");
	}
}
