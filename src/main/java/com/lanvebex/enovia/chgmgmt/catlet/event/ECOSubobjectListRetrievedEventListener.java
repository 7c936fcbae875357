/*
 * Listener interface whose single method receives an ECOSubobjectListRetrievedEvent.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

public interface ECOSubobjectListRetrievedEventListener extends java.util.EventListener
{
  public void ecoSubobjectListRetrieved(ECOSubobjectListRetrievedEvent ae);

}
