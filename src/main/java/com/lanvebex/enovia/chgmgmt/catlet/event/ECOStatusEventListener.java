/*
 * Listener interface whose single method receives an ECOStatusEvent.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

public interface ECOStatusEventListener extends java.util.EventListener
{
  public void ecoStatus(ECOStatusEvent se);
}
