package com.lanvebex.catweb.annot.event;

import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;

import java.util.EventObject;
import java.util.Vector;

/**
 * Carries a type string and a vector of annotation identifiers.
 */
public class FeatureEvent extends EventObject {

	/**
	 * Annotation features
	 */
	private Vector ioaTab = null;
	private String type = null;

	/**
	 * Creates an event for the given annotation features.
	 */
	public FeatureEvent(Object s, String type, Vector ioaTab) { 
		super(s);
		// A copy keeps later changes by the caller out of the event; a null vector leaves getIOA
		// returning null.
		if (ioaTab != null)
			this.ioaTab = (Vector)ioaTab.clone();
		this.type = type;
	} 

	/**
	 * Wraps a single identifier in a vector of size one; a null identifier is stored as is.
	 */
	public FeatureEvent(Object s, String type, IdentifierOfAnnotation ioa) { 
		super(s);
		this.ioaTab = new Vector(0);

		this.ioaTab.addElement(ioa) ;
		
		this.type = type;
	} 
        /**
         * Used to return annotation features.
	 * @return the annnotation identities vector
         */
	public Vector getIOA() {
		return (this.ioaTab);
	}

	/**
	 * Used to return type.
	 * @return the event type
	 */
	public String getType() {
		return (this.type);
	}
	     	
}
