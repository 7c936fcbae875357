/*
 * Uploader task for one destination file that reports to the transfer callback once reading ends;
 * FileStreamer.stream pairs each instance with a FileStreamerThread in one task stack.
 */
package com.lanvebex.catweb.coreServices.transfer.IIOPTransfer;

import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.tools.progress.FileUploaderThread;
import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;

/**
 * File uploader thread that notifies a callback when the transfer ends.
 *
 */
public class XFileUploaderThread extends FileUploaderThread
{
	/**
	 * The same callback is passed to every file of one stream call, so it is notified once per
	 * file.
	 */
	transferCompletedIF to_answer = null;

	public XFileUploaderThread(String fileName,transferCompletedIF to_answer)
	{
		super(fileName);

		this.to_answer = to_answer;
	}

	public void processEndRead()
	{
		// Only a transferCompletedIF2 callback receives the inherited exceptionStatus; a plain
		// transferCompletedIF gets completed() with no status.
		if (to_answer instanceof transferCompletedIF2)
		{
			((transferCompletedIF2) to_answer).completed(((VirtualUploaderThread) this).exceptionStatus);
		}
		else
		{
			to_answer.completed();
		}
	}
}
