/*
 * Starts a command, creating it on first use and returning silently when the header is invalid or
 * creation leaves no command.
 */
package com.lanvebex.catweb.base.catlet.command;

public class CATWebCmdHeader extends CmdHeader 
{
    public void startCommand()
    {

        if (!isValid())
            return;

        if (command == null)
        {
            newCommandInstance();

            if (command == null)
                return;
        }


        setStartingLabel(command.getStartingLabel());
        command.runCommand();
    }


}
