/*
 * Enables a substitute command only when exactly one cell of type 3, 4 or 5 is selected, its own
 * and its father's locks pass checkLock, and its last node is not already flagged as a substitute.
 * setMasterCATlet registers the header with the item instance model for selection events and with
 * the instance view for action events. cleanup removes both registrations, so it relies on
 * setMasterCATlet having run first. Action commands from the view switch the header's visibility,
 * and every other command goes to the inherited handling.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Substitute command header mechanism. <br>
 */

public class SubstituteHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{

   /**
    * Looked up in setMasterCATlet; both the action listener registration and its removal in
    * cleanup go through this reference.
    */
   private instanceClassView instanceView = null;
   /**
    * Constructor.
    */

   public SubstituteHeader() {

      super();
      // Starts disabled until a selection event proves a suitable cell is selected.
      this.setValid(false);
   }

   /**
    * Set command master catlet
    */

   public void setMasterCATlet(ICATlet master) {
      // The super call must come first so that getMasterCATlet returns this master for the casts
      // below.
      super.setMasterCATlet(master);
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
      instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
      // Registering on the view routes its view-switch commands into actionPerformed.
      instanceView.addActionListener(this);

   }

   /**
    * cleanup
    */
   public void cleanup() {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
      instanceView.removeActionListener(this);
      instanceView = null;
      super.cleanup();
   }

   /**
    * Do action.
    */
   public void actionPerformed(ActionEvent ae) {

      String actionCommand = ae.getActionCommand();
      // "pdmview" and "typebview" hide the header, "treeview" shows it, and any other command is
      // passed to the superclass.
      if (actionCommand.equals("pdmview")|| actionCommand.equals("typebview")){
          this.setVisible(false);
      }
      else if(actionCommand.equals("treeview")){
          this.setVisible(true);
      }
      else{
          super.actionPerformed(ae);
      }
   }

   /**
    * Instance selected
    * @param event
    */

   public void InstanceSelected(InstanceSelectedEvent event) {

      switch (event.getType()) {

         case InstanceSelectedEvent.SELECTED:

            CellTree[] cellsSelected = event.getCellsSelected();

            // Reset first so that any failed check below leaves the command disabled.
            this.setValid(false);

            // An empty selection, several cells or a null cell all leave the command invalid.
            if ((cellsSelected != null) && (cellsSelected.length == 1) && (cellsSelected[0] != null)) {

               System.out.println(cellsSelected[0].getType());

               // only cell types 3, 5 and 4 with suitable locks on the cell and its father can be substituted
               if ( (cellsSelected[0].getType() == 3)
                     || (cellsSelected[0].getType() == 5)
                     || (cellsSelected[0].getType() == 4)) {
                  // The father must exist, so a cell without one can never be substituted; the
                  // cell and its father are checked with different lock arguments.
                  if (checkLock(cellsSelected[0], 1, 2) && (cellsSelected[0].getFather()!= null) && checkLock(cellsSelected[0].getFather(), 0,1) )
                  {
                      this.setValid(true);

                      XNode sonXNode = cellsSelected[0].getXNode();
                      if (sonXNode != null) {
                          // Reads the flag from the last entry of the node's Nodes array.
                          String att1 = VpmUtilities.getAttributeValue("V_issubstitute", sonXNode.Nodes[sonXNode.Nodes.length - 1]);
                          // The comparison ignores case, so "TRUE" also disables the command.
                          if ((att1 != null) && (att1.equalsIgnoreCase("true")))
                          {
                              // an instance that is already a substitute cannot be substituted again
                              this.setValid(false);
                          }
                      }
                  }
               }
            } else {
               this.setValid(false);
            }

            break;

         // Deselection always disables the command.
         case InstanceSelectedEvent.UNSELECTED:
            this.setValid(false);
            break;
      }

   }

   //------------------------------------------------------------
   // Class member
   static Class instanceClassViewClass;

   //------------------------------------------------------------
   // Factory from Class
   static Class classForName(String arg) {
      // Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
      // need no try block.
      try {
         return Class.forName(arg);
      } catch (ClassNotFoundException x) {
         throw new NoClassDefFoundError(x.getMessage());
      }
   }

}
