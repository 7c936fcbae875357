package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.vpm.product.catlet.event.InstanceEvent;

/**
 * Gives the pieces a model needs to reach its server and send events to its views.
 */
public interface TransferInterface 
{
	public String getServerHost(); //return the host of the machine
	public String getMarkerServer(); //return the marker of the server
	public void fireInstanceEvent(InstanceEvent InstEvt);
}
