/*
 * Supplies input streams for an XML source name or a file path.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import java.io.InputStream;

public interface DefaultProcessSourceFactory {

	public InputStream getSource(String xmlSource);
	public InputStream getFile(String filepath);
	
}
