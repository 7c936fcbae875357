package com.lanvebex.catweb.basecx.event;

import java.util.EventListener;

public interface LifeCycleListener extends EventListener{

	/**
	 * Called when an event occurs in the instance life cycle 
	 */
	public void lifeCycleChanged(LifeCycleEvent event);
}
