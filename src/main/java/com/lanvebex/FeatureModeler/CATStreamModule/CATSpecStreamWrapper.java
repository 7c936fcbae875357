/*
 * Exposes addDefinition as a static call: it passes each argument unchanged to the object's own
 * addDefinition and returns element 1 of the resulting array as an attribute key.
 */
package com.lanvebex.FeatureModeler.CATStreamModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecAttrDefinition;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Wrapper class
 */
public class CATSpecStreamWrapper {

/**
* 
* Wrapper for the CATSpecObject::addDefinition methode.
*/
public static CATISpecAttrKey addDefinition( CATSpecObject iSpecObject,
                                        String         iKey,
                                        byte           iQuality,
                                        byte           iAccess,
                                        byte           iType,
                                        byte           iTypeForLists,
                                        boolean        iIsLocal,
                                        boolean        iIsForkedOnWrite) {

  
 // Element 1 is cast to CATSpecAttrDefinition, so the call throws ClassCastException if that
 // element is of another type.
 return  ((CATSpecAttrDefinition)
            (iSpecObject.addDefinition(iKey,
                                       iQuality,
                                       iAccess,
                                       iType,
                                       iTypeForLists,
                                       iIsLocal,
                                       iIsForkedOnWrite))[1]);
}



 
}
