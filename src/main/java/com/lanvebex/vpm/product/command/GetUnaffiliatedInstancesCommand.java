package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

/**
 * Get the un-affiliated instances based on the selection and
 * mark them as unaffiliated in the instance view
 */
public class GetUnaffiliatedInstancesCommand extends Command
{
    private ProductComponentModel 	pcoModel; 
    private ItemInstanceModel     	instModel;
    private productComponentView  	pcoView;	
    private instanceClassView     	instView;
    private Trace 			trace = Trace.getInstance("Fundamental1");
    private Node 				PRC;
    private productClass        	prc;
    
    private VpmApplicationCATlet  	cat;

/**
* Constructor for GetUnaffiliatedInstancesCommand
*/
public GetUnaffiliatedInstancesCommand()
{
	trace.println("#####constructor for GetUnaffiliatedInstancesCommand()");
}

/**
* Overwritten from the base class to perform the initialization
*/
public void initialize()
{ 
	cat		= (VpmApplicationCATlet) getMasterCATlet();
	pcoModel	= cat.getProductComponentModel();

	pcoView = (productComponentView) cat.getSubView(
		  com.lanvebex.vpm.product.catlet.view.productComponentView.class);

	instModel = cat.getItemInstanceModel();
	instView  = (instanceClassView) cat.getSubView(instanceClassView.class);
}

/**
* Overwritten from the base class to perform the operation when the command
* is invoked
*/
public void start()
{
	// The root product class is read on every start, so a change of root between runs is picked
	// up.
	prc 	= pcoModel.getProductRootClass();
	PRC	= prc.getNode();         // Get the Root PRC node

	byte[] rootUUID = PRC.UUID;
   
	productComponent[]	pcos;
	XNode     		xNode;
	byte[] instanceUUID;
	pcos 			= pcoModel.getAllSelection();	// get PCO selection(s)
	trace.println("The selection length is: "+pcos.length);

	// Pick the last instance under PCO selection
	xNode 			= pcos[0].getXNode();                      

	// The last entry of the path in the XNode is taken as the selected instance, so the path must
	// hold at least one node. With a path of three nodes, index 2 is used.
	instanceUUID 	= xNode.Nodes[xNode.Nodes.length-1].UUID;

	// Get all the unaffiliated instances
	XNode[] xNodes = pcoModel.getUnaffiliatedInstances(rootUUID, 
                                                    instanceUUID);
	//Print all the unaffiliated instances
	if(trace.getActive())
	{
		// Only runs when tracing is active, so the dump costs nothing otherwise.
		for(int i=0; i<xNodes.length; i++)
		{
			trace.println("#####Unaffiliated instance #"+i);
			VpmUtilities.dumpXNode(xNodes[i]);
		}
	}

	//Process the information
	if(xNodes.length > 0)
		showUnaffiliatedInstancesInTree(xNodes);
	
	// Notify the command manager that the command has completed
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
}


/**
* Method used for displaying the unaffiliated instances in the tree
*/
private void showUnaffiliatedInstancesInTree(XNode[] affiliatedInstances)
{
	// If root is not expanded, then expand it
	UUIDObject test = new UUIDObject();
	test.setUUID(PRC.UUID);

	// If the root class is open
	Object cell = null;
	// When the root is not yet in the instance tree, it is opened first so its first-level
	// children exist to be marked.
	if( instModel.getListOfRoot().get(test) == null)
	{
		OpenLevelOnCommand openLevel = new OpenLevelOnCommand();
		openLevel.setSelectedXNode(prc.getXNode());
		openLevel.start(cat);
	}
	
	// Looked up again after the open attempt; if the root is still absent nothing is marked and
	// the view is not refreshed.
	cell = instModel.getListOfRoot().get(test);
	if(cell == null) return;

	CellTreeNode rootNode = (CellTreeNode) cell;

	// Check every instance at first level against the unaffiliated instances
	int rootChildNumber = rootNode.getChildNumber();

	// All result paths are taken to have the same length as the first one; its last index is the
	// level compared. A path of 2 nodes gives level 1.
	int affiliatedInstanceSize = affiliatedInstances[0].Nodes.length;
	int affiliatedSet 		   = affiliatedInstances.length;
	int level 				   = affiliatedInstanceSize-1;


    // Only the root's direct children are checked; deeper nodes keep their previous affiliation
    // flag.
    for (int j = 0;j < rootChildNumber;j++)
    {    
		 trace.println("Processing first level instance # "+j);
         CellTreeNode node = (CellTreeNode) rootNode.getChildren(j);
		 trace.println("Name = "+node.toString());

		 // Search for each node in the unaffiliated instances
		 byte[] nodeUUID = node.getHashKey();
		 int i;
		 for(i=0; i<affiliatedSet; i++)
		 {
			 // The instance is un-affiliated
			 if(VpmUtilities.areByteArraysEqual(nodeUUID, 
						affiliatedInstances[i].Nodes[level].UUID) == true)
			{
				trace.println(node.toString()+" is unaffiliated.");
				node.setAffiliated(false);
				break;
			}
		 }

		 // The loop ran to the end without a match, so the node is not among the unaffiliated
		 // results.
		 if(i==affiliatedSet) // The instance is affiliated
		 {
			 trace.println(node.toString()+" is Affiliated.");
			 node.setAffiliated(true);
		 }
	}

	// refresh the instance view
	instView.refreshComponent();
}

/**
* Overwritten from the base class - Method invoked to stop the command
*/
public void stop()
{
}

/**
* Overwritten from the base class - Method invoked to perform the clean up
*/
public void cleanup()
{
	// Only the product component model and view are released; the other references stay set until
	// the object is dropped.
	pcoView= null;
	pcoModel = null;
}

/**
* Overwritten from the base class - Method invoked to suspend the operation of
* command 
*/
public void suspend()
{
}

/**
* Overwritten from the base class - Method invoked to resume the operation of
* command 
*/
public void resume()
{
}

}
