/*
 * Starting this command displays a graph rooted at the current ECO tree node. It initializes the
 * graph on the master catlet and takes the current node, or that node's parent when the node is of
 * the related-EC root type. It then clones the node, tags the clone with a C_MyLinkType attribute,
 * and hands it to the graph catlet. An UNSELECTED event is fired immediately afterward, so the
 * command ends as soon as the graph is shown. The other lifecycle methods only trace or do
 * nothing.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;

public class ShowCRRelatedECOGraphCommand extends Command {

	/**
	 * Reassigned from the master catlet on each start.
	 */
	private ECOCATlet catlet;
	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	public void initialize() {
		ECOTrace.println("********** ShowCRRelatedECOGraphCommand.initialize() **********", 5);
	}

	public void start() {
	    ECOTrace.println("********** ShowCRRelatedECOGraphCommand.start() **********", 5);

	    catlet = (ECOCATlet) getMasterCATlet();

	    // Initializes the graph before getGraphCATlet is used to display it.
	    catlet.initGraph();
	    
	    ECOTreeSubModel ecoTreeSubModel = (ECOTreeSubModel)(catlet.getSubModel( "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel" ));
	    ECOTreeNode treeNode = ecoTreeSubModel.getCurrentNode();
	    
	    // When the related-EC root is current, its parent becomes the graph root; the parent is
	    // expected to be an ECOTreeNode.
	    if(treeNode.getType().equals("ECO_RELATEDEC_ROOT"))
	    	treeNode = (ECOTreeNode)treeNode.getParent();
	    
	    //Work on a copy of the current node
	    ECOTreeNode node = treeNode.cloneNode();
	    
	    //Link type the graph follows from the root node
	    node.addNewAttribute("C_MyLinkType", "V506ec_corequ");
	    ECOTrace.println("&&&&&  ShowCRRelatedECOGraphCommand:  dumping node  &&&&&&",5);
	    node.dump();
	    ECOTrace.println("&&&&&  ShowCRRelatedECOGraphCommand:  dumping node over &&&&&&",5);
	    // The tagged clone, not the live tree node, is passed to the graph, so the added attribute
	    // does not touch the tree.
	    catlet.getGraphCATlet().displayGraph(node);

	    // Fired after the graph is displayed, so the command deselects itself once its work is
	    // done.
	    fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
	}

	public void stop() {
		ECOTrace.println("********** ShowCRRelatedECOGraphCommand.stop() **********", 5);
	}

	public void suspend() {
	}

	public void resume() {
	}

	public void cleanup() {
	}

	/**
	 * Always false; this command cannot be deleted.
	 */
	public boolean isDeletable() {
		ECOTrace.println("********** ShowCRRelatedECOGraphCommand.isDeletable() **********", 5);
		return false;
	}
}
