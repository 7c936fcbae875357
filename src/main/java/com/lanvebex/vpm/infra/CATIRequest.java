/*
 * Declares a request that is itself a spec object. It carries a token provider, input, output and
 * result objects, and header values: an identifier, a template, an origin, a timestamp, and
 * protocol and request versions. Its execute methods take a CATITube and an input object,
 * optionally with an array of containers, and return a spec object.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

public interface CATIRequest
  extends CATISpecObject
{
  public void setTokenProvider(ServerTokenProvider tokenProvider);

  public ServerTokenProvider getTokenProvider();

 public CATISpecObject execute(CATITube tubeName, CATISpecObject inputParams)
   throws CATRequestExecutionFailedException;

 public CATISpecObject execute(CATITube tubeName, CATISpecObject inputParams, CATIContainer[] containers)
   throws CATRequestExecutionFailedException;

  public CATISpecObject getInputs()
    throws CATSpecException;

  public void setInputs(CATISpecObject inputParams)
    throws CATSpecException;

  public CATISpecObject getOutputs()
    throws CATSpecException;

  public CATISpecObject getResult()
    throws CATSpecException;

  public void setId(String identifier)
    throws CATSpecException;

  public void setTemplate(String template)
    throws CATSpecException;

  /**
   * Takes no argument, unlike the other header setters, so the value is chosen by the
   * implementation.
   */
  public void setOrigin()
    throws CATSpecException;

  public void setTimestamp()
    throws CATSpecException;

  public void setProtocolVersion(String version)
    throws CATSpecException;

  public void setRequestVersion(String version)
    throws CATSpecException;

}
