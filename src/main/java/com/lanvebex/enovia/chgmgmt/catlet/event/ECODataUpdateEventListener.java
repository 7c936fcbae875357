/*
 * Listener interface whose single method receives an ECODataUpdateEvent.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

public interface ECODataUpdateEventListener extends java.util.EventListener
{
  public void ecoDataUpdated(ECODataUpdateEvent due);
}
