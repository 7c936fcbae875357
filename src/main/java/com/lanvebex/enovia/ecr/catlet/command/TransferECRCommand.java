/*
 * Lets the user pick a new owner for the ECRs selected in the tree and transfers them all in one
 * request. doCommand records the selection, prefills the dialog with the first ECR's user,
 * organization and project, and shows it. propertyChange reacts to NEW_RECIPIENT by transferring,
 * then either reports errors or updates the tree, and ends the command. The selection field is
 * shared between the two calls, so propertyChange depends on doCommand having run.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Opens a GenericTransfer dialog to give the selected ECRs a new owner. The command fires its
 * own end event (ECRCommand.start does not) when the dialog is validated or closed.
 */
public class TransferECRCommand extends ECRCommand implements PropertyChangeListener
{
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

    /** the ECRs selected when the command started */
    protected ECRTreeNode selection[] = null;

    private GenericTransfer transferDialog = null;

    public void doCommand()
    {
        ECRTrace.println("++++++++ TransferECRCommand doCommand() ++++++++", 5);
        ECRCATlet catlet = (ECRCATlet) getMasterCATlet();
        ECRTreeSubModel subModel = (ECRTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        selection = subModel.getSelectedNodes();
        // With nothing selected, the command ends at once and no dialog opens.
        if (selection == null || selection.length == 0)
        {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }
        Container rootDisplay = catlet.getParent();
        // Walks up the container chain to the nearest Frame, which owns the dialog; if none is
        // found, the owner passed is null.
        while (rootDisplay != null && !(rootDisplay instanceof Frame))
            rootDisplay = rootDisplay.getParent();
        // Only the first selected ECR prefills the dialog, even when several are selected.
        Owner recipient = new Owner(selection[0].getValue("V_user"), selection[0].getValue("V_organization"),
            selection[0].getValue("V_project"));
        transferDialog = new GenericTransfer((Frame) rootDisplay, recipient);
        transferDialog.addPropertyChangeListener(this);
        transferDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                // Closing the window without validating still ends the command, so the command
                // never stays active with no dialog shown.
                fireCommandEvent(new CommandEvent(TransferECRCommand.this, TransferECRCommand.this, CommandEvent.UNSELECTED));
            }
        });
        transferDialog.setDefaultCloseOperation(2);
        transferDialog.pack();
        VpmUtilities.displayDialog(transferDialog);
    }

    /**
     * Transfers the selected ECRs to the recipient chosen in the dialog.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (!evt.getPropertyName().equals(GenericTransfer.NEW_RECIPIENT))
            return;
        ECRCATlet catlet = (ECRCATlet) getMasterCATlet();
        XNode xnodes[] = new XNode[selection.length];
        for (int i = 0; i < selection.length; i++)
            xnodes[i] = new XNode("", selection[i].getType(), new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] { selection[i].getNode() });
        BObjectKey results[] = TransferModel.transfer(xnodes, (Owner) evt.getNewValue(),
            transferDialog.getDescription(), transferDialog.isSendMailChecked(), null);
        String errorMessages[][] = TransferModel.getErrorMessages(results);
        if (errorMessages != null && errorMessages.length != 0)
        {
            String messages = "";
            for (int i = 0; i < errorMessages.length; i++)
                messages = messages + errorMessages[i][0] + " : " + errorMessages[i][1] + "\n";
            CommonSupport.sendNonAckMessage(1, messages);
        }
        else
        {
            // The tree is updated only when no error rows came back. Each node is refreshed from
            // the XNode sent to the transfer, and the sub-model is notified.
            ECRTreeSubModel subModel = (ECRTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
            for (int i = 0; i < selection.length; i++)
            {
                selection[i].setNode(xnodes[i].Nodes[0]);
                subModel.nodeChanged(selection[i]);
            }
        }
        // Runs after both outcomes, so the dialog closes and the command ends whether or not the
        // transfer reported errors.
        transferDialog.dispose();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public boolean isDeletable()
    {
        return false;
    }
}
