/*
 * Callback interface whose partEvolutionCreated method receives a PartEvolutionCreatedEvent
 * holding an XNode.
 */
package com.lanvebex.vpm.partEditor.objects;

public interface PartEvolutionCreatedEventListener extends java.util.EventListener {

  public void partEvolutionCreated(PartEvolutionCreatedEvent theEvent);
}
