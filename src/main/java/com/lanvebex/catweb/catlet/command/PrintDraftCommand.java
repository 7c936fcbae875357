/*
 * Holds the state of the drawing print command: a dialog, the owning catlet, a worker thread and
 * the name of the logged-on user. The constructor registers the instance with Hookup as a logon
 * listener and as a publisher, and cleanup undoes both registrations. logonPerformed records the
 * user name that getUserName returns later. The synchronized print, preview and printer-list
 * methods are the targets that PrintDraftCommandThread's run dispatches to, so threads started for
 * different actions run them one at a time on this instance.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.view.ViewerCode;

/**
 * Print the drawing
 */
public class PrintDraftCommand extends DataCommand implements LogonListener
{
    public CATletDialog dialog = null;
    public ModellerCATlet catlet = null;
    public PrintDraftCommandThread pdcThread_ = null;
    private  String userName = null;
	
	
    /**
     * Constructor
     */
    public PrintDraftCommand()
    {
	super();
	
	/** Subscribe to events */
	Hookup.subscribe (this, "com.lanvebex.catweb.base.event.LogonListener");
	/** Publish events */
	Hookup.addPublisher(this);
		
    // These are single-slot arrays. setView, getView and getCodeViewer all use slot 0 of views,
    // and setModel uses slot 0 of models. Before setView is called, getView returns null.
    views = new ViewInterface[1];
	models = new Model[1];
	
    }
	
    /**
     * Start
     */
    public void start()
    {
    }
	
    /**
     * Initialize
     */
    public void initialize()
    {
    }
	
    /**
     * Stop
     */
    public void stop()
    {
	// Nothing happens when no dialog exists. Otherwise the dialog is hidden only if it is showing,
	// and it is unlinked from catlet in either case.
	if (dialog != null)
	{
	    if (dialog.isVisible())
	    {
		dialog.setVisible(false);
	    }
	    dialog.unlinkToComponent(catlet);
	}
    }
	
    /**
     * CleanUp
     */
    public void cleanup()
    {
	Hookup.unsubscribe (this, "com.lanvebex.catweb.base.event.LogonListener");
	Hookup.removePublisher(this);
	if (dialog != null)
	{
	    dialog.dispose();
	    // Clearing dialog and the other fields means a later stop skips its dialog branch.
	    // getUserName returns null until another logon event arrives.
	    dialog = null;
	}
	catlet = null;
	pdcThread_ = null;
	userName = null;
    }
	
    /**
     * Set the view
     */
    public void setView(ViewInterface view)
    {
	views[0] = view;
    }
	
    /**
     * Return the view
     */
    public ViewInterface getView()
    {
	return views[0];
    }
	
    /**
     * Set the model
     */
    public void setModel(Model model)
    {
		models[0] = model;
    }
	
    /**
     * Run the command
     */
    public void runCommand()
    {
	fireCommandEvent(new CommandEvent(this,this,CommandEvent.RUN,CommandEvent.STATE_SELECTED));
    }
	
    /**
     * @returns true is valid, else false
     */
    public boolean isValid()
    {
	return true;
    }
	
    /**
     * Set the command as unselected
     */
    public void unselectCommand()
    {
	fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECT,CommandEvent.STATE_SELECTED));
    }

    public void logonPerformed(LogonEvent logon)
    {
	this.userName=logon.getUserName();
    }
	
    public String getUserName()
    {
	return userName;
    }
	
    /** get the view code*/
    public int getCodeViewer()
    {
	return (ViewerCode.getViewerCodeFromInstance(views[0]));
    }
	
    /**
     * previewLocal
     */
    public synchronized void previewLocal()
    {
    }
    /**
     * printLocal
     */
    public synchronized void printLocal()
    {
    }

    /**
     * printRemote
     */
    public synchronized void printRemote()
    {
    }

    /**
     * updateListOfPrinters
     */
    public synchronized void updateListOfPrinters()
    {
    }

}
