/*
 * Callback contract for a command's lifecycle: one method each for start, suspend, resume and
 * stop, each receiving the command concerned.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;

/**
 * Listener notified of command lifecycle changes.
 */
public interface CommandListener {
    
    void commandStarted(Command cmd);

    void commandSuspended(Command cmd);

    void commandResumed(Command cmd);
    
    void commandStopped(Command cmd);
}
