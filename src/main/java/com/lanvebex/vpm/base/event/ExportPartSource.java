package com.lanvebex.vpm.base.event;

/**
 * Listeners register here and get every event passed to fireExportPartEvent.
 */
public interface ExportPartSource  {
	// \-------------------------------------------------------------\
	// | Methods Definitions                                   |
  	// /-------------------------------------------------------------/

	// Add a listener to the list of this object's Export Part sources
	public void addExportPartListener(ExportPartListener evtListener);
	
	// Remove a listener to the list of this object's Export Part sources
	public void removeExportPartListener(ExportPartListener evtListener);

	// Send an Export Part event to all listeners
	public void fireExportPartEvent(ExportPartEvent evt);

}
