package com.lanvebex.enovia.ecr.catlet.command;

/**
 * Provides an inferface for a command that can be held by
 * the ECRCommandCallback.
 */
public abstract class ECRCallbackCommand extends ECRCommand
{
    /**
     * Called when the command is finished.
     * @param success The command status
     */
    public abstract void callback (boolean success);
}
