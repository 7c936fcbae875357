/*
 * Reloads the lifecycle list from the server and re-expands the tree, first asking whether to save
 * when any graph has unsaved changes. initialize must run first: it fills models[0], caches the
 * CATlet used for status messages and resolves the tree submodel. start either reloads directly or
 * hands the decision to RefreshConfirm. RefreshConfirm's userAnswered then calls back into
 * saveFromServer and refreshFromServer.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * This class is called when the user refreshes the Lifecycle display.
 */
public class RefreshLifecycleCommand extends Command {
    protected LifecycleTreeSubModel submodel_;

    /**
     * Read from LifecycleRB once, when the command is constructed, not on each refresh.
     */
    private final String msg_refresh_success =
            EnoviaLanguage.LifecycleRB.getString("msg_refresh_success");

    /**
     * Cached by initialize; refreshFromServer needs it to show the success message.
     */
    protected LifecycleCATlet myCatlet = null;


    public RefreshLifecycleCommand() {
        models = new Model[1];
        views = new com.lanvebex.catweb.base.catlet.view.ViewInterface[1];
    }

    /**
     * Initializes the model, the master CATlet and the tree submodel.
     */
    public void initialize() {
        LifecycleTreeSubModel lTS = null;
        models[0] = ((LifecycleCATlet) getMasterCATlet()).getLifecycleModel();
        myCatlet = ((LifecycleCATlet) getMasterCATlet());
        try {
            Class className = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
            submodel_ = (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(className);
        } catch (Exception e) {
			EnovLogger.exception(this, e, "Exception while processing initialize");
        }
    }


	public void start() {
       // With unsaved graphs, the reload is not done here; it happens later in
       // RefreshConfirm.userAnswered.
       if(((LifecycleModel)(models[0])).hasDirtyGraph()) {
            RefreshConfirm rc = new RefreshConfirm();
            rc.start(this);
        }
        else
        {
        	((LifecycleModel)(models[0])).reloadLifecycleList();
          	submodel_.expandList();
        }
		// Fired on both branches; in the dirty branch this does not depend on what the user
		// answers.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

    public void refreshFromServer() {
      ((LifecycleModel)(models[0])).reloadLifecycleList();

      submodel_.expandList();

      myCatlet.displayStatusBarMessage(msg_refresh_success);
    }


    public void saveFromServer() {
      ((LifecycleModel)(models[0])).save();
    }

    /**
     * Yes saves and then reloads once nothing is left unsaved, No reloads without saving, and Cancel or any other answer does
     * nothing.
     */
    private class RefreshConfirm implements QuestionSource {
		private final String str_no = BaseLanguage.getWidgetsString("Button_No");
		private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");
		private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");
		private final String msg_refresh_confirm = EnoviaLanguage.LifecycleRB.getString("msg_refresh_confirm");
    	/**
    	 * Instance fields initialize in textual order, so the three labels above are already set
    	 * when this array is built. Yes, no, cancel is the button order passed to sendAckMessage.
    	 */
    	private String[] textButton = {str_yes, str_no, str_cancel};
    	private RefreshLifecycleCommand command_ = null;



      public RefreshConfirm(){
        }

        public void start(RefreshLifecycleCommand command) {
            this.command_ = command;
            // Passing this instance as the QuestionSource makes the user's choice arrive in
            // userAnswered.
            CommonSupport.sendAckMessage(0, msg_refresh_confirm, textButton, this);
    	}

        		public void userAnswered(String str) {
			// The answer is matched against the localized labels by exact text, so it has to be
			// one of the strings in textButton.
			if (str.equals(str_yes))
			{
				command_.saveFromServer();
				if (!((LifecycleModel)(command_.models[0])).hasDirtyGraph())
					command_.refreshFromServer();
			}
			else if (str.equals(str_no))
				command_.refreshFromServer();
		}

    }

    public void stop() {}
    public void cleanup() {}
    public void suspend() {}
    public void resume() {}

}
