package com.lanvebex.vpm.product.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Carries the XNode of a part version that has just been created; the XNode may be null.
 */
public class PartVerCreatedEvent extends EventObject {

	private XNode xnode = null;


	/**
	 *  Constructs a new object of
	 *  <code>PartVerCreatedEvent</code>
	 *
	 * @param  source  the source of the event
	 * @param  xnode the xnode of the NLS object in the context of the instantiation
	 */
	public PartVerCreatedEvent(Object source, XNode xnode) {
		super(source);
		this.xnode = xnode;
	}


	public XNode getXNode() {
		return xnode;
	}
}
