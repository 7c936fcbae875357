package com.lanvebex.vpm.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
* Event to pass a XNode which contains PRC access.
*/
public class ProductWithPRCEvent extends EventObject {
    /**
     * Holds the node given at construction; no setter exists, so it only changes if a new event is
     * built.
     */
    private XNode PRCSelected;

    public ProductWithPRCEvent(Object o, XNode product) {
	    super(o);
        PRCSelected = product;
	}

	public XNode getPRC() {
        return PRCSelected;
	}
}
