package com.lanvebex.enovia.ecr.catlet.command;

/**
 * Holds a callback command.
 */
public class ECRCommandCallback
{
    /**
     * Holds the command so that callback(boolean) can be called on it when the work finishes. May
     * be null if null was passed in.
     */
    private ECRCallbackCommand _command = null;

    /**
     * constructs the callback holder
     * @param command the command to hold.
     */
    public ECRCommandCallback (ECRCallbackCommand command)
    {
		_command = command;
    }

    /**
     * gets the callback command
     */
    public ECRCallbackCommand getCommand ()
    {
        return _command;
    }
}
