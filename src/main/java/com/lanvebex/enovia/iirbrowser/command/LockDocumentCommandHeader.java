package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

/**
 * This class is the CmdHeader counterpart to the
 * LockDocumentCommand command.
 * The command header is responsible for showing
 * the command enablement in the user interface.
 * In particular, it is used to grey out the LockDocument menu item.
 */
public class LockDocumentCommandHeader extends CmdHeader implements EnovCATletEventListener
{
	/**
	 * Trace
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

    /**
     * Constructor
     */
    public LockDocumentCommandHeader()
    {
    	// Starts disabled so the menu item stays greyed until a selection event says the node can
    	// be locked.
    	cmdTrace.println("LockDocumentCommandHeader::LockDocumentCommandHeader", 10);
        setEnabled(false);
    }

    /**
     * Called to set the master CATlet of the command header
	 * @param catlet the master CATlet to associate with the command header
     */
    public void setMasterCATlet(ICATlet catlet)
    {
    	cmdTrace.println("LockDocumentCommandHeader::setMasterCATlet( ICATlet catlet )", 10);
    	// we shunt the superclass implementation to get control before
    	// the master catlet is set
        if (this.getMasterCATlet() != null)
        {
        	// remove ourself from the CATlet's
        	// list of listeners for EnovCATletEvent
        	this.uninstallListener();
            
        }

        // sets the master CATlet
        super.setMasterCATlet(catlet);

    	// add ourself to the CATlet's
    	// list of listeners for EnovCATletEvent
        this.installListener();

    }

    /**
     * Cleans up the command header.
     */
    public void cleanup()
    {
    	cmdTrace.println("LockDocumentCommandHeader::cleanup()", 10);
        // Unregistering happens before super.cleanup(), while getMasterCATlet() still returns the
        // CATlet the listener was added to.
        if (this.getMasterCATlet() != null)
        {
        	// remove ourself from the CATlet's list of listeners for EnovCATletEvent
        	this.uninstallListener();
            
        }

        super.cleanup();
    }

    /////////////////////////////////////////
    // EnovCATletEventListener Implementation
    /////////////////////////////////////////

    /**
     * Installs the header as a listener of the master CATlet
     */
    protected void installListener()
    {
    	cmdTrace.println("LockDocumentCommandHeader::installListener", 10);
    	// Failure to register is only logged, so the header then stays at its last enablement and
    	// gets no selection events.
    	try
    	{
    		((IIRBrowserCATlet)this.getMasterCATlet()).addEnovCATletEventListener(this);
    	}
    	catch (Exception e)
    	{
    		cmdTrace.println("- failed to add self as EnovCATletEvent listener", 0);
    		e.printStackTrace();
    	}
    }

    /**
     * Uninstalls the header as a listener of the master CATlet
     */
    protected void uninstallListener()
    {
    	cmdTrace.println("LockDocumentCommandHeader::uninstallListener", 10);
    	
    	// Failures are swallowed so that cleanup and a CATlet switch still reach the superclass
    	// call.
    	try
    	{
    		((IIRBrowserCATlet)this.getMasterCATlet()).removeEnovCATletEventListener(this);
    	}
    	catch (Exception e)
    	{
    		cmdTrace.println("- failed to remove self as EnovCATletEvent listener", 0);
    		e.printStackTrace();
    	}
    }

    /**
     * Handles new selection events from the master CATlet
     * @param evt the event notifying a new selection in the master CATlet's IIR browser
     */
    public void handleEnovCATletEvent(EnovCATletEvent evt)
    {
		cmdTrace.println("LockDocumentCommandHeader::handleEnovCATletEvent", 10);

		// we only care about new selection events 
		if (EnovCATletEvent.NEW_SELECTION == evt.getType())
		{
			cmdTrace.println("LockDocumentCommandHeader::handleEnovCATletEvent", 10);
			
			// A null node can arrive with NEW_SELECTION; it is handled before the model is asked,
			// since the availability check needs a node.
			EnovigatorNode node = (EnovigatorNode)evt.getNewValue();
		   	if(node == null)
		   	{
		   		cmdTrace.println("The node is null");
          	    // A null selection disables the item, like the not-lockable branch below.
          	    setEnabled(false);
		   		return;
		   	}

          	// The cast assumes the master CATlet is an IIRBrowserCATlet; any other type throws
          	// ClassCastException here, which is not caught.
          	boolean availability =  ((IIRBrowserCATlet)this.getMasterCATlet()).getIIRBrowserModel().activateLockMenu(node);
          	
       		// The enablement follows the model's answer for each new selection, so a stale enabled
       		// state is replaced on every NEW_SELECTION event.
       		if (availability)
       		{
            	cmdTrace.println(node.getName()+" Document can be locked");
            	this.setEnabled(true);
       		}
            else
            {
          		cmdTrace.println(node.getName()+" Document can not be locked");
              	this.setEnabled(false);
            }
		}
    }



}
