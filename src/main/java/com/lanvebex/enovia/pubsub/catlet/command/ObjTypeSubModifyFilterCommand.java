/*
 * Opens the view's pub/sub filter dialog with SUBSCRIPTION_TYPE and the flag false, then fires an
 * UNSELECTED event. The subobject variant of this command differs only in passing true.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ObjTypeSubModifyFilterCommand extends Command
{
    /**
     * Used as the first argument of showPubSubFilterDialog. The resubscribe, undo and unsubscribe
     * commands pass the same value 2 to setCurSubRows.
     */
    private static final int SUBSCRIPTION_TYPE   = 2;
    private VPMPubSubView view = null;

    public ObjTypeSubModifyFilterCommand()
    {
        views = new ViewInterface[1];
    }

    public void initialize()
    {
        views[0] = getMasterCATlet().getView();
        view = (VPMPubSubView)views[0];
    }

    public void start()
    {
        CommonSupport.showWaitingCursor();

        view.showPubSubFilterDialog(SUBSCRIPTION_TYPE, false);

        CommonSupport.hideWaitingCursor();

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Nothing is released here, and start() can run again on the same cached view.
     */
    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }
}
