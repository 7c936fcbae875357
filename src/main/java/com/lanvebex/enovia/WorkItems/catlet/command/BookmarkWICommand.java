/*
 * Bookmarks the tree node currently selected in the work-items CATlet. It reads the node from the
 * tree sub-model, asks the CATlet to build a portal URL for it, labels the bookmark with the
 * node's name and its type alias, and then fires an UNSELECTED command event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Hashtable;

/**
 * Adds a project bookmark for the current tree node, named from the node's name and its type
 * alias.
 */
public class BookmarkWICommand extends WICommand {

    /**
     * Entry messages go to the shared "ActionTrace" trace at level 5.
     */
    private Trace WITrace = Trace.getInstance("ActionTrace");

    public void doCommand() {
        WITrace.println("++++++++++  BookmarkWICommand:  doCommand  ++++++++++", 5);

        WICATlet catlet = (WICATlet) getMasterCATlet();
        // Type table used to turn the node's derived type into its alias.
        Hashtable ht = WIConstants.typestable;
        WITreeSubModel treeSubModel = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        WITreeNode currentNode = treeSubModel.getCurrentNode();

        PortalURL curPortalURL = catlet.createUrl(currentNode);

        // For a node named "Bolt" whose derived type maps to "Part", the label is "Bolt / Part".
        String bookmarkName = ((Node) (currentNode.getUserObject())).Name + " / " +
                Utilities.entityToAlias(ht, ((Node) (currentNode.getUserObject())).DerivedType);
        // No bookmark is added when no URL could be built, but the completion event still fires.
        if (curPortalURL != null)
            CommonSupport.addBookmarkInProject(bookmarkName, curPortalURL);

        // Tells command listeners the command has finished, passing this command as both of the
        // first two arguments.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

    }

    /**
     * This command always reports itself as not deletable.
     */
    public boolean isDeletable() {
        return false;
    }
}
