package com.lanvebex.catweb.base.annot.event;

import java.util.EventListener;

/**
 * Interface implemented by Interactors firing some InteractorEvents
 */
public interface InteractorManager extends EventListener {

	/**
	 * add listener
	 */
	public void addInteractorListener(InteractorListener anInteractorListener);

	/**
	 * remove listener
	 */
	public void removeInteractorListener(
			InteractorListener anInteractorListener);

}
