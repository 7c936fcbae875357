/*
 * Transfers ownership of the part tree nodes selected in the part editor. initialize registers
 * with the part model, stores the logon user in lower case and finds the enclosing Frame. start
 * reads the selection and opens a GenericTransfer dialog with an extra panel of document-role
 * check boxes, listening to it. When the dialog reports "New_Recipient", propertyChange checks
 * locks, passes the chosen owner and options to the model's transfer, shows the outcome and fires
 * UNSELECTED to end the command. initialize must run before start, because start parents the
 * dialog on the frame found there.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransferCommand extends defaultCommandPartEditor
implements PropertyChangeListener {


    /**
     * Filled by start and read again by propertyChange, so a transfer acts on the nodes that were
     * selected when the dialog opened.
     */
    protected partTreeNode[] pNodes;
    private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);

    private static final String PRIMARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Primary");
    private static final String SECONDARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Secondary");
    private static final String NONE_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("None");

    private static final String DOCUMENT_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");
    private JCheckBox primaryDocPV;
    private JCheckBox secondaryDocPV;
    private JCheckBox noneDocPV;
	    private Container parent;

    /**
     * The string containing the log on user
     */
    private String logonUser;

    /**
     * Stays null until start finds a non-empty selection. propertyChange reads its mail flag and
     * description, then disposes it.
     */
    private GenericTransfer transferDialog = null;
    
    protected LogonEvent logon ;

    /**
     * Makes the command start
     */
    public void start() {
        super.start();
        

        pNodes = partCATlet.getTreeSubModel().getSelectedNodes();
        if (!(pNodes == null || pNodes.length<=0))
        {
            // The dialog's owner comes from the first selected node only, even when several nodes
            // are selected.
            Owner owner = TransferModel.getOwner(pNodes[0].getXNode());
            transferDialog =
            new GenericTransfer(
                    (Frame)parent,
                    owner,
                    defineExtraOptionsPanel());
            transferDialog.addPropertyChangeListener(this);
            // Closing the window fires UNSELECTED, so the command also ends when no recipient is
            // chosen.
            transferDialog.addWindowListener(
                    new WindowAdapter() {
                        public void windowClosing(WindowEvent we) {
                            fireCommandEvent(new
                                    CommandEvent(TransferCommand.this, TransferCommand.this, 
                                            CommandEvent.UNSELECTED));
                        }
                    });
            VpmUtilities.displayDialog(transferDialog);
            partCATlet.displayStatusBarMessage(GenericTransfer.helpmsg_transfer_instance) ;
        }
    }

    public void suspend(){}

    public void resume(){}

    public void stop(){
        // Removes the status-bar help message that start displayed.
        getMasterCATlet().hideStatusBarMessage(GenericTransfer.helpmsg_transfer_instance);
    }

    public void cleanup(){
        // Undoes the model registration made in initialize.
        partModel.removePropertyChangeListener(this);
    }

    /**
     * Registers with the model, reads the current user
     * and finds the enclosing frame.
     */
    public void initialize() {
        super.initialize();
        logon = partCATlet.getLogonEvent();
        partModel.addPropertyChangeListener(this);
        // Lowered so propertyChange can compare it with lock users lowered the same way; "ABC" and
        // "abc" then count as the same user.
        logonUser = ENOVTypesManager.getCurrentUser().toLowerCase();
	parent = treeView.getGUI().getParent();

	// Climbs the container chain from the tree view's component until it reaches a Frame. Both the
	// transfer dialog and the results window are parented on that frame.
	while (!(parent instanceof Frame)) {
	  parent = parent.getParent();
		}

    }

    public boolean isDeletable() {
	return false;
    }

    public void runCommand() {
    }


    /**
     * Builds one row: the label in column 0 anchored east, then the primary, secondary and none
     * check boxes in columns 1 to 3, all checked at first, each with 6 by 8 pixel insets.
     */
    private JPanel defineExtraOptionsPanel() {
        JPanel extraOptions = new JPanel();
        extraOptions.setLayout(new GridBagLayout());
        JLabel defaultDocRole = new JLabel(DOCUMENT_ROLE);
        primaryDocPV = new JCheckBox(PRIMARY_DOC_ROLE, true);
        secondaryDocPV = new JCheckBox(SECONDARY_DOC_ROLE, true);
        noneDocPV = new JCheckBox(NONE_DOC_ROLE, true);
        GridBagConstraints gb = new GridBagConstraints();
        gb.weightx = 1.0;
        gb.weighty = 1.0;
        gb.insets = new Insets(6, 8, 6, 8);
        gb.anchor = GridBagConstraints.EAST;
        GenericTransfer.add1Component(extraOptions, defaultDocRole, gb , 0, 0, 1, 1);
        gb.anchor = GridBagConstraints.CENTER;
        GenericTransfer.add1Component(extraOptions, primaryDocPV, gb , 1, 0, 1, 1);
        GenericTransfer.add1Component(extraOptions, secondaryDocPV, gb , 2, 0, 1, 1);
        GenericTransfer.add1Component(extraOptions, noneDocPV, gb , 3, 0, 1, 1);

        return extraOptions;
    }

    /**
     * Maps each checked box to its option code in a fixed order. All three checked gives
     * {"PVPrimary", "PVSecondary", "PVENO_NOPRIMSEC"}; none checked gives an empty array.
     */
    private String[] getExtraOptions() {
        Vector extraOptions = new Vector();
      if (primaryDocPV.isSelected())
            extraOptions.add ("PVPrimary");
        if (secondaryDocPV.isSelected())
            extraOptions.add ("PVSecondary");
        if (noneDocPV.isSelected())
            extraOptions.add ("PVENO_NOPRIMSEC");

        String[] unique = new String[extraOptions.size()];
        extraOptions.copyInto(unique);
        return unique;
    }


    /**
     * Processes the events emitted by the transfer panel.
     * @param pce The PropertyChangeEvent fired by the transfer panel 
     */
    public void propertyChange(PropertyChangeEvent pce) {
        if (pce.getPropertyName().equals("New_Recipient")) {
            // If any selected node is locked by someone other than the logon user (case ignored),
            // a message is sent and the whole transfer is dropped. A null or empty lock user
            // counts as unlocked.
            for (int i=0; i< pNodes.length; i++) {
                String lockUser = pNodes[i].getLockUser();
                if (lockUser != null)
                    lockUser = lockUser.toLowerCase();
                if ((lockUser != null) && (lockUser.length() != 0) &&
                    !lockUser.equals(logonUser)) {
                    CommonSupport.sendNonAckMessage(
                        1,
                        VpmLanguage.VPMPartEditorRB.getString("InstanceTransferLockedByAnotherUser.ErrorMessage"));
                    return;
                }
            }
            // The waiting cursor covers the model call. The mail flag and description are read
            // before the dialog is disposed.
            CommonSupport.showWaitingCursor();
            boolean sendMail = transferDialog.isSendMailChecked();
            String description = transferDialog.getDescription();
            String[] extraOptions = getExtraOptions();
            // The event's new value is cast to Owner, so the dialog must send an Owner with
            // "New_Recipient". A null or empty result means success; otherwise the rows are shown
            // as transfer results.
            String[][] rc = partModel.transfer(pNodes, (Owner)pce.getNewValue(), description, sendMail, extraOptions);
            CommonSupport.hideWaitingCursor();
            transferDialog.dispose();
            if ((rc == null) || (rc.length == 0)) {
                getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_complete) ;
            } else {
                transferDialog.showTransferResults((Frame)parent, rc);
                getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_failed) ;
            }
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }

        // "UserNotOwner" and "YouMustSaveToResume" both fire "Validity" with "False" through the
        // inherited support and do not end the command.
        if (pce.getPropertyName().equals("UserNotOwner")){
              support.firePropertyChange("Validity",null,"False");
        }

        if (pce.getPropertyName().equals("YouMustSaveToResume")){
              support.firePropertyChange("Validity",null,"False");
        }

    }


}
