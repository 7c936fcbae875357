/*
 * Enables a rules command only while every selected tree node is a Rule. Selection changes reach
 * updateEnablement through the inherited valueChanged. Tree expansion events reach treeCollapsed
 * and treeExpanded through a listener that is added when the master CATlet is set and removed in
 * cleanup.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.rules.object.Rule;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;

public class DetachProdHeader extends RuleHeader implements TreeSelectionListener, TreeExpansionListener {
  public void setMasterCATlet(ICATlet pCATlet) {
    super.setMasterCATlet(pCATlet);
    // getRulesCATlet casts the master CATlet, so the listener is added only after the super call
    // has received it.
    getRulesCATlet().getRulesMainView().getTree().addTreeExpansionListener(this);
  }
  public void cleanup() {
    getRulesCATlet().getRulesMainView().getTree().removeTreeExpansionListener(this);
    super.cleanup();
  }
  /**
   * Overrides RuleHeader's check: a null or empty selection enables the header, and a single
   * non-Rule node among the selected nodes disables it.
   */
  protected void updateEnablement() {
    Vector v = getRulesCATlet().getSelection(com.lanvebex.enovia.variant.base.swing.EnovTreeNode.class);
    boolean enable = true;
    if (v != null) {
      for (int i=0; i<v.size(); i++) {
        if (!((EnovTreeNode)v.get(i) instanceof com.lanvebex.enovia.variant.rules.object.Rule)) {
          enable = false;
          break;
        }
      }
    }
    setEnabled(enable);
  }
  public void treeCollapsed(TreeExpansionEvent treeexpansionevent) {
    Vector v = getRulesCATlet().getSelection(com.lanvebex.enovia.variant.base.swing.EnovTreeNode.class);
    if (v != null && v.size() == 1) {
      if (v.get(0).equals(treeexpansionevent.getPath().getLastPathComponent())) {
        setEnabled(false);
      }
    }
    else {
      updateEnablement();
    }
  }
  /**
   * With exactly one selected node, expanding enables the header if that node is a Rule and
   * otherwise leaves it unchanged; any other selection size is recomputed in full.
   */
  public void treeExpanded(TreeExpansionEvent treeexpansionevent) {
    Vector v = getRulesCATlet().getSelection(com.lanvebex.enovia.variant.base.swing.EnovTreeNode.class);
    if (v != null && v.size() == 1) {
      if (v.get(0) instanceof Rule) {
        setEnabled(true);
      }
    }
    else {
      updateEnablement();
    }
  }
}
