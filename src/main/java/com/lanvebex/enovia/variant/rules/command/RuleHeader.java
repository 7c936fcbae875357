/*
 * Base header for rule commands: it is enabled while the selection holds at least one Rule and is
 * recomputed on every tree selection change. getRulesCATlet casts the master CATlet, which must
 * therefore be a RulesCATlet.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.Rule;

import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;

public class RuleHeader extends RulesCommandHeader {
  protected void updateEnablement(){
    Vector<Object> v = getRulesCATlet().getSelection(Rule.class);
    if( v.size() == 0 ){
      setEnabled(false);
    } else {
      setEnabled(true);
    }
  }

  protected RulesCATlet getRulesCATlet(){
    return (RulesCATlet)getMasterCATlet();
  }

  public void valueChanged(TreeSelectionEvent treeselectionevent) {
    updateEnablement();
  }
}
