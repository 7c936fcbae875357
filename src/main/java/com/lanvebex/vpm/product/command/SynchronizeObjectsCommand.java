/*
 * Synchronizes instances with their reference. It asks the model for the state of each selected
 * cell, or of every cell on each selected cell's path, and collects every cell whose state is
 * neither 2 nor 5. It asks for confirmation when any collected state is 0, applies the changes
 * through ChangeInstancesStates, and then refreshes the tree view from the server. When nothing
 * needs updating, the tree view is only redrawn. Unless the user cancels, the command fires
 * UNSELECTED and hides the waiting cursor at the end.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.util.Vector;

/**
 *
 * Command to synchronize instances with their reference.
 *
 */

public class SynchronizeObjectsCommand extends DefaultCommand {

   /**
    * The "TimerTrace" trace logs the start of the command and its total duration in milliseconds.
    */
   private Trace trace = Trace.getInstance("TimerTrace");
   /**
    * Constructor.
    */

   public SynchronizeObjectsCommand() {
      super();
   }

   /**
    * cleanup.
    */
   public void cleanup() {
      super.cleanup();
   }

   /**
    * start.
    */
   public void start() {
      trace.println(" =>=>=>=>=>=>=>=>=>=> Start : Synchronize command");
      double time = System.currentTimeMillis();
      boolean bUpdateRequired = false;
      boolean bAskingForConfirmation = false;
      Vector<CellTree> instancesToUpdate = null;
      CommonSupport.showWaitingCursor();
      // With a null or empty selection nothing is synchronized, but UNSELECTED is still fired and
      // the cursor is hidden.
      CellTree[] cellTree = myModel.getCurrentSelection();
      if (cellTree != null && cellTree.length > 0) {
         // This property selects the mode: only the selected cells themselves, or every cell along
         // each selected cell's path.
         if (((VpmApplicationCATlet) getMasterCATlet()).getPropertiesSyncselectedflg()) {
            for (int i = 0; i < cellTree.length; i++) {
               CellTree[] cells = new CellTree[1];
               cells[0] = cellTree[i];
               if (cells != null) {
                  XNode[] objectXNode = new XNode[1];
                  objectXNode[0] = cells[0].getXNode();
                  // Returns one state per XNode, at the same index as the array passed in.
                  int[] status = ((myModel).InstancesStates(objectXNode));
                  // states 2 and 5 need no synchronization
                  if (status[0] != 2 && status[0] != 5) {
                     // The vector is created lazily; bUpdateRequired guards every later use, so a
                     // null vector is never passed on.
                     if (instancesToUpdate == null)
                        instancesToUpdate = new Vector<CellTree>(1);
                     cells[0].setUpdateStatus(status[0]);
                     instancesToUpdate.addElement(cells[0]);
                     bUpdateRequired = true;
                     // A single state-0 instance is enough to ask the user how to synchronize.
                     if (status[0] == 0)
                        bAskingForConfirmation = true;
                  }
               }
            }
         } else {
            for (int i = 0; i < cellTree.length; i++) {
               CellTree[] cells = cellTree[i].getPath();
               if (cells != null) {
                  int size = cells.length;
                  XNode[] objectXNode = new XNode[size];
                  for (int j = 0; j < size; j++) {
                     objectXNode[j] = cells[j].getXNode();
                  }
                  // One server query per selected cell covers its whole path; the states are then
                  // matched back to cells by index j.
                  int[] status = ((myModel).InstancesStates(objectXNode));
                  for (int j = 0; j < size; j++) {
                     if (status[j] != 2 && status[j] != 5) {
                        if (instancesToUpdate == null)
                           instancesToUpdate = new Vector<CellTree>(1);
                        cells[j].setUpdateStatus(status[j]);
                        instancesToUpdate.addElement(cells[j]);
                        bUpdateRequired = true;
                        if (status[j] == 0)
                           bAskingForConfirmation = true;
                     }
                  }
               }
            }
         }
         if (bUpdateRequired) {
            System.gc();
            boolean bSyncAsLatestVersion = false;
            if (bAskingForConfirmation) {
               // An answer of 0 synchronizes as the latest version and 1 does not. Any other
               // answer cancels the command: the cursor is hidden, UNSELECTED is fired and the
               // method returns before any state is changed.
               int answer = CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(), VpmLanguage.VPMProductEditorRB
                     .getString("VersionSynchronizationQuestion"), VpmLanguage.VPMInstanceEditorRB.getString("command_synchronize"), 1);
               if (answer == 0) {
                  bSyncAsLatestVersion = true;
               } else if (answer == 1) {
                  bSyncAsLatestVersion = false;
               } else {
                  CommonSupport.hideWaitingCursor();
                  fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                  return;
               }
            }
            // When no state-0 instance was found there is no question, so the flag keeps its
            // default of false.
            myModel.ChangeInstancesStates(instancesToUpdate, bSyncAsLatestVersion);
            try {
               XNode[] modifiedXNodes = null;
               // The refresh starts from the XNodes currently shown in the tree; if there are
               // none, no refresh happens.
               XNode[] selectedItems = (myView).getTreeXNode();
               boolean bAllRequiredInfoLoaded = true;
               if (selectedItems != null && selectedItems.length > 0) {
                  boolean bIsGenericComponent = false;
                  // Only the first item's type decides whether the tree shows a generic component.
                  if ((selectedItems[0].Type).equals("ENOVIA_V508GenericComp")) {
                     bIsGenericComponent = true;
                  }
                  // Light refresh goes through the item instance model unless the root is a
                  // generic component, but the GCO light expand flag forces that path in every
                  // case. For example, with light refresh on and a generic component, the product
                  // context model is used unless the GCO flag is set.
                  if ((ENOVServerFlags.isLightRefreshActivated() && !bIsGenericComponent) || ENOVServerFlags.isGCOLightExpandActivated()) {
                     modifiedXNodes = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().refreshInstances(selectedItems, false, false,
                           ((VpmApplicationCATlet) getMasterCATlet()).getProductContextModel());
                  } else {
                     modifiedXNodes = ((VpmApplicationCATlet) getMasterCATlet()).getProductContextModel().refreshInstances(selectedItems, false, false);
                  }
                  // After refresh, show substitute instances if expanding them is enabled
                  if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getExpandSubstituteStatus()) {
                     modifiedXNodes = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().showSubstituteInstances(modifiedXNodes);
                  }
                  (myView).refreshView(modifiedXNodes);
               }
            } catch (VPMServerException e) {
               // Server errors are shown in a dialog and other errors are printed; either way
               // execution continues to fire UNSELECTED.
               VpmUtilities.displayVPMErrorDialog(e);
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               System.gc();
            }
         } else {
            (myView).updateTreeView();
         }
      }
      // Reached on every path except cancelling the confirmation.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      trace.println(" =>=>=>=>=>=>=>=>=>=> Total time for synchronize command = " + (System.currentTimeMillis() - time));
      CommonSupport.hideWaitingCursor();
   }
}
