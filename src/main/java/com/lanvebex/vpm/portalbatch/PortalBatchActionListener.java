/*
 * Callback contract passing an integer action code, with constants for submit and cancel.
 */
package com.lanvebex.vpm.portalbatch;

public interface PortalBatchActionListener {
	public final static int SUBMIT_EVENT = 1;
	public final static int CANCEL_EVENT = 2;
	void actionPerformed(int action_event);
}
