/*
 * Callback for receiving EnovCATletEvent notifications from a CATlet.
 */
package com.lanvebex.enovia.iirbrowser.catlet.event;

import java.util.EventListener;

public abstract interface EnovCATletEventListener extends EventListener
{
	public void handleEnovCATletEvent(EnovCATletEvent theEvent);
}
