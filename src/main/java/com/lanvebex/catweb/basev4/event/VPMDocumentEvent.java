package com.lanvebex.catweb.basev4.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.basev4.catlet.model.VPMDocument;

/**
 * The VPMDocumentEvent is the object that is generated when a 
 * VPM document is selected/unselected, opened or closed.
 */
public class VPMDocumentEvent
extends BusEvent
{
	/** 
	 * VPM document selected.
	 */
	public static final int SELECTED = 0;
	
	/**
	 * VPM document unselected.
	 */
	public static final int UNSELECTED = 1;
	
	/**
	 * VPM document opened.
	 */
	public static final int OPENED = 2;
	
	/**
	 * VPM document closed.
	 */
	public static final int CLOSED = 3;
	
    /**
	 * The VPM documents associated.
	 */
	protected VPMDocument[] listOfDocument;
	
	/**
	 * The CATlets types associated.
	 */
	protected String[] listOfTypes;
	
	/**
	 * The state.
	 */
	protected int state;
	
	/**
	 * Constructor.
	 * 
	 * @param source 			The causal source.
	 * @param listOfDocument 	The VPM documents associated to the event.
	 * @param listOfTypes 		The CATlet types; the first one identifies the event's CATlet.
	 * @param actionId 			The action identifier.
	 * @param state 			The event state.
	 */
	public VPMDocumentEvent(Object source, VPMDocument[] listOfDocument, String[] listOfTypes, String actionId, int state)
	{
		// The first type becomes the catlet identifier, so the types array must not be null or
		// empty, or construction fails.
		super(source, listOfTypes[0], actionId);
		// The arrays are stored by reference, so changes made later by the caller or a listener
		// are seen by every holder of the event.
		this.listOfDocument = listOfDocument;		
		this.listOfTypes = listOfTypes;
		this.state = state;
	}
	
	/**
	 * Gets the array of VPM documents concerned by the event.
	 * 
	 * @return The array of VPM documents.
	 */
	public VPMDocument[] getVPMDocuments()
	{
		// The internal array itself is returned, not a copy.
		return listOfDocument;
	}
	
	/**
	 * Gets the CATlet types concerned by the event.
	 * 
	 * @return The CATlet's types.
	 */
	public String[] getListOfCATletTypes()
	{
		return listOfTypes;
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
