/*
 * Receives the ProgressStatusEvent notifications that ProgressStatus dispatches from its fire
 * methods.
 */
package com.lanvebex.catweb.tools.progress;

public interface ProgressStatusListener extends ProgressListener
{
	public abstract void processProgressStatusEvent(ProgressStatusEvent _pse);
}
