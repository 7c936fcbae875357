/*
 * Wraps one WICallbackCommand, set only by the constructor and read back through getCommand.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

/**
 *  Holds the callback command.
 */
public class WICommandCallback {

    private WICallbackCommand _command = null;

    public WICommandCallback(WICallbackCommand command) {
        _command = command;
    }

    public WICallbackCommand getCommand() {
        return _command;
    }
}
