package com.lanvebex.enovia.WorkItems.catlet.command;

/**
 * Base class for commands that perform additional work in a callback.
 */
public abstract class WICallbackCommand extends WICommand{

    /**
     * the method that contains the command behavior.
     */
    public abstract void callback(boolean context);
}
