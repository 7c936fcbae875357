/*
 * A command whose behaviour is stored as request attributes. init runs the request stored under
 * "_Init" through a tube, and terminate runs the one under "_Terminate". Both first run
 * initCommand once, which stamps a CommandUUID attribute and sets initdone. init must be called
 * first, because only init stores the tube that terminate reuses.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class CATSpecCommand
  extends CATSpecObject
  implements CATICommand
{
  /**
   * Set once by init. A second call to init throws, even if the first call failed after storing
   * the tube.
   */
  protected CATITube _tube = null;
  protected boolean initdone = false;

  protected void initCommand() throws CATSpecException
  {
    CATConnector.traceimpl.println("init command");
    setString(getAttrKey("CommandUUID"), getName()+".1", 0);
    CATConnector.traceimpl.println("init command end");
    initdone = true;
  }

 public CATISpecObject instanciateCommand(String nom, CATIContainer conteneur)
    throws CATSpecException
 {
   CATSpecCommand o;
   // initCommand runs on the new instance, not on this one.
   o = (CATSpecCommand) instanciate(nom,conteneur);
   o.initCommand();
	 return (o);
 }

 public CATISpecObject init(CATITube tube)
    throws CATRequestExecutionFailedException
 {
   if(_tube != null)
   {
     throw new CATRequestExecutionFailedException("init request already done");
   }
   _tube = tube;
   try
   {
     if (!initdone) initCommand();
	   CATSpecRequest rcmd=(CATSpecRequest) getSpecObject(getAttrKey("_Init"), 0);
	   return rcmd.execute(_tube,null);
   }
   catch (CATSpecException e) { throw new CATRequestExecutionFailedException();}
 }

 public void terminate()
    throws CATRequestExecutionFailedException
 {
   try
   {
     if (!initdone) initCommand();
	   ((CATSpecRequest) getSpecObject(getAttrKey("_Terminate"), 0)).execute(_tube,null);
	   return;
   }
   catch (CATSpecException e) { throw new CATRequestExecutionFailedException();}
 }

}
