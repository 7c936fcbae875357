package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Listener notified when a document or an element has to be reframed
 * on the screen.
 */

public interface ReframeListener extends EventListener {
	
	/**
	 * This method will be called when a whole document has to be reframed on the screen
	 */
	public void documentReframed(ReframeEvent reframeRequest);
	
	/**
	 * This method will be called when an element has to be reframed on the screen
	 */
	public void elementReframed(ReframeEvent reframeRequest);
		
}
