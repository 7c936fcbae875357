/*
 * Runs a subscription dialog inside an OK/Cancel command dialog for the master CATlet. initialize
 * builds a SubscribeCommandModel from the CATlet's client ID and server host and a
 * SubscribeCommandDialog view, wires the view to the model as a property change listener, and
 * places the view's GUI in the dialog. start and stop show and hide that dialog, and suspend and
 * resume simply call them. Pressing OK commits the view's subscription table, posts a status bar
 * message and fires an UNSELECTED command event. A logon event pushes the current user ID into the
 * model, so initialize must run before any of the other methods.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ObjTypeSubscriptionCmd extends Command implements
		ActionListener, LogonListener {
	/**
	 * Read from the resource bundle once per instance; it is the dialog's initial title and is
	 * applied again on every start.
	 */
	private String title = EnoviaLanguage.VPMPubSubRB.getString("new_subscribe.ContextItem");
    protected OKCancelCommandDialog dialog;
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");    

    public ObjTypeSubscriptionCmd() {
    	System.out.println("************************Inside Subscribe Command");

        // Each array has one slot, and slot 0 is only filled in initialize, so it holds null until
        // then.
        this.views = new ViewInterface[1];
        this.models = new Model[1];
    }

    public void suspend() {
        stop();
    }

    public void resume() {
        start();
    }

    public void start() {
        // The title is set again on each start, so the dialog shows it even when it is reopened
        // after suspend and resume.
        dialog.setTitle(title);
        dialog.validate();
        dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();
        dialog.show();
    }

    public void stop() {
        // Undoes the linkToComponent call made in start before hiding the dialog, which stays
        // alive for reuse until cleanup disposes it.
        dialog.unlinkToComponent(getMasterCATlet());
        dialog.setVisible(false);
    }
    
    public void initialize() {
    	this.models[0] = new SubscribeCommandModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
    	// The cast means the master CATlet must be a JCATlet here, and it must also be an AWT
    	// Component for the dialog constructor below.
    	this.views[0] = new SubscribeCommandDialog((JCATlet)getMasterCATlet(), 1);        

        this.dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), title);
        dialog.setName("SubscribeDialog");
        dialog.add("Center", this.views[0].getGUI());
        // Closing the dialog stops this command, which runs the same stop path as suspend.
        dialog.stopCommandOnClose(this);
        // This command listens for OK presses only; cleanup removes the listener before it
        // disposes the dialog.
        dialog.OKButton.addActionListener(this);

        ((SubscribeCommandModel)this.models[0]).addPropertyChangeListener((SubscribeCommandDialog)views[0]);
        ((SubscribeCommandModel)this.models[0]).define();
        ((SubscribeCommandDialog)this.views[0]).setModel((SubscribeCommandModel)this.models[0]);
        
        // add a listener, which will be notified if the user log's on again.
        Hookup.getGlobalHookup().subscribe(this,
                "com.lanvebex.catweb.base.event.LogonListener");

        ((SubscribeCommandDialog) views[0]).initData();
    }

    /**
     * Reverses the global LogonListener subscription and the OK listener that initialize
     * registered, then releases the dialog's window resources.
     */
    public void cleanup() {
    	// unsubscribe as a LogonListener
        Hookup.getGlobalHookup().unsubscribe(this,
                "com.lanvebex.catweb.base.event.LogonListener");

        this.dialog.OKButton.removeActionListener(this);
        this.dialog.dispose();
    }
    
    /**
     * Called after the user logs on again, so the model works with the current user rather than
     * the one present when it was created.
     */
    public void logonPerformed(LogonEvent evt) {
    	String userID = ENOVTypesManager.getCurrentUser();
    	this.pubSubTrace.println("ObjTypeSubscriptionCmd::logonPerformed; userID = " + userID, 1);

    	((SubscribeCommandModel)this.models[0]).setUserId(userID);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        actionEvent.getActionCommand();

        // Only the OK button is registered with this listener, so any other source is ignored.
        if (actionEvent.getSource() == this.dialog.OKButton) {
        	
        	pubSubTrace.println("ObjTypeSubscriptionCmd::actionPerformed; Committing when OK", 1); 
        	
        	((SubscribeCommandDialog)this.views[0]).commitSubTable();
			getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("SubscribeSuccess"));
			// Firing UNSELECTED after the commit tells the framework that the command has
			// finished.
			fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));                            
        }
    }
}
