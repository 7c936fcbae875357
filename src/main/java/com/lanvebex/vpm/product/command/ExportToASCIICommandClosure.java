/*
 * Window listener bound to one ExportToASCIICommand when it is constructed. When the watched
 * window starts closing, it makes that command fire an UNSELECTED CommandEvent naming itself, so
 * the command ends along with its window.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExportToASCIICommandClosure extends WindowAdapter
{
    private final ExportToASCIICommand command;
    
    ExportToASCIICommandClosure(ExportToASCIICommand command)
    {
        this.command = command;
    }
    public void windowClosing(WindowEvent e) 
    {
        // terminate the command when its window is closed
        command.fireCommandEvent(new CommandEvent(command, command, CommandEvent.UNSELECTED));
    }
}
