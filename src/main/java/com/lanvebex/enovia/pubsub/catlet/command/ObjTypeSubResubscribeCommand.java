/*
 * Passes the action name "ReSubscribe" and the value 2 to the view's setCurSubRows under a waiting
 * cursor, then fires an UNSELECTED event. The resubscribe-mail, undo and unsubscribe commands have
 * the same shape and differ only in the action name.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ObjTypeSubResubscribeCommand extends Command
{
    private VPMPubSubView view = null;

    public ObjTypeSubResubscribeCommand()
    {
        views = new ViewInterface[1];
    }

    public void initialize()
    {
        views[0] = getMasterCATlet().getView();
        // The view is cached once, and start() throws a NullPointerException if it runs before
        // this method.
        view = (VPMPubSubView)views[0];
    }

    public void start()
    {
        CommonSupport.showWaitingCursor();

        view.setCurSubRows("ReSubscribe", 2);

        CommonSupport.hideWaitingCursor();

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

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
