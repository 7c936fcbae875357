/*
 * A command whose lifecycle methods do nothing; suspend calls stop and resume calls start, so both
 * are no-ops too.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;

public class AssociateDocOnIICommand extends Command {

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
}//AssociateDocOnIICommand
