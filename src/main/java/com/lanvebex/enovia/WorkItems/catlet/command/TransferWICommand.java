/*
 * Lets the user hand the selected work items to a new owner through a transfer dialog. initialize
 * stores the transfer model and the tree view in the one-slot arrays and subscribes to the model;
 * cleanup relies on that slot being filled. doCommand reads the tree selection and looks each node
 * up on the server; if every lookup succeeds, it opens a GenericTransfer dialog. The dialog is
 * seeded with the current owner and carries a "transfer all mods" checkbox. Property changes from
 * the dialog and the model arrive in propertyChange, which on "New_Recipient" runs the transfer on
 * the same selection, refreshes the nodes, closes the dialog and deselects the command.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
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
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.omg.CORBA.Any;

/**
 * TransferWICommand class is used for instantiating a GenericTransfer dialog box allowing to set the new owner of the work item.
 * Validate buttons is disabled if the selected node is not valid.
 */

public class TransferWICommand extends WICommand
    implements PropertyChangeListener
{
	  
    /**
     * Set by doCommand and read again by propertyChange, so the nodes that get transferred are the
     * ones selected when the dialog opened, with index i matching the XNode arrays built from
     * them.
     */
    protected WITreeNode selection[];
    private Dimension ScreenSize;
    private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);
    /**
     * Stays null until defineMiddlePanel builds the panel, and getExtraOptions then sends no
     * options.
     */
    private JCheckBox p_mod = null;

    private JPanel middlePanel;
    private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
    private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
    private final String transfer_complete = EnoviaLanguage.WorkItemsRB.getString("WorkItemsChangedOwner");
    private final String transfer_failed = EnoviaLanguage.WorkItemsRB.getString("WorkItemsChangedOwner_fail");
    @SuppressWarnings("unused")
	private final String wiErrorLog = EnoviaLanguage.WorkItemsRB.getString("ErrorLog");
    private final String transfer_failed_msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsChangedOwnerFailed");
    private final String transfer_all_mods = EnoviaLanguage.WorkItemsRB.getString("TransferAllMods");
    private Trace transferCommandTrace;
    /**
     * Only assigned when every selected node was found, and propertyChange uses it to read the
     * mail flag and comments and to dispose it.
     */
    private GenericTransfer transferDialog;

    public TransferWICommand()
    {
        ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        transferCommandTrace = Trace.getInstance("ActionTrace");

        transferDialog = null;
        // Single slots filled by initialize: models[0] holds the TransferModel and views[0] the
        // tree sub-view.
        views = new ViewInterface[1];
        models = new Model[1];
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

    public void doCommand()
    {
        transferCommandTrace.println("++++++++ TransferWICommand doCommand() ++++++++", 5);
        WICATlet Catlet = (WICATlet) getMasterCATlet();

        WITreeSubModel SubModel = (WITreeSubModel) Catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        selection = SubModel.getSelectedNodes();

        SubModel.getCurrentNode();
        // The loop below checks every node, so one missing node out of three still leaves this
        // false, but the other lookups are still made.
        boolean isInDatabase = true; // Variable to indicate if All nodes are in DB or not
        XNode[] xnodeseq = new XNode[selection.length];
        for(int i = 0; i < selection.length; i++)
        {
            xnodeseq[i] = null;
            // getXNode returns null both when the server command fails and when it throws.
            xnodeseq[i] = getXNode(selection[i].getNode().UUID);

            if(xnodeseq[i] == null) // If a node is not in DB then skip all future processes and fire notify event
            {
                isInDatabase = false;
            }
        }

        // Only reached when every selected node came back from the server.
        if(isInDatabase)
        {
            System.out.println("XNode.Type : " + xnodeseq[0].Type);

            Container rootDisplay;
            // Climbs the component parents with an empty loop body until the first Frame, which
            // owns the dialog.
            for(rootDisplay = Catlet.getParent(); !(rootDisplay instanceof java.awt.Frame); rootDisplay = rootDisplay.getParent());
            // Only the first selected node seeds the proposed owner, taken from the last entry of
            // its Nodes array (with three entries, index 2).
            WITreeNode wNode_tree = new WITreeNode(xnodeseq[0].Nodes[xnodeseq[0].Nodes.length  - 1]);
            String userid = wNode_tree.getValue("V_user");
            String organization = wNode_tree.getValue("V_organization");
            String project = wNode_tree.getValue("V_project");
            Owner recipient = new Owner(userid, organization, project);
            transferDialog = new GenericTransfer((Frame) rootDisplay, title_transfer_instance, defineMiddlePanel(), recipient);

            transferDialog.addPropertyChangeListener(this);
            // Closing the window fires UNSELECTED, ending the command the same way as a finished
            // transfer or a failed lookup.
            transferDialog.addWindowListener(new WindowAdapter() {
            	public void windowClosing(final WindowEvent we) {
            		fireCommandEvent(new CommandEvent(TransferWICommand.this, TransferWICommand.this, CommandEvent.UNSELECTED));
            	}
            });
            transferDialog.setDefaultCloseOperation(2);
            transferDialog.pack();
            VpmUtilities.displayDialog(transferDialog);
            getMasterCATlet().displayStatusBarMessage(helpmsg_transfer_instance);
        }
        else
        {
            // At least one node was not found, so no dialog opens and the command deselects itself
            // at once.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void stop()
    {
        // Removes the help text that doCommand put on the status bar.
        getMasterCATlet().hideStatusBarMessage(helpmsg_transfer_instance);
    }
    
    public void cleanup()
    {
        ((TransferModel) models[0]).removePropertyChangeListener(this);
    }

    public void initialize()
    {
        transferCommandTrace.println("++++++++ TransferWICommand initialize() ++++++++", 5);
        // Both lookups go through the master CATlet, so this must run after the CATlet is set.
        models[0] = ((WICATlet) getMasterCATlet()).getTransferModel();
        views[0] = ((WICATlet) getMasterCATlet()).getSubView("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        ((TransferModel) models[0]).addPropertyChangeListener(this);
    }

    /**
     * indicates if the command is deletable under specific conditions
     * 
     * @return true if the command can be unregistered.<br>
     *         to justify why the command is to be kept, log an error message.
     */
    public boolean isDeletable()
    {
        return false;
    }
    
	public void runCommand(){}

    public JPanel defineMiddlePanel()
    {
        Insets insets = new Insets(6, 8, 6, 8);
        middlePanel = new JPanel();
        middlePanel.setLayout(new GridBagLayout());

		// A nonzero value of the "Mod_Checkbox_Checked" constant makes the box start checked; a
		// value that is not an integer makes Integer.parseInt throw.
		if (Integer.parseInt(WIConstants.getString("Mod_Checkbox_Checked")) != 0) {
			p_mod = new JCheckBox(transfer_all_mods, true);
		} else {
			p_mod = new JCheckBox(transfer_all_mods, false);
		}

        middlePanel.add(p_mod);
        return middlePanel;
    }

    // Handles the events fired by the transfer dialog and the transfer model.
    @SuppressWarnings("unchecked")
    public void propertyChange(PropertyChangeEvent evt)
    {
        transferCommandTrace.println("DJV: TransferWICommand propertyChange(PropertyChangeEvent evt) has been called", 5);

        String errorMessages[][] = (String[][]) null;
        WICATlet Catlet = (WICATlet) getMasterCATlet();

        transferCommandTrace.println("evt.getPropertyName() = " + evt.getPropertyName());
        // The new value of this event is the chosen Owner.
        if(evt.getPropertyName().equals("New_Recipient"))
        {
            boolean mail = transferDialog.isSendMailChecked();
            String comments = transferDialog.getDescription();

            Owner owner_recipient = (Owner) evt.getNewValue();

            XNode xnodeseq_Nodes[] = new XNode[selection.length];
            for(int i = 0; i < selection.length; i++)
            {
                // Takes the XNode held by the tree node, not the one fetched in doCommand.
                xnodeseq_Nodes[i] = selection[i].getXNode();
                Any anyVal = VpmUtilities.convertStringToAny(comments);
                ProductAttribute pattr = new ProductAttribute("temp_comments", anyVal);
                // Grows the attribute list of Nodes[0] by one and puts the dialog comments last,
                // e.g. 5 attributes become 6 with "temp_comments" at index 5; every node gets the
                // same text.
                int originalLength = xnodeseq_Nodes[i].Nodes[0].AttributeList.length;
                ProductAttribute _tempAttributeList[] = new ProductAttribute[originalLength + 1];
                for(int j = 0; j < originalLength; j++)
                    _tempAttributeList[j] = xnodeseq_Nodes[i].Nodes[0].AttributeList[j];

                xnodeseq_Nodes[i].Nodes[0].AttributeList = _tempAttributeList;
                xnodeseq_Nodes[i].Nodes[0].AttributeList[originalLength] = pattr;
            }

            try
            {
                WINtbkView view = (WINtbkView) Catlet.getSubView("com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView");

                // Copies are taken after the comments were appended, so each copy's list includes
                // "temp_comments".
                XNode xnodeseq_Nodes_bakup[] = new XNode[xnodeseq_Nodes.length];
                for(int i = 0; i < xnodeseq_Nodes.length; i++)
                    xnodeseq_Nodes_bakup[i] = (XNode) xnodeseq_Nodes[i].clone();

                // The extra options are {"MOD"} when the checkbox is ticked, otherwise null.
                BObjectKey results[] = TransferModel.transfer(xnodeseq_Nodes, owner_recipient, comments, mail, getExtraOptions());
                for(int i = 0; i < xnodeseq_Nodes_bakup.length; i++)
                {
                    // If the transfer left fewer attributes than the copy, the missing tail comes
                    // from the copy, e.g. 6 before and 4 after puts copy entries 4 and 5 back;
                    // this assumes the surviving attributes kept their positions.
                    int nbOrigAtts = xnodeseq_Nodes_bakup[i].Nodes[0].AttributeList.length;
                    int nbNewAtts = xnodeseq_Nodes[i].Nodes[0].AttributeList.length;
                    if(nbOrigAtts > nbNewAtts)
                    {
                        ProductAttribute attTab[] = new ProductAttribute[nbOrigAtts];
                        for(int j = 0; j < nbNewAtts; j++)
                            attTab[j] = xnodeseq_Nodes[i].Nodes[0].AttributeList[j];

                        for(int j = nbNewAtts; j < nbOrigAtts; j++)
                            attTab[j] = xnodeseq_Nodes_bakup[i].Nodes[0].AttributeList[j];

                        xnodeseq_Nodes[i].Nodes[0].AttributeList = attTab;
                    }
                }

                // Each error row gives two strings, written as "first : second" under the failure
                // heading.
                errorMessages = TransferModel.getErrorMessages(results);
                if(errorMessages != null && errorMessages.length != 0)
                {
                    int length = errorMessages.length;
                    String messages = transfer_failed_msg + "\n";
                    for(int i = 0; i < length; i++)
                        messages = messages + errorMessages[i][0] + " : " + errorMessages[i][1] + "\n";

                    CommonSupport.sendNonAckMessage(1, messages);
                }

                // Shows each updated node, then copies the old Ref onto the new node before
                // storing it, so the tree node keeps its reference.
                for(int i = 0; i < selection.length; i++)
                {
                    view.setView(new WITreeNode(xnodeseq_Nodes[i].Nodes[0]));
                    xnodeseq_Nodes[i].Nodes[0].Ref = selection[i].getRef();
                    selection[i].setNode(xnodeseq_Nodes[i].Nodes[0]);
                }
            }
            catch(Error ex)
            {
                // Only Error subclasses are caught here; the message goes to the status bar and
                // the dialog is still closed below.
                getMasterCATlet().displayStatusBarMessage(ex.getMessage());
            }

            // The status text depends only on whether the server returned any error rows.
            if(errorMessages != null && errorMessages.length != 0)
                getMasterCATlet().displayStatusBarMessage(transfer_failed);
            else
                getMasterCATlet().displayStatusBarMessage(transfer_complete);
            transferDialog.dispose();
            // Deselecting ends the command after a transfer, as the window close and failed lookup
            // paths do.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        // Both of these model events mark the command invalid through the inherited support
        // object.
        if(evt.getPropertyName().equals("UserNotOwner"))
            support.firePropertyChange("Validity", null, "False");
        if(evt.getPropertyName().equals("YouMustSaveToResume"))
            support.firePropertyChange("Validity", null, "False");
    }

    /**
     * Returns a one-element array {"MOD"} only when the checkbox exists and is ticked; otherwise
     * null.
     */
    private String[] getExtraOptions()
    {
        if(p_mod == null)
            return null;

        String options[] = (String[]) null;
        
        Vector listOfOptions = new Vector();
		if (p_mod.isSelected()) {
			listOfOptions.add("MOD");
	        options = new String[listOfOptions.size()];
	        listOfOptions.copyInto(options);
	        return options;
	    }
		return null;
    }

    /**
     * Runs "VDPGetXNode" with the id as an octet list and an empty second parameter. On failure it
     * shows any server messages in an error dialog, and on an exception it prints the stack trace;
     * both cases return null.
     */
    public XNode getXNode(byte[] objectId)
    {
        transferCommandTrace.println("Entering getXNode");
        XNode xnode = null;
        try
        {
            ENOVIAppCommand xnodeCmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            xnodeCmd.setParameter("Param0", new CATOctetList(objectId));
            xnodeCmd.setParameter("Param1", "");
            if(xnodeCmd.execute())
                xnode = xnodeCmd.getXNodeResult("Result");
            else
            {
                ENOVIMessage errors[] = xnodeCmd.getMessages();
                if(errors != null && errors.length > 0)
                    VpmUtilities.displayVPMErrorDialog(errors);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        transferCommandTrace.println("Exiting getXNode");
        return xnode;
    }
}
