/*
 * Supplies the send-to command with at most one document: the last node selected in the
 * extended-attributes catlet. The node is traced and dumped, then wrapped as an EnovDataSource
 * typed by its Type. The setup and cleanup overrides only pass through to the parent.
 */
package com.lanvebex.vpm.extendedAttributesCommands.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.extendedAttributes.catlet.ExtendedAttributesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;


public class SendToFromExtendedAttributesHeader extends SendToEditorCommandHeader {

  private Trace ExtendedAttributesTrace = Trace.getInstance("ExtendedAttributesTrace");


  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
  }

  public void cleanup() {
    super.cleanup();
  }

  public EnovDataSource[] getSelectedDocuments() {

    EnovDataSource[] dataSources = new EnovDataSource[0];
    ExtendedAttributesTrace.println("SendToFromExtendedAttributesHeader::getSelectedDocuments");

    // The master catlet must be an ExtendedAttributesCATlet; only its last selection is sent.
    XNode xnode = ((ExtendedAttributesCATlet) getMasterCATlet()).getLastSelection();
    // With no selection the zero-length array is returned, so callers get no entries instead of
    // null.
    if (xnode != null) {
      VpmUtilities.dumpXNode(xnode);
      dataSources = new EnovDataSource[1];
      dataSources[0] = new EnovDataSource(xnode, null, xnode.Type);
    }

    return dataSources;
  }

}
