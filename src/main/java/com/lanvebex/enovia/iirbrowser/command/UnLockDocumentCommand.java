/*
 * Command that, when started, asks the browser model to unlock the document of the model's current
 * node. It then fires an UNSELECTED command event so the UI knows the work is done. The master
 * CATlet must be an IIRBrowserCATlet for start to work. The other lifecycle methods only write
 * trace lines at level 10, and the class keeps no state beyond its trace.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

public class UnLockDocumentCommand extends Command
{
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
   /**
    * Constructor
    */
	public UnLockDocumentCommand()
	{
		super();
		cmdTrace.println("UnLockDocumentCommand::UnLockDocumentCommand",10);
	}

    public void setMasterCATlet(ICATlet catlet)
    {
	  cmdTrace.println("UnLockDocumentCommand::setMasterCATlet( ICATlet catlet )",10);
	  super.setMasterCATlet(catlet);
	}

	public void cleanup()
	{
		cmdTrace.println("UnLockDocumentCommand::cleanup()",10);
	}

	public void initialize()
	{
		cmdTrace.println("UnLockDocumentCommand::initialize",10);
	}

    /**
    * unlocks the document of the current node.
    */
	public void start()
	{
		cmdTrace.println("UnLockDocumentCommand::start",10);
   		// take the current node of the model
		IIRBrowserCATlet tlet = (IIRBrowserCATlet) getMasterCATlet();
		IIRBrowserModel iirBrowserModel = tlet.getIIRBrowserModel();
		// The node is expected to be non-null. UnLockDocumentCommandHeader keeps the command
		// disabled while no node is selected, and disables it when the model's activateUnLockMenu
		// rejects the node.
		EnovigatorNode anode = iirBrowserModel.getCurrentNode();
		cmdTrace.println("Current node => " + anode.getName() , 10);
   
		// All unlocking work is delegated to the model; the event below is fired only after this
		// call returns normally.
		iirBrowserModel.unLockDocument(anode);
		// signals the UI that the work is finished
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}


     public boolean isDeletable()
	{
		return false;
	}


    public void stop()
    {
	   cmdTrace.println("UnLockDocumentCommand::stop",10);
    }

    public void suspend()
    {
	   cmdTrace.println("UnLockDocumentCommand::suspend",10);
    }

    public void resume()
    {
	   cmdTrace.println("UnLockDocumentCommand::resume",10);
    }
}
