/*
 * Callback for receiving EnovModelEvent notifications from a model.
 */
package com.lanvebex.enovia.iirbrowser.catlet.event;

import java.util.EventListener;

public interface EnovModelEventListener extends EventListener
{
	void handleEnovModelEvent(EnovModelEvent theEvent);
}
