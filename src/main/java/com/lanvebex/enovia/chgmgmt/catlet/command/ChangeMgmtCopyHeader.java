/*
 * Enables and validates the copy command for every selected tree node except the eight structural
 * root types, such as ECO_TREE_ROOT or ECO_DELIV_ROOT, which disable it. Enabled and valid are
 * always set to the same value. Unlike the cut header, released ECOs and version roots are not
 * checked.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

public class ChangeMgmtCopyHeader extends TreeSelectionDependentHeader
{
  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
  {
    boolean isValid = true;
    ECOTreeNode node = e.getSelectedNode();
    String nodeType = node.getType();

    if ((nodeType.equals("ECO_TREE_ROOT")) || (nodeType.equals("ECO_RESP_ROOT")) || (nodeType.equals("ECO_DELIV_ROOT")) || (nodeType.equals("ECO_ATTACH_ROOT")) || (nodeType.equals("ECO_AFF_OBJ_ROOT")) || (nodeType.equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) || (nodeType.equals("ECO_RELATEDEC_ROOT")) || (nodeType.equals("ECO_EFF_ROOT")))
    {
      isValid = false;
    }

    setEnabled(isValid);
    setValid(isValid);
  }
}
