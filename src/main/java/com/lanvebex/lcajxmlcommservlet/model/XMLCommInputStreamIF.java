package com.lanvebex.lcajxmlcommservlet.model;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * A dialog an applet sends data streams to (such as a file to load); the "Command" parameter
 * names what to do with the stream.
 */
public interface XMLCommInputStreamIF {

	/**
	 * @return the answer, or null
	 */
	public CATXMLNode serviceRequest(CATSession session, InputStream stream, Hashtable parameters);
}
