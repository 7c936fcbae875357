/*
 * Bookmarks the ECR tree's current node in the project. It gets the tree sub-model from the master
 * CATlet, asks the master for a portal URL for that node, and builds a label from the node's name
 * plus " / CR". It then fires an UNSELECTED command event whether or not a bookmark was added.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

public class BookmarkECRCommand extends ECRCommand {
	private Trace ECRCommandTrace = Trace.getInstance("ECRCommand");


	public void doCommand() {

		ECRCATlet master = (ECRCATlet)getMasterCATlet();

		// The lookup key is ECRTreeSubModel's fully qualified class name as a string, so it must
		// be changed by hand if that class moves.
		ECRTreeSubModel roottree = (ECRTreeSubModel)master.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");

		ECRTreeNode thenode = roottree.getCurrentNode();


		PortalURL url = master.createUrl(thenode);
		// The user object is cast to Node without a check. For example, a node named "ECR-12"
		// gives the label "ECR-12 / CR".
		String label = ((Node)thenode.getUserObject()).Name + " / " + "CR";
		// When no URL could be built, nothing is bookmarked, but the UNSELECTED event below still
		// fires.
		if (url != null)
			CommonSupport.addBookmarkInProject(label,url);

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));


	}

	public boolean isDeletable(){
		return(false);
	}

}
