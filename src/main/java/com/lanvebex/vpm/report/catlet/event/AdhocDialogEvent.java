package com.lanvebex.vpm.report.catlet.event;

import com.lanvebex.vpm.report.catlet.object.ReportAdhocObject;

import java.util.EventObject;

/**
 * AdhocDialogEvent is an event that is delivered to an adhoc dialog Listener
 * whenever the adhoc dialog is requested.
 */
public class AdhocDialogEvent extends EventObject {
	/**
	 * Stays null until a data value is given, either through the two-argument constructor or
	 * through setData.
	 */
	private ReportAdhocObject   _reportAdhocObject = null;

	/**
	 * Creates an event to be delivered using the event delivery system - the
	 * data will be added at a later stage.
	 * 
	 * @param source
	 *            The object that is firing the event.
	 */
	public AdhocDialogEvent(Object source) {
		super(source);
	}

	/**
	 * Creates an event to be delivered using the event delivery system.
	 * 
	 * @param source
	 *            The object that is firing the event.
	 * @param data
	 *            The data...
	 */
	public AdhocDialogEvent(Object source, ReportAdhocObject data) {
		super(source);
		// Goes through setData so both constructors store the data in the same way.
		setData(data);
	}

	/**
	 * Sets the ReportAdhocObject that is used as the data
	 * 
	 * @param data
	 *            The model.
	 */
	public void setData(ReportAdhocObject data) {
		_reportAdhocObject = data;
	}

	/**
	 * Return the ReportAdhocObject that is used as the data
	 * 
	 * @return The model.
	 */
	public ReportAdhocObject getData() {
		return _reportAdhocObject;
	}
}
