/*
 * Receives batched spec events; from CATSpecEventLog.dispatch, attributeUpdated gets specs
 * alternating with their CATISpecAttrKey arrays.
 */
package com.lanvebex.FeatureModeler.CATEventModule.CATEventLog;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public interface CATIMacroSpecEventListener {
    public void specCreated(CATISpecObject[] specs);
    public void specRemoved(CATISpecObject[] spec);
    public void attributeUpdated(Object[] specsAndAttrs);
}
