/*
 * Clears the master catlet's notebook view and then announces the command as unselected through a
 * CommandEvent.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;

/**
 * <B>WIClearCommand Class</B>
 *
 */
public class WIClearCommand extends WICommand {

    private Trace WITrace = Trace.getInstance("ActionTrace");
    private WINtbkView nView = null;
    private WICATlet catlet = null;
    /**
     * Default constructor
     */
    public WIClearCommand() {
    }

    /**
     * Clears the notebook view of the master catlet
     */
    public void doCommand() 
    {
       WITrace.println("++++++++++  WIClearCommand:  doCommand  ++++++++++", 5);
        catlet = (WICATlet) getMasterCATlet();
        // The notebook view is looked up by its fully qualified class name and cast, so the
        // sub-view registered under that name must be a WINtbkView.
        nView = (WINtbkView) catlet.getSubView("com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView");
        nView.setClearView(catlet);
        // WICommand.start fires a second UNSELECTED event after this one, because this class is
        // not among the types start skips.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * @return True if the command is deletable
     */
    public boolean isDeletable() {
        return false;
    }
}
