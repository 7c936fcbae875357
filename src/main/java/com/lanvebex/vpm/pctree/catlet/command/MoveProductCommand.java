/*
 * Puts the current product class and its parent onto the VPM clipboard for a move. start builds a
 * two-element vector of tree paths and wraps it in a MovePRCFlavor. It installs that flavor with
 * this command as clipboard owner and shows a status bar message. Finally it fires UNSELECTED to
 * end the command.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.tree.TreePath;

public class MoveProductCommand extends Command implements ClipboardOwner {

    public void initialize() {
    }

    public void start() {
    Vector productClassMoved = new Vector();
    // retrieve current tree
    PCEditorCATlet ptree = (PCEditorCATlet) getMasterCATlet();
    productClass node=ptree.getProductClassModel().getCurrentProductClass();
    // The node's parent must itself be a productClass for this cast to succeed.
    productClass parent=(productClass)node.getParent();
    TreePath path=node.getTreePath();
    TreePath pathparent=parent.getTreePath();

    // Order matters: index 0 holds the moved class's path and index 1 holds its parent's path.
    productClassMoved.addElement(path);
    productClassMoved.addElement(pathparent);

    MovePRCFlavor cc=new MovePRCFlavor(productClassMoved);

    VPMClipboard.clipboard.setContents(cc,this);
    if (cc != null)
         ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCopyMovePRCS"));
    else
        ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCopyMovePRCF"));

       this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

    public void suspend() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void cleanup() {
    }

    /**
     * Losing clipboard ownership triggers no action here.
     */
    public void lostOwnership(Clipboard arg0, Transferable arg1) {
    }

}
