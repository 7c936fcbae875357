package com.lanvebex.catweb.tools.progress;

import java.io.IOException;
import java.io.InputStream;

/**
 * Copies an input stream into the progress pipe one byte at a time.
 */
public class InputStreamDownloaderThread extends DownloaderThread {

    InputStream input;

    public InputStreamDownloaderThread(InputStream input) {
	this.input = input;
    }

    public void start(ProgressPipedOutputStream outputStream) {
	this.outputStream = outputStream;
	start();
    }

    public void run() {

	try {
		int byteRead;
		// A null input is reported as failed after the pipe is closed.
		if (input==null) {
		    try {
			outputStream.close();
		    }
		    catch(java.io.IOException exc2)
		    {}
		    fireDownloadStatusEvent(new DownloadStatusEvent(this, DownloadStatusEvent.DOWNLOAD_FAILED));
		    return;
		}
		while (true ) {
		    try {
			byteRead = input.read();
		    } catch (IOException exc) {
			outputStream.error(exc.toString());
			try{
			    outputStream.close();
			}
			catch(java.io.IOException exc2)
			{}
			fireDownloadStatusEvent(new DownloadStatusEvent(this, DownloadStatusEvent.DOWNLOAD_FAILED));
			return;
		    }
		    // A write error on one byte is reported as failed after the pipe is closed.
		    if (byteRead!=-1) {
			try {
			    outputStream.write(byteRead);
			}
			catch(java.io.IOException exc3)
			{
			    outputStream.error(exc3.toString());
			    try{
				outputStream.close();
			    }
			    catch(java.io.IOException exc2)
			    {}
			    fireDownloadStatusEvent(new DownloadStatusEvent(this, DownloadStatusEvent.DOWNLOAD_FAILED));
			    return;
			}
		    }
		    else break;
		}
		try {
		    outputStream.close();
		    input.close();
		}
		catch(java.io.IOException exc2)
		{}
	} catch (ProgressException exc) {
	    try {
		outputStream.close();
		input.close();
	    }
	    catch(java.io.IOException exc2)
	    {}
	    fireDownloadStatusEvent(new DownloadStatusEvent(this, DownloadStatusEvent.DOWNLOAD_FAILED));
	    return;
	}
	fireDownloadStatusEvent(new DownloadStatusEvent(this, DownloadStatusEvent.DOWNLOAD_SUCCEEDED));
    }

}
