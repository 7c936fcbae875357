/*
 * Enables the synchronize command when the selection holds at least one cell whose update status
 * is not 2. Any cell with no XNode, of type 13, or of type 3 or 4 that fails checkLock disables
 * it. Tree representation 3 always disables it. Switching to the tree view enables the header and
 * switching to the PDM view disables it. setMasterCATlet registers the header for selection
 * events, instance events and view actions, and cleanup removes all three.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Synchronize Object command header mechanism.
 *  <br>
 */

public class SynchronizeObjectsCommandHeader extends DefaultCommandHeader implements InstanceEventListener,
      InstanceSelectedEventListener {

   /**
    * It may be null when the master has no such sub-view, which is why both registration and
    * removal check it.
    */
   protected instanceClassView m_view = null;

   /**
    * Constructor.
    */

   public SynchronizeObjectsCommandHeader() {
      super();
      // Starts disabled until an event enables it.
      this.setValid(false);

   }

   // Override this method to add a listener after the HeaderCommand has been 
   // created and initialized.
   public void setMasterCATlet(ICATlet master) {
      // The super call must come first, because the registrations below read the master through
      // getMasterCATlet.
      super.setMasterCATlet(master);
      ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
      .addInstanceSelectedListener(this);
      ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
      .addInstanceListener(this);
      m_view = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet())
      .getSubView(instanceClassView.class);

      if ( m_view!= null)
         m_view.addActionListener(this);
   }

   /**
    * Instance selected
    */

   public void InstanceSelected(InstanceSelectedEvent event) {

      // tree representation 3 does not allow synchronization
      if (((VpmApplicationCATlet) getMasterCATlet()).getTreeRepresentation() == 3)
      {
         this.setValid(false);
         return;
      }
      // Every event type other than SELECTED disables the command.
      switch (event.getType()) {

         case InstanceSelectedEvent.SELECTED:

            CellTree[] cellsSelected = event.getCellsSelected();

            boolean validity = false;

            // is selection valid
            if (cellsSelected != null) {

               int tempLength1 = cellsSelected.length;
               // A disqualifying cell resets validity and stops the loop, even after an earlier
               // cell had set it. For example, a cell with status 0 followed by a type-13 cell
               // ends invalid, and an empty array also stays invalid.
               for (int i = 0; i < tempLength1; i++) {

                  if (cellsSelected[i].getXNode() == null) {
                     validity = false;
                     break;
                  }

                  // Only types 3 and 4 are lock-checked; other types skip this test.
                  if ((cellsSelected[i].getType() == 3) || (cellsSelected[i].getType() == 4)) {
                     if (!checkLock(cellsSelected[i], 1, 2)) {
                        validity = false;
                        break;
                     }
                  }

                  if (cellsSelected[i].getType() == 13) {
                     validity = false;
                     break;
                  }

                  // At least one cell must still need updating, meaning its status is not 2.
                  if (cellsSelected[i].getUpdateStatus() != 2) {
                     validity = true;
                  }
               }
            }
            this.setValid(validity);
            break;

         default:
            this.setValid(false);
            break;
      }
   }

   public void InstancePerformed(InstanceEvent event) {
      switch (event.getType()) {
      // The tree view enables the command whatever is currently selected; other event types leave
      // validity unchanged.
      case InstanceEvent.SHOW_TREE_VIEW:

         System.out.println("LCS showing tree view");
         this.setValid(true);
         break;

      case InstanceEvent.SHOW_PDM_VIEW:
         this.setValid(false);
      }

   }

   /**
    * Do action.
    */
   public void actionPerformed(ActionEvent ae) {
      // Actions from the view are passed straight to the inherited handling.
      super.actionPerformed(ae);

   }

   /**
    * Cleaning up.
    */
   public void cleanup() {
      ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
      // Removing Product Model listener.
      ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
      // The same null check as in setMasterCATlet, because the view may never have been found.
      if ( m_view!= null)
         m_view.removeActionListener(this);
      super.cleanup();
   }

   //------------------------------------------------------------
   // Class member
   static Class instanceClassViewClass;

   //------------------------------------------------------------
   // Factory from Class
   static Class classForName(String arg) {
      // Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError.
      try {
         return Class.forName(arg);
      } catch (ClassNotFoundException x) {
         throw new NoClassDefFoundError(x.getMessage());
      }
   }
}
