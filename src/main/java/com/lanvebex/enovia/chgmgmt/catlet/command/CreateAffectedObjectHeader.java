package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class CreateAffectedObjectHeader extends TreeSelectionDependentHeader {
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  /**
   * The last selected node; createCtxMenuRep needs it, so a context menu built before any
   * selection throws NullPointerException.
   */
  private ECOTreeNode enode;
  /**
   * Enables adding affected objects on an unreleased change order's
   * root, affected object roots and their version roots.
   *
   * @param event ECOTreeSelectionEvent
   **/

  public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {

    ECOTrace.println(  "++++++++++ CreateAffectedObjectHeader is called!!!  ++++++++++", 5);

    ECOTreeNode node = event.getSelectedNode();
    enode = node;
    String nodeType = node.getType();
    ECOTrace.println(  "The node type is " + nodeType, 5);

    // Walks up to the nearest change order ancestor to read its release flag; when there is none,
    // the walk stops at the tree root.
    while (!node.getType().equals("ENOVIA_ECO")){
      if (node.getParent() == null)
        break;
      node = (ECOTreeNode)node.getParent();
    }

    ECOTreeNode[] nodes = null;
    if (event.getSource() instanceof ECOTreeSubModel) {
      ECOTreeSubModel tree = (ECOTreeSubModel)event.getSource();
      nodes = tree.getSelectedNodes();
    }

    // Enabled on the change order itself, affected object roots, subtype roots, or a version root
    // whose parent is an affected object root; in every case the change order must not be
    // released.
    boolean toBeEnabled =
      // if not root and not aff obj root and not under
      // aff obj root
      !((!(event.getSelectedNode().getType().equals("ENOVIA_ECO"))) &&
        (!(event.getSelectedNode().getType().equals("ECO_AFF_OBJ_ROOT"))) &&
        (!(event.getSelectedNode().getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))) &&
        ((!(event.getSelectedNode().getType().equals("ECO_VERSION_ROOT"))) ||
        (!(((ECOTreeNode)event.getSelectedNode().getParent()).getType().equals("ECO_AFF_OBJ_ROOT")))) 


       )
      // if node is not released
      && !(node.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"));
      
      //here we check if one row only was selected in order to enable/disable the function
      toBeEnabled = toBeEnabled  &&  (nodes != null) && (nodes.length == 1);

      setValid(toBeEnabled);
      setEnabled(toBeEnabled);
  }

  public CmdRep createCtxMenuRep(Container header){
    CmdRep rep=super.createCtxMenuRep(header);
    // The label is replaced with the dedicated affected object text only when the menu opens on
    // the change order itself.
    if(enode != null && enode.getType().equals("ENOVIA_ECO") && rep!=null)
        rep.setText(EnoviaLanguage.ChangeManagementRB.getString("CtxAffObj"));
        return rep;
  }
}
