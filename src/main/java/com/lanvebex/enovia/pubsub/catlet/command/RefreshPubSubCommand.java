package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * This class handles the refresh command of VPMPubSub. If the user has
 * modified the data, he is asked whether to commit the changes before the
 * view data is refreshed.
 */

public class RefreshPubSubCommand extends Command {

	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

	public RefreshPubSubCommand() {
		super();
		this.views = new ViewInterface[1];
		this.models = new Model[1];
	}

	public void suspend() {
		// Suspending only delegates to stop(), which does nothing here.
		stop();
	}

	public void resume() {
		// Resuming runs start() again, so the commit prompt and the refresh both repeat.
		start();
	}

	public void start() {
		int userAnswer;
		String message;

		// Display the busy cursor

		CommonSupport.showWaitingCursor();


		// check the exit status of the view (user modified the data)

		if (((VPMPubSubView) views[0]).getExitStatus())

		{	
			message = EnoviaLanguage.VPMPubSubRB.getString("save.InfoMessage");

			// The dialog is parented on the master CATlet, which must therefore be a Component.
			userAnswer = CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(),message,"VPMPubSub",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);

			// Changes are committed only on Yes; on No or a closed dialog they are not committed,
			// and the refresh below still runs.
			if (userAnswer == JOptionPane.YES_OPTION) {
				// User has clicked on yes.
				// we need to update the data and then refresh
				pubSubTrace.println("RefreshPubSubCommand::start; committing and refreshing VPMPubSub");
				((VPMPubSubView) views[0]).commitChanges();
               	// On a commit the refresh message is shown here and again after the refresh.
               	getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("refreshOK.InfoMessage"));
			} 
			else if (userAnswer == JOptionPane.NO_OPTION) {
				pubSubTrace.println("RefreshPubSubCommand::start; refreshing VPMPubSub without commit");
			}
		}
				
		// Refresh table View data
		((VPMPubSubView) views[0]).refreshData();

		// The waiting cursor shown at the start is hidden only here, so an exception in
		// commitChanges or refreshData leaves it showing.
		CommonSupport.hideWaitingCursor();
		getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("refreshOK.InfoMessage"));
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));

	}

	public void stop() {
		
	}

	public void cleanup() {

	}

	/**
	 * Must run before start(), which reads views[0] without checking it.
	 */
	public void initialize() {
		// initialize the view
		views[0] = getMasterCATlet().getView();

		// initialize the model
		models[0] = getMasterCATlet().getModel();

	}
}
