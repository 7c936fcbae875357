/*
 * Callback interface whose partCreated method receives a PartCreatedEvent holding an XNode.
 */
package com.lanvebex.vpm.partEditor.objects;

public interface PartCreatedEventListener extends java.util.EventListener {

  public void partCreated(PartCreatedEvent theEvent);
}
