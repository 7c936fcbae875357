package com.lanvebex.PPRProcess.interfaces;

import java.util.Hashtable;

/**
 * Receives the end of a process started with RunProcessService.
 */
public interface ProcessCallBackIF
{
	/** The process ended normally; the outputs hold its results. */
	public static final int END_OK = 0;

	/** The end user cancelled the process. */
	public static final int END_CANCEL = 1;

	/** The process could not be run or failed. */
	public static final int END_ERROR = 2;

	/**
	 * Called once when the process ends.
	 *
	 * @param iEndType END_OK, END_CANCEL or END_ERROR
	 * @param hOutputs the outputs of the process by name, null when it has none (always null
	 *        for END_ERROR)
	 */
	public void endProcess(int iEndType, Hashtable hOutputs);
}
