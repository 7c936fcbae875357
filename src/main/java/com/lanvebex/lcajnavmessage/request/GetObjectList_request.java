/*
 * Builds the whole request in its constructor: the GetObjectList element is opened, one Object
 * child is added per array entry, and the element is closed.
 */
package com.lanvebex.lcajnavmessage.request;

import com.lanvebex.lcajnavmessage.xml.AppletXmlNode;
import com.lanvebex.lcajnavmessage.xml.BaseXmlRequest;

/**
 * Asks for the data of objects: &lt;Request&gt;&lt;GetObjectList&gt; with one &lt;Object PortalUID="..."/&gt;
 * an object (an object without UID stays, without the attribute, to keep the positions).
 */
public class GetObjectList_request extends BaseXmlRequest {

	public GetObjectList_request(String[] uids) {
		super();
		open("GetObjectList");
		for (int i = 0; uids != null && i < uids.length; i++) {
			AppletXmlNode object = new AppletXmlNode("Object");
			// A null UID makes setAttr drop the attribute, so {"a", null} gives two Object
			// elements with the second bare; a null array gives an empty list.
			object.setAttr("PortalUID", uids[i]);
			_node_(object);
		}
		close("GetObjectList");
	}
}
