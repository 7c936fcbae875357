package com.lanvebex.catweb.portalDesktop.event;

import java.util.EventListener;

/**
 * Listener for bookmark action related events.
 */
public interface BookmarkListener extends EventListener {
	
	/**
	 * Called once for each bookmark action; the event's type tells which action it is.
	 */
	public void actionPerformed(BookmarkEvent event);
	
}
