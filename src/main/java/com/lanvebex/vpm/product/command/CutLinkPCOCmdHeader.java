/*
 * Enables the remove-link command only when the selected cells are type 3, 4 or 5 children of a
 * type 1 parent, pass the lock check, and have an updatable parent. It also hides the command
 * outside the tree view. setMasterCATlet subscribes to selection events from the item instance
 * model and to actions from the instance class sub-view, and cleanup undoes both subscriptions.
 * State is kept through setEnabled, starting disabled.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class CutLinkPCOCmdHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

    private instanceClassView myView;

    public CutLinkPCOCmdHeader() {
        super();
        // Initially command is not valid (disabled), then it is valid depending on selection on tree
        setEnabled(false);
    }

    public void setMasterCATlet(ICATlet anICATlet){
            super.setMasterCATlet(anICATlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

      // The sub-view class is loaded by name on first use and cached in the static field shared by
      // all instances.
      myView = (instanceClassView)(((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass == null?(instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")):instanceClassViewClass));
      if (myView != null)
        myView.addActionListener(this);
    }

      public void cleanup() {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        if (null != myView) myView.removeActionListener(this);
        myView = null;
        super.cleanup();
      }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        if ((e.getActionCommand().equals("pdmview")) || (e.getActionCommand().equals("typebview")) ) {
           setVisible(false);
       }
       else if (e.getActionCommand().equals("treeview")) {
           setVisible(true);
       }
       else super.actionPerformed(e);
    }


    public void InstanceSelected(InstanceSelectedEvent event) {
        switch(event.getType()) {
          case InstanceSelectedEvent.SELECTED :
            CellTree[] cellsSelected = event.getCellsSelected();

            // No node selected => disabled
            if((cellsSelected == null) || (cellsSelected.length <= 0) ||
               (cellsSelected[0] == null)){
                // A null or empty array, or a null first cell, disables the command before any
                // cell is examined.
                setEnabled(false);
                return;
            }

            // Every iteration tests cellsSelected[i], so each selected cell must pass the checks.
            for(int i = 0;i < cellsSelected.length;i++) {
                // Check that unlink is possible only for a PCO
                int type = cellsSelected[i].getType();
                // Each cell either disables the command and stops the loop, or sets the enabled
                // state from its father's updatability. For example, with three cells where the
                // second has type 6, the first sets the state from its father, the second disables
                // and breaks, and the third is never examined.
                if (( cellsSelected[i].getFather() == null ) ||
                    ( cellsSelected[i].getFather().getType() != 1 ) ||
                    (( type != 3) &&
                    ( type != 4) &&
                    ( type != 5)) ||
                    (!checkLock(cellsSelected[i],1,2)) ) {
                    setEnabled(false);
                    break;
                }
                // isUpdatable must return a positive value. A zero or negative result disables the
                // command and ends the loop, so the state left at the end is enabled only if every
                // cell passed.
                boolean updatable = StartingModel.isUpdatable(cellsSelected[i].getFather().getXNode())>0;
                setEnabled(updatable);
                if (!updatable) break;
            }
            break;

          case InstanceSelectedEvent.UNSELECTED :
                setEnabled(false);
          break;
          default:
          break;
        }
    }

    static Class instanceClassViewClass;

    /**
     * A missing class becomes a NoClassDefFoundError with the same message, so setMasterCATlet
     * fails with an unchecked error.
     */
    static Class loadClass(java.lang.String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
