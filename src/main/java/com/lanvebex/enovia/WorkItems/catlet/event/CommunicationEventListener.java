/*
 * Receives communication events, each bearing a method name, its arguments and a result handler.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface CommunicationEventListener extends EventListener {

  void communicationEventReceived( CommunicationEvent communicationEvent );
}
