/*
 * Configures each selected item-instance part. For each selected cell it finds the part master and
 * the node to configure, and skips parts the item-instance model already reports as configured. It
 * passes the rest to the config model's addCO, sets V512_IsConfigured to TRUE on the part master
 * when addCO returns a non-empty array, and reselects the part in the instance view. A failure on
 * one part is reported and the loop moves on to the next. The waiting cursor is hidden after each
 * part and again at the end, and then an UNSELECTED command event is fired.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class ConfigurePartCmd
  extends Command
{
  /**
   * Cached by initialize and cleared by cleanup, so start only works between those two calls.
   */
  private VpmApplicationCATlet cat;

  public void initialize()
  {
    cat = (VpmApplicationCATlet)getMasterCATlet();
  }

  /**
   * Wraps the first child of the given type in a one-node XNode with an empty name. It returns
   * null when the node is null, when no child matches, or when the first match has an empty UUID
   * and requireUUID is set; later matches are never tried. For example, children [master with
   * empty UUID, master with UUID] and requireUUID true give null.
   */
  private XNode getSubNode( XNode node, String nodeType, boolean requireUUID )
  {
    // node.Nodes itself must be non-null, because only node is checked.
    if( node != null )
      for (int j = 0; j < node.Nodes.length; j++)
        if( node.Nodes[j].Type.equals(nodeType) )
          {
            Node[] nodes = new Node[] {node.Nodes[j]};
            if( (nodes[0].UUID.length == 0) && (requireUUID == true) )
              return null;
            return new XNode( "" , nodeType, nodes );
          }

     return null;
   }

  /** An override */
  public void start()
  {
    CommonSupport.showWaitingCursor();
    CellTree[] selCellTArr = cat.getItemInstanceModel().getCurrentSelection();
    XNode selectedPartInstance = null;
    XNode partMaster = null;
    String sPartConfigured = null;
    int type = 0;
    
    // A null selection throws here; an empty one goes straight to the final cursor and event
    // calls.
    for (int i = 0; i < selCellTArr.length; i++)
    {
      // Check for 'Part already configured' error message.
      //
      selectedPartInstance = selCellTArr[i].getXNode();
      
      // get the subsidiary XNode corresponding to the UUID's 
      XNode partCFGInstance = null;
      // When the part master has a UUID, the master itself is configured; otherwise the master is
      // fetched without the UUID test, for the attribute update only, and the item instance is
      // configured instead.
      partMaster = getSubNode( selectedPartInstance, "ENOVIA_VPMPartMaster", true );
      if( partMaster == null )
      {
        partMaster = getSubNode( selectedPartInstance, "ENOVIA_VPMPartMaster", false );
        // This is null if the instance is missing or has an empty UUID, and that null goes into
        // the array passed to addCO.
        partCFGInstance = getSubNode( selectedPartInstance, "ENOVIA_VPMItemInstance", true );
      }
      else 
      {
        partCFGInstance = partMaster;
      }
      
      if (cat.getItemInstanceModel().isPartConfigured(selCellTArr[i]) )
      {
        sPartConfigured = VpmLanguage.VPMProductEditorRB.getString("PartAlreadyConfigured");
        cat.displayStatusBarMessage(sPartConfigured);
        // The already-configured text appears both in the status bar and as a non-acknowledged
        // message.
        CommonSupport.sendNonAckMessage(0,sPartConfigured);
        CommonSupport.hideWaitingCursor();
      }
      else
      {
        XNode[] newPartInstCFGNode = null;
        ConfigModel model = cat.getConfigModel();
        try
        {
          newPartInstCFGNode = model.addCO(new XNode[]{partCFGInstance});
          
          if (newPartInstCFGNode != null)
          {
            // Update the part master node for the configured part
            if (newPartInstCFGNode.length > 0)
            {
              // The attribute is set only on the part master node, and only when one was found.
              if (null != partMaster)
              {
                VpmUtilities.setAttributeValue("V512_IsConfigured", partMaster.Nodes[0], "TRUE");
                type = selCellTArr[i].getType();
                // The cell's type is read and written back unchanged.
                selCellTArr[i].setType(type);
              }
            }
          }
  
          // Tree nodes are reset whether or not addCO returned any nodes.
          if (selCellTArr[i] instanceof ENOVITreeNode)
             ((ENOVITreeNode)selCellTArr[i]).reset();
      
          instanceClassView view = (instanceClassView)cat.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
          XNode []selectedObjects = new XNode[1];
          selectedObjects[0] = selectedPartInstance;
          view.selectObjectInView(selectedObjects);
          cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("PartConfiguredSuccessfully"));
        }catch(ENOVGeneralException ex)
        {
          // Configuration errors show the ENOVI messages in a dialog and a failure status; any
          // other exception is only printed, so the status bar is left unchanged.
          VpmUtilities.displayVPMErrorDialog(ex.getENOVIMessages());
          cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("FailedConfigurePart"));
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          // Runs for each configured part, whatever the outcome.
          CommonSupport.hideWaitingCursor();
        }
      }
    }
    CommonSupport.hideWaitingCursor();
    fireCommandEvent( new CommandEvent(this,this, CommandEvent.UNSELECTED));
  }

  /** An override */
  public void stop()
  {
  }

  public void cleanup()
  {
    cat = null;
  }

  public void suspend()
  {
    // stop is empty, so suspending does nothing.
    stop();
  }

  public void resume()
  {
    // Resuming runs start again on the current selection.
    start();
  }
}
