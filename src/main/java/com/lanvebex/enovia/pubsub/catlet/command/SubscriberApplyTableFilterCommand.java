/*
 * Runs the "QuerySubscriber" action on the pub/sub view under a waiting cursor when the command
 * starts, then reports success in the status bar and fires UNSELECTED. initialize must run before
 * start, because it fetches and casts the master CATlet's view. The remaining lifecycle hooks do
 * nothing.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class SubscriberApplyTableFilterCommand extends Command{
    private VPMPubSubView view;

    /**
     * Constructor
     */
    public SubscriberApplyTableFilterCommand()
    {
        view = null;
        // A single slot, filled by initialize.
        views = new ViewInterface[1];
    }

    /**
     * Initialize command
     */
    public void initialize()
    {
        views[0] = getMasterCATlet().getView();
        // Throws ClassCastException if the master view is not a VPMPubSubView.
        view = (VPMPubSubView)views[0];
    }

    /**
    * Executes the command.
    */
    public void start()
    {    
        CommonSupport.showWaitingCursor();
        view.fireAction("QuerySubscriber");
        CommonSupport.hideWaitingCursor();
        //Update Status Bar
        getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString(
                "applyFilterOK.InfoMessage"));
        // Firing UNSELECTED from inside start makes the command end right after one run.
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }

    /**
     * Stop the command
     */
     public void stop(){
      }

    /**
     * Cleanup the command
     */
    public void cleanup()
    {
    }

    /**
     * Suspend the command
     */
    public void suspend()
    {
    }

    /**
     * Set the command status back to active
     */
    public void resume()
    {
    }

}
