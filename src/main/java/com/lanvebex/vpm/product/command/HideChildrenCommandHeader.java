/*
 * Enables or disables the hide-children command by listening to selection events from the master
 * CATlet's item instance model. The header starts invalid, subscribes when the CATlet is set, and
 * unsubscribes in cleanup before the superclass cleanup runs. Each SELECTED event re-evaluates the
 * whole selection, and UNSELECTED disables the command.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class HideChildrenCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
  public HideChildrenCommandHeader() {
    setValid(false);
  }
  /**
   * Registers this header as a selection listener on the CATlet's instance model.
   * @param  pCATlet      The catlet reference.
   */
  public void setMasterCATlet(ICATlet pCATlet) {
    super.setMasterCATlet(pCATlet);
    // The model may be absent; registration is then skipped, and cleanup makes the same check so a
    // removal only follows an addition.
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }
  }
  public void cleanup() {
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }
    super.cleanup();
  }
  public void InstanceSelected(InstanceSelectedEvent event) {
    switch(event.getType()){
    case InstanceSelectedEvent.SELECTED :
      /*
       * a selected collapse node, or a cell whose children
       * are all collapse nodes, cannot have its children hidden
       */
      CellTree pCellTree = null;
      CellTree[] me = event.getCellsSelected();
      // Starts true and can only fall to false: one null cell, one collapse node (type 7771), or
      // one cell whose children are all collapse nodes disables the command for the whole
      // selection.
      boolean realEnable = true;
      boolean allChildrenAreCollapseNodes;
      int nbOfChildren;
      
      if (me == null) {
        setValid(false);
        break;
      } else {
        for (int i=0; i<me.length; i++) {
          if (me[i] == null) {
            realEnable = false;
          } else {
            if (me[i].getType() == 7771) {
              realEnable = false;
            }
          }
          pCellTree = me[i];
          if (pCellTree == null) {
            continue;
          }
          // check whether all children are collapse nodes
          allChildrenAreCollapseNodes = true;
          // A cell with no children leaves the flag true, so it also disables the command: a leaf
          // selected alone gives nbOfChildren 0, the loop is skipped, and realEnable ends false.
          nbOfChildren = pCellTree.getNumberOfChildren(false);
          for (int child=0; child<nbOfChildren; child++) {
            if (pCellTree.getChildren(child).getType() != 7771) {
              allChildrenAreCollapseNodes = false;
            }
          }
          if (allChildrenAreCollapseNodes) {
            realEnable = false;
          }
        }
      }
      setValid(realEnable);
      break;
    case InstanceSelectedEvent.UNSELECTED :
      setValid(false);
      break;
    }
  }
}
