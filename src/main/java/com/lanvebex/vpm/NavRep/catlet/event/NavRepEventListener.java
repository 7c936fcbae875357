package com.lanvebex.vpm.NavRep.catlet.event;

import java.util.EventListener;

/**
 * Class NavRepEventListener: Inteface for listening events on NavRep model
 */
public interface NavRepEventListener extends EventListener {
	/**
	 * Called once per event for each registered listener, last registered first.
	 */
	void navRepActionPerformed(NavRepEvent p0); 
}
