/*
 * Runs the change-management ownership transfer for the nodes selected in the ECO tree. initialize
 * ties the command to the catlet's transfer model and tree view. doCommand stores the selection in
 * the selection field, builds an option panel and opens a GenericTransfer dialog that starts with
 * the current owner. The dialog and the model report back through propertyChange, where a
 * New_Recipient event performs the transfer, writes the returned nodes back into the tree, shows
 * the outcome on the status bar and closes the dialog. doCommand must run before that event,
 * because propertyChange reads the selection, transferDialog and checkbox fields that doCommand
 * sets.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.omg.CORBA.Any;

/**
 * TransferECOCommand Class - Uses the generic transfer panel
 * to handle Change Management transfer functionality.
 */
public class TransferECOCommand extends ChangeMgmtCommand implements PropertyChangeListener {

	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

	/**
	 * Tree nodes that were selected when doCommand ran; propertyChange transfers these nodes and
	 * then reloads them from the tree sub-model.
	 */
	protected ECOTreeNode[] selection;


	private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);

	/**
	 * Checkbox whose selection adds the "AI" option; it is built by defineMiddlePanel or
	 * noMiddlePanel, stays null until then, and is read by getExtraOptions.
	 */
	private JCheckBox p_inst = null;
	/**
	 * Checkbox whose selection adds the "MOD" option; it is created by either of the two
	 * middle-panel builders.
	 */
	private JCheckBox p_mod = null;

	private JPanel middlePanel;

	/**
	 * Dialog title and status-bar hint from the instance-editor bundle; doCommand shows the hint
	 * and stop hides it.
	 */
	private final String title_transfer_instance =
			VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
	private final String helpmsg_transfer_instance =
			VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");

    /**
     * Status-bar texts for ECO and action transfers that succeed or fail, chosen in propertyChange
     * by the current node's type; transfer_failed_msg heads the error list sent as a message.
     */
    private final String transfer_complete =
        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedOwner");
    private final String transfer_act_complete =
        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedActionOwner");
    private final String transfer_co_failed =
        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedOwner_fail");
    private final String transfer_act_failed =
        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedActionOwner_fail");
    private final String transferErrorMsg =
        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedOwner_errmsg");
    private final String ecoErrorLog =
        EnoviaLanguage.ChangeManagementRB.getString("ECOErrorLog");
    private final String transfer_failed_msg =
        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedOwnerFailed");
    private final String transfer_all_mods 
    	= EnoviaLanguage.ChangeManagementRB.getString("ECOTransferAllMods");

	private Trace transferCommandTrace = Trace.getInstance("ECOCommand");

	private GenericTransfer transferDialog = null;

	/**
	 * One model slot and one view slot, both filled by initialize.
	 */
	public TransferECOCommand() {
		views = new ViewInterface[1];
		models = new Model[1];

	}

	public void suspend() {
	}
	public void resume() {
	}

	public void doCommand() {
		transferCommandTrace.println("++++++++ TransferECOCommand doCommand() ++++++++",
				5);

		ECOCATlet tlet = (ECOCATlet) getMasterCATlet();
		ECOTreeSubModel treeModel =
			(ECOTreeSubModel) tlet.getSubModel(ECOTreeSubModel.class.getName());
		ECOTreeNode currentNode = treeModel.getCurrentNode();
		selection = treeModel.getSelectedNodes();

		// When a tree node has a Ref, it is copied into the first node of its XNode so the
		// transfer request keeps the reference.
		XNode[] xnodes = new XNode[selection.length];

		// Get XNodeSequence out of nodes
		// preserving Reference information
		for (int i = 0; i < selection.length; i++)
        {
	        xnodes[i] = selection[i].getXNode();
	        if (selection[i].getNode().Ref != null)
	          xnodes[i].Nodes[0].Ref = selection[i].getNode().Ref;
        }

        // Display Dialog

        Container parent = tlet.getParent();
        // Climbs the container hierarchy to the enclosing Frame, which becomes the dialog's owner.
        while (! (parent instanceof Frame)) {
	        parent = parent.getParent();
        }

        System.out.println("XNode.Type : " + xnodes[0].Type);
        JPanel btnPanel = null;

        // An ECO current node gets the AI and MOD checkboxes and an action XNode gets only MOD;
        // any other type leaves btnPanel null.
        if (currentNode.getType().equals("ENOVIA_ECO"))
        {
			btnPanel = defineMiddlePanel();
		}
		else if (xnodes[0].Type.equals("ENOVIA_AFLAction"))
		{
			btnPanel = defineActionMiddlePanel();
		}
		// The owner shown first in the dialog comes from the V_user, V_organization and V_project
		// values of the last node in the first selected XNode.
		ECOTreeNode newISPECOdeliv =
		new ECOTreeNode(xnodes[0].Nodes[xnodes[0].Nodes.length-1]);
		String user =
			newISPECOdeliv.getValue("V_user");
		String organization =
			newISPECOdeliv.getValue("V_organization");
		String project =
			newISPECOdeliv.getValue("V_project");
		Owner owner = new Owner(user, organization, project);

		transferDialog = new GenericTransfer(
								(Frame)parent, title_transfer_instance, btnPanel,
								owner);

		// The dialog reports the chosen recipient as a New_Recipient property change, which
		// propertyChange handles.
		transferDialog.addPropertyChangeListener(this);

		// Closing the window without transferring deselects the command.
		transferDialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				fireCommandEvent(new CommandEvent (TransferECOCommand.this,
				                 TransferECOCommand.this,
				                 CommandEvent.UNSELECTED));
			}
		});

		transferDialog.setDefaultCloseOperation(
		    WindowConstants.DISPOSE_ON_CLOSE);
		transferDialog.pack();
		VpmUtilities.displayDialog(transferDialog);

		tlet.displayStatusBarMessage(helpmsg_transfer_instance);
	}

	public void stop() {
		getMasterCATlet().hideStatusBarMessage(helpmsg_transfer_instance);
	}

	public void cleanup() {
		((TransferModel)models[0]).removePropertyChangeListener(this);
	}

	/**
	 * Registers for property changes on the catlet's transfer model, so model events also reach
	 * propertyChange; cleanup removes this listener.
	 */
	public void initialize() {
		transferCommandTrace.println("++++++++ TransferECOCommand initialize() ++++++++",
				5);

		models[0] = ((ECOCATlet) getMasterCATlet()).getTransferModel();
		views[0] = ((ECOCATlet) getMasterCATlet()).getSubView
				(ECOTreeSubModel.class.getName());
		((TransferModel) models[0]).addPropertyChangeListener(this);
	}

	public    boolean    isDeletable()
	{
	  return false;
	}

	public void runCommand() {
	}


	public JPanel defineMiddlePanel()
	{
		Insets aInsets = new Insets(6, 8, 6, 8);
		middlePanel = new JPanel();
		middlePanel.setLayout(new GridBagLayout());

		p_inst = new JCheckBox(EnoviaLanguage.ChangeManagementRB.getString
				 				("TransferActionItems"), true);

				// A nonzero Mod_Checkbox_Checked setting pre-checks MOD; a non-numeric value makes
				// parseInt throw.
				if (Integer.parseInt(ChangeMgmtConstants.getString("Mod_Checkbox_Checked"))!= 0){
					p_mod = new JCheckBox(transfer_all_mods, true);
				}else{
					p_mod = new JCheckBox(transfer_all_mods, false);
				}
				
				String support = CommonSupport.getParameter("R17_COMMON_MOD");
				transferCommandTrace.println("R17_COMMON_MOD : " + support, 
										5);
						
				// MOD is laid out only when R17_COMMON_MOD is exactly "TRUE", but p_mod is created
				// either way, and its checked state still reaches getExtraOptions.
				if ((null != support)&&(support.equals("TRUE")))
				GenericTransfer.makeComponent(middlePanel, p_mod, 1, 0, 1, 1,
		                .0, .0, aInsets);

		GenericTransfer.makeComponent(middlePanel, p_inst, 0, 0, 1, 1,
		                .0, .0, aInsets);

		// AI is constructed checked but is cleared here, so it appears unchecked.
		p_inst.setSelected(false);

		return middlePanel;
    }

	/**
	 * Action variant: it holds only the MOD checkbox, whose default is read from WIConstants
	 * rather than ChangeMgmtConstants, and p_inst keeps whatever value it had.
	 */
	public JPanel defineActionMiddlePanel()
	{
		Insets aInsets = new Insets(6, 8, 6, 8);
		middlePanel = new JPanel();
		middlePanel.setLayout(new GridBagLayout());

		if (Integer.parseInt(WIConstants.getString("Mod_Checkbox_Checked"))!= 0){
					p_mod = new JCheckBox(transfer_all_mods, true);
				}else{
					p_mod = new JCheckBox(transfer_all_mods, false);
				}
		middlePanel.add (p_mod);
		
		return middlePanel;
    }

	/**
	 * Builds an empty panel but still creates an unchecked AI checkbox, so getExtraOptions then
	 * returns an empty array rather than null.
	 */
	public JPanel noMiddlePanel()
	{
		Insets aInsets = new Insets(6, 8, 6, 8);
		middlePanel = new JPanel();
		middlePanel.setLayout(new GridBagLayout());

		p_inst = new JCheckBox(EnoviaLanguage.ChangeManagementRB.getString
				 				("TransferActionItems"), true);

		p_inst.setSelected(false);

		return middlePanel;
	}


	public void propertyChange(PropertyChangeEvent evt) {

		transferCommandTrace.println("ABC: TransferECOCommand "+
				"propertyChange(PropertyChangeEvent evt) has been called", 5);

		transferCommandTrace.println("evt.getPropertyName() = "
				+ evt.getPropertyName());

		String[][] errorMsgs = null;

		ECOCATlet THE_CATLET = (ECOCATlet) getMasterCATlet();

		if(evt.getPropertyName().equals("New_Recipient")){

			boolean notify = transferDialog.isSendMailChecked();
			String description = transferDialog.getDescription();
			Owner newValue = (Owner)evt.getNewValue();

			// Add comments value to XNode[]
			XNode[] xnode_comments = new XNode[selection.length];

			for (int i = 0; i < selection.length; i++)
			{
		        xnode_comments[i] = selection[i].getXNode();
				Any log_any = VpmUtilities.convertStringToAny(description);
				ProductAttribute attribute
					= new ProductAttribute("temp_comments", log_any);

				int newLen = xnode_comments[i].Nodes[0].AttributeList.length + 1;
				ProductAttribute[] attrs = new ProductAttribute [newLen];
				for(int nA = 0; nA < attrs.length-1; nA++)
					attrs[nA] = xnode_comments[i].Nodes[0].AttributeList[nA];
				xnode_comments[i].Nodes[0].AttributeList = attrs;
				xnode_comments[i].Nodes[0].AttributeList[newLen-1] = attribute;

			}

			XNode[] xnodes = new XNode[selection.length];

			try {
				TransferModel  model = (TransferModel)models[0];
				// The transfer result is turned into a table of error rows; a null or empty table
				// means success.
				errorMsgs = model.getErrorMessages(model.transfer(xnode_comments, newValue, description, notify, getExtraOptions()));

				// Get XNodeSequence out of nodes
	            // preserving Reference information
				for (int i = 0; i < selection.length; i++)
				{
					// Reloads the selection from the tree sub-model and copies each node's Ref
					// into the returned XNodes.
					ECOTreeSubModel treeModel =
						(ECOTreeSubModel) THE_CATLET.getSubModel(ECOTreeSubModel.class.getName());
					treeModel.getCurrentNode();
					selection = treeModel.getSelectedNodes();
				    if (selection[i].getNode().Ref != null)
						xnode_comments[i].Nodes[0].Ref = selection[i].getNode().Ref;
				}

				if ((null != errorMsgs) && (errorMsgs.length != 0))
				{
					
					int len = errorMsgs.length;
					// All errors go into one message: the failure header, then one line per row
					// joining its two columns with " : ".
					String errors = transfer_failed_msg + "\n";
					for ( int i=0 ;i<len ; i++ )
					{
						String error = errorMsgs[i][0] + " : " + errorMsgs[i][1];
						errors += error;
						errors += "\n";
					}
					CommonSupport.sendNonAckMessage(1, errors);
				}

				// For each transferred XNode, refreshes the notebook view and the selected tree
				// node, adding the XNode's Environment when the node lacks that attribute.
				for (int i = 0; i < selection.length; i++)
				{
                    ECONtbkView ecoNtbkView =
                        (ECONtbkView)THE_CATLET.getSubView
                        (ECONtbkView.class.getName());
			        ECOTreeNode node = new ECOTreeNode(xnode_comments[i].Nodes[0]);
			        if (node.getAttr("Environment") == null)
				        node.addNewAttribute("Environment",
				        		xnode_comments[i].Environment);
					ecoNtbkView.setView(node);

				    selection[i].setNode(xnode_comments[i].Nodes[0]);
                    if (selection[i].getAttr("Environment") == null)
				        selection[i].addNewAttribute("Environment",
				        		xnode_comments[i].Environment);
				}
			}
			catch (Error e)
			{
				// Any Error from the transfer is shown on the status bar and turned into a one-row
				// error table, so the failure message below is chosen.
				getMasterCATlet().displayStatusBarMessage(e.getMessage());
				errorMsgs = new String[][] { { "", e.getMessage() } };
			}
			// Update the transfered object

			ECOTreeSubModel treeModel =
				(ECOTreeSubModel) THE_CATLET.getSubModel(ECOTreeSubModel.class.getName());
			// The outcome message depends on the current tree node's type; other types get no
			// status message.
			if (treeModel.getCurrentNode().getType().equals(
					"ENOVIA_ECO"))
            {
                if (null == errorMsgs ||
                		(errorMsgs != null && errorMsgs.length == 0))
                {
                	// transfer was successful
	    			if (p_inst.isSelected())
	    			{
	    				// With AI checked after a successful ECO transfer, each named deliverable
	    				// under a selected node's ECO_DELIV_ROOT is reloaded from the ECO model by
	    				// UUID, keeping its Ref.
	    				ECOModel ecoModel = THE_CATLET.getECOModel();
	    				ECOTreeSubModel eco_tree_model =
		  					(ECOTreeSubModel)THE_CATLET.getSubModel
		  					(ECOTreeSubModel.class.getName());
	    				
	    				// For each ECO selected
	    				for ( int i=0; i < selection.length; i++ )
	    				{
	    					// for every node under the Deliverables rootnode
	    					
	    					ECOTreeNode delIVNode = selection[i].getProperRoot("ECO_DELIV_ROOT"); 
	    					Enumeration tri_children = delIVNode.children(); 
	    					Enumeration tri_pt = null; 
	                        ECOTreeNode childItem = null;
	                        XNode xNode = null;
	                        if (tri_children != null)
	                        {
    				          	while (tri_children.hasMoreElements()) 
    	    					{
    	                        	childItem = (ECOTreeNode)tri_children.nextElement();
    	                        	
    	                        	if (!"".equals(childItem.getName()))
    	                        	{
    	                        		// Environment is read before setNode replaces the node, so
    	                        		// it can be restored if the reloaded node lacks it.
    	                        		String dfEnv =
    	                        			childItem.getValue("Environment");
    	                        		
    	                        		xNode = ecoModel.getXNode(childItem.getUUID());
    	                        		if (xNode != null)
        	                        	{
        	                        		xNode.Nodes[0].Ref = childItem.getRef();
        	                        		childItem.setNode(xNode.Nodes[0]);
        									
        									if (childItem.getAttr("Environment") == null)
        							        {
        										childItem.addNewAttribute("Environment",dfEnv);
        							        }
        	                        	}
    	                        	}
    	    					}
	                        }
	    				}
	    			}
                    getMasterCATlet().displayStatusBarMessage(transfer_complete);
				}
				else
				{
					getMasterCATlet().displayStatusBarMessage(transfer_co_failed);
				}
            }
			else if (treeModel.getCurrentNode().getType().equals(
							"ENOVIA_AFLAction"))
			{
                if (null == errorMsgs ||
                		(errorMsgs != null && errorMsgs.length == 0))
                {
                	getMasterCATlet().displayStatusBarMessage(transfer_act_complete);
				}
				else
				{
					getMasterCATlet().displayStatusBarMessage(transfer_act_failed);
				}
			}

		    // The dialog is closed and the command deselected whatever the outcome.
		    transferDialog.dispose();
			fireCommandEvent
			(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}

        // This event and YouMustSaveToResume are both forwarded as Validity "False".
        if (evt.getPropertyName().equals("UserNotOwner")) {
            support.firePropertyChange("Validity", null, "False");
		}

        if (evt.getPropertyName().equals("YouMustSaveToResume")) {
            support.firePropertyChange("Validity", null, "False");
		}
	}

	/**
	 * Returns null when neither checkbox exists; otherwise returns the codes of the checked boxes,
	 * AI before MOD. For example, AI unchecked and MOD checked gives {"MOD"}, and none checked
	 * gives an empty array.
	 */
	private String[] getExtraOptions() 
	{
		if(p_inst == null && p_mod == null)
		{
			return null;
		}
		else
		{
			String options[] = null;
			java.util.Vector optionsVector = new java.util.Vector();
			if(p_inst != null && p_inst.isSelected()) {
				optionsVector.add("AI");
			}
			if(p_mod != null && p_mod.isSelected()) {
				optionsVector.add("MOD");
			}
			options = new String[optionsVector.size()];
			optionsVector.copyInto(options);
			return options;
		}

	}

}
