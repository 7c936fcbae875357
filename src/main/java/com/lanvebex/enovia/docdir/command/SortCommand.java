package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;

/**
 * Command of the DocumentCATlet that sorts the document tree.
 */
public class SortCommand extends Command
{
    private DocumentCATlet catlet;
    
    public SortCommand()
    {
        models = new Model[1];
    }

    /**
     * Called to allocate resources for initialization
     */
    public void initialize()
    {
        DocumentCATlet.trace.println(" Command Initialization"); 
        // initialize must run before start, because catlet is null until then.
        models[0] = getMasterCATlet().getModel();
        catlet = (DocumentCATlet)getMasterCATlet();
    }

    /**
     * Called to start the command.
     * We set the activeCommand to the current command, sort the tree
     * and make this client fire the command event.
     */
    public void start()
    {
        DocumentCATlet.trace.println("START");
        // The command registers itself as active before sorting.
        catlet.setActiveCommand(this);
        
        catlet.sortTree();

        // Type 1 is the same command event value the other commands fire after start.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Stops this command.
     */
    public void stop()
    {
        DocumentCATlet.trace.print("stop()");
    }

    /**
     * Called during destruction of the CATlet. Nothing to clean up here.
     */
    public void cleanup()
    {
        
    }

    /**
     * Suspend this command.
     */
    public void suspend() 
    {
    }

    /**
     * Resume this command.
     */
    public void resume()
    {
        // nothing to do
    }

}
