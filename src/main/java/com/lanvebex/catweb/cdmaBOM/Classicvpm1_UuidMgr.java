/*
 * Declares getObjectByUuid, which takes a LightNode and returns the full Node, throwing
 * operationCancelled, plus _deref returning Object.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

public interface Classicvpm1_UuidMgr
    extends org.omg.CORBA.Object
{

    public abstract Node getObjectByUuid(LightNode lightNode)
        throws operationCancelled;

    public abstract Object _deref();
}
