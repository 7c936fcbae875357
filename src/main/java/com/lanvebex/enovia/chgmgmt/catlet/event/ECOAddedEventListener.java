/*
 * Listener interface whose single method receives an ECOAddedEvent.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

public interface ECOAddedEventListener extends java.util.EventListener
{
  public void ecoAdded(ECOAddedEvent ae);

}
