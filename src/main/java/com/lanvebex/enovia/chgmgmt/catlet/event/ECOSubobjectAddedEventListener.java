/*
 * Listener interface whose single method receives an ECOSubobjectAddedEvent.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

public interface ECOSubobjectAddedEventListener extends java.util.EventListener
{
  public void ecoSubobjectAdded(ECOSubobjectAddedEvent ae);

}
