/*
 * Callbacks for attribute changes on a spec object: creation, removal, and one update method per
 * value type. Each update method receives the spec, the attribute key, the old and new values, a
 * list position and an isList flag.
 */
package com.lanvebex.FeatureModeler.CATEventModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public interface CATISpecAttributeEventListener {
    public void attributeCreated(CATISpecObject spec, CATISpecAttrKey key);
    public void attributeRemoved(CATISpecObject spec, CATISpecAttrKey key);
    public void intAttributeUpdate(CATISpecObject spec, 
			       CATISpecAttrKey key, 
			       int oldValue,
			       int newValue, 
		       int listPosition,
			       boolean isList);

    public void stringAttributeUpdate(CATISpecObject spec, 
				    CATISpecAttrKey key, 
				    String oldValue,
				    String newValue, 
				    int listPosition,
				    boolean isList);

    public void doubleAttributeUpdate(CATISpecObject spec, 
				      CATISpecAttrKey key, 
				      double oldValue,
				      double newValue, 
				      int listPosition,
				      boolean isList);

    public void booleanAttributeUpdate(CATISpecObject spec, 
				       CATISpecAttrKey key, 
				       boolean oldValue,
				       boolean newValue, 
				       int listPosition,
				       boolean isList);


    /**
     * Octet values are passed as int, just like intAttributeUpdate.
     */
    public void octetAttributeUpdate(CATISpecObject spec, 
				       CATISpecAttrKey key, 
				       int oldValue,
				       int newValue, 
				       int listPosition,
				       boolean isList);


    public void specAttributeUpdate(CATISpecObject spec, 
				    CATISpecAttrKey key, 
				    CATISpecObject oldValue,
				    CATISpecObject newValue, 
				    int listPosition,
				    boolean isList);

}
