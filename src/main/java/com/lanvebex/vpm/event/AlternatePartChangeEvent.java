/*
 * Bus event for an alternate part change that passes the target and source instance names straight
 * to BusEvent.
 */
package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;

public class AlternatePartChangeEvent extends BusEvent {
	 
	public AlternatePartChangeEvent(Object source, String targetInstance, String sourceInstance) {
		 super(source,targetInstance, sourceInstance );
	 }

}
