package com.lanvebex.PPRProcess.interfaces;

import com.lanvebex.catjdialog.CATDialog;

import java.util.Hashtable;

/**
 * A process run by RunProcessService (for example a search wizard). The process is started
 * with its inputs, works on its own (often through dialogs shown above the parent), and
 * reports its end, once, to the call-back given.
 */
public interface ProcessIF
{
	/**
	 * Starts the process.
	 *
	 * @param iParent the dialog the process is started from
	 * @param iInputs the inputs by name (a copy owned by the process)
	 * @param iCallBack the receiver of the end of the process, not null
	 * @throws Exception when the process cannot start; the call-back must then not have been
	 *         called
	 */
	public void start(CATDialog iParent, Hashtable iInputs, ProcessCallBackIF iCallBack) throws Exception;
}
