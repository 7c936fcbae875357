/*
 * Declares one remote lookup that returns an InputValuesList for an attribute name and type; it
 * may end with operationCancelled.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

public interface Classicvpm1_InputListMgr extends org.omg.CORBA.Object {
    // methodes	

    InputValuesList getInputListOfValues(final String attrName, final String attrType) throws operationCancelled;

    Object _deref();

}
