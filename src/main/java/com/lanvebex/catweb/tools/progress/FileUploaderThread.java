package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;

/**
 * Writes bytes read from the progress pipe to a file or to a given output stream.
 */
public class FileUploaderThread extends VirtualUploaderThread {
	private OutputStream stream = null;
	private String filename;
	private File file = null;
	private String _errorMessage = null;
	private BrowserServices browserServices;



	public FileUploaderThread(String filename) {

		super();

		browserServices = BrowserServices.getBrowserServices();
		this.filename = filename;
		file = browserServices.getFile(this.filename);
		try {
			stream = browserServices.newFileOutputStream(file);
		}
		catch(IOException e) {
			// The open error is kept and reported again in processRead, because the input stream
			// may not be connected yet.
			exceptionStatus = 1;
			_errorMessage = e.toString();
			if (inputStream != null)
				inputStream.error(_errorMessage);
			stream = null;

		}

	}

	public FileUploaderThread(OutputStream stream) {

		super();


		browserServices = BrowserServices.getBrowserServices();
		this.filename = null;
		this.stream = stream;
	}

	public void processRead() {
		Trace.print(this.getName());
		Trace.println("-->start reading");

		if (_errorMessage != null)
			inputStream.error(_errorMessage);
		else {

			try {

				boolean ok = true;

				// an existing file that cannot be written is reported as read-only
				if( (file != null) && file.exists() && !file.canWrite()) {
					ok = false;
				}

				if (ok) {
					// Exactly this many bytes are read, so a wrong total leaves data unread or
					// blocks waiting for more.
					long totalAmountBytesToRead = inputStream.getTotalAmountOfBytes();
					Trace.print(this.getName());
					Trace.print("-->total amount of bytes to read= ");
					Trace.print(totalAmountBytesToRead);

					byte[] buffer = new byte[1024];
					int intCpt = (int)totalAmountBytesToRead / buffer.length;

					while (totalAmountBytesToRead > 0) {


						int numberOfBytesRead = 0;

						// The last read asks only for the bytes still owed, so no bytes beyond the
						// total are consumed.
						if (totalAmountBytesToRead <= buffer.length) {

							numberOfBytesRead = inputStream.read(buffer, 0, (int)totalAmountBytesToRead);
						} else {

							numberOfBytesRead = inputStream.read(buffer, 0, buffer.length);
						}

						if (numberOfBytesRead < 0) {
							throw new IOException("Unexpected end of stream");
						}
						totalAmountBytesToRead -= numberOfBytesRead;

						// With no output stream the bytes are still read and discarded so the pipe
						// keeps draining.
						if (stream != null) {
							stream.write(buffer, 0, numberOfBytesRead);
						}
						intCpt--;

					}
				}
				else {
					Object[] lArguments = new Object[1];
					lArguments[0] = filename;
					inputStream.error(MessageFormat.format(ToolsLanguage.getMessagesString("FileReadOnly"),lArguments));
				}
			} catch (Exception exc) {
				Trace.printStackTrace(exc);

				inputStream.error(exc.toString());
			}
		}
		// The output is flushed and closed on every path, including after an error.
		try{
			if (stream != null) {
				stream.flush();
				stream.close();
			}
		}
		catch(Exception exc2){
			Trace.printStackTrace(exc2);
		}
	}

	public void processEndRead() {
		Trace.print(this.getName());
		Trace.println("-->fireRefreshEvent");

		// true passes the refresh on to peers as well.
		inputStream.fireRefreshEvent(this, true);
	}
}
