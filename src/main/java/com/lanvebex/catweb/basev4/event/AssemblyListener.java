package com.lanvebex.catweb.basev4.event;

import java.util.EventListener;

/**
 * An assembly event listener.   
 */
public interface AssemblyListener 
extends EventListener
{
	/** 
     * Receives the assembly selection event.
     * 
     * @param e The event. (See {@link AssemblyEvent})
     */
	public void assemblySelected(AssemblyEvent e);

	/** 
     * Receives the assembly unselection event.
     * 
     * @param e The event. (See {@link AssemblyEvent})
     */
	public void assemblyUnselected(AssemblyEvent e);
	
	/** 
     * Receives the assembly opening event.
     * 
     * @param e The event. (See {@link AssemblyEvent})
     */
	public void assemblyOpened(AssemblyEvent e);
}
