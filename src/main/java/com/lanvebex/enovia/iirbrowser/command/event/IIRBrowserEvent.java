/*
 * Carries a browser action to IIRBrowserListener objects as an int type, a data object and an
 * optional instance name; type and data are fixed by the constructor through private setters.
 * print writes type and data to the IIRB_Command trace at level 3.
 */
package com.lanvebex.enovia.iirbrowser.command.event;

import com.lanvebex.catweb.base.util.Trace;

import java.util.EventObject;

public class IIRBrowserEvent extends EventObject {

	protected Trace cmdTrace = Trace.getInstance("IIRB_Command");

	/**
	 * The constructor takes any int here, not only these two codes.
	 */
	public static final int IMPACTS_ON_ROOT = 0;

	public static final int IMPACTED_BY_ROOT = 1;

	private Object theData_;

	private String instName;

	private int eventType_;

	public IIRBrowserEvent(Object source, int evType, Object data) {
		super(source);

		setType(evType);
		setData(data);
	}

	private void setType(int i) {
		eventType_ = i;
	}

	public int getType() {
		return eventType_;
	}

	public void setInstanceName(String name) {
		instName = name;
	}

	public String getInstanceName() {
		return instName;
	}

	private void setData(Object d) {
		theData_ = d;
	}

	public Object getData() {
		return theData_;
	}

	public void print() {

		cmdTrace.println("---------------------------------------------", 3);
		cmdTrace.println("Event Type => " + getType(), 3);
		cmdTrace.println("Event Data => " + getData(), 3);
		cmdTrace.println("----------------------------------------------", 3);

	}

}
