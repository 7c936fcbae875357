/*
 * Builds a search dialog limited to the ENOVIA_ECR type and keeps its OK button enabled only while
 * the search has a selection. On OK, each selected path becomes a one-node XNode, and the result
 * is fired to the catlet's ECR model as an ECRAddedEvent. doCommand must run first, because it
 * creates the controller and dialog that the listener methods use. Both buttons end by disposing
 * the dialog and firing UNSELECTED.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Opens a search dialog on ECRs and adds the ECRs the user picks to the tree. The command fires
 * its own end event (ECRCommand.start does not) when the dialog closes.
 */
public class SearchECRCommand extends ECRCommand implements ActionListener, ListSelectionListener
{
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

    private ECRCATlet catlet = null;
    private SearchController qryCtrl = null;
    private OKCancelCommandDialog queryDialog = null;

    public void doCommand()
    {
        ECRTrace.println("++++++++++  SearchECRCommand:  doCommand() ++++++++++", 5);
        catlet = (ECRCATlet) getMasterCATlet();
        qryCtrl = new SearchController(catlet.getClientID(), catlet.getServerHost());
        qryCtrl.xmlPresent = false;
        qryCtrl.addSelectionListener(this);
        qryCtrl.setMasterCATlet(catlet);
        qryCtrl.setListOfTypes(new String[] { "ENOVIA_ECR" });
        qryCtrl.setCurrentObjectType("ENOVIA_ECR");
        qryCtrl.setListOfMods(null);
        queryDialog = new OKCancelCommandDialog(catlet, EnoviaLanguage.ECRRB.getString("searchLabel"));
        queryDialog.add(BorderLayout.CENTER, qryCtrl.getGUI());
        queryDialog.OKButton.addActionListener(this);
        // Starts disabled; valueChanged enables it once the search controller reports a selection.
        queryDialog.OKButton.setEnabled(false);
        queryDialog.cancelButton.addActionListener(this);
        queryDialog.centerDialog();
        queryDialog.setSize(new Dimension(725, 750));
        queryDialog.show();
    }

    /**
     * OK adds the selected ECRs (the last node of each found path) to the tree; Cancel only closes.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource().equals(queryDialog.OKButton))
        {
            Vector sel = qryCtrl.getSelection();
            XNode xnodeSeq[] = new XNode[sel.size()];
            for (int i = 0; i < sel.size(); i++)
            {
                XNode found = (XNode) sel.elementAt(i);
                // Only the last node of each found path is kept, together with the found
                // environment and type; a path of three nodes yields an XNode holding just its
                // third node.
                xnodeSeq[i] = new XNode(found.Environment, found.Type, new Node[] { found.Nodes[found.Nodes.length - 1] });
            }
            // An empty selection fires no event.
            if (xnodeSeq.length > 0)
                catlet.getECRModel().fireECRAdded(new ECRAddedEvent(this, xnodeSeq));
        }
        // Reached for both OK and Cancel, so either button closes the dialog and ends the command.
        queryDialog.dispose();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Runs on every selection change in the search list; an empty selection disables OK again.
        queryDialog.OKButton.setEnabled(qryCtrl.getSelection().size() != 0);
    }

    public boolean isDeletable()
    {
        return false;
    }
}
