package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.rules.object.Rule;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Delete rules command is enabled when only rules are selected.
 */
public class RulesDeleteHeader extends RuleHeader implements TreeSelectionListener, TreeExpansionListener {

  public RulesDeleteHeader() {
  }

  /**
   * Also listen to tree expansion and collapse.
   */
  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    // The expansion listener is added after super so that getRulesCATlet returns the new catlet.
    getRulesCATlet().getRulesMainView().getTree().addTreeExpansionListener(this);
  }

  /**
   * Remove tree expansion listener.
   */
  public void cleanup() {
    // The listener is removed before super.cleanup while the catlet can still be reached.
    getRulesCATlet().getRulesMainView().getTree().removeTreeExpansionListener(this);
    super.cleanup();
  }

  /**
   * Enable button if every selected object is a Rule.
   */
  protected void updateEnablement() {
    boolean enabled = true;
    Vector objects = getRulesCATlet().getSelection(EnovTreeNode.class);
    // A null selection leaves the button enabled.
    if (objects != null) {
      for (int index = 0; index < objects.size(); index++) {
        EnovTreeNode user = (EnovTreeNode) objects.get(index);
        if (!(user instanceof Rule)) {
			enabled = false;
			break;
		}
      }
    }

    setEnabled(enabled);
  }

  /**
   * If object is Rule, then it is enabled.
   */
  public void treeCollapsed(TreeExpansionEvent event) {
    Vector objects = getRulesCATlet().getSelection(EnovTreeNode.class);
    // A single selected Rule enables at once; a single non-Rule leaves the state as it was.
    if (objects != null && objects.size() == 1) {
      if (objects.get(0) instanceof Rule) {
        setEnabled(true);
      }
    } else {
      updateEnablement();
    }
  }

  /**
   * If object is Rule, then it is enabled.
   */
  public void treeExpanded(TreeExpansionEvent event) {
    Vector objects = getRulesCATlet().getSelection(EnovTreeNode.class);
    if (objects != null && objects.size() == 1) {
      if (objects.get(0) instanceof Rule) {
        setEnabled(true);
      }
    } else {
      updateEnablement();
    }
  }
}
