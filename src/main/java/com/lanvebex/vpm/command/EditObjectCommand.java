/*
 * Runs an edit dialog for one object: start builds an identity card connected to a server, wraps
 * its UI in an OK/Cancel dialog tied to the master CATlet, and shows it. Subclasses supply the
 * node, title, attribute manager and configuration context through the abstract getters. The
 * identity card reads the dialog and the manager back from the command at call time, so the two
 * share that state. stop tears the dialog down again.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This class aims to represent a command for editing an object.
 */

public abstract class EditObjectCommand extends Command implements ActionListener, PropertyChangeListener {

    /**
     * Null until buildDialog runs; stop checks for that, so it can be called even if start never
     * got that far.
     */
    protected OKCancelCommandDialog dialog;

    protected IdentityCardMain2 mainIdentityCard;

    public abstract String getMethodCall();

    public abstract String getTypeObjectCall();

    public abstract String getTitle();

    public abstract XNode getXNode();

    public abstract String getViewType();

    public abstract String getObjectType();

    public abstract Vector getReadWriteTypes();

    public abstract AttributsManager getManager();

    public abstract void okModification();

    public abstract VPMCurrentConfigContext getCurrentConfigContext();

    /**
     * Constructor
     */
    public EditObjectCommand() {
    }

    protected void buildDialog() {
        JPanel lPanel = new JPanel();
        lPanel.setLayout(new BorderLayout());
        lPanel.add("Center", mainIdentityCard.getUI());
        dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), getTitle());
        dialog.add("Center", lPanel);
    }

    /**
     * Must run before buildDialog, which places mainIdentityCard's UI in the dialog. The model
     * launches and connects to the server, and the marker it gets is handed to the identity card.
     */
    protected void setControlers() {
        EditStartingModel lModel = new EditStartingModel(this, getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
        mainIdentityCard =
                new myIdentityCard(this, lModel.getMarkerServer(), getMasterCATlet().getServerHost());
        mainIdentityCard.setCurrentConfigContext(getCurrentConfigContext());
        mainIdentityCard.addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent pce) {
    }


    /**
     * Identity card that defers to the owning command, so getDialog returns whatever dialog the
     * command holds when it is called, which is null before buildDialog.
     */
    static protected class myIdentityCard extends IdentityCardMain2 {

        private final EditObjectCommand command;

        public myIdentityCard(EditObjectCommand pCommand, String pMarkerServeur, String pHostServer) {
            super(pMarkerServeur, pHostServer);
            command = pCommand;
        }

        protected OKCancelCommandDialog getDialog() {
            return command.dialog;
        }

        protected AttributsManager getAttributsManager() {
            return command.getManager();
        }

    }

    public void initialize() {
    }

    public void start() {
        setControlers();
        buildDialog();
        // getXNode is called twice here, so a subclass must return the same node each time; its
        // Type both configures the card and selects the type object call.
        mainIdentityCard.InitializeIdentityCard(getXNode(), getXNode().Type, "CATVpmVDAModify",
                                                VpmConstants.getTypeObjectCall(getXNode().Type));
        showDialog();
    }

    protected void showDialog() {
        // Registers this command on the OK button, whose events reach actionPerformed; the dialog
        // also stops the command when it is closed.
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
        dialog.linkToComponent((Component) getMasterCATlet());
        dialog.centerDialog();
        dialog.show();
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Undoes the linking and OK listener set up by showDialog before disposing the dialog.
     */
    public void stop() {
        if (dialog != null) {
            dialog.unlinkToComponent((Component) getMasterCATlet());
            dialog.setVisible(false);
            dialog.OKButton.removeActionListener(this);
            dialog.dispose();
        }

    }

    public void suspend() {
    }

    public void resume() {
    }

    public void cleanup() {
    }

    static protected class EditStartingModel extends VpmModel {

        String markerServer;
        boolean isConnected;
        private final EditObjectCommand command;

        public EditStartingModel(EditObjectCommand pCommand, String clientId, String hostServer) {
            super(clientId, hostServer);
            command = pCommand;
            // launchVPMServer supplies the marker; a connection is tried only when it is non-null,
            // otherwise isConnected stays false.
            markerServer = launchVPMServer();
            if (markerServer != null) isConnected = this.connectServer(markerServer, 100);
        }

        public String getMarkerServer() {
            return markerServer;
        }

        public boolean isConnected() {
            return isConnected;
        }
    }
}
