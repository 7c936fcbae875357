package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * The object that can provide live feedback according to what has been 
 * selected will need to register as a selection listener to a document.
 * According to when a selection is requested and if it can be performed,
 * these method are called. 
 */

public interface SelectionListener extends EventListener {
	
	/**
	 * This method will be called when a unique document is requested for selection.
	 */
	public void documentSelectionRequested(SelectionEvent selectionRequest);
	
	/**
	 * This method will be called when an element of a document is requested for selection.
	 */
	public void elementSelectionRequested(SelectionEvent selectionRequest);

	/**
	 * This method will be called when an unique document has been selected.
	 */
	public void documentSelected(SelectionEvent selectionRequest);

	/**
	 * This method will be called when an element of a document has been selected.
	 */
	public void elementSelected(SelectionEvent selectionRequest);

}
