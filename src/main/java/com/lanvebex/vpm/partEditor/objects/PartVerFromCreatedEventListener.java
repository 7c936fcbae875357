/*
 * Listener with one callback, partVerFromCreated, taking a PartVerFromCreatedEvent.
 */
package com.lanvebex.vpm.partEditor.objects;

import java.util.EventListener;

public interface PartVerFromCreatedEventListener extends EventListener
{
  public void partVerFromCreated (PartVerFromCreatedEvent event);
}
