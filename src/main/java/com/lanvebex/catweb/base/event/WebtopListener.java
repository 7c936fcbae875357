package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Listener to webtop events.
 */
public interface WebtopListener extends EventListener {

	/**
	 * Called when the webtop sends WEBTOP_CLOSED.
	 */
	public void webtopClosed(WebtopEvent edtEvent);
	
}
