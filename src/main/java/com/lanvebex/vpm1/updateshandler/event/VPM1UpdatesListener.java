/*
 * Declares the three notifications that VPM1UpdatesHandler sends, one for each of create, update
 * and delete.
 */
package com.lanvebex.vpm1.updateshandler.event;

/**
 * Listener of the VPM1 objects created, updated or deleted by the client
 * (see VPM1UpdatesHandler). The object given is most often a PELeaf.
 */
public interface VPM1UpdatesListener
{
    public void ObjectCreated(Object anObject);

    public void ObjectUpdated(Object anObject);

    public void ObjectDeleted(Object anObject);
}
