/*
 * Enables and validates the show-properties command only for ECO-type nodes, and dumps each
 * selected node.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

public class ShowPropertiesHeader extends TreeSelectionDependentHeader {

  public void ecoTreeNodeSelected(ECOTreeSelectionEvent pEvent) {
    boolean isValid = pEvent.getSelectedNode().getType().equals("ENOVIA_ECO");
    pEvent.getSelectedNode().dump();
    setEnabled(isValid);
    setValid(isValid);
  }
}
