/*
 * Runs the ownership transfer for the selected product-structure nodes. initialize connects the
 * command to the application's item-instance model, its view and the enclosing Frame. start reads
 * the selection, decides from the first node's type and lock status which sides may be
 * transferred, and opens a GenericTransfer dialog. The dialog reports back through propertyChange:
 * on New_Recipient the locks are checked against the ticked boxes, option codes are built and the
 * model's transfer is called. Checkbox clicks go to actionPerformed, and callbacks read fields
 * that start sets, so initialize must run before start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransferCommand extends Command
                            implements PropertyChangeListener, ActionListener
{
   /**
    * Read from the model in start. Element 0 decides the dialog's layout, and propertyChange
    * checks and sends the whole array.
    */
   protected    CellTree[] selection;                   // selected nodes. copy from selection model
   private      PropertyChangeSupport supportEvent  = new PropertyChangeSupport(this);
   private      JCheckBox p_inst                    = null;
   private      JCheckBox p_vers                    = null;
   private      Trace transferCommandTrace          = null;
   private      GenericTransfer transferDialog      = null;
   protected    LogonEvent logon                    = null;
   /**
    * XNode of the first selected node. Its Type chooses the dialog variant, the checkbox labels
    * and the option-code prefixes, and its Nodes array supplies both owners.
    */
   private      XNode xferXNode                     = null;
   private      boolean isNothingToDo               = false;
   /**
    * Localized labels loaded once when the class loads. The same three role texts label both the
    * instance row and the reference row.
    */
   private static final String PRIMARY_DOC_ROLE     = EnoviaLanguage.DocumentDirectorRB.getString("Primary");
   private static final String SECONDARY_DOC_ROLE   = EnoviaLanguage.DocumentDirectorRB.getString("Secondary");
   private static final String NONE_DOC_ROLE        = EnoviaLanguage.DocumentDirectorRB.getString("None");
   private static final String DOCUMENT_ROLE        = EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");
   //If selected II , these options: PRIMARY_DOC, SECONDARY_DOC, NONE;
   private      JCheckBox primaryDocII;
   private      JCheckBox secondaryDocII;
   private      JCheckBox noneDocII;
   
   //If selected PV, these options:  PRIMARY_DOC, SECONDARY_DOC, NONE;
   private      JCheckBox primaryDocPV;
   private      JCheckBox secondaryDocPV;
   private      JCheckBox noneDocPV;
   
   /**
    * Taken in start from the last and second-to-last entries of xferXNode.Nodes. When the two
    * differ, actionPerformed shows as the previous owner the one that matches the ticked boxes.
    */
   private      Owner ownerII; // for instance
   private      Owner ownerPV; // for version(reference)
   /**
    * Nearest Frame ancestor of the view's GUI, found in initialize. start and propertyChange cast
    * it to Frame to own the transfer and result dialogs.
    */
   private      Container parent;
   /**
    * Written by checkLocksForEnablement and read by defineExtraOptionsPanel. start recomputes them
    * for every node type except tech pack versions and generic components.
    */
   private      boolean enableInstance = false;
   private      boolean enableReference = false;
   /**
    * Lowercased in initialize so it can be compared with the lowercased lock owners in
    * checkLocksForEnablement.
    */
   private      String logonUser;
   /**
    * Read once when the class loads. It is true only if the parameter ENOVIA_R16TransferPS is
    * present and equals TRUE, ignoring case. It switches product instances to
    * product-specification labels and PS codes.
    */
   static      private boolean ENOVIAR16_TRANSFERPS = CommonSupport.getParameter("ENOVIA_R16TransferPS") != null && CommonSupport.getParameter("ENOVIA_R16TransferPS").equalsIgnoreCase("TRUE");

   ///////////////////////////////////////////////////////////////////////////////
   public TransferCommand()
   {
      // One slot each for a view and a model. initialize fills them, and the other methods cast
      // slot 0 to ItemInstanceModel or instanceClassView.
      transferCommandTrace = Trace.getInstance("TransferCommand");
      views    = new ViewInterface[1];
      models   = new Model[1];
   } /* fin TransferCommand */

   ///////////////////////////////////////////////////////////////////////////////
   public void suspend() {
   }

   ///////////////////////////////////////////////////////////////////////////////
   public void resume() {
   }

   ///////////////////////////////////////////////////////////////////////////////
   public void start() {
      // sets the current selection
      selection = ((ItemInstanceModel)models[0]).getCurrentSelection();

      // A null or empty selection, or a first node without an XNode or Nodes array, ends start
      // with no dialog, no message and no UNSELECTED event.
      if (selection != null && selection.length > 0) {
         xferXNode = selection[0].getXNode();
         if(xferXNode == null || xferXNode.Nodes == null)
            return;
         // Owners come from the tail of Nodes. For example, with five entries, index 4 gives the
         // instance owner and index 3 the reference owner.
         int length = xferXNode.Nodes.length;
         ownerII = TransferModel.getOwner(xferXNode,length-1);
         ownerPV = TransferModel.getOwner(xferXNode,length-2);
         // Reset before building, so a dialog left over from an earlier start is not displayed
         // again when neither branch below builds one.
         transferDialog = null;
         // Do not pass in p_inst, p_vers
         //If xferXNode.Type is techpack version or generic component don't allow document option
         if(xferXNode.Type.equals("ENOVIA_V514TechPackVersion") || xferXNode.Type.equals("ENOVIA_V508GenericComp"))
         {
            // Tech pack versions and generic components get the dialog without the options panel,
            // so no instance, reference or document-role choice is offered.
            transferDialog = new GenericTransfer((Frame)parent, ownerII);
         }
         else
         {
             // Fills enableInstance and enableReference before the panel reads them. If both come
             // out false, no dialog is built and the else branch below reports that there is
             // nothing to transfer.
             checkLocksForEnablement();
             if(enableInstance ||enableReference)
                transferDialog = new GenericTransfer((Frame)parent,ownerII,defineExtraOptionsPanel());
         }
         // Display the Transfer dialog.
         if (transferDialog != null)
         {
            // The dialog's property events are what trigger the transfer in propertyChange.
            transferDialog.addPropertyChangeListener(this);
            transferDialog.addWindowListener(
             // Tell the Command Manager we are done executing this command.
             new WindowAdapter()
             {
                 public void windowClosing(WindowEvent evt) {
                         // Closing the window without transferring still releases the command
                         // through the same UNSELECTED event that a completed transfer fires.
                         fireCommandEvent(new CommandEvent(TransferCommand.this,
                                      TransferCommand.this, CommandEvent.UNSELECTED));
                 }
             } );
            VpmUtilities.displayDialog(transferDialog);
         }
         else
         {
            // Informs the user that nothing can be transferred, then releases the command and
            // drops its listeners straight away.
            CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("noTransfer_action"));
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            cleanup();
         }
      }

   } /* fin start */


   /**
    * Hides the status-bar text keyed by GenericTransfer.helpmsg_transfer_instance.
    */
   public void stop() {
      // Message cleanup
      getMasterCATlet().hideStatusBarMessage(GenericTransfer.helpmsg_transfer_instance);

   } /* fin stop */

   /**
    * Undoes the listener registrations made by initialize, start and the panel builders. The null
    * checks let it run when no dialog or checkboxes were built. Field values are left as they are.
    */
   public void cleanup() {
      // Remove this Command as a Property Change Listener.
      ((ItemInstanceModel)models[0]).removePropertyChangeListener(this);
      if(transferDialog!= null) transferDialog.removePropertyChangeListener(this);
      if(p_inst != null) p_inst.removeActionListener(this);
      if(p_vers != null) p_vers.removeActionListener(this);
   } /* fin cleanup */

   ///////////////////////////////////////////////////////////////////////////////

   public void initialize() {
      // Caches the logon event, the shared item-instance model and the instanceClassView from the
      // master CATlet. The model listener added below is the one that cleanup removes.
      logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();
      models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
      views[0] = ((VpmApplicationCATlet)getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
      ((ItemInstanceModel)models[0]).addPropertyChangeListener(this);
      logonUser = ENOVTypesManager.getCurrentUser().toLowerCase();

      // Climbs the AWT hierarchy from the view's GUI to its enclosing Frame.
      parent = views[0].getGUI().getParent();
      while (!(parent instanceof Frame))
       parent = parent.getParent();
   } /* fin initialize */
   //////////////////////////////////////////////////////////////////////////////////////////////////
   // Override those methods to actually run the command
   public boolean  isDeletable()                      { return false;}
   /**
    * The work happens in start and propertyChange, so this stays empty.
    */
   public void runCommand(){return;}

   /////////////////////////////////////////////////////////////////////////////////////////////////////
   private JPanel defineMiddlePanel(CellTree[] topNodeSelected)
   {

      // Builds a two-checkbox panel from the lock status of every selected node. Its local enable
      // flags shadow the fields of the same names, so the fields are not changed here. Tech pack
      // versions get no panel.
      if(topNodeSelected[0].getXNode().Type.equals("ENOVIA_V514TechPackVersion"))
         return null;

      boolean enableInstance  = false;
      boolean enableReference = false;
      boolean partInstanceSelected = false;

      Insets insets = new Insets(6, 8, 6, 8);
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());

      isNothingToDo = false;
      String current = ENOVTypesManager.getCurrentUser().toLowerCase();

      if(topNodeSelected[0].getXNode().Type.equals("ENOVIA_V514TechPackVersion"))
         return null;


      // Any single node can switch a flag on. A product instance locked by the current user
      // enables instance, and so does any node not ref_locked whose owner is the current user. A
      // product instance anywhere in the selection leaves reference off, because it clears the
      // flag and partInstanceSelected then blocks the reference test for later nodes.
      for(int i=0;i<topNodeSelected.length;i++)
      {
         VpmUtilities.dumpXNode(topNodeSelected[i].getXNode());
         if(topNodeSelected[i]!=null)
         {
            if(topNodeSelected[i].getXNode().Type.equals("VPMBOProductInstance"))
            {
               enableReference = false;
               partInstanceSelected = true;
               transferCommandTrace.println("Do not allow transfer reference because a product instance is selected ");

               if (topNodeSelected[i].getLockStatus().status.equals("locked")&&
                  (topNodeSelected[i].getLockStatus()).owner.toLowerCase().equals(current))
                     enableInstance = true;
            }

            transferCommandTrace.println("status is "+topNodeSelected[i].getLockStatus().status);

            if (!topNodeSelected[i].getLockStatus().status.equals("ref_locked") &&
               (topNodeSelected[i].getLockStatus()).owner.toLowerCase().equals(current))
                     enableInstance = true;

            if (!partInstanceSelected && !topNodeSelected[i].getLockStatus().status.equals("part_locked") && topNodeSelected[i].getLockStatus().ownerRef.toLowerCase().equals(current))
               enableReference = true;
         }
      }

      if (!enableReference && !enableInstance)
         isNothingToDo = true;
      transferCommandTrace.println("enableInstance/enableReference = "+enableInstance+"/"+enableReference);
      // Both boxes start ticked. A box whose flag is false is unticked and greyed out.
      p_inst = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partInstance"), true);
      p_inst.addActionListener(this);

      if (!enableInstance) {
         p_inst.setSelected(enableInstance);
         p_inst.setEnabled(enableInstance);
      }

      p_vers = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partReference"), true);
      p_vers.addActionListener(this);
      if (!enableReference) {
         p_vers.setEnabled(enableReference);
         p_vers.setSelected(enableReference);
      }
      // Instance box in column 0 and reference box in column 1, both in row 0.
      transferDialog.makeComponent(panel, p_inst, 0, 0, 1, 1, 0.0, 0.0, insets);
      transferDialog.makeComponent(panel, p_vers, 1, 0, 1, 1, 0.0, 0.0, insets);

      return panel;
   }
   /////////////////////////////////////////////////////////////////////////
   private void checkLocksForEnablement() {
      // Starts with both sides allowed and narrows them only for a single selection. With two or
      // more nodes both flags stay true, and per-node locks are checked later in propertyChange.
      transferCommandTrace.println("TransferCommand.checkLocksForEnablement");
      transferCommandTrace.println("***Current user: "+logonUser);
      //Standard behavior
      enableInstance = true;
      enableReference = true;
      // Example: with status part_locked, lock owner user B and logon user A, instance is turned
      // off and reference stays on. With status ref_locked and reference owner user A, both stay
      // on.
      if(selection.length == 1) {
         String lockedUser = selection[0].getLockStatus().owner.toLowerCase();
         String lockStatus = selection[0].getLockStatus().status;
         String lockedUserRef = selection[0].getLockStatus().ownerRef.toLowerCase();
         transferCommandTrace.println("***Lock status: "+lockStatus);
         transferCommandTrace.println("***Locked user: "+lockedUser);
         transferCommandTrace.println("***Locked userRef: "+lockedUserRef);

         //Enable Reference ?
         //For a product instance only if the product specification can be transferred
         if (selection[0].getXNode().Type.equals("VPMBOProductInstance"))
         {
            // For a product instance the reference side is the product specification. It is
            // allowed only when the R16 parameter is on, and lock status is not consulted.
            if (ENOVIAR16_TRANSFERPS) // if ps available then the reference can be transferred
            {
               enableReference = true;
            }
            else
            {
               enableReference = false;
            }
         }
         else
         {
            //For reference lock this user doesn't make usage of the lock rule
            //So set enable reference to false for every locked status and every user if user is different from the
            //lock user
            if("ref_locked".equals(lockStatus))
               if(!logonUser.equals(lockedUserRef))
                  enableReference = false;
               
            //For part lock this user doesn't make usage of the lock rule
            //So set enable instance to false for every locked status and every user if user is different from the
            //lock user
            if("part_locked".equals(lockStatus))
               if(!logonUser.equals(lockedUser))
                  enableInstance = false;
         }
      }
      transferCommandTrace.println("***enableInstance/enableReference = "+enableInstance+"/"+enableReference);
   }

   /////////////////////////////////////////////////////////////////////////////////////////////////////
   private JPanel defineExtraOptionsPanel() {
      // Grid rows are: 0 instance box, 1 instance document roles, 2 reference box, 3 reference
      // document roles. Columns 1 to 3 hold primary, secondary and none. A product root class gets
      // only row 1.
      final int II = 1 ;
      final int PV = 2;
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());

      JLabel selectDoc = new JLabel(DOCUMENT_ROLE);
      // With the R16 parameter on, a product instance keeps its own label and its reference is
      // labelled as the product specification. Otherwise generic part instance and part reference
      // labels are used.
      if(ENOVIAR16_TRANSFERPS && xferXNode.Type.equals("VPMBOProductInstance"))
         p_inst = new JCheckBox(EnoviaLanguage.ENOVLabelsCommonRB.getString("VPMBOProductInstance"));
      else
         p_inst = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partInstance"));
      p_inst.addActionListener(this);

      primaryDocII = new JCheckBox(PRIMARY_DOC_ROLE);
      secondaryDocII = new JCheckBox(SECONDARY_DOC_ROLE);
      noneDocII = new JCheckBox(NONE_DOC_ROLE);

      // The instance box and its three role boxes follow enableInstance: when enabled they start
      // ticked, otherwise they are greyed out and unticked.
      p_inst.setEnabled(enableInstance);
      p_inst.setSelected(enableInstance);

      setIIDocOptions(enableInstance);
      // For a product root class, leave the document options unselected
      if(xferXNode.Type.equals("ENOVIA_VPMProductRootClass"))
      {
         // Only the ticks are cleared. The role boxes stay enabled when enableInstance is true, so
         // the user can still pick roles, which getExtraOptions sends with the PRC prefix.
         primaryDocII.setSelected(false);
         secondaryDocII.setSelected(false);
         noneDocII.setSelected(false);
      }

      //Add DocumentDirectorInterface for selected II
      GridBagConstraints dirConstraints = new GridBagConstraints();

        // One constraints object is reused for every cell, and only its anchor changes: labels
        // EAST, role boxes CENTER, reference box WEST.
        dirConstraints.weightx = 1.0;
        dirConstraints.weighty = 1.0;
        dirConstraints.insets = new Insets(6, 8, 6, 8);
        dirConstraints.anchor = GridBagConstraints.WEST;


      dirConstraints.anchor = GridBagConstraints.EAST;
      transferDialog.add1Component(panel, selectDoc, dirConstraints, 0, II, 1, 1);
      dirConstraints.anchor = GridBagConstraints.CENTER;
      transferDialog.add1Component(panel, primaryDocII, dirConstraints, 1, II, 1, 1);
      transferDialog.add1Component(panel, secondaryDocII, dirConstraints, 2, II, 1, 1);
      transferDialog.add1Component(panel, noneDocII, dirConstraints, 3, II, 1, 1);
      // p_vers and the reference role boxes exist only inside this block. getExtraOptions guards
      // its reference part with the same type test, because p_vers may otherwise be null.
      if(!xferXNode.Type.equals("ENOVIA_VPMProductRootClass"))
      {
         transferDialog.add1Component(panel, p_inst, dirConstraints, 0, II-1, 1, 1);

         JLabel selectDocPV = new JLabel(DOCUMENT_ROLE);

         if(ENOVIAR16_TRANSFERPS && xferXNode.Type.equals("VPMBOProductInstance"))
            p_vers = new JCheckBox(VpmLanguage.APPLIRB.getString("VPMProductSpecification"));
         else
            p_vers = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partReference"));
         p_vers.addActionListener(this);

         primaryDocPV = new JCheckBox(PRIMARY_DOC_ROLE);
         secondaryDocPV = new JCheckBox(SECONDARY_DOC_ROLE);
         noneDocPV = new JCheckBox(NONE_DOC_ROLE);

         boolean enabledPV = false;
         boolean selectedPV = false;

         // Reference defaults work as follows. If instance is not allowed, the reference box is
         // enabled and ticked; start builds this panel only when one flag is true, so that case
         // means reference alone is allowed. If both are allowed, the box is enabled but unticked,
         // making instance the default. If only instance is allowed, the box is disabled.
         if(!enableInstance)
         {
            enabledPV = true;
            selectedPV = true;
         }
         else if (enableReference)
         {
            enabledPV = true;
            selectedPV = false;
         }
         p_vers.setEnabled(enabledPV);
         p_vers.setSelected(selectedPV);
         // The reference role boxes are enabled and ticked only in the first case above.
         setPVDocOptions(selectedPV);

         dirConstraints.anchor = GridBagConstraints.WEST;
         transferDialog.add1Component(panel, p_vers, dirConstraints, 0, PV, 1, 1);
         dirConstraints.anchor = GridBagConstraints.EAST;
         transferDialog.add1Component(panel, selectDocPV, dirConstraints, 0, PV + 1, 1, 1);
         dirConstraints.anchor = GridBagConstraints.CENTER;
         transferDialog.add1Component(panel, primaryDocPV, dirConstraints, 1, PV + 1, 1, 1);
         transferDialog.add1Component(panel, secondaryDocPV, dirConstraints, 2, PV + 1, 1, 1);
         transferDialog.add1Component(panel, noneDocPV, dirConstraints, 3, PV + 1, 1, 1);
      }

      return panel;
   }

   private String[] getExtraOptions(){
      // Builds the option codes sent with the transfer, with instance codes first and reference
      // codes after. Returns null when p_inst was never created.
      Vector v = new Vector();

      //If II option checkBox is not shown
      if(p_inst == null)
         return null;

      //A product root class only carries document options
      if(xferXNode.Type.equals("ENOVIA_VPMProductRootClass"))
      {
         // Root-class codes use the PRC prefix. ENO_NOPRIMSEC is the code sent for the None role
         // box, on every row.
         if(primaryDocII.isSelected())
            v.add("PRCPrimary");
         if(secondaryDocII.isSelected())
            v.add("PRCSecondary");
         if(noneDocII.isSelected())
            v.add("PRCENO_NOPRIMSEC");
      }
      else
      {
         if (p_inst.isSelected())
            v.add ("II");

         if(primaryDocII.isSelected())
            v.add("IIPrimary");
         if(secondaryDocII.isSelected())
            v.add("IISecondary");
         if(noneDocII.isSelected())
            v.add("IIENO_NOPRIMSEC");
      }

      // Reference codes use the PS prefix for a product instance with the R16 parameter on, and PV
      // otherwise. Example: a product instance with the parameter on, the instance box and only
      // its primary role ticked, and the reference box ticked with no roles gives
      // {"II","IIPrimary","PS"}.
      String transfertPSorPV = null;

      if(ENOVIAR16_TRANSFERPS && xferXNode.Type.equals("VPMBOProductInstance"))
         transfertPSorPV = "PS";
      else
         transfertPSorPV = "PV";

      //If product root class node don't add PV related boxes...
      if(!xferXNode.Type.equals("ENOVIA_VPMProductRootClass"))
      {
         if (p_vers.isSelected())
            v.add (transfertPSorPV);

         if(primaryDocPV.isSelected())
            v.add(transfertPSorPV +"Primary");
         if(secondaryDocPV.isSelected())
            v.add(transfertPSorPV +"Secondary");
         if(noneDocPV.isSelected())
            v.add(transfertPSorPV +"ENO_NOPRIMSEC");
      }

      // Vector keeps insertion order, so the array lists codes in the order added. It is an empty
      // array, not null, when nothing is ticked.
      String[] extraOptions = new String[v.size()];
      v.copyInto(extraOptions);
      return  extraOptions;
   }

   /**
    * Enabling also ticks all three roles and disabling clears them, so toggling the instance box
    * throws away any earlier role choice.
    */
   private void setIIDocOptions(boolean enable)
   {
         primaryDocII.setEnabled(enable);
         primaryDocII.setSelected(enable);
         secondaryDocII.setEnabled(enable);
         secondaryDocII.setSelected(enable);
         noneDocII.setEnabled(enable);
         noneDocII.setSelected(enable);
   }

   /**
    * Same as setIIDocOptions, for the reference row. It relies on the reference role boxes, which
    * are created only for non-root nodes.
    */
   private void setPVDocOptions(boolean enable)
   {
         primaryDocPV.setEnabled(enable);
         primaryDocPV.setSelected(enable);
         secondaryDocPV.setEnabled(enable);
         secondaryDocPV.setSelected(enable);
         noneDocPV.setEnabled(enable);
         noneDocPV.setSelected(enable);
   }

   //////////////////////////////////////////////////////////////////////////////////////
   public void actionPerformed(ActionEvent e) {
      //if current action source is p_ins or p_vers
      if( (p_inst != null && e.getSource() == p_inst) || (p_vers != null && e.getSource() == p_vers))
      {

            // A box that was never created counts as unticked. The transfer button stays enabled
            // only while at least one box is ticked.
            boolean isII = false;
            if(p_inst != null)
               isII = p_inst.isSelected();

            boolean isPV = false;
            if(p_vers != null)
               isPV = p_vers.isSelected();

            //Set the ok button enabled according to the state of the p_inst and p_vers CheckBox
            if(transferDialog != null)
               transferDialog.setTransferButtonEnabled(isII || isPV);

            //If current source is p_inst
            if(e.getSource() == p_inst)
            {
               //Set the instance document options according to the state of p_inst
               setIIDocOptions(isII);

               // When instance and reference owners differ, the dialog's previous owner follows
               // the ticked boxes. ownerII is set last, so it wins when both are ticked. For
               // example, with only reference ticked, ownerPV is shown.
               if(!ownerPV.equals(ownerII))
               {
                  if (isPV && transferDialog != null)
                     transferDialog.setOldOwner(ownerPV);
                  if (isII && transferDialog != null)
                     transferDialog.setOldOwner(ownerII);
               }
            }
            // if current source is p_vers
            else if (e.getSource() == p_vers )
            {
               //Set the reference document options according to the state of p_vers
               setPVDocOptions(isPV);

               // Same owner update as for the instance box, so the result depends only on the box
               // states, not on which box was clicked.
               if(!ownerPV.equals(ownerII))
               {
                  if (isPV && transferDialog != null)
                     transferDialog.setOldOwner(ownerPV);
                  if (isII && transferDialog != null)
                     transferDialog.setOldOwner(ownerII);
               }
            }
      }
   }
   ////////////////////////////////////////////////////////////////////////////////////
   private void refresh()
   {
      // Refresh all the model based on the new selection
      XNode instanceTree = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProduct().getXNode();
      XNode[] treeArray  = new XNode[1];
      treeArray[0] = instanceTree;
      // Rereads the displayed structure tree and asks the model for fresh lock status on every
      // tree node, so locks changed by the transfer show up. A null tree only prints an error.
      Vector structureTree = ((instanceClassView)views[0]).getStructureTree(false);

      if (structureTree == null) {
         System.out.println("ERROR refreshing entire tree.");
         return;
      }
      // Two passes: the first counts CellTreeNode entries to size the array exactly, and the
      // second copies them, skipping the other element types in the vector.
      int n = structureTree.size();
      int count = 0; //counts the number of CellTreeNode objects in the vector

      for  (int i=0;i<n;i++) {
         if ( (structureTree.elementAt(i)) instanceof CellTreeNode ) {
            count++;
         }
      }
      CellTree[] cellArray = new CellTree[count]; //only store the CellTreeNodes
      //in this array
      count = 0; //reset counter

      for  (int i=0;i<n;i++) {
         if ( (structureTree.elementAt(i)) instanceof CellTreeNode ) { //ignore the HashTables in
            //the vector
            cellArray[count++] = (CellTreeNode)structureTree.elementAt(i);
         }
      }
      ((ItemInstanceModel)models[0]).getLockStatus(cellArray, true);
   }

  /////////////////////////////////////////////////////////////////////////////////////////////
