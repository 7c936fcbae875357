/*
 * Runs the pub/sub view's "QuerySubType" action under a waiting cursor, then shows a status bar
 * message and fires an UNSELECTED event. initialize() must run before start(), because start()
 * uses the view field it fills.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class ObjTypeSubApplyTableFilterCommand extends Command
{
    private VPMPubSubView view = null;

    public ObjTypeSubApplyTableFilterCommand()
    {
        views = new ViewInterface[1];
    }

    public void initialize()
    {
        views[0] = getMasterCATlet().getView();
        // The cast throws a ClassCastException if the master CATlet's view is not a VPMPubSubView.
        view = (VPMPubSubView)views[0];
    }

    public void start()
    {
        CommonSupport.showWaitingCursor();

        view.fireAction("QuerySubType");

        CommonSupport.hideWaitingCursor();

        // The message appears only after fireAction returns.
        getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage"));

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
