/*
 * Passes the action name "Undo" and the value 2 to the view's setCurSubRows under a waiting
 * cursor, then fires an UNSELECTED event. initialize() must run first so that the view field is
 * set.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ObjTypeSubUndoChangesCommand extends Command
{
    private VPMPubSubView view = null;

    public ObjTypeSubUndoChangesCommand()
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

        view.setCurSubRows("Undo", 2);

        CommonSupport.hideWaitingCursor();

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * The lifecycle methods do nothing, so the cached view outlives stop and cleanup, and a later
     * start() reuses it.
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
