/*
 * Listener interface notified with an ECOGraphReturnedEvent holding the returned XNode.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

public interface ECOGraphReturnedEventListener extends java.util.EventListener
{
   public void ecoGraphReturned(ECOGraphReturnedEvent returned);

}
