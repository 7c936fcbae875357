/*
 * Event carrying the array of nodes that were added; the array is stored as given and may be null.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

public class WIAddedEvent extends EventObject
{
    private XNode[] xn = null;
    
    public WIAddedEvent (Object source, XNode[] xn) 
    {
	super (source);
	this.xn = xn;
    }
     public XNode[]    getXnSeq()
    {
	return xn;
    }
}
