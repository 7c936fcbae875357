/*
 * One-shot command that asks the catlet's tree view to toggle its presentation and then deselects
 * itself by firing UNSELECTED. initialize must run before start, because start uses the tree view
 * cached there.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;

public class ToggleTreeView extends Command {
    protected Trace      cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
    protected IIRBrowserTreeView treeView;

    public void initialize()
    {
        IIRBrowserCATlet catlet = (IIRBrowserCATlet) getMasterCATlet();
        treeView = catlet.getTreeView();
    }

    public void cleanup()       { }
    public void stop()          { }
    public void suspend()       { }
    public void resume()        { }

    public void start()
    {
        // treeView is null unless initialize ran, in which case this call throws
        // NullPointerException.
        treeView.toggleTreeView();
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
}
