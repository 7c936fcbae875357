/*
 * Callback for receiving EnovViewEvent notifications from a view or sub-model.
 */
package com.lanvebex.enovia.iirbrowser.catlet.event;

import java.util.EventListener;

public interface EnovViewEventListener extends EventListener
{
	void handleEnovViewEvent(EnovViewEvent event);
}
