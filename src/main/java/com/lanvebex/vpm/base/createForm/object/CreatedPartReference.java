/*
 * Part-reference created object whose new-version and new-reference actions call instance commands
 * directly rather than through a helper model. Both commands take the node as Param0 and
 * NO_PROPAGATION (1) as Param1. On failure they show the server messages, and on success they read
 * the XNode named result. The wrapper methods turn a non-null node into a new CreatedPartReference
 * that shares this object's environment and identifiers, and pass null through.
 */
package com.lanvebex.vpm.base.createForm.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class CreatedPartReference extends DefaultCreatedPS
{
  /**
   * Integer codes sent as Param1 to the instance commands; only NO_PROPAGATION is passed in this
   * class.
   */
  int PROPAGATION    = 0;
  int NO_PROPAGATION = 1;
  // creation
  public CreatedPartReference(XNode xObject,String env, String clientID, String persistentObjectFactoryID)
  {
    super(xObject, env, clientID, persistentObjectFactoryID);
    
  }
  // -------- Actions management

  public boolean isChangeStatusEnabled() { return true;}
  public void ChangeStatus() { }
  /**
   * Replaces the wrapped node only when a changed node is given; null keeps the current one.
   */
  public void ChangeStatus(XNode ChangedObject) { if ( ChangedObject!=null) xObject=ChangedObject;}
  public boolean isNewVersionEnabled() { return true; }
  public DefaultCreatedObject NewVersion()
  {
      XNode dummy = NewVersion(xObject);
      if ( dummy==null)
      {
        return null;
      }
      else
      {
        return new CreatedPartReference(dummy,environment,clientID,serverID);
      }
  }
  public boolean isNewReferenceEnabled() { return true; }

  public DefaultCreatedObject NewReference( XNode the_Object )
  {
      // The new-reference action maps onto the part-master command, run on the given node.
      XNode dummy = NewMaster(the_Object);
      if ( dummy==null)
      {
        return null;
      }
      else
      {
        return new CreatedPartReference(dummy,environment,clientID,serverID);
      }
  }

  
  public XNode NewMaster(XNode root)
  {   
    XNode xObjectRet=null;
    // The waiting cursor covers the server round trip and is hidden on each exit below, including
    // before the Error is thrown.
    CommonSupport.showWaitingCursor();
    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");   
    cmd.setXNodeParameter("Param0", root);
    
    try {
      cmd.setParameter("Param1", NO_PROPAGATION);
    } catch (ENOVDefinitionAlreadyExistsException e) {
      CommonSupport.hideWaitingCursor();
      // A definition-already-exists failure while setting Param1 becomes an unchecked Error
      // carrying only the message.
      throw new Error(e.getMessage());
    }
    if (!cmd.execute())
    {
      VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
    }
    else
    {
      // Reads the lower-case result key, unlike the Result key read by the document model.
      xObjectRet = cmd.getXNodeResult("result");
    }
    CommonSupport.hideWaitingCursor();
    return xObjectRet;
  }

  public XNode NewVersion(XNode root)
  {
    XNode xObjectRet=null;

    // Same parameter sequence as NewMaster, but with the new-version command.
    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersion");
    cmd.setXNodeParameter("Param0", root);
    
    try {
      cmd.setParameter("Param1", NO_PROPAGATION);
    } catch (ENOVDefinitionAlreadyExistsException e) {
      CommonSupport.hideWaitingCursor();
      throw new Error(e.getMessage());
    }
    if (!cmd.execute())
    {
      VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
    }
    else
    {
      xObjectRet = cmd.getXNodeResult("result");
    }

    CommonSupport.hideWaitingCursor();
    return xObjectRet;
  }
  
}
