/*
 * Stands in for "Add IISubstitute": starting it only shows a not-available message and deselects
 * itself at once.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

/**
 * This class implements a placeholder command for "Add IISubstitute"
 *
 *
 */
public class AddIISubstituteCommand extends Command
{


    public void initialize()
    {
    }

    public void start()
    {
        CommonSupport.sendNonAckMessage(
                0,
                VpmLanguage.VPMInstanceEditorRB.getString("AddIISubstituteNotAvailable"));
        // Firing UNSELECTED right away ends the command without waiting for user input.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
        stop();
    }

    public void resume()
    {
        // Resuming shows the message again.
        start();
    }
}
