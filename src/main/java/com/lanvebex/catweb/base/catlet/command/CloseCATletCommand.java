/*
 * Command whose start() closes the master CATlet through CommonSupport and then fires an
 * UNSELECTED command event; all its other lifecycle methods do nothing.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;

/**
 *
 * CATweb Base Command that closes the master CATlet.
 */
public class CloseCATletCommand extends Command {
    // Constructor.
    public CloseCATletCommand() {
        super();
    }

    public void initialize() {
        // Nothing.
    }

    public void runCommand() {
        // Nothing.
    }

    public void cleanup() {
        // Nothing.
    }

    public void start() {
        CommonSupport.closeCATlet(this.getMasterCATlet());
        // Fired after closeCATlet returns, so the command reports itself unselected as soon as its
        // one action is done.
        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
    }

    public void suspend() {
    }

    public void resume() {
    }
}
