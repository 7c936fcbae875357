package com.lanvebex.vpm.product.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Carries the XNode of a part version created from another; the XNode may be null.
 */
public class PartVerFromCreatedEvent extends EventObject {

	private XNode xnode = null;


	/**
	 *  Constructs a new object of
	 *  <code>PartVerFromCreatedEvent</code>
	 *
	 * @param  source  the source of the event
	 * @param  xnode the xnode of the NLS object in the context of the instantiation
	 */
	public PartVerFromCreatedEvent(Object source, XNode xnode) {
		super(source);
		this.xnode = xnode;
	}


	public XNode getXNode() {
		return xnode;
	}
}
