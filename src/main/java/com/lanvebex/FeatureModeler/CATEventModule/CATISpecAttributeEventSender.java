/*
 * Registration contract for CATISpecAttributeEventListener objects: add, list and remove.
 */
package com.lanvebex.FeatureModeler.CATEventModule;

public interface CATISpecAttributeEventSender {
    public void addSpecAttributeListener(CATISpecAttributeEventListener l);
    public CATISpecAttributeEventListener[] getSpecAttributeListener();
    public void removeSpecAttributeListener(CATISpecAttributeEventListener l);
}
