/*
 * Command whose start() shows the CATlet help through CommonSupport and then fires an UNSELECTED
 * command event; its other lifecycle methods do nothing.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;

/**
 *
 * CATweb Base Command that displays a Help page.
 */
public class HelpCommand extends Command {
    // Constructor.
    public HelpCommand() {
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
        CommonSupport.showCATletHelp();
        // Reported right after the help call, so the command never stays active.
        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
    }

    public void suspend() {
    }

    public void resume() {
    }
}
