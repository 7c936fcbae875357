/*
 * Bookmarks the ECO selected in the tree into the user's project, labelled with the node's name
 * followed by " / CO". It then fires an UNSELECTED command event.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
*   Bookmark CM command.
*           
*/
public class BookmarkCMCommand extends ChangeMgmtCommand  {

     private Trace ECOCommandTrace = Trace.getInstance("ECOCommand");

    public BookmarkCMCommand() {
        super();
    }

    public void doCommand() {
        ECOCATlet            cat   = (ECOCATlet) getMasterCATlet();
        ECOTreeSubModel      smt   = (ECOTreeSubModel)cat.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
        ECOTreeNode          node  = smt.getCurrentNode();
        PortalURL            url   = cat.createUrl(node);
        // The cast assumes the tree node's user object is a Node.
        String               label = ((Node)node.getUserObject()).Name;
        label += " / ";
        label += "CO";

        // A null URL skips the bookmark, but the UNSELECTED event below still fires, so the
        // command ends either way.
        if (url != null) {
            CommonSupport.addBookmarkInProject(label, url);
        }
        
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

	public boolean isDeletable() {
		return false;
    }
}
