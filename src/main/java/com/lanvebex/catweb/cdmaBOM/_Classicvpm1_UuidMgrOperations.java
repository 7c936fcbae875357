/*
 * Declares one lookup that takes a light node and returns a full Node from the server.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

/**
 * Generated from IDL interface "Classicvpm1_UuidMgr".
 **/

public interface _Classicvpm1_UuidMgrOperations
{
    /**
     * A server operationCancelled is rethrown, and other user exceptions become MARSHAL.
     */
    public Node getObjectByUuid(LightNode rootCandidate) throws operationCancelled;
} // interface _Classicvpm1_UuidMgrOperations
