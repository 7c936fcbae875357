package com.lanvebex.catweb.base.annot.event;

import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;

import java.util.EventObject;
import java.util.Vector;

/**
 * A InteractorEvent used by Interactors to propagate operation of creation of
 * features or modification of features
 */
public class InteractorEvent extends EventObject {
	/**
	 * Stays null only when the Vector constructor received a null tab, so getIOA can return null.
	 */
	private String action = null;
	private Vector ioaTab = null;

	/**
	 * An interactor event. Note tab is cloned when parameter tab is not null.
	 * Else internal structure isn't created.
	 * 
	 * @param source
	 *            : Object which fire current event
	 * @param tab
	 *            vector containing one or more identifier of annotation.
	 *            Internal copy is perform by a clone.
	 * @param action
	 *            : current action
	 */
	public InteractorEvent(Object source, Vector tab, String action) {
		super(source);
		// A null tab leaves ioaTab null rather than empty; later changes to the caller's vector do
		// not reach this event.
		if (tab != null)
			ioaTab = (Vector) tab.clone();
		this.action = action;
	}

	/**
	 * An interactor event.
	 * 
	 * @param source
	 *            : Object which fire current event
	 * @param id
	 *            : Identifier of annotation.
	 * @param action
	 *            : current action
	 */
	public InteractorEvent(Object source, IdentifierOfAnnotation id,
                           String action) {
		super(source);
		// Always holds exactly one element, even when id is null.
		ioaTab = new Vector(0);
		ioaTab.addElement(id);
		this.action = action;
	}

	/**
	 * Get current action, for example CreateFeature
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Vector of identifiers
	 */
	public Vector getIOA() {
		// Returns the internal vector itself, so a listener that edits it changes what later
		// listeners see.
		return ioaTab;
	}
}
