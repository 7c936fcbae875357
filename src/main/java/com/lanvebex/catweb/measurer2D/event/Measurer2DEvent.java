/*
 * Event wrapping an IdentificatorOfAction. Its getters forward to that object, and the public IOB
 * field also exposes it directly to receivers.
 */
package com.lanvebex.catweb.measurer2D.event;

import java.util.EventObject;

public class Measurer2DEvent extends EventObject {
	public IdentificatorOfAction IOB;
	
	public Measurer2DEvent(Object source, IdentificatorOfAction iob ) {
		super(source);
		IOB = iob;
	}
			
	public String getAction() {
		return  IOB.getAction();
	}
	
	public String getNature() {
		return  IOB.getNature();
	}
	
	public String getLabel() {
		return  IOB.getLabel();
	}

}
