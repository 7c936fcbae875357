/*
 * Declares batch execution: an array of request objects goes in and an array of result objects
 * comes out.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public interface CATIRequestManager
{
  public CATISpecObject[] executeRequests(CATISpecObject[] requests)
    throws CATRequestExecutionFailedException;

}
