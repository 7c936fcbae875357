/*
 * Command whose start() shows the CATlet properties through CommonSupport and then fires an
 * UNSELECTED command event; its other lifecycle methods do nothing.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;

/**
 *
 * CATweb Base Command that displays the CATlet properties.
 */
public class PropertiesCommand extends Command {
    // Constructor.
    public PropertiesCommand() {
        super();
    }

    public void initialize() {
        // Nothing.
    }

    public void cleanup() {
        // Nothing.
    }

    public void start() {
        CommonSupport.showCATletProperties();
        // Reported right after the properties call, so the command never stays active.
        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
    }

    public void suspend() {
    }

    public void resume() {
    }
}
