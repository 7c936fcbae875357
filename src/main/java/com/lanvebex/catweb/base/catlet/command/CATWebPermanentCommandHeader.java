/*
 * Starts a command without creating it, so the command must already exist before startCommand is
 * called.
 */
package com.lanvebex.catweb.base.catlet.command;

public class CATWebPermanentCommandHeader extends PermanentCommandHeader
{


    public void startCommand()
    {
        if (!isValid())
            return;

        setStartingLabel(command.getStartingLabel());
        command.runCommand();
    }

}
