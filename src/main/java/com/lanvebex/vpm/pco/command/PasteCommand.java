/*
 * Pastes the clipboard into the product component tree within a single call to start, then ends
 * the command. The constructor makes one model slot and one view slot, and initialize fills them
 * from the master CATlet, so initialize must run before start reads them. start checks that a
 * product root class and a last selection exist, asks the model to paste below the selection,
 * refreshes the tree when new nodes come back, and reports success or failure in the status bar.
 * The remaining lifecycle methods are empty.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

/**
 *
 * Class defining Paste command
 *
 *
 */


public class PasteCommand extends Command
  {
    private Object[] arguments = {VpmLanguage.VPMInstanceEditorRB.getString("command_paste")};
    /**
     * The constructor's first print is unconditional, but every later trace call checks getActive,
     * so trace text is built only while tracing is on.
     */
    private Trace commandTrace = null;

    public PasteCommand()
    {
        super();
      commandTrace = Trace.getInstance("PasteCommand");
      commandTrace.println("GCO Paste command => constructor()");
        // One model and one view: the product component model and the CATlet view
        models = new Model[1];
        views = new ViewInterface[1];
    }
		
		 public void initialize()
      {
     		if( commandTrace.getActive() ) {commandTrace.println("GCO Paste command => initialize()");}

			
			// start reads both slots back through casts to ProductComponentModel and
			// productComponentView, so a view of another type would throw ClassCastException at
			// the tree refresh after a successful paste.
			models[0] = ((PCoCATlet)getMasterCATlet()).getProductComponentModel();
  		views[0] = ((PCoCATlet)getMasterCATlet()).getView();

    }

    /**
     * Method that pastes the clipboard content below the last selected node, refreshes the tree
     * and reports the result in the status bar.
     */
   
		
		public void start()
    {

      // This SELECTED event is paired with the UNSELECTED event at the end of start, so listeners
      // see the command open and close within this one call.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED));
			if( commandTrace.getActive() ) {commandTrace.println("GCO Paste command Start() method");}
			
			if( commandTrace.getActive() ) {commandTrace.println("Entering Paste GCO Command");}
			
			// This can be null when nothing is selected; that is checked only after the root class
			// check, and both null cases give the same PasteFailed message.
			productComponent selectedNode = ((ProductComponentModel)models[0]).getLastSelection();

      productClass prc = ((ProductComponentModel)models[0]).getProductRootClass();

      // Only continue if the product root class is available
			if (prc!= null)
      {

      if( commandTrace.getActive() ) {commandTrace.println("GCO Paste command => start() -> prc != null");}
      
      	  // Get the UUID of the root class's last node
      XNode parentXnode = prc.getXNode();
  		byte []parentUUID= null;
			int flavor = 0;
			
  		parentUUID =  parentXnode.Nodes[parentXnode.Nodes.length-1].UUID;

        
      //add new GCO below selected node
      if(selectedNode != null) {
      XNode selXNode = selectedNode.getXNode();
      
      if (commandTrace.getActive()) { commandTrace.println("GCO Paste command => start() -> call ProductComponentModel.paste"); }
      // The last selected node's XNode is the paste target, and flavor is passed as 0.
      XNode[] ppNewGcoNodes = ((ProductComponentModel)models[0]).paste(selXNode,flavor,1,true);
			
			/*
			**	Update the treeview 
			**/
      if((ppNewGcoNodes != null) && (ppNewGcoNodes.length > 0)) 
				{
          if( commandTrace.getActive() )
          {
            commandTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            commandTrace.println("Paste was successful!!!!!");
            commandTrace.println("Number of results: " + ppNewGcoNodes.length);
            commandTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
          }
          
          if( commandTrace.getActive() )
          {
            commandTrace.println("Refreshing the GCO Tree now....");
          }
          //make sure the tree is refreshed to display the new model
          ((productComponentView)views[0]).refreshPCOTree();

		    	// Success needs a non-null array with at least one node; for example, a paste that
		    	// returns zero nodes goes to the failure branch and leaves the tree unrefreshed.
		    	getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("PasteSuccess"));
				}
				else
				{
          if( commandTrace.getActive() )
          {
            commandTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            commandTrace.println("Paste was failed!!!!!");
            commandTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
          }


		    	getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("PasteFailed"));
	    	}
		} else {//selectedNode == null
      if( commandTrace.getActive() )
      {
        commandTrace.println("DWP => PasteCommand start() => selection retrieved is NULL");
      }
			getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("PasteFailed"));
		}

    } else { // prc == null
      if( commandTrace.getActive() )
      {
        commandTrace.println("DWP => PasteCommand start() => PRC retrieved is NULL");
      }
			getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("PasteFailed"));
		}
		// Reached on every path that returns normally, including both null checks, so the command
		// does not stay selected after start.
		fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
    }


	
		/**
     * Method that does nothing
     */
    public void stop()
    {
    }
    
    /**
     * Method that does nothing
     */
    public void suspend()
    {
    }
    
    /**
     * Method that does nothing
     */
    public void resume()
    {
    }
    
    /**
     * Method that does nothing
     */
    public void cleanup()
    {
    }
  }
