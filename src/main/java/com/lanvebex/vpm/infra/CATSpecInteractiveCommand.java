/*
 * Adds a check-then-execute cycle to CATSpecCommand. check passes the caller's inputs to the
 * request stored under "_Check" and reports success, and execute runs the request under
 * "_Execute". getCheckInputParametersInstance gives callers a new inputs object to fill for check.
 * Each method runs initInteractiveCommand lazily, and every request uses the tube stored by the
 * inherited init.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class CATSpecInteractiveCommand
  extends CATSpecCommand
  implements CATIInteractiveCommand
{
  /**
   * Hides CATSpecCommand.initdone. initInteractiveCommand sets both fields, because the
   * initCommand it calls sets the inherited one.
   */
  protected boolean initdone = false;

  protected void initInteractiveCommand() throws CATSpecException
  {
    CATConnector.traceimpl.println("init command");
    initCommand();
    CATConnector.traceimpl.println("init command end");
    initdone = true;
  }

 public CATISpecObject instanciateInteractiveCommand(String nom, CATIContainer conteneur)
    throws CATSpecException
 {
   CATSpecInteractiveCommand o;
   o = (CATSpecInteractiveCommand) instanciate(nom,conteneur);
   o.initInteractiveCommand();
	 return (o);

 }

  /**
   * Returns a fresh instance of the check request's input parameters.
   */
 public CATISpecObject getCheckInputParametersInstance()
    throws CATSpecException
 {
   CATSpecRequest checkRequest;
   CATSpecObject  inputs;
   checkRequest = (CATSpecRequest) getSpecObject(getAttrKey("_Check"), 0);
   inputs = (CATSpecObject) checkRequest.getSpecObject(checkRequest.getAttrKey("_Inputs"), 0);
   // Creates a new object from the stored inputs template, with the template's name and container.
   return inputs.instanciate(inputs.getName(),inputs.getContainer());
 }

 public boolean check(CATISpecObject inputParams, CATISpecObject outputParams)
    throws CATRequestExecutionFailedException
 {
   try
   {
     if (!initdone) initInteractiveCommand();
	   CATSpecRequest checkRequest;
	   checkRequest = (CATSpecRequest) getSpecObject(getAttrKey("_Check"), 0);
	   // A null inputParams leaves the previously stored inputs in place, but null is still passed
	   // to execute.
	   if (inputParams != null) checkRequest.setSpecObject(checkRequest.getAttrKey("_Inputs"),inputParams,0);
	   CATSpecObject result = (CATSpecObject) checkRequest.execute(_tube,inputParams);
	   // An HRESULT of 0 means success; any other value returns false rather than throwing.
	   return result.getInteger(result.getAttrKey("HRESULT"),0) == 0;
   }
   catch (CATSpecException e) { throw new CATRequestExecutionFailedException();}
 }

 public CATISpecObject execute()
    throws CATRequestExecutionFailedException
 {
   try
   {
     if (!initdone) initInteractiveCommand();
	   return ((CATSpecRequest) getSpecObject(getAttrKey("_Execute"), 0)).execute(_tube,null);
   }
   catch (CATSpecException e) { throw new CATRequestExecutionFailedException();}
 }

}
