/*
 * Listener interface whose single method receives an ECOGraphSubobjectListRetrievedEvent.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

public interface ECOGraphSubobjectListRetrievedEventListener extends java.util.EventListener
{
  public void ecoGraphSubobjectListRetrieved(ECOGraphSubobjectListRetrievedEvent ae);

}
