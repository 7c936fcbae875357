/*
 * Keeps one running command and a stack of suspended ones, and reacts to select and unselect
 * events from commands. Selecting a command either suspends the running one when the selected
 * command's activation mode is 1, or stops the running command and every suspended one for any
 * other mode. The selected command then runs: it is resumed if it had been suspended, or started
 * otherwise. Unselecting the running command stops it and resumes the most recently suspended
 * command; if none is left, the default header starts its command. Each change of running command
 * is published to CATContext as the command's class name.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.context.CATContext;

import java.util.Vector;


public class CommandSelector implements CommandListener
{


    /**
     * Suspended commands in suspension order; the last element is the most recent and is the first
     * to be resumed by commandUnselected.
     */
    private Vector suspendedCommands = new Vector(0);


    /**
     * Null when no command runs, for example after stop() or when the stack is empty and no
     * default header is set.
     */
    private Command runningCommand;


    /**
     * Starts a command in start() and whenever the last command is unselected with nothing left to
     * resume.
     */
    private CmdHeader defaultHeader;

    private static Trace selectorTrace = Trace.getInstance("CommandSelector");



    public void commandSelected(CommandEvent event)
    {
        Command selectedCommand = event.getCommand();

        // Reselecting the running command is ignored, so it is neither restarted nor pushed onto
        // the stack.
        if (selectedCommand == runningCommand)
            return;
        if (suspendedCommands.contains(selectedCommand))
        {
            // Removed before the mode check so the stop-all branch does not stop it and it cannot
            // sit on the stack twice.
            suspendedCommands.removeElement(selectedCommand);
            if (selectedCommand.getActivationMode() == 1)
            {
                if (runningCommand != null)
                {
                    runningCommand.doSuspend();
                    if (runningCommand != null)
                        suspendedCommands.addElement(runningCommand);

                }
            } else
            {
                if (runningCommand != null)
                    runningCommand.doStop();
                for (int i = 0; i < suspendedCommands.size(); i++)
                    ((Command) suspendedCommands.elementAt(i)).doStop();
                suspendedCommands.removeAllElements();
            }
            // The command was suspended earlier, so it gets doResume instead of doStart.
            runningCommand = selectedCommand;
            CATContext.getInstance().setActiveCommand(runningCommand.getClass().getName());
            runningCommand.doResume();
        } else
        {
            if (selectedCommand.getActivationMode() == 1)
            {
                if (runningCommand != null)
                {
                    runningCommand.doSuspend();
                    if (runningCommand != null)
                        suspendedCommands.addElement(runningCommand);

                }
            } else
            {
                if (runningCommand != null)
                    runningCommand.doStop();
                for (int i = 0; i < suspendedCommands.size(); i++)
                    ((Command) suspendedCommands.elementAt(i)).doStop();
                suspendedCommands.removeAllElements();
            }
            runningCommand = selectedCommand;
            CATContext.getInstance().setActiveCommand(runningCommand.getClass().getName());
            runningCommand.doStart();
            // In ONESHOT mode the started command at once fires an UNSELECTED event about itself,
            // so a listening selector stops it again and resumes whatever it displaced.
            if (event.getMode() == CommandEvent.ONESHOT)
                runningCommand.fireCommandEvent(new CommandEvent(runningCommand, runningCommand, CommandEvent.UNSELECTED, CommandEvent.ONESHOT));
        }
    }


    public void commandUnselected(CommandEvent event)
    {
        Command unselectedCommand = event.getCommand();
        // A command that is not running matters only if it is suspended: it is stopped and
        // dropped. Any other command is ignored.
        if (unselectedCommand != runningCommand)
        {
            if (suspendedCommands.contains(unselectedCommand))
            {
                unselectedCommand.doStop();
                suspendedCommands.removeElement(unselectedCommand);
            }
            return;
        }
        // The active command in CATContext is cleared first and set again only if a suspended
        // command takes over.
        runningCommand.doStop();
        CATContext.getInstance().setActiveCommand(null);
        // Example: with suspended [A, B] and C running, unselecting C stops C, resumes B and
        // leaves [A] on the stack.
        int index = suspendedCommands.size();
        if (index > 0)
        {
            runningCommand = (Command) suspendedCommands.elementAt(index - 1);
            suspendedCommands.removeElementAt(index - 1);
            CATContext.getInstance().setActiveCommand(runningCommand.getClass().getName());
            runningCommand.doResume();
        }
        else
        {
            runningCommand = null;
            if (getDefaultHeader() != null)
                getDefaultHeader().startCommand();

        }
    }


    public void setDefaultHeader(CmdHeader defaultHeader)
    {
        this.defaultHeader = defaultHeader;
    }


    public CmdHeader getDefaultHeader()
    {
        return (defaultHeader);
    }


    public void start()
    {
        selectorTrace.println("Command Selector is started");
        if (getDefaultHeader() != null)
        {
            getDefaultHeader().startCommand();
            selectorTrace.println("default command started");
        } else
        {
            selectorTrace.println("There is no default command");
        }

    }


    public void stop()
    {
        // Clearing the default header means a later start() finds no default command until one is
        // set again.
        setDefaultHeader(null);

        // Suspended commands are stopped before the running one, and all references are dropped so
        // no command is resumed afterwards.
        for (int i = 0; i < suspendedCommands.size(); i++)
            ((Command) suspendedCommands.elementAt(i)).doStop();
        suspendedCommands.removeAllElements();

        if (runningCommand != null)
            runningCommand.doStop();
        runningCommand = null;
    }


    public Command getActiveCommand()
    {
        return (runningCommand);
    }

}
