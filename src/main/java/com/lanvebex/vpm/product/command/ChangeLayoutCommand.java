/*
 * A command whose lifecycle methods all do nothing; suspend and resume forward to stop and start,
 * so they are no-ops too.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;

public class ChangeLayoutCommand extends Command {

    public ChangeLayoutCommand() {
        super();
    }

    public void initialize() {}

    public void cleanup() {}

    public void start() {}

    public void stop() {}

    public void suspend() {
        stop();
    }

    public void resume() {
        start();
    }
}//ChangeLayoutCommand
