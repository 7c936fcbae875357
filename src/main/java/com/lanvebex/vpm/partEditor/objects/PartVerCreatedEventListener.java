/*
 * Single-method listener that receives a PartVerCreatedEvent carrying one XNode.
 */
package com.lanvebex.vpm.partEditor.objects;

import java.util.EventListener;

public interface PartVerCreatedEventListener extends EventListener
{
  public void partVerCreated (PartVerCreatedEvent event);
}
