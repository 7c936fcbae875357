/*
 * Callback interface notified with a PubSubEvent when pub/sub state changes.
 */
package com.lanvebex.enovia.pubsub.catlet.event;

import java.util.EventListener;

public interface PubSubEventListener extends EventListener  {

	void pubSubStateChanged(PubSubEvent e);

}
