/*
 * Product-structure created object that adds real save and copy on top of the base defaults.
 * Saving commits through a context model built on first use, and the committed flag takes the
 * value commitDB returns. Copying first asks the server, through a nested model built on first
 * use, to run a copy-sequence command on the wrapped node. Only if that succeeds does it rebuild
 * the node path as clipboard flavors and place them on the shared VPM clipboard with this object
 * as owner. Change status is reported enabled, but both variants do nothing.
 */
package com.lanvebex.vpm.base.createForm.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import org.omg.CORBA.SystemException;

public class DefaultCreatedPS extends DefaultCreatedObject
{
  /**
   * Created by saveObject on first use and reused for later saves.
   */
  protected ContextModel myContextModel = null;
  private CopyCutModel myModel = null;
 // creation
  public DefaultCreatedPS(XNode xObject,String env, String clientID,String persistentObjectFactoryID) 
  { 
    super(xObject,env,clientID,persistentObjectFactoryID); 
    
  }
  // -------- Actions management
  public boolean saveObject()
  {
    if ( myContextModel == null )
    {
      myContextModel =new ContextModel(clientID,serverID);
    }
    // A failed commit clears a previously set committed flag, since the flag takes whatever
    // commitDB returns.
    setCommitFlag(myContextModel.commitDB());
    return isCommitted();
  }
  
  public boolean isCopyEnabled() { return true; }
  public boolean copyObject() {

    if ( myModel == null )
    {
      myModel = new CopyCutModel(this,clientID,serverID);
    }
    boolean result = myModel.CopyObject(xObject);
    if ( result == true )
    {      
      // One NodeFlavor per path node, in the same order, so the flavor array matches Nodes index
      // for index.
      int xnodeLength = xObject.Nodes.length;
      NodeFlavor[] xNodeFlavors = new NodeFlavor[xnodeLength];      
      for(int i=0; i<xnodeLength; i++)
      {
        Node node = xObject.Nodes[i];
        int uuidLength = node.UUID.length;
        // The UUID bytes go into a new array, so the flavor does not share the node's array.
        byte[] uuid = new byte[uuidLength];
        for(int j=0; j<uuidLength; j++)
        {
          uuid[j] = node.UUID[j];
        }
        xNodeFlavors[i] = new NodeFlavor(uuid, node.Type, node.Name, node.Level, node.Name);
      }      
      // The root flavor takes the XNode's own name and type plus the per-node flavors; the query
      // wrapper is what goes on the clipboard.
      XNodeFlavor xNodeRootFlavor = new XNodeFlavor(xObject.Name, xObject.Type, xNodeFlavors);      
      QueryXNodeFlavor xNodeQueryRootflavor = new QueryXNodeFlavor(xNodeRootFlavor);      
      // Passing this as owner means lostOwnership is called on this object when other content
      // replaces it.
      VPMClipboard.clipboard.setContents(xNodeQueryRootflavor, this);
    }
    return result;
  }

  public void ChangeStatus() { }
  public void ChangeStatus(XNode ChangedObject) { }
  public boolean isChangeStatusEnabled() { return true; }

  //------------------------------------------------------------------------
  // Write-action management 
  //------------------------------------------------------------------------
  protected static class CopyCutModel extends VpmModel
  {
   
    private final DefaultCreatedPS createdPS;
   
    public CopyCutModel(DefaultCreatedPS createdPS,String clientID,String persistentObjectFactoryID)
    {  
      super(clientID,persistentObjectFactoryID);
      this.createdPS = createdPS;
    }
    
    
    //------------------------------------------------------------------------
    // Copy Action
    //------------------------------------------------------------------------
    public boolean CopyObject(XNode root)
    {
      // Starts true, so only a reported command failure or a CORBA SystemException turns it false.
      boolean result = true;
  
       CommonSupport.showWaitingCursor();
    
      try
      {
        // The command takes a sequence, so the single root is wrapped in a one-element array.
        XNode[] xNodeSeq = {root};        
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPCopySeq");
       	cmd.setXNodeSeqParameter("Param0", xNodeSeq);
        
        if (!cmd.execute())
        {
          VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
          result = false;
        }
        CommonSupport.hideWaitingCursor();
      }
      catch(SystemException exp)
      {
        // The cursor is hidden on both the normal and the SystemException path; other exceptions
        // are not caught here.
        CommonSupport.hideWaitingCursor();
        exp.printStackTrace();
        result = false;
      }
      return result;
    }//end Copy
  }
}
