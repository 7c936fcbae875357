/*
 * Stores an item's identifier in the "id" attribute of a DOM element and reads it back; decodeID
 * returns null when the attribute is absent.
 */
package com.lanvebex.vpm1.psnfilter.view;

import org.w3c.dom.Element;

public class BaseItem {

	protected static void encodeID(Element elem, String id){
		elem.setAttribute(ID_TAG, id);
	}
	
	protected static String decodeID(Element elem){
		String id = null;
		if (elem.hasAttribute(ID_TAG))
			id = elem.getAttribute(ID_TAG);
		return id;
	}
	
	protected final static String ID_TAG = "id";

}
