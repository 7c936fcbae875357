package com.lanvebex.catweb.basev4.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.documents.Assembly;

/**
 * Document management event.
 */
public class AssemblyEvent
extends BusEvent
{
	/** 
	 * Document selected.
	 */
	public static final int SELECTED = 0;
	
	/**
	 * Document unselected.
	 */
	public static final int UNSELECTED = 1;
	
	/**
	 * Document opened.
	 */
	public static final int OPENED = 2;
	    
	/**
	 * The assembly associated.
	 */
	private Assembly assembly;
	
	/**
	 * The state.
	 */
	private int state;
	
	/**
	 * Constructor.
	 * 
	 * @param source 	The causal source.
	 * @param assembly 	The associated assembly.
	 * @param catletId 	The catlet identifier.
	 * @param actionId 	The action identifier.
	 * @param state 	The event state.
	 */
	public AssemblyEvent(Object source, Assembly assembly,
	        				 String catletId, String actionId, int state)
	{
		// The catlet and action identifiers go to BusEvent, and only the assembly and state are
		// held here.
		super(source, catletId, actionId);

		this.assembly = assembly;		
		// The state is expected to be SELECTED, UNSELECTED or OPENED, but any other integer is
		// stored as given without being checked.
		this.state = state;
	}
	
	/**
	 * Gets the assembly concerned by the event.
	 * 
	 * @return The assembly.
	 */
	public Assembly getAssembly()
	{
		return assembly;
	}

	/**
	 * The state of the document for the notification action.
	 * 
	 * @return An integer for the state associated with a document.
	 */
	public int getState()
	{
		return(state);
	}
}
