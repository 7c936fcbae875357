package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <b>Role</b><br> This class manages the new command.
 * 
 */
public class NewFromContext extends NewFromContextFromDesktop implements ActionListener, ListSelectionListener {
    /**
	 * Used to keep the SearchController instance.
	 */
    protected SearchController qryCtrl;
    /**
	 * Used to keep the dialog associated to the command.
	 */
    protected OKCancelCommandDialog dialog;

    public void initialize() {
        
    }

    /**
	 * <b>Role</b><br> Cleanup the instance variable of the command.
	 */
    public void cleanup() {
        // Listeners and results are released before the controller is cleaned up and dropped, so a
        // repeat cleanup is a no-op.
        if (qryCtrl != null) {
            qryCtrl.removeSelectionListener(this);
            qryCtrl.clearAllResults();
            qryCtrl.clearFilter();
            qryCtrl.cleanup();
            qryCtrl = null;
        }
        // Unlinking needs the catlet, so the dialog is only disposed while a master is present.
        if (dialog != null && (getMasterCATlet() != null)) {
            dialog.unlinkToComponent(getMasterCATlet());
            dialog.dispose();
            dialog = null;
        }
        // The superclass cleanup unregisters this command as a publisher.
        super.cleanup();
    }

    /**
	 * <b>Role</b><br> Does nothing.
	 * 
	 * @param ae
	 *            ActionEvent
	 * <BR>
	 */
    public void actionPerformed(ActionEvent ae) {

    }

    /**
	 * <b>Role</b><br> Enable/disable the OK button according the list selected value.
	 * 
	 * @param lse
	 *            ListSelectionEvent
	 * <BR>
	 */
    public void valueChanged(ListSelectionEvent lse) {
        // Requires qryCtrl and dialog to be set; OK is enabled only while at least one result is
        // selected.
        if (qryCtrl.getSelection().size() == 0)
            dialog.OKButton.setEnabled(false);
        else
            dialog.OKButton.setEnabled(true);
    }

    /**
	 * This method is to open the context from the master.
	 */
    protected void openContext(XNode xNode) {
        // Opens the first node of the XNode path, unlike ModifHistory, which uses the last.
        launchContext(xNode.Nodes[0].UUID);
    }

}
