/*
 * Clears one filter cell in the view's object subscription table under a waiting cursor, then
 * fires an UNSELECTED event. initialize() must run first so that the view field is set.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ObjTypeSubClearTableFilterCellCommand extends Command
{
    private VPMPubSubView view = null;

    public ObjTypeSubClearTableFilterCellCommand()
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

        // getObjectSubComp() is called on every start, so the table component in the view at that
        // moment is the one that gets cleared.
        view.clearTableFilterCell(view.getObjectSubComp());

        CommonSupport.hideWaitingCursor();

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * The lifecycle methods do nothing, so the cached view stays set and start() can run again
     * without another initialize().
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
