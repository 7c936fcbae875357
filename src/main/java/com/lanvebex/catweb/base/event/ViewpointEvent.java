/*
 * BusEvent that also carries a viewpoint name; the source, bus name and bus type go to BusEvent.
 */
package com.lanvebex.catweb.base.event;

public class ViewpointEvent extends BusEvent {

	private String viewpoint;
	
	public ViewpointEvent(Object source, String vpName,
						  String sourceBusName, String sourceBusType) {
		super(source, sourceBusName, sourceBusType);
		this.viewpoint = vpName;
	}
	
	public String getViewpoint() { return viewpoint; }
	
}
