/*
 * Clears one filter cell of the subscriber component. start hands the view its own subscriber
 * component and lets the view clear the cell, with a waiting cursor shown meanwhile. The command
 * then fires UNSELECTED so it ends after one run. initialize must run first, since it looks up the
 * master CATlet's view and casts it to VPMPubSubView.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class SubscriberClearTableFilterCellCommand extends Command  {
    /**
     * Trace output goes to the "PubSubTrace" channel, as in the other commands.
     */
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
     
    private VPMPubSubView view;

    /**
     * Constructor
     */
    public SubscriberClearTableFilterCellCommand()
    {    
        pubSubTrace.println("SubscriberClearTableFilterCellCommand::SubscriberClearTableFilterCellCommand()");
        view = null;
        // A single slot, filled by initialize.
        views = new ViewInterface[1];
    }

    /**
     * Initialize command
     */
    public void initialize()
    {
        pubSubTrace.println("SubscriberClearTableFilterCellCommand::initialize()");
        views[0] = getMasterCATlet().getView();
        // Throws ClassCastException if the master view is not a VPMPubSubView.
        view = (VPMPubSubView)views[0];
    }

    /**
    * Executes the command.
    */
    public void start()
    {
    
        pubSubTrace.println("SubscriberClearTableFilterCellCommand::start()" );
        CommonSupport.showWaitingCursor();
        // The view supplies the component and performs the clearing.
        view.clearTableFilterCell( view.getSubscriberComp( ));
        CommonSupport.hideWaitingCursor();
        // UNSELECTED ends the command once the cell is cleared.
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
