package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Class to support Part number rollup feature
 */ 
public class PartNumberRollupCommand extends DefaultCommand
{

	private CellTree[] currentSelection = null;    
	private instanceClassView myView =  null;

	private static Trace trace = Trace.getInstance("Rollup");


	/**
	 * This constructor takes no argument. It initialize
	 * the variable models to a capacity of 1.
	 */
	public PartNumberRollupCommand()
	{
		// A single slot is used and initialize fills it with the item instance model.
		models = new Model[1];
	}

	/**
	 * This method set the list of models in the array that
	 * was initialized previously in the constructor.
	 *
	 * @see		com.lanvebex.vpm.product.catlet.model.ItemInstanceModel
	 */
	public void initialize()
	{
		// Both the model and the view must be set here before start runs, since start uses them
		// without null checks.
		models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		myView = ((instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass == null ? instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView") : instanceClassViewClass));
	}

	/**
	 * This method calls the ItemInstanceModel to method 
	 * to generate rolled up instances.
	 *
	 * @see		com.lanvebex.vpm.product.catlet.model.ItemInstanceModel#addRolledUpInstance
	 */
	public void start()
	{

		trace.println("Inside PartNumberRollupCommand start");
		currentSelection = ((ItemInstanceModel)models[0]).getCurrentSelection();

		// With a null or empty selection nothing is rolled up, but the end event is still fired.
		if(currentSelection!=null)
		{
			if(currentSelection.length > 0)
			{             
				// Only the first selected cell is rolled up; its tree path supplies the root used
				// for the view update and refresh.
				CellTree[]treeNodes = currentSelection[0].getCellTreePath();
				trace.println("treenode list created");
				XNode[]xnodes = ((ItemInstanceModel)models[0]).addRolledUpInstance(currentSelection[0], treeNodes);

				// A null result from addRolledUpInstance means there is nothing to update;
				// otherwise the first returned xnode is marked modified.
				if(xnodes != null)
				{
					trace.println("Update view");
					((ItemInstanceModel)models[0]).updateViewSeq(treeNodes[0].getXNode(), xnodes);

					trace.println("Set as modified");
					myView.setAsModified(xnodes[0]);

					trace.println("Refresh node");                    
					((ItemInstanceModel)models[0]).refreshXNode(treeNodes[0].getXNode()); 
				}
			}
		}

		// Completion is signalled on every path out of start.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	static Class instanceClassViewClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
