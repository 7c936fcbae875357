package com.lanvebex.catweb.annot.event;

import java.util.EventObject;

/**
 * Reports an abstract event generated from Commands panel.
 */
  
public class AnnotationEvent extends EventObject {

	/**
	 * Identifies the action to perform.
	 */
	public IdentificatorOfAction IOB = null;

	/**
	 * A null action makes the getters below throw when they are called.
	 */
	public AnnotationEvent(Object s, IdentificatorOfAction ioa) {
		super(s);
		this.IOB = ioa;
	}

	public String getAction() {
		return IOB.getAction();
	}

	public String getNature() {
		return IOB.getNature();
	}

	public String getLabel() {
		return IOB.getLabel();
	}

     	
}
