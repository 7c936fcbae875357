package com.lanvebex.vpm.base.event;

/**
 * Listeners register here and get every event passed to fireEditorQueryEvent.
 */
public interface EditorQuerySource  {
	// \-------------------------------------------------------------\
	// | Methods Definitions                                   |
  	// /-------------------------------------------------------------/

	// Add a listener to the list of this object's Editor Query sources
	public void addEditorQueryListener(EditorQueryListener evtListener);
	
	// Remove a listener to the list of this object's Editor Query sources
	public void removeEditorQueryListener(EditorQueryListener evtListener);

	// Send an Editor Query event to all listeners
	public void fireEditorQueryEvent(EditorQueryEvent evt);

}
