package com.lanvebex.catjsystem;

import java.io.OutputStream;

/**
 * Receives a file sent by a browser: tells where the data goes and is told when it is all in.
 * The object passed to each call is the upload the call is about.
 */
public interface CATIUploader
{
	/** Returns the identifier of the upload. */
	String getID(Object iUpload);

	/** Returns the stream the uploaded data is written to. */
	OutputStream getTarget(Object iUpload);

	/** Returns the name of the uploader. */
	String getName(Object iUpload);

	/** Called once all the data is written. */
	void uploadDone(String iError, Object iUpload);
}
