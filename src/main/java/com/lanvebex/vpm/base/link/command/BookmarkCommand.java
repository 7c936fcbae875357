package com.lanvebex.vpm.base.link.command;

import com.lanvebex.vpm.base.link.IdentityCardCatlet;
import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Catlet Command that allows a user to bookmark an element.<br>
 */
public class BookmarkCommand extends BookmarkCmd {

    
    /**
     * Tells this command which element is selected to bookmark it.<br> 
     *
     * @return XNode[] The xnode selected to process the command.
     * @see      BookmarkCmd#getSelectedXNode()
     */

  protected XNode[] getSelectedXNode() {
    // The array always holds exactly one element: the node currently shown in the identity card.
    XNode[] list = new XNode[1];
    // Assumes the master catlet is an IdentityCardCatlet; any other catlet type throws
    // ClassCastException here.
    XNode theNode = ((IdentityCardCatlet)
                      this.getMasterCATlet()).getIdentityCatletView()
                                             .getIdentityCardXNode();
    System.out.println("TheNode = " + theNode);
    // A null node is not filtered out, so callers may receive a one-element array holding null.
    list[0] = theNode;
    return list;
  }

}
