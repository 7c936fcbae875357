/*
 * Exposes the selected node of a DocumentTreeSubModel through the ENOVIDocModel interface,
 * returning that node's XNode as the selected ENOVIObject.
 */
package com.lanvebex.enovia.docdir.catlet.submodel;

import com.lanvebex.enovdesktop.edk0docdir.interfaces.ENOVIDocModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

public class ENOVDocModel implements ENOVIDocModel {

  private DocumentTreeSubModel _docModel = null;

  public ENOVDocModel(DocumentTreeSubModel docModel) {
    _docModel = docModel;
  }

  public ENOVIObject getSelection() {

    ENOVIObject selection = null;

    // A missing model or no selected node prints a message and yields null.
    if (_docModel == null) {
      System.out.println("No _docModel");
      return null;
    }
    DocumentNode theNode = _docModel.getSelectedNode();

    if (theNode == null) {
      System.out.println("No selection");
      return null;
    }
    // Name, type and environment are printed only for a non-null XNode; the XNode itself, null or
    // not, is then dumped and returned.
    XNode xnode = theNode.getXNode();
    if (xnode != null) {
      System.out.println("****** XNode " + xnode.Name);
      System.out.println("** Type=" + xnode.Type);
      System.out.println("** Environment=" + xnode.Environment);
    }
    VpmUtilities.dumpXNode(xnode);
    selection = xnode;

    return selection;
  }
}
