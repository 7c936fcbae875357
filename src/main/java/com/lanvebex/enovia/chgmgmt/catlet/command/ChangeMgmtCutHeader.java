/*
 * Enables the cut command only for a selected node of a cuttable type that neither belongs to a
 * released ECO nor sits below a version root. A null selection disables it. ValidTreeNode,
 * OnReleasedECO and UnderVersionRoot are applied in that order, and enabled and valid are always
 * set to the same result.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

public class ChangeMgmtCutHeader extends TreeSelectionDependentHeader
{
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e) {
    this.ECOTrace.println("++++++++++ ChangeMgmtCutHeader is called!!!  ++++++++++", 5);
    boolean isValid = false;
    ECOTreeNode node = e.getSelectedNode();

    if (node != null) {
      isValid = ValidTreeNode(node);

      if (isValid) {
        isValid = true;

        if (OnReleasedECO(node)) {
          isValid = false;
        }
        else if (UnderVersionRoot(node))
        {
          isValid = false;
        }
      } else {
        isValid = false;
      }

    }

    setEnabled(isValid);
    setValid(isValid);
  }

  public boolean ValidTreeNode(ECOTreeNode node) {
    // Cuttable types are attachments, actions, affected objects and products, related ECOs and
    // effectivities; every other type returns false.
    if ((!node.getType().equals("ENOVIA_AFLAttachement")) && (!node.getType().equals("ENOVIA_AFLAction")) && (!node.getType().equals("ENOVIA_CMAFFECTED_OBJECT")) && (!node.getType().equals("ENOVIA_CMAFF_PROD")) && (!node.isRelatedECOType()) && (!node.getType().equals("ENOVIA_CMEFFECTIVITY")))
    {
      return false;
    }

    return true;
  }

  public boolean OnReleasedECO(ECOTreeNode node) {
    // Walks up from the node itself, so a selected ECO is checked directly; reaching the root
    // without finding an ECO returns false.
    while ((!node.getType().equals("ENOVIA_ECO")) && (node.getParent() != null)) {
      node = (ECOTreeNode)node.getParent();
    }

    // The released flag is compared ignoring case, so "true" and "TRUE" both count.
    return (node.getType().equals("ENOVIA_ECO")) && (node.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"));
  }

  public boolean UnderVersionRoot(ECOTreeNode node) {
    // Only ancestors are tested: a node that is itself ECO_VERSION_ROOT returns false, while its
    // children return true.
    while ((!node.getType().equals("ECO_VERSION_ROOT")) && (node.getParent() != null)) {
      node = (ECOTreeNode)node.getParent();

      if (node.getType().equals("ECO_VERSION_ROOT")) {
        return true;
      }
    }
    return false;
  }
}
