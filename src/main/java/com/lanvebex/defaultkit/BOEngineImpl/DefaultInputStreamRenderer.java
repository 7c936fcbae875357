/*
 * Opens a stream on the class path resource named by the uid string, found with
 * Class.getResourceAsStream relative to this class's package unless the name starts with "/". It
 * throws BOIOException when the resource is absent, and the caller must close the stream.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.corefoundation.BODataInterfaces.BOIOException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOInputStreamRenderer;

import java.io.InputStream;

public class DefaultInputStreamRenderer implements BOInputStreamRenderer {

	/**
		Returns the class path resource named by the uid.
	*/
	public InputStream getInputStream(BOuid uid) 
		throws BOIOException {
		
		return getFile(uid.getAsString());
	}
	
 	private InputStream getFile(String dataName) 
 		throws BOIOException {
		InputStream url;
		url = getClass().getResourceAsStream(dataName);
		if (url==null)
			throw new BOIOException("File not found");
		return url;
	}
}
