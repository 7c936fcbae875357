/*
 * Document-type created object that answers yes to change-status, new-version and new-reference,
 * and carries out the last two by running server commands. A nested model wraps each command. It
 * is built on first use and then kept per instance. It fills Param0 with the node and executes,
 * then either shows the server's messages in an error dialog or reads the XNode named Result. A
 * successful action wraps the returned node in a fresh CreatedDocument with the same environment,
 * client and server identifiers, while a failed or throwing command yields null.
 */
package com.lanvebex.vpm.base.createForm.object;

import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class CreatedDocument extends DefaultCreatedPS
{
  /**
   * Stays null until the first NewVersion or NewReference call creates it, and is reused after
   * that.
   */
  private LightDocumentModel ldModel = null;
  public CreatedDocument(XNode xObject,String env, String clientID,String persistentObjectFactoryID)
  {
    super(xObject,env,clientID,persistentObjectFactoryID);
    
  }
  
  public boolean isChangeStatusEnabled() { return true; }
  /**
   * Change status is reported enabled above, but this override leaves the object unchanged.
   */
  public void ChangeStatus()  { }
  
  
  public boolean isNewVersionEnabled() 
  { 
    System.out.println("==== CreatedDocument.isNewVersionEnabled() returns always true!!!"); 
    return true; 
  }
  public DefaultCreatedObject NewVersion()
  {
    if(ldModel==null)
    {
      ldModel = new LightDocumentModel(this,clientID,serverID);
    }
    // Versions the node this object currently wraps; the new node does not replace xObject but
    // goes into the returned object.
    XNode dummy = ldModel.NewVersion(xObject);
    if ( dummy == null )
    {
      return null;
    }
    else
    {
      // serverID is passed back as the persistent object factory id, matching how the superclass
      // stored it.
      return new CreatedDocument(dummy,environment,clientID,serverID);
    }
    
  }
  
  public boolean isNewReferenceEnabled()
  { 
    System.out.println("==== CreatedDocument.isNewReferenceEnabled() returns always true!!!"); 
    return true; 
  }
  public DefaultCreatedObject NewReference( XNode the_Object )
  {
    if(ldModel==null)
    {
      ldModel = new LightDocumentModel(this,clientID,serverID);
    }
    // Unlike NewVersion, the source node comes from the caller rather than from this object's own
    // node.
    XNode dummy = ldModel.NewReference(the_Object);
    if ( dummy == null )
    {
      return null;
    }
    else
    {
      return new CreatedDocument(dummy,environment,clientID,serverID);
    }
    
  }
  //------------------------------------------------------------------------
  // Write-action management 
  //------------------------------------------------------------------------
  protected static class LightDocumentModel extends VpmModel
  {
    String marker;
    private final CreatedDocument createdDocument;
    
    public LightDocumentModel(CreatedDocument createdDocument, String clientID,String persistentObjectFactoryID){
      super(clientID,persistentObjectFactoryID);
      this.createdDocument = createdDocument;
    }

    //------------------------------------------------------------------------
    // NewVersion Action
    //------------------------------------------------------------------------
    public XNode NewVersion(XNode xObject)
    {
      // Stays null unless the command succeeds, so both a reported failure and an exception return
      // null.
      XNode xObjectRet = null;
      try
      {
    	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPBOCommandNewVersion");
    	cmd.setXNodeParameter("Param0", xObject);
        
        if (!cmd.execute())
        {
          // The failure is shown to the user here, and callers see only the null return.
          VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        else
        {
          xObjectRet = cmd.getXNodeResult("Result");
        }

      }
      catch(Exception exp)
      {
        // Any exception, including one thrown while creating the command, is printed and
        // swallowed.
        exp.printStackTrace();
      }
      return xObjectRet;
    }//end NewVersion

    //------------------------------------------------------------------------
    // NewReference Action
    //------------------------------------------------------------------------
    public XNode NewReference( XNode the_Object )
    {
      XNode xObjectRet = null;
      try
      {
    	// Same sequence as NewVersion, but with the new-reference command.
    	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRef");
    	cmd.setXNodeParameter("Param0", the_Object);
        
        if (!cmd.execute())
        {
          VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        else
        {
          xObjectRet = cmd.getXNodeResult("Result");
        }

      }
      catch(Exception exp)
      {
        exp.printStackTrace();
      }
      return xObjectRet;
    }
  }
}
