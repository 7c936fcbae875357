package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import javax.swing.JTree;

/**
 * This class implements the start and cleanup methods for GetUnaffiliatedGCOsCommand.
 * This command instructs VPM_ProductHandler to get VPMReference(s), which are unaffiliated to
 * the Generic Component Occurrence.
 */
public class GetUnaffiliatedGCOsCommand extends Command {

   /**
    * Messages are printed only when the "Fundamental1" trace is active.
    */
   private Trace trace = Trace.getInstance("Fundamental1");

   private ProductComponentModel pcoModel;
   private productComponentView pcoView;
   static Class productComponentViewClass;

   /**
    * Creates a new <code>GetUnaffiliatedGCOsCommand</code> instance.
   */
   public GetUnaffiliatedGCOsCommand() {
      trace.println("#####constructor for GetUnaffiliatedGCOsCommand()");

   }

   /**
    * Get the <code> ProductComponentModel </code>and <code> productComponentView </code>.
    * @see com.lanvebex.catweb.base.catlet.command.Command
    */
   public void initialize() {
      VpmApplicationCATlet tlet = (VpmApplicationCATlet) getMasterCATlet();
      pcoModel = tlet.getProductComponentModel();
      // The view class is resolved by name on first use and cached in the static field.
      pcoView = (productComponentView) tlet.getSubView(productComponentViewClass == null ? (productComponentViewClass = classForName("com.lanvebex.vpm.product.catlet.view.productComponentView")) : productComponentViewClass);
   }

   /**
    * It executes:
    * <ul>
    *  <li>Selected node Product Root Class (PRC).</li>
    *  <li>The top level node uuid.</li>
    *  <li>The last level node uuid of the selection.</li>
    *  <li>An array containing unaffiliated part node list.</li>
    *  <li>Display part in Tree with unaffiliated icon.</li>
    * </ul>
    * @see com.lanvebex.catweb.base.catlet.command.Command
    */
    public void start()
   {
      // The product root class gives the top-level UUID passed to the query.
      Node prc = pcoModel.getProductRootClass().getNode();
   
      if (trace.getActive())
      {
         trace.println("#####The PRC for getUnaffiliatedGCOs is:");
         VpmUtilities.dumpNode(prc);
      }

      //Get top level node uuid
      byte[] topLevelUuid = prc.UUID;

      //Get selection
      productComponent[] selection = pcoModel.getAllSelection();
   
      // The selection must not be empty: selection[0] is read without a check and the header
      // enables the command only for exactly one item.
      trace.println("The selection length is: " + selection.length);
      
      //Get selected node uuid
      XNode selectedXNode = selection[0].getXNode();
      // The last node of the XNode path is the deepest level, so its UUID identifies the selected
      // item itself.
      byte[] selectionUuid = selectedXNode.Nodes[selectedXNode.Nodes.length-1].UUID;
      
      //Only the first selection is used
      XNode[] xnAry = pcoModel.getUnaffiliatedGCOs(topLevelUuid, selectionUuid);

      if (trace.getActive())
         for(int n = 0 ; n < xnAry.length ; n++)
         {
             trace.println("#####Unaffiliated GCO #" + n);
             VpmUtilities.dumpXNode(xnAry[n]);
         }
         
      //Show parts in tree with unaffiliated icon
      if(xnAry.length>0) 
         showUnaffiliatedGOsInTree(xnAry, selection[0]);

      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
   }

   //Show parts in tree with unaffiliated icon
   private void showUnaffiliatedGOsInTree(XNode[] xnAry, productComponent selectedPart)
   {
      int size=xnAry.length;
      JTree tree = (JTree) pcoView.getTopComponent();
      for(int i=0; i<size; i++)
      {
      
         // The label is built from the first node of each result, the same way tree labels are
         // built, so results can be matched by string.
         productComponent pco = new productComponent(null, xnAry[i].Nodes[0]);//get the first node of the xnode
         // A result equal to the selected part itself is flagged directly, since locatePCo
         // searches from that part.
         if(pco.toString().equals(selectedPart.toString()))//whether the producComponent is selected part 
         {
            selectedPart.setAffiliated(false);
            continue;
         }
         // Results not in the loaded tree are only traced; they are not added to it.
         productComponent targetPco = pcoView.locatePCo(selectedPart, pco.toString());
         if (targetPco != null)
         {
             //set unaffiliated flag
             targetPco.setAffiliated(false);
         } else
         {
             trace.println(pco.toString() + " is not currently in the tree.");
         }
      }
      // One repaint after all flags are set redraws the icons in a single pass.
      tree.repaint();

   }

   /**
    * Does nothing.
    * @see com.lanvebex.catweb.base.catlet.command.Command
    */
   public void stop() 
   {
   }

   /**
    * Frees the references to the model and the view.
    * @see com.lanvebex.catweb.base.catlet.command.Command
   */
   public void cleanup()
   {
      // Clearing these references means initialize must run again before the next start.
      pcoView = null;
      pcoModel = null;
   }

   /**
    * Does nothing.
    * @see com.lanvebex.catweb.base.catlet.command.Command
   */
   public void suspend()
   {
   }

   /**
    * Does nothing.
    * @see com.lanvebex.catweb.base.catlet.command.Command
   */
   public void resume()
   {
   }
   /**
    * Turns a missing class into NoClassDefFoundError; the original exception is not attached as
    * the cause.
    */
   static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