//
// Manage Transfer Event, send transfer request and refresh (get instance tree and lock status)

   public void propertyChange(PropertyChangeEvent e) {
   // New_Recipient carries the chosen Owner as the event's new value and starts the transfer.
   if ( e.getPropertyName().equals("New_Recipient") ) {
         int selectionCount = 0;
         String message;
         String ownerName;
         XNode[] nodeList = new XNode[selection.length];
         String lockStatus;
         // All or nothing: one node locked by another user on a ticked side shows an error and
         // returns before anything is sent or disposed. The first three statuses block the
         // instance side, and the last three block the reference side.
         for (int index=0;index<selection.length;index++) {
             ownerName  = selection[index].getLockStatus().owner.toLowerCase();
             lockStatus  = selection[index].getLockStatus().status;

             // If at least one selection is locked by another user, do not proceed further.
             if ((p_inst!= null && p_inst.isSelected() && (lockStatus.equals("ref_other_part_locked") || lockStatus.equals("other_refpart_locked") || lockStatus.equals("other_part_locked")) ) ||
                (p_vers!= null && p_vers.isSelected() && (lockStatus.equals("part_other_ref_locked")||lockStatus.equals("other_ref_locked") || lockStatus.equals("other_refpart_locked"))) ) {
                     message = VpmLanguage.VPMProductEditorRB.getString("ProductEditor.CannotTransfer.ErrMessage");

                     MessageBox messageBox = new MessageBox(0,
                                          BaseLanguage.getWidgetsString("Messages_Error"),
                                          message,CommonSupport.getMainFrame());
                     return;
             }
             //Else check if all selection can be transfered if so
             //get count and array of node to transfered.
             else {
                selectionCount++;
                nodeList[index] = selection[index].getXNode();
             }
         }
         XNode[] realSelectionArray = new XNode[selectionCount];

         //loop on selection and copy found node into array to transfer if any..
         int z=0;
         // Copies the collected nodes in selection order, skipping null entries.
         for(int x=0;x<nodeList.length;x++) {
            if(nodeList[x] != null) {
               realSelectionArray[z] = nodeList[x];
               z++;
            }
         }
         CommonSupport.showWaitingCursor();
         String[][] result;
         // Send-mail and description are read from the dialog before it is disposed below.
         boolean sendMail = transferDialog.isSendMailChecked();
         String description = transferDialog.getDescription();

         // Null when no options panel was built, for example for tech pack versions and generic
         // components.
         String[] extra = getExtraOptions();

         // A non-empty result is shown as a table and reported as a failed transfer. A null or
         // empty result counts as complete.
         result = ((ItemInstanceModel)models[0]).transfer(realSelectionArray, (Owner)e.getNewValue(), description, sendMail, extra);
         CommonSupport.hideWaitingCursor();
         transferDialog.dispose();
         ((ItemInstanceModel)models[0]).fireInstanceEvent(new InstanceEvent((ItemInstanceModel)models[0], selection, 101));
         if (result == null || result.length == 0) {
            getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_complete);
         } else {
            // If there is error show up the failed transfer result table.
            transferDialog.showTransferResults((Frame)parent, result);
            getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_failed);
         }
         // Refresh all the model based on the new selection
         refresh();
         // Tell the Command Manager we are done executing this command.
         fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

      // User not owner
      } else if ( e.getPropertyName().equals("UserNotOwner")) {
         // UserNotOwner and YouMustSaveToResume both mark the command invalid by firing
         // Validity=False through the inherited support object, not supportEvent.
         support.firePropertyChange("Validity", null, "False");

      // Work in progress
      } else if ( e.getPropertyName().equals("YouMustSaveToResume")) {
         
         support.firePropertyChange("Validity", null, "False");
      }
   }
}
