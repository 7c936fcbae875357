/*
 * Callbacks fired with a single spec object when a feature is created or removed.
 */
package com.lanvebex.FeatureModeler.CATEventModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public interface CATISpecLifeCycleEventListener {
    public void featCreated(CATISpecObject spec);
    public void featRemoved(CATISpecObject spec);
}
