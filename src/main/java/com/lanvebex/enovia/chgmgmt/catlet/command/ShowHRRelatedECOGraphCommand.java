/*
 * Shows a graph rooted at the current ECO tree node when started. It takes the parent instead when
 * the current node is of the related-EC root type, clones the chosen node, tags the clone with
 * C_MyLinkType set to "V506eco_link", and passes it to the graph catlet. It differs from the other
 * two related-graph commands only in that attribute value. An UNSELECTED event ends the command
 * immediately after display.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;

public class ShowHRRelatedECOGraphCommand extends Command {

	/**
	 * Reassigned from the master catlet on each start.
	 */
	private ECOCATlet catlet;
	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	public void initialize() {
		ECOTrace.println("********** ShowHRRelatedECOGraphCommand.initialize() **********", 5);
	}

	public void start() {
	    ECOTrace.println("********** ShowHRRelatedECOGraphCommand.start() **********", 5);

	    catlet = (ECOCATlet) getMasterCATlet();

	    // Initializes the graph before the graph catlet is asked to display it.
	    catlet.initGraph();
	    
	    ECOTreeSubModel ecoTreeSubModel = (ECOTreeSubModel)(catlet.getSubModel( "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel" ));
	    ECOTreeNode treeNode = ecoTreeSubModel.getCurrentNode();
	    
	    // For the related-EC root, the parent node is used as the graph root and must be an
	    // ECOTreeNode.
	    if(treeNode.getType().equals("ECO_RELATEDEC_ROOT"))
	    	treeNode = (ECOTreeNode)treeNode.getParent();

	    //Work on a copy of the current node
	    ECOTreeNode node = treeNode.cloneNode();
	  
	    //Link type the graph follows from the root node
	    node.addNewAttribute("C_MyLinkType", "V506eco_link");
	    ECOTrace.println("&&&&&  ShowHRRelatedECOGraphCommand:  dumping node  &&&&&&",5);
	    node.dump();
	    ECOTrace.println("&&&&&  ShowHRRelatedECOGraphCommand:  dumping node over &&&&&&",5);
	    // Receives the tagged clone, so the attribute is never added to the live tree node.
	    catlet.getGraphCATlet().displayGraph(node);

	    // Fired after display so the command deselects itself at once.
	    fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
	}

	public void stop() {
		ECOTrace.println("********** ShowHRRelatedECOGraphCommand.stop() **********", 5);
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
		ECOTrace.println("********** ShowHRRelatedECOGraphCommand.isDeletable() **********", 5);
		return false;
	}
}
