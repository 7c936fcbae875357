/*
 * Runs an ownership transfer for the nodes selected in the substitute-instance model, through a
 * GenericTransfer dialog. initialize must run first: it wires up the CATlet, model and view, and
 * finds the enclosing Frame. start then reads the selection and takes the instance and reference
 * owners from the first node's path. After a lock check it opens the dialog, in some cases with an
 * extra panel of instance/reference and document-role checkboxes. The dialog reports the chosen
 * recipient back through propertyChange, which filters the selection, turns the checkboxes into
 * option codes and hands everything to transfer, which delegates to TransferModel; cleanup removes
 * the listeners added along the way.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.substituteinstance.catlet.view.SubstituteInstanceView;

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

/**
 * Command class for the Transfer feature.
 * 
 */
public class TransferCommand	extends	Command	implements	PropertyChangeListener, ActionListener{

	/**
	 * Read from the model on each start; propertyChange checks and transfers every element, while
	 * owners, lock enablement and panel wording come from element 0 only.
	 */
	private SubstituteInstanceTreeNode[] selection;
	private SubstituteInstanceCATlet	myCATlet;
	private SubstituteInstanceModel	myModel;
	private SubstituteInstanceView		myView;

	private PropertyChangeSupport supportEvent	 =	new PropertyChangeSupport(this);

	/**
	 * Created only by defineExtraOptionsPanel, so they are null for the plain dialog;
	 * getExtraOptions returns null and actionPerformed does nothing while they are null.
	 */
	private JCheckBox p_inst=null;
	private JCheckBox p_vers=null;
	
	private Trace transferCommandTrace;
	private GenericTransfer transferDialog=null;
	protected LogonEvent logon =	null;
	/**
	 * Node of the first selected item; its Type picks the dialog variant, the checkbox labels and
	 * the option-code suffix.
	 */
	private XNode xferXNode = null;
	private boolean isNothingToDo = false;
	/**
	 * Localized labels for the document-role checkboxes, read once when the class loads.
	 */
	private static final String PRIMARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Primary");
	private static final String SECONDARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Secondary");
	private static final String NONE_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("None");
	private static final String DOCUMENT_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");
	
	/**
	 * The II boxes sit in the row under the instance checkbox and the PV boxes under the reference
	 * checkbox; each group of three is enabled and selected together.
	 */
	private JCheckBox primaryDocII;
	private JCheckBox secondaryDocII;
	private JCheckBox noneDocII;
	private JCheckBox primaryDocPV;
	private JCheckBox secondaryDocPV;
	private JCheckBox noneDocPV;
	
	/**
	 * Owners of the last and second-to-last path nodes; actionPerformed switches the dialog's
	 * displayed old owner between them.
	 */
	private  Owner ownerII;
	private  Owner ownerPV;
	
	private  Container parent;
	/**
	 * Set by checkLocksForEnablement and read by start and defineExtraOptionsPanel.
	 */
	private boolean enableInstance=false;
	private boolean enableReference=false;
	
	private String logonUser;	   		
	/**
	 * Read once at class load; true only when the parameter exists and equals TRUE ignoring case.
	 * For product instances it changes the labels, the lock rule and the "PS" option codes.
	 */
	private static boolean ENOVIAR16_TRANSFERPS = (CommonSupport.getParameter("ENOVIA_R16TransferPS") != null && CommonSupport.getParameter("ENOVIA_R16TransferPS").equalsIgnoreCase("TRUE"));

	public TransferCommand()
	{   
		super();
		transferCommandTrace = Trace.getInstance("TransferCommand");
	}
	   

   public void suspend()
   {
   }


   public void resume()
   {
   }

