/*
 * Event carrying an XNode rather than a tree node; the XNode is stored as given and returned
 * unchanged by getEco.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

public class ECOGraphReturnedEvent extends java.util.EventObject
{

	private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode eco = null;
	
	public ECOGraphReturnedEvent(Object source, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode eco)
    {
		super(source);
		this.eco = eco;
	}

	public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode getEco() {
		return eco;
	}
}
