package com.lanvebex.vpm.report.catlet.event;

import java.util.EventListener;

/**
 * AdhocDialogEventListener is the interface that needs to be implemented by the
 * recipient of the AdhocDialogEvent.
 * <p>
 * The Listener must implement one of these to be informed when the ReportAdhoc
 * dialog needs to be displayed or hidden.
 */
public interface AdhocDialogEventListener extends EventListener {
	/**
	 * Called when the adhoc dialog is requested. The listener then knows how
	 * to handle the event.
	 * 
	 * @param evt
	 *            The event data.
	 */
	public void adhocDialogRequested(AdhocDialogEvent evt);

	/**
	 * Called when the adhoc dialog needs to be closed.
	 */
	public void adhocDialogClose();

}
