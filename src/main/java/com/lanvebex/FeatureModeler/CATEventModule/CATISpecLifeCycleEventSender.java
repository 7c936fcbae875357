/*
 * Registration contract for CATISpecLifeCycleEventListener objects: add, list and remove.
 */
package com.lanvebex.FeatureModeler.CATEventModule;

public interface CATISpecLifeCycleEventSender {
    public void addSpecLifeCycleListener(CATISpecLifeCycleEventListener l);
    public CATISpecLifeCycleEventListener[] getSpecLifeCycleEventListener();
    public void removeSpecLifeCycleListener(CATISpecLifeCycleEventListener l);
}
