package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * Copies a local file through the progress pipe and reports the result as a download status event.
 */
public class FileDownloaderThread extends DownloaderThread {
	private FileInputStream input;
	private String filename;
	private boolean explicitForce;
	private String destinationName;

	public FileDownloaderThread(String filename) {
		this(filename, null, false);
	}

	public FileDownloaderThread(String filename, String destinationName, boolean explicitForce) {
		this.filename = filename;
		this.explicitForce = explicitForce;
		this.destinationName = destinationName;
	}

	public void start(ProgressPipedOutputStream outputStream) {
		this.outputStream = outputStream;
		start();
	}

	public void run() {
		// Source and destination are set before opening, so the view shows the name even when the
		// open fails.
		outputStream.setSource(filename);
		if (destinationName != null) {
		    outputStream.setDestination(destinationName);
		}
		BrowserServices b = BrowserServices.getBrowserServices();
		File file = b.getFile(filename);
		try {
			input = b.newFileInputStream(file);
		}
		catch (java.io.IOException exc)
		{
		    input = null;
		}

		// An open that fails and one that throws both end here: the error is reported, the pipe
		// closed and failure fired.
		if (input==null) {
			Object[] lArguments = new Object[1];
			lArguments[0] = filename;
			outputStream.error(MessageFormat.format(ToolsLanguage.getMessagesString("UnknownFile"),lArguments));

			try {
				outputStream.close();
			}
			catch(java.io.IOException exc2)
			{}
			fireDownloadStatusEvent(new DownloadStatusEvent(this, DownloadStatusEvent.DOWNLOAD_FAILED));
			return;
		}
		else {
			// The file length gives the total against which progress is measured.
			outputStream.setTotalAmountOfBytes(file.length());
		}

		if (explicitForce) {
			try {
				outputStream.forceWrite();
			}
			catch(IOException exc2)
			{}
		}

		byte[] buffer = new byte[2048];
		int numberOfBytesRead;

		try {
			try {
				// Reading stops at the first read that returns zero or end of stream.
				while ((numberOfBytesRead=input.read(buffer, 0, buffer.length)) > 0) {
					outputStream.write(buffer, 0, numberOfBytesRead);
				}
			} catch (IOException exc) {
				outputStream.error(exc.toString());
				try {
					outputStream.close();
					input.close();
				}
				catch(IOException ioexc)
				{}
			    exc.printStackTrace();
				fireDownloadStatusEvent(new DownloadStatusEvent(this, DownloadStatusEvent.DOWNLOAD_FAILED));
				return;
			}
		} catch (ProgressException exc) {
			Trace.println("FILE EXCE!!");
			try {
				outputStream.close();
				input.close();
			}
			catch(IOException ioexc)
			{}
			fireDownloadStatusEvent(new DownloadStatusEvent(this, DownloadStatusEvent.DOWNLOAD_FAILED));
			return;
		}

		try {
			if (explicitForce) {
				// In forced mode the stream is told the data has ended before it is closed.
				outputStream.forceEnd();
			}
			outputStream.close();
			input.close();
		}
		catch(java.io.IOException exc)
		{}
		// Success is fired even if closing threw, since close errors are ignored.
		fireDownloadStatusEvent(new DownloadStatusEvent(this, DownloadStatusEvent.DOWNLOAD_SUCCEEDED));
		Trace.println("FILE END");
	}
}
