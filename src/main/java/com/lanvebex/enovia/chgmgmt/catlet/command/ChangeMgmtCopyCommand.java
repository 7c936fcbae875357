/*
 * Copies the selected change-management tree nodes to the VPM clipboard as XNode transfer data.
 * doCommand validates the selection and hands the nodes to copyToClipboard. It then remembers a
 * copied ECO node on the tree sub-model and notifies listeners with a displayCopyStatus event
 * carrying the first node. copyToClipboard resolves each tree node to an XNode through the
 * ECOModel, building a three-node structure for change-team members, and publishes one flavor or a
 * sequence depending on the count. Any exception is printed and logged rather than propagated.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ChangeMgmtCopyCommand extends ChangeMgmtCommand
  implements ClipboardOwner
{
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  public void doCommand()
  {
    this.ECOTrace.println("++++++++++  ChangeMgmtCopyCommand:  doCommand ++++++++++", 5);

    try
    {
      ECOCATlet ecoCat = (ECOCATlet)getMasterCATlet();
      ECOTreeSubModel ecoTree = (ECOTreeSubModel)ecoCat.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

      ECOTreeNode[] selNodes = ecoTree.getSelectedNodes();

      boolean ok2doit = true;
      // A single selection skips these checks. With several nodes, an invalid mix gets selErrMsg
      // and a valid mix headed by an ENOVIA_ECO node gets selErrMsg1; both clear the selection and
      // cancel the copy.
      if (selNodes.length > 1)
      {
        if (ecoTree.getSelectionValidity())
        {
          if (selNodes[0].getType().equals("ENOVIA_ECO"))
          {
            ecoCat.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg1"));

            ecoTree.clearSelection();

            ok2doit = false;
          }
        }
        else
        {
          ecoCat.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg"));

          ecoTree.clearSelection();

          ok2doit = false;
        }

      }

      if (ok2doit)
      {
        // With nothing selected, selNodes[0] throws and the catch below logs it, so an empty
        // selection copies nothing.
        ECOTreeNode onode = selNodes[0];
        copyToClipboard(selNodes);

        // Multi-selections starting with an ECO were rejected above, so this only records a single
        // selected ECO.
        if (onode.getType().equals("ENOVIA_ECO")) {
          ecoTree.setEcoCopyNode(onode);
        }

        fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, onode, "displayCopyStatus"));
      }
    } catch (Exception e) {
      e.printStackTrace();
      EnovLogger.exception(this, e, "Exception while in ChangeMgmtCopyCommand");
    }
  }

  private void copyToClipboard(ECOTreeNode[] values)
  {
    int count = values.length;
    ECOModel model = ((ECOCATlet)getMasterCATlet()).getECOModel();

    XNodeFlavor[] flavors = new XNodeFlavor[count];
    for (int i = 0; i < count; ++i)
    {
      XNode xnode;
      // A change-team member is rebuilt from the current ECO's responsibility data instead of
      // being looked up by its own UUID or Ref.
      if (values[i].getType().equals("ENOVIA_V506CHANGETEAM"))
      {
        XNode changeTeam = model.getRespDragDrop(((ECOTreeSubModel)((ECOCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).getCurrentEco());

        ECOTreeNode node = null;
        // Index 0 is skipped, and the scan has no break, so if several entries share the tree
        // node's name the last one wins.
        for (int j = 1; j < changeTeam.Nodes.length; ++j) {
          if (changeTeam.Nodes[j].Name.equals(values[i].getName())) {
            node = new ECOTreeNode(changeTeam.Nodes[j]);
          }
        }

        // Each stub node carries only a UUID and a type. Indices 0 to 2 hold, in order, the
        // member's own UUID and then the person and role UUIDs read from the x_person_uuid and
        // x_role_uuid attributes.
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node changeTeamNode = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node(node.getNode().UUID, new byte[0], "", new ProductAttribute[0], new ProductAttribute[0], "ENOVIA_V506CHANGETEAM", "", (short) 0, 0, expandedType.NOTEXPANDED);

        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node personNode = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node(node.getOctetSeqValue("x_person_uuid"), new byte[0], "", new ProductAttribute[0], new ProductAttribute[0], "ENOVIA_RscPerson", "", (short) 0, 0, expandedType.NOTEXPANDED);

        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node roleNode = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node(node.getOctetSeqValue("x_role_uuid"), new byte[0], "", new ProductAttribute[0], new ProductAttribute[0], "ENOVIA_RscContext", "", (short) 0, 0, expandedType.NOTEXPANDED);

        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] changeTeamNodes = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[3];

        changeTeamNodes[0] = changeTeamNode;
        changeTeamNodes[1] = personNode;
        changeTeamNodes[2] = roleNode;

        xnode = new XNode(values[i].getNode().Name, "ENOVIA_V506CHANGETEAM", changeTeamNodes);
      }
      else if (((ECOTreeNode)values[i].getParent()).getType().equals("ECO_DELIV_ROOT"))
      {
        // Nodes under the deliverable root are always resolved by their own UUID, even when they
        // have a Ref.
        xnode = model.getXNode(values[i].getNode().UUID);
      }
      else 
      {
        // Elsewhere a non-empty Ref takes precedence; an empty Ref falls back to the UUID.
        xnode = values[i].getNode().Ref.length < 1 ? 
          model.getXNode(values[i].getNode().UUID) : 
          model.getXNode(values[i].getNode().Ref);
      }

      if (xnode == null)
      {
        // Any unresolved node aborts the whole copy before the clipboard is touched, so a partial
        // selection is never published.
        return;
      }

      flavors[i] = new XNodeFlavor(xnode);
      this.ECOTrace.println("~~~ Original Type is : " + values[i].getType());
      this.ECOTrace.println("~~~ New Type is : " + xnode.Type);
    }

    Transferable trans = null;
    // For example, one node gives a QueryXNodeFlavor, while three give a QueryXNodeSeqFlavor
    // wrapping all three flavors in selection order.
    if (count == 1) {
      trans = new QueryXNodeFlavor(flavors[0]);
    }
    else {
      trans = new QueryXNodeSeqFlavor(flavors);
    }
    VPMClipboard.clipboard.setContents(trans, null);
  }

  public boolean isDeletable()
  {
    return false;
  }

  public void lostOwnership(Clipboard clip, Transferable trans)
  {
  }
}
