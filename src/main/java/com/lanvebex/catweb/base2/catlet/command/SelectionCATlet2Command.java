package com.lanvebex.catweb.base2.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.CATlet2;
import com.lanvebex.catweb.base2.event.ViewerEvent;
import com.lanvebex.catweb.base2.event.ViewerListener;

/**
 * Abstract base for commands that react to viewer selection; it listens only while active,
 * subscribing on start or resume and unsubscribing on stop or suspend.
 */
public abstract class SelectionCATlet2Command extends Command implements ViewerListener
{
	private static Trace trace = Trace.getInstance("SelectionCATlet2Command");

	/**
	 * Called when constructed.
	 */
	public void initialize ()
	{
		setActivationMode(Command.EXCLUSIVE_MODE);
	}

	/**
	 * Called before handling first event.
	 * i.e. called when the magnet or group device selects this Command
	 */
	public void start ()
	{
		trace.println("SelectionCATlet2Command.start ()");
	
		CATlet2 catlet = getCATlet2();
		if (catlet == null)
		{
			trace.println("\t... ERROR: null CATlet");
			return;
		}
	
		// Registers under the listener interface's class name, so stop must unsubscribe with the
		// same name or the command keeps receiving events.
		catlet.getHookup().subscribe(this, ViewerListener.class.getName());
	}

	/**
	 * Called before handling the first event after suspension.
	 * i.e. called when this Command is selected again.
	 */
	public void resume ()
	{
		trace.println("SelectionCATlet2Command.resume ()");
		// Resuming repeats the start subscription, so a resume without a prior suspend would
		// subscribe the same command twice.
		start();	
	}

	/**
	 * Called after a resume.
	 * i.e. called when another Command is selected.
	 */
	public void suspend ()
	{
		trace.println("SelectionCATlet2Command.suspend ()");
		// Suspending drops the subscription just as stop does, so a suspended command receives no
		// viewer events.
		stop();
	}

	/**
	 * Called prior to unsetting this Command from the device.
	 * i.e. called when either
	 * - the magnet or group de-selects this Command, or
	 * - the MasterCATlet encounters a stop
	 */
	public void stop ()
	{
		trace.println("SelectionCATlet2Command.stop ()");
	
		CATlet2 catlet = getCATlet2();
		if (catlet == null)
		{
			trace.println("\t... ERROR: null CATlet");
			return;
		}

		catlet.getHookup().unsubscribe(this, ViewerListener.class.getName());
	}

	/**
	 * Called prior to null-izing the MasterCATlet field.
	 * i.e. last cleanup.
	 */
	public void cleanup ()
	{
		setMasterCATlet(null);		
	}

	public abstract void viewerSelect (ViewerEvent event);

	public void viewerEdit (ViewerEvent event)
	{
		trace.println("SelectionCATlet2Command.viewerEdit ()");
		
		// Only decodes the argument; nothing further happens for either a null or a non-null
		// result.
		Object o = event.getViewer().decode(event.getArgument());
		if (o == null)
		{
			return;
		}
	}

	public void viewerCreated (ViewerEvent event)
	{
		// Noop
	}
	public void viewerDestroyed (ViewerEvent event)
	{
		// Noop
	}

	// ---
	// The following methods are shortcuts to avoid cluttering user code
	// ---

	public CATlet2 getCATlet2 ()
	{
		ICATlet c = getMasterCATlet();
		// Returns null both when no master CATlet is set and when it is not a CATlet2, so callers
		// cannot tell the two cases apart.
		if ((c != null) && (c instanceof CATlet2))
		{
			return (CATlet2)c;
		}

		return null;
	}

}
