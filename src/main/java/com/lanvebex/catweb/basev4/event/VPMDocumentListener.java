package com.lanvebex.catweb.basev4.event;

import java.util.EventListener;

/**
 * Listener for VPM document events.   
 */
public interface VPMDocumentListener 
extends EventListener
{
	/** 
     * Receives the VPMDocument selection event.
     * 
     * @param e The event. (See {@link VPMDocumentEvent})
     */
	public void vpmDocumentSelected(VPMDocumentEvent e);
	
	/** 
     * Receives the VPMDocument unselection event.
     * 
     * @param e The event. (See {@link VPMDocumentEvent})
     */
	public void vpmDocumentUnselected(VPMDocumentEvent e);

	/** 
     * Receives the VPMDocument opening event.
     * 
     * @param e The event. (See {@link VPMDocumentEvent})
     */
	public void vpmDocumentOpened(VPMDocumentEvent e);
	
	/** 
     * Receives the VPMDocument closing event.
     * 
     * @param e The event. (See {@link VPMDocumentEvent})
     */
	public void vpmDocumentClosed(VPMDocumentEvent e);
}
