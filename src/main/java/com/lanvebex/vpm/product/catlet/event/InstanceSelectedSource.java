/*
 * Declares registering and removing InstanceSelectedEventListener objects, and firing an
 * InstanceSelectedEvent to them.
 */
package com.lanvebex.vpm.product.catlet.event;

public interface InstanceSelectedSource 
{
public void addInstanceSelectedListener(InstanceSelectedEventListener listener);
public void removeInstanceSelectedListener (InstanceSelectedEventListener listener);
public void fireInstanceSelectedEvent(InstanceSelectedEvent InstSelEvt);
}
