/*
 * Declares registering and removing InstanceEventListener objects, and firing an InstanceEvent to
 * them.
 */
package com.lanvebex.vpm.product.catlet.event;

public interface InstanceSource 
{
public void addInstanceListener(InstanceEventListener listener);
public void removeInstanceListener (InstanceEventListener listener);
public void fireInstanceEvent(InstanceEvent InstEvt);
}
