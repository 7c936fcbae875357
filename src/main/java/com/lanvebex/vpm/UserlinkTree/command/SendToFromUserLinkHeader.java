/*
 * Supplies the send-to command with every node currently selected in the user-link catlet. Each
 * node becomes an EnovDataSource typed by the node's own Type, with no second argument.
 */
package com.lanvebex.vpm.UserlinkTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.UserLinkCATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class SendToFromUserLinkHeader extends SendToEditorCommandHeader {

  private Trace UserLinkTrace = Trace.getInstance("UserLinkTrace");


  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
  }

  public void cleanup() {
    super.cleanup();
  }

  public EnovDataSource[] getSelectedDocuments() {

    // The master catlet must be a UserLinkCATlet, or this cast throws ClassCastException.
    XNode[] xnodes = ((UserLinkCATlet) getMasterCATlet()).getAllSelections();
    // A null or empty selection returns a zero-length array, so callers get no entries instead of
    // null.
    if (xnodes == null || xnodes.length == 0) return new EnovDataSource[] {};
    EnovDataSource[] dataSources = new EnovDataSource[xnodes.length];
    System.out.println("The number of selected xnodes = " + xnodes.length);
    for (int i = 0; i < xnodes.length; i++) {
      XNode xnode = xnodes[i];
      dataSources[i] = new EnovDataSource(xnode, null, xnode.Type);
    }
    return dataSources;
  }

}
