/*
 * Static entry points that create connectors and requests by delegating to CATConnector and
 * CATSpecRequest and casting the results to their interfaces. The named-connector form can also
 * fail with CATConnectionFailureException.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public class CATNomadFactory
{
    public static CATIConnector createConnector() throws CATSpecException
    {
        return (CATIConnector) CATConnector.createConnector();
    }

    public static CATIConnector createConnector(String iname) throws CATConnectionFailureException,CATSpecException
    {
        return (CATIConnector) CATConnector.createConnector(iname);
    }

    public static CATIRequest createRequest(String rname, String tname , CATIContainer env, CATISpecObject doc)
			throws CATSpecException
	{
      // Passes rname, tname, env and doc through unchanged.
      return (CATIRequest) CATSpecRequest.createRequest(rname,tname,env,doc);
    }
}