   /**
    * Opens the transfer dialog for the current selection.
    */
   public void start()
   {
	   selection = myModel.getSelectedNodes();
	   // With an empty or missing selection nothing opens and no UNSELECTED event is fired.
	   if(selection == null || selection.length < 1) return;  
	   xferXNode = selection[0].getXNode();
	   if((xferXNode == null ||  xferXNode.Nodes == null)) return;
	   int nbOfNodes = xferXNode.Nodes.length;
	   
	   //computes owners first	   
	   ownerII = TransferModel.getOwner(xferXNode, nbOfNodes - 1); // instance owner
	   // Example: for a three-node path, index 2 gives the instance owner and index 1 the
	   // reference owner.
	   ownerPV = TransferModel.getOwner(xferXNode, nbOfNodes - 2); // reference owner
	   

	   transferDialog =  null;
	   
	   // These two types get the plain dialog without a lock check or extra panel, so no
	   // instance/reference choice is offered.
	   if(xferXNode.Type.equals("ENOVIA_V514TechPackVersion") || xferXNode.Type.equals("ENOVIA_V508GenericComp")){
		     //we display the default generic transfer
		     transferDialog = new GenericTransfer((java.awt.Frame) parent, ownerII);
	   }else{
			checkLocksForEnablement();
			// When both flags are false no dialog is built and the else branch below tells the
			// user no transfer is possible.
			if (enableInstance || enableReference) {
				transferDialog = new GenericTransfer((java.awt.Frame) parent, ownerII, defineExtraOptionsPanel());
			}
	   }
	   
	   
	   if(transferDialog !=	null){
			transferDialog.addPropertyChangeListener(this);
			
			transferDialog.addWindowListener(new	WindowAdapter()
		        {
		            public void windowClosing(WindowEvent e)
		            {
		               // Closing the window without transferring deselects the command, just as a
		               // completed transfer does.
		               fireCommandEvent(new	CommandEvent(TransferCommand.this,
		                                                      TransferCommand.this,
		                                                      CommandEvent.UNSELECTED));
		            }
		        });
		  		  	
			VpmUtilities.displayDialog(transferDialog);
		  	myCATlet.displayStatusBarMessage(GenericTransfer.helpmsg_transfer_instance);
	   }else{
		  	// No dialog to show: report it, deselect the command and remove listeners at once,
		  	// since no later dialog event will do so.
		  	CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("noTransfer_action"));
		  	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		  	cleanup();
	   }
   }
   

   /**
    *
    */
   public void stop()
   { 
      myCATlet.hideStatusBarMessage(GenericTransfer.helpmsg_transfer_instance);
   }

   
   /**
    * 
    */
   public void cleanup()
   { 
       // Undoes the registrations made in initialize, start and defineExtraOptionsPanel.
       myModel.removePropertyChangeListener(this);
       if(transferDialog != null){    	  
    	   transferDialog.removePropertyChangeListener(this);
       }
       if (p_inst != null) p_inst.removeActionListener(this);
       if (p_vers != null) p_vers.removeActionListener(this);
   }

   
   /**
    *
    */
   public void initialize()
   {
      myCATlet	  = (SubstituteInstanceCATlet)	getMasterCATlet();
      myModel    =   ((SubstituteInstanceCATlet)	  getMasterCATlet()).getSubstituteInstanceModel();
      myView	 =	 ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceView();
      // The loop below climbs the component tree to the nearest Frame, which start and
      // propertyChange cast parent to when building dialogs.
      logon = myCATlet.getLogonEvent();
      myModel.addPropertyChangeListener(this);
       
      // Lowercased so that the comparisons with lowercased lock owners in checkLocksForEnablement
      // ignore case.
      logonUser = ENOVTypesManager.getCurrentUser().toLowerCase();
      // get the parent of this to display the dialog on it
      parent =  myView.getGUI().getParent();
      while(!(parent instanceof Frame)) parent = parent.getParent();
   }


   /**
    *
    */
   public boolean isDeletable()
   {
      return false;
   }

	public void runCommand() {
	}


   /**
    * Both flags start true and are narrowed only for a single selection; with several nodes both
    * stay enabled and propertyChange checks each node's lock before transferring.
    */
   private void checkLocksForEnablement()
   {
	   transferCommandTrace.println("TransferCommand.checkLocksForEnablement");
	   transferCommandTrace.println("***Current user: "+logonUser);
	   // defaults
	   enableInstance=true;
	   enableReference=true;
	   if ( selection.length==1 ) {
	   		String status=null;
	   		String owner=selection[0].getLockStatus().owner.toLowerCase();
	   		status=selection[0].getLockStatus().status;
	   		String ownerRef=selection[0].getLockStatus().ownerRef.toLowerCase();
			transferCommandTrace.println("***Lock status: "+status);
			transferCommandTrace.println("***Locked user: "+owner);
			transferCommandTrace.println("***Locked userRef: "+ownerRef);
   			// For product instances the reference side depends on the parameter alone and the
   			// instance side stays enabled whatever the lock status.
   			if (selection[0].getXNode().Type.equals("VPMBOProductInstance")){
   				if (ENOVIAR16_TRANSFERPS) {
   					enableReference=true;
   				}
   				else {
   					enableReference=false;
   				}
   			}
   			else {	
		   		// Example: status "ref_locked" with ownerRef "bob" while "alice" is logged on
		   		// disables the reference side; if "bob" is logged on it stays enabled.
		   		if ("ref_locked".equals(status) &&  !logonUser.equals(ownerRef))   enableReference=false;
	   			if ("part_locked".equals(status) &&  !logonUser.equals(owner))   enableInstance=false;
   			}
	   }
	   transferCommandTrace.println("***enableInstance/enableReference = "+enableInstance+"/"+enableReference);
    }

   /*
    * Create the extra panel in the xfer dialog
    */
   private JPanel defineExtraOptionsPanel(){
	    
	   // Builds a four-column grid: row 0 holds the instance checkbox, row 1 the role label and
	   // its three boxes, rows 2 and 3 repeat this for the reference. It relies on
	   // checkLocksForEnablement having set the enable flags.
	   JPanel panel = new JPanel();
	   panel.setLayout(new GridBagLayout());
	   JLabel label = new JLabel(DOCUMENT_ROLE);
	   if (ENOVIAR16_TRANSFERPS && xferXNode.Type.equals("VPMBOProductInstance")) {
		   p_inst = new JCheckBox(EnoviaLanguage.ENOVLabelsCommonRB.getString("VPMBOProductInstance"));
	   }
	   else {
		   p_inst = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partInstance"));
	   }
	   p_inst.addActionListener(this);
	   primaryDocII = new JCheckBox(PRIMARY_DOC_ROLE);
	   secondaryDocII = new JCheckBox(SECONDARY_DOC_ROLE);
	   noneDocII = new JCheckBox(NONE_DOC_ROLE);
	   // The instance checkbox is enabled and checked exactly when enableInstance is true, and its
	   // role boxes follow.
	   p_inst.setEnabled(enableInstance);
	   p_inst.setSelected(enableInstance);
	   setIIDocOptions(enableInstance);
	   
	   GridBagConstraints constr = new GridBagConstraints();
	   constr.weightx = 1.0;
	   constr.weighty = 1.0;
	   constr.insets = new Insets(6, 8, 6, 8);
	   constr.anchor = GridBagConstraints.WEST;
	   GenericTransfer.add1Component(panel, p_inst, constr, 0,	0,	1,	1);
	   constr.anchor = GridBagConstraints.EAST;
	   GenericTransfer.add1Component(panel, label, constr, 0,	1,	1,	1);
	   constr.anchor = GridBagConstraints.CENTER;
	   GenericTransfer.add1Component(panel, primaryDocII, constr, 1,	1,	1,	1);
	   GenericTransfer.add1Component(panel, secondaryDocII, constr, 2,	1,	1,	1);
	   GenericTransfer.add1Component(panel, noneDocII, constr, 3,	1,	1,	1);
	   
	   JLabel label_pv = new JLabel(DOCUMENT_ROLE);
	   if (ENOVIAR16_TRANSFERPS && xferXNode.Type.equals("VPMBOProductInstance")) {
		   p_vers = new JCheckBox(VpmLanguage.APPLIRB.getString("VPMProductSpecification"));
	   }
	   else {
		   p_vers = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partReference")); 
	   }
	   p_vers.addActionListener(this);
	   primaryDocPV = new JCheckBox(PRIMARY_DOC_ROLE);
	   secondaryDocPV = new JCheckBox(SECONDARY_DOC_ROLE);
	   noneDocPV = new JCheckBox(NONE_DOC_ROLE);
	   // start builds this panel only if at least one flag is true. So with the instance side
	   // disabled the reference box is enabled and pre-checked, leaving something to transfer.
	   // With both enabled it is offered but unchecked, and with only the instance enabled it is
	   // disabled and unchecked.
	   boolean persEnabled=false; 		
 		boolean persSelected=false; 		
		if(!enableInstance){			
			persEnabled=true;						
			persSelected=true;	
		}
		else if(enableReference){
			persEnabled=true;						
			persSelected=false;	
		}				
	   p_vers.setEnabled(persEnabled);
	   p_vers.setSelected(persSelected);
	   setPVDocOptions(persSelected);
	   
	   constr.anchor = GridBagConstraints.WEST;
	   GenericTransfer.add1Component(panel, p_vers, constr, 0,	2,	1,	1);
	   constr.anchor = GridBagConstraints.EAST;
	   GenericTransfer.add1Component(panel, label_pv, constr, 0,	3,	1,	1);
	   constr.anchor = GridBagConstraints.CENTER;
	   GenericTransfer.add1Component(panel, primaryDocPV, constr, 1,	3,	1,	1);
	   GenericTransfer.add1Component(panel, secondaryDocPV, constr, 2,	3,	1,	1);
	   GenericTransfer.add1Component(panel, noneDocPV, constr, 3,	3,	1,	1);
	   
	   return panel;

   }
   
   /*
    * computes and returns the extra options depending on the checkboxes values
    */
   private String[] getExtraOptions(){
	   
	   // Each checked box adds one code, in a fixed order. Example: instance and its Primary box
	   // checked, reference unchecked, default mode gives {"II","IIPrimary"}; in PS mode the
	   // reference codes read like "PSSecondary".
	   if(p_inst != null && p_vers != null){
		   Vector fData = new Vector();
		   if (p_inst.isSelected()) fData.add("II");
		   if (primaryDocII.isSelected()) fData.add("IIPrimary");
		   if (secondaryDocII.isSelected()) fData.add("IISecondary");
		   if (noneDocII.isSelected()) fData.add("IIENO_NOPRIMSEC");
		   
		   String pvSuffix = null;
		   if(ENOVIAR16_TRANSFERPS && xferXNode.Type.equals("VPMBOProductInstance")){ 
			   pvSuffix = "PS";
		   }
		   else{ 
			   pvSuffix = "PV";
		   }
		   if (p_vers.isSelected()) fData.add(pvSuffix);
		   if (primaryDocPV.isSelected()) fData.add(pvSuffix+"Primary");
		   if (secondaryDocPV.isSelected()) fData.add(pvSuffix+"Secondary");
		   if (noneDocPV.isSelected()) fData.add(pvSuffix+"ENO_NOPRIMSEC");
		   
		   // copyInto keeps the Vector's order in the returned array.
		   String[]	options = new String[fData.size()];		   
		   fData.copyInto(options);
		   return options;
	   }
	   else return null;
     }
   
   /**
    * Enabling also checks all three role boxes and disabling clears them, so unchecking the
    * instance box drops its role codes from getExtraOptions.
    */
   private void setIIDocOptions(boolean enabled){
  	 
  	   primaryDocII.setEnabled(enabled);
  	   primaryDocII.setSelected(enabled);
  	   secondaryDocII.setEnabled(enabled);
  	   secondaryDocII.setSelected(enabled);
  	   noneDocII.setEnabled(enabled); 	
  	   noneDocII.setSelected(enabled);
  	   
    }
   
   private void setPVDocOptions(boolean enabled){

		   primaryDocPV.setEnabled(enabled);
		   primaryDocPV.setSelected(enabled);
		   secondaryDocPV.setEnabled(enabled);
		   secondaryDocPV.setSelected(enabled);
		   noneDocPV.setEnabled(enabled);	 
		   noneDocPV.setSelected(enabled);

      }

   /**
	 * Called when the instance or reference checkbox changes.
	*/
	public void actionPerformed( ActionEvent evt )
	{
		// The transfer button stays enabled while at least one of the instance and reference boxes
		// is checked.
		if ((p_inst != null &&  evt.getSource()==p_inst) || (p_vers != null &&  evt.getSource()==p_vers)) {
			boolean instpers=false; 		
			if (p_inst != null)	 instpers = p_inst.isSelected();	 		
	 			
			boolean pdmspers=false; 
			if (p_vers != null)  pdmspers = p_vers.isSelected();
			if (transferDialog != null) transferDialog.setTransferButtonEnabled(instpers || pdmspers);
			// Only the role group whose checkbox fired is resynchronized; the other keeps its
			// state.
			if(evt.getSource() == p_inst){
				setIIDocOptions(instpers);
			}else if(evt.getSource() == p_vers){	
				setPVDocOptions(pdmspers);
			}	
		  //the old owner changes if checkboxes are checked
			if(!ownerPV.equals(ownerII) && transferDialog != null){
				// When the owners differ, the dialog shows the reference owner if only the
				// reference is checked; with both checked the instance owner wins because it is
				// set last.
				if (pdmspers) transferDialog.setOldOwner(ownerPV);
				if (instpers) transferDialog.setOldOwner(ownerII);
			}        		
		}
	}
   /**
    * Listener to the model and the transfer dialog.
    */
   
   public void propertyChange(PropertyChangeEvent pce)
   { 
	    String str = null;
	    // The dialog signals the chosen recipient with this property, carrying the new Owner as
	    // the event's new value.
	    if(pce.getPropertyName().equals("New_Recipient")){

        // get the multi-selection
         int transferCount = 0;
         XNode[] xn = new XNode[selection.length];
         boolean mustScreenNOK = false;
         
         for(int i=0; i<selection.length;i++){
        	 str = (selection[i].getLockStatus().owner).toLowerCase();
        	 String stat = selection[i].getLockStatus().status;
        	// Any node whose lock status blocks a checked side aborts the whole transfer before
        	// anything is sent, and the dialog stays open.
        	if((p_inst != null && p_inst.isSelected() && (stat.equals("ref_other_part_locked") || stat.equals("other_refpart_locked") || stat.equals("other_part_locked"))) 
        	||((p_vers != null &&  p_vers.isSelected()) && (stat.equals("part_other_ref_locked") || stat.equals("other_ref_locked") || stat.equals("other_refpart_locked")))
        	){
        		CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("ProductEditor.CannotTransfer.ErrMessage"));
        		return;
        	}
			// Root-class nodes are counted out and leave null slots in xn, which the loop below
			// removes.
			if(!selection[i].getXNode().Type.equals("ENOVIA_VPMProductRootClass")){
				transferCount++;
				xn[i] = selection[i].getXNode();
			}else{
				//product root classes are not transferred, an error message is displayed instead
				mustScreenNOK=true;
			}
		}  

        // Example: selection [instance, root, instance] gives xn [a, null, c], transferCount 2 and
        // tmpxn [a, c].
        XNode[]	tmpxn = new XNode[transferCount];
        int	indice	= 0;
        for(int i=0;i<xn.length;i++){
				if(xn[i] != null){
					tmpxn[indice] = xn[i];
					indice++;	 	  	  
       }
		}
        //tmpxn contains only	non-root classes 
        CommonSupport.showWaitingCursor();
		//must check if user wants mails to be sent
		boolean sendMail = transferDialog.isSendMailChecked();
		//must retreive the description value
		String transferDescription = transferDialog.getDescription();
		//must retreive extra options value (Document role(s)) and send computed options to transfer
		String[] options = getExtraOptions(); 		
		// Options are null for the plain dialog; the cast assumes the dialog always sends an Owner
		// here.
		String errMsgs[][] = transfer(tmpxn, (Owner)pce.getNewValue(), transferDescription, sendMail, options);

		CommonSupport.hideWaitingCursor();
		// The dialog is disposed before results are shown, but the error listing below is still
		// opened through its showTransferResults method.
		transferDialog.dispose();
		
		if(mustScreenNOK){
			CommonSupport.sendNonAckMessage(2,
					VpmLanguage.VPMProductEditorRB.getString("noTransferForPRC"));
		}

		// A non-empty error array shows the results window and a failure status message; otherwise
		// the status bar reports completion.
		if (errMsgs != null && errMsgs.length != 0){
			// failed to transfer one or more node(s) to the new owner are found
			transferDialog.showTransferResults((java.awt.Frame) parent, errMsgs);
			    getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_failed);
		}else{
		  	getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_complete);
        }

		// The command is deselected after either outcome.
		fireCommandEvent(new	CommandEvent(this,this,CommandEvent.UNSELECTED));
	    }
     	if(pce.getPropertyName().equals("UserNotOwner")){
           // Both of these notifications publish Validity "False" through support.
           support.firePropertyChange("Validity", null, "False");
         }
	   if(pce.getPropertyName().equals("YouMustSaveToResume")){
           support.firePropertyChange("Validity", null, "False");
         }
   }
   
   /**
	 * This method initiate the transfer of ownership operations for the entire xnodes selection passed in
	 * @param	xnodes is the selection of XNodes to be transfered
	 * @param	newOwner is the new owner of xnodes
	 * @param description is the description of the transfer
	 * @param sendMail if true, the options for mail transfer is set
	 * @param	options are the extra options
	 * @return The array of error messages from failed transfers
	 */
	public String[][] transfer(XNode[] xnodes, Owner newOwner, String description, boolean sendMail, String[] options)
	{
		// Each key combines the node's Type with the UUID of the last node in its path; an empty
		// array yields no keys.
		BObjectKey[] keys = new BObjectKey[xnodes.length];
		for (int i=0; i<xnodes.length; i++){
			keys[i] = new BObjectKey(xnodes[i].Type,xnodes[i].Nodes[xnodes[i].Nodes.length -1].UUID);
		}
		return transfer(keys, newOwner, description, sendMail, options);
	}

   /**
	 * This method initiate the transfer of ownership operations for the entire keys selection passed in
	 * @param	xnkeys is the selection of BObjectKey to be transfered
	 * @param	newOwner is the new owner of xnkeys
	 * @param description is the description of the transfer
	 * @param sendMail if true, the options for mail transfer is set
	 * @param	options are the extra options
	 * @return The array of error messages from failed transfers
	 */
	public String[][] transfer(BObjectKey[] xnkeys, Owner newOwner, String description, boolean sendMail, String[] options){
		// The TransferModel calls run in order: the transfer itself, then the node refresh for the
		// requested and returned keys, then the error messages built from the returned keys.
		BObjectKey[] transferredKeys = TransferModel.transfer(xnkeys, newOwner, description, sendMail, options);
		TransferModel.getUpdatedXNodes(xnkeys, transferredKeys);
		String errMsgs[][] = TransferModel.getErrorMessages(transferredKeys);
    	
    	return errMsgs;
    }

}
