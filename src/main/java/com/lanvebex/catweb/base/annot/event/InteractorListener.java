package com.lanvebex.catweb.base.annot.event;

import java.util.EventListener;

/**
 * The listener interface for InteractorEvent
 */
public interface InteractorListener extends EventListener  {
	
	/**
	 * processInteractorEvent
	 */	
	public void processInteractorEvent(InteractorEvent anEvent);

}
