/*
 * Extends Model with a list of view-init listeners, a public way to fire property changes, and a
 * slot for the LocalHookup used for event registration. Subclasses supply init and cleanup. Adding
 * and removing listeners locks the model, and fireViewInitEvent copies the list under the same
 * lock before it calls each listener, so a listener can add or remove itself during delivery
 * without upsetting the loop.
 */
package com.lanvebex.catweb.base2.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.event.LocalHookup;
import com.lanvebex.catweb.base2.event.ViewInitEvent;
import com.lanvebex.catweb.base2.event.ViewInitListener;

import java.util.Vector;

public abstract class Model2 extends Model
{
	private Trace trace = Trace.getInstance("Model2");

	/**
	 * Vector allows duplicates: a listener added twice is called twice, and each removeElement
	 * drops only the first match.
	 */
	private Vector viewInitListeners = new Vector(1);
	
	private LocalHookup hookup;

	/**
	 * Constructor
	 */
	public Model2 (String id, String name)
	{
		super(id, name);
	}	
	
	public abstract void cleanup ();
	
	public abstract void init();

    /**
	 * Adds the specified viewInit listener to receive viewInit events.
	 */
	public synchronized void addViewInitListener (ViewInitListener l)
	{
		viewInitListeners.addElement(l);
	}
	
	/**
	 * Removes the specified viewInit listener 
	 */
	public synchronized void removeViewInitListener (ViewInitListener l)
	{
		viewInitListeners.removeElement(l);
	}
	
	public void fireViewInitEvent()
	{
		Vector listeners;
		synchronized (this)
		{
			listeners = (Vector)viewInitListeners.clone();
		}
		
		// One event, with this model as its source, is shared by all listeners.
		ViewInitEvent event = new ViewInitEvent(this);

		for (int i=0 ; i<listeners.size() ; i++)
		{
			ViewInitListener l = (ViewInitListener)listeners.elementAt(i);
			l.viewInitialized(event);
		}
	}
	
	public void firePropertyChange(String id, Object previous, Object current)
	{
		// Delegates to the inherited support field.
		support.firePropertyChange(id, previous, current);
	}

	public void setHookup(LocalHookup hookup)
	{
		// Stored as given with no check; passing null clears the hookup.
		this.hookup = hookup;
	}
	
	/**
	 * Returns the hookup for event registration
	 */
	public LocalHookup getHookup()
	{
		return hookup;
	}

}
