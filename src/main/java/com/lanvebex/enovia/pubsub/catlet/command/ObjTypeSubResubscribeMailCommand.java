/*
 * Passes the action name "ReSubscribeMail" and the value 2 to the view's setCurSubRows under a
 * waiting cursor, then fires an UNSELECTED event. It differs from the resubscribe command only in
 * that name.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ObjTypeSubResubscribeMailCommand extends Command
{
    private VPMPubSubView view = null;

    public ObjTypeSubResubscribeMailCommand()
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

        // The literal differs from "ReSubscribe" only by its "Mail" suffix, so a typo here picks a
        // different action.
        view.setCurSubRows("ReSubscribeMail", 2);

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
