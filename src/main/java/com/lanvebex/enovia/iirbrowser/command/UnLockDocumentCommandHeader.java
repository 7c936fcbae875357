package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

/**
 * Enables the unlock command according to the node each new selection reports.
 */
public class UnLockDocumentCommandHeader extends CmdHeader implements EnovCATletEventListener
{
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
   /**
    * Constructor
    */
	public UnLockDocumentCommandHeader()
	{
		cmdTrace.println("UnLockDocumentCommandHeader::UnLockDocumentCommandHeader",10);
		// Starts disabled until a selection event says otherwise.
		setEnabled(false);
	}
   /**
    * moves the listener from the previous master catlet to the new one.
    */
    public void setMasterCATlet(ICATlet catlet)
    {
		cmdTrace.println("UnLockDocumentCommandHeader::setMasterCATlet( ICATlet catlet )",10);
		// Detach from the old master first, so only the current CATlet keeps this header as a
		// listener and no duplicate registration remains.
		if(getMasterCATlet() != null)
		{
			uninstallListener();
		}
		super.setMasterCATlet(catlet);
		// Called even when catlet is null; the resulting exception is caught and traced inside
		// installListener.
		installListener();
	}

    /**
    * stops listening to the master catlet before cleaning up.
    */
    public void cleanup()
    {
		cmdTrace.println("UnLockDocumentCommandHeader::cleanup()",10);
		// Without a master there is nothing to detach from.
		if(getMasterCATlet() != null)
		{
			uninstallListener();
		}
		super.cleanup();
	}

    /**
    * installs self as listener of EnovCATletEvent.
    * this method is called whenever the master catlet is set.
    */
	protected void installListener()
	{
		cmdTrace.println("UnLockDocumentCommandHeader::installListener",10);

		// A master that is not an IIRBrowserCATlet, or is null, only produces a trace and a stack
		// dump; the header then never receives selection events.
		try
		{
			IIRBrowserCATlet tlet = (IIRBrowserCATlet) getMasterCATlet();
			tlet.addEnovCATletEventListener(this);
		}
		catch(Exception e)
		{
			cmdTrace.println("- failed to add self as EnovCATletEvent listener", 0);
			e.printStackTrace();
		}
	}

    /**
    * uninstalls self as listener of EnovCATletEvent.
    * this method is called when the master catlet is replaced or on cleanup.
    */
	protected void uninstallListener()
	{
		cmdTrace.println("UnLockDocumentCommandHeader::uninstallListener",10);
		try
		{
			IIRBrowserCATlet tlet = (IIRBrowserCATlet) getMasterCATlet();
			tlet.removeEnovCATletEventListener(this);
		}
		catch(Exception e)
		{
			cmdTrace.println("- failed to remove self as EnovCATletEvent listener", 0);
			e.printStackTrace();
		}
	}

    /**
    * enables the command when the newly selected node can be unlocked,
    * and disables it when there is no selected node.
    */
	public void handleEnovCATletEvent(EnovCATletEvent anEvent)
	{

		cmdTrace.println("UnLockDocumentCommandHeader::handleEnovCATletEvent",10);
		// Only selection changes affect the enabled state; other event types are ignored.
		if ( EnovCATletEvent.NEW_SELECTION == anEvent.getType())
		{
			cmdTrace.println("UnLockDocumentCommandHeader::handleEnovCATletEvent",10);
			EnovigatorNode anode = (EnovigatorNode)anEvent.getNewValue();

			// An empty selection disables the command.
			if (anode == null) {
				cmdTrace.println("The node is null");
				setEnabled(false);
				return;
			}
			// The model decides whether the selected node's document can be unlocked.
			if (!((IIRBrowserCATlet) getMasterCATlet()).getIIRBrowserModel().activateUnLockMenu(anode))
			{
				cmdTrace.println(anode.getName() + " Document can not be Unlocked");
				setEnabled(false);
			}
			else
			{
				cmdTrace.println(anode.getName() + " Document can be Unlocked");
				setEnabled(true);
			}
		}
	}

}
