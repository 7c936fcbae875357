package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserEvent;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;

import javax.swing.event.EventListenerList;

public class OpenIIRBrowserCommand extends Command 
{

	/**
	 * Trace
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	/**
	 * Manages the listeners
	 */
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Constructor
	 */
	public OpenIIRBrowserCommand() 
	{
		// create a publisher hookup for the command
		Hookup.addPublisher(this);

	}

	/**
	 * Initializes the command.
	 */
	public void initialize() 
	{
	}

	/**
	 * True to browse what the selection impacts, false for what impacts it
	 */
	protected boolean impactsOn;

	/**
	 * Starts the command execution.
	 */
	public void start() 
	{
		// retrieve the current selection
		XNode selection = getSelection();

		// With no selection the command still fires its command event, so listeners waiting for
		// completion are notified either way.
		if (selection == null) 
		{
			cmdTrace.println("nothing selected", 0);

			// fire the command event
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

			return;
		}

		String actionTitle = null;
		// If the title cannot be built the method returns without firing any event, neither the
		// browser event nor the command event.
		try
		{
			// new catlet title	
			if (impactsOn)
			{
				actionTitle = CommonSupport.createActionwithType("IIRBROWSERIMPACTSON");
			}
			else
			{
				actionTitle = CommonSupport.createActionwithType("IIRBROWSERIMPACTEDBY");
			}
			cmdTrace.println("new catlet title = " + actionTitle, 3);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		IIRBrowserEvent evt = null; 
		if (impactsOn)
		{
			// Event type 0 asks for what the selection impacts, 1 for what impacts it, matching
			// the impactsOn flag.
			evt = new IIRBrowserEvent(this, 0, selection);
		}
		else
		{
			evt =  new IIRBrowserEvent(this, 1, selection);
		}
		// The instance name is set only when a title was built; otherwise the event keeps its
		// default name.
		if (actionTitle != null)
		{
			evt.setInstanceName(actionTitle);
		}

		// Browser listeners are notified before the command event so the new browser is requested
		// before the command reports completion.
		fireIIRBrowserActionPerformed(evt);

		// fire the command event
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Cleans up the command.
	 */
	public void cleanup() 
	{
		// delete the hookup for the command
		Hookup.removePublisher(this);
	}

	/**
	 * Stops the command execution.
	 */
	public void stop() 
	{
	}

	/**
	 * Suspends the command execution.
	 */
	public void suspend() 
	{
	}

	/**
	 * Resumes the command execution.
	 */
	public void resume() 
	{
	}

	/**
	 * Retrieves the current selection.
	 */
	protected XNode getSelection() 
	{
		VpmApplicationCATletInterface catlet = (VpmApplicationCATletInterface) getMasterCATlet();

		if (catlet == null)
		{
			cmdTrace.println("VpmApplicationCATlet is null !!!", 0);
			return null;
		}

		// retrieve the model from the catlet
		ItemInstanceModelInterface model = catlet.getItemInstanceModelInterface();

		if (model == null)
		{
			cmdTrace.println("item instance model is null !!!", 0);

			return null;
		}

		// Only the first selected cell is used; an empty non-null array would throw
		// ArrayIndexOutOfBoundsException at selection[0].
		CellTree[] selection = model.getCurrentSelection();

		if (null != selection)
		{
			if (null != selection[0].getXNode())
			{
				return selection[0].getXNode();
			}
			else
			{
				cmdTrace.println("selection[0].getXNode() is null !!!", 0);
			}
		}
		else
		{
			cmdTrace.println("selection is null !!!", 0);
		}

		return null;
	}

	//
	// IIRBrowser event handling
	//
	/**                                     
	 * Adds an <code>IIRBrowserListener</code> to the command.
	 * @param l the listener to be added
	 */
	public void addIIRBrowserListener(IIRBrowserListener l) 
	{
		listenerList.add(IIRBrowserListener.class, l);
	}

	/**
	 * Removes an <code>IIRBrowserListener</code> from the command. 
	 * @param l the listener to be removed
	 */
	public void removeIIRBrowserListener(IIRBrowserListener l) 
	{
		listenerList.remove(IIRBrowserListener.class, l);
	}

	/** 
	 * Notifies all listeners that have registered interest for
	 * notification on this event type.
	 * @param evt the <code>IIRBrowserEvent</code> notified to the listener.
	 */
	protected void fireIIRBrowserActionPerformed(IIRBrowserEvent evt) 
	{
		// guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// process the listeners last to first, notifying
		// those that are interested in this event type 
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{
			// EventListenerList stores class and listener in pairs, so even indices are classes
			// and the next index the listener.
			if (listeners[i] == IIRBrowserListener.class) 
			{
				((IIRBrowserListener) listeners[i + 1]).IIRBrowserActionPerformed(evt);
			}
		}
	}

}
