/*
 * Pastes the node held in the VPM clipboard under the selected node of the relation tree. The
 * constructor allocates one-slot model and view arrays, and initialize fills them from the master
 * RelationCATlet. start does all the work in one call: it checks that the first selected node has
 * node type 0, reads an XNodeFlavor from the clipboard, resolves it through the model and asks the
 * view to add it as a relation. start ends by firing an UNSELECTED command event, so the command
 * completes at once, and stop, cleanup, suspend and resume do nothing.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;

import java.awt.datatransfer.Transferable;

public class PasteRelCommand extends Command
{

  protected SearchController qryCtrl;
  private OKCancelCommandDialog queryDialog;
  private RelationNode[] selections;

 /**
   *  Constructor
   */
  public PasteRelCommand()
  {
      // Load the view and models
      views = new ViewInterface[1];
      // The arrays are only sized here and filled in initialize, so initialize must run before
      // start.
      models = new Model[1];
  }

    public void initialize()
    {
      models[0] = ((RelationCATlet) getMasterCATlet()).getRelationModel();
      views[0] = ((RelationCATlet) getMasterCATlet()).getRelationView();
    }

    public void start() 
    {
      System.out.println("Je passe dans la commande...");
   selections = ((RelationModel) models[0]).getSelectedNodes();
   // Only the first selected node counts and it must have type 0, the same test PasteRelHeader
   // uses to enable the command.
   if ( (selections!=null) && (selections.length>0) && (selections[0]!=null) 
                                                 && (selections[0].getNodeType() == 0) )
   {
    System.out.println("Un nd de type relation selectionne...");
    Transferable data = VPMClipboard.clipboard.getContents(this);
          // Clipboard contents without XnodeFlavor are ignored, and the command still ends
          // normally below.
          if ( (data!=null)&&(data.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) ) 
          { 
            XNodeFlavor dataRecup = null;
            try
            {
              dataRecup = (XNodeFlavor) data.getTransferData(VPMDatasFlavor.XnodeFlavor);
              System.out.println("Type du nd dans le ClipBoad="+dataRecup.getType());
              // indice is the path length, so the last entry is used; with four entries, index 3
              // supplies the s_uuid looked up together with the flavor's type.
              int indice = dataRecup.getNodeFlavor().length;
              XNode xnode = ((RelationModel) models[0]).getXNode(dataRecup.getNodeFlavor()[indice-1].s_uuid,dataRecup.getType());
              // If the model has no matching node, nothing is added.
              if (xnode != null )
              {
                  ((RelationView) views[0]).addRelation(selections[0],xnode);
              }
            }
            catch (Exception unds)
            {
              // Any failure while reading or adding ends the command early with the same
              // UNSELECTED event.
              fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
              return;
            }
          }
   }
   else
   {
    System.out.println("Pas un nd de type relation selectionne...");
   }
      // Fired on every path without an exception, including when nothing was pasted.
      fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED));
   }

    public void stop(){}

    public void cleanup(){}

    public void suspend(){}

    public void resume(){}


}
