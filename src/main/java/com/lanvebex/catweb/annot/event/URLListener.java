package com.lanvebex.catweb.annot.event;

import java.util.EventListener;

/**
 * sets an URL.
 */
public interface URLListener extends EventListener {
    
	/** Set an action on an URL node. */
	public void urlPerformed(URLEvent evt);
	
}
