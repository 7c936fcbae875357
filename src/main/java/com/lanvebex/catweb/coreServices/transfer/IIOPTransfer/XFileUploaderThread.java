/*
 * Progress-task thread that, once reading ends, tells the transfer caller the outcome: a
 * transferCompletedIF2 gets the inherited exceptionStatus, and any other listener gets a plain
 * completed() call.
 */
package com.lanvebex.catweb.coreServices.transfer.IIOPTransfer;

import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.tools.progress.FileUploaderThread;

public class XFileUploaderThread extends FileUploaderThread
	{
	transferCompletedIF to_answer = null;

    public XFileUploaderThread(String filename, transferCompletedIF to_answer)
        {
        super(filename);

        this.to_answer = to_answer;
        }

	/**
	 * to_answer must not be null here.
	 */
	public void processEndRead()
		{
		if (to_answer instanceof transferCompletedIF2)
			((transferCompletedIF2) to_answer).completed(exceptionStatus);
		else
			to_answer.completed();

		}
	}
