package com.lanvebex.lcajxmlcommservlet.model;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Hashtable;

/**
 * A dialog an applet talks XML to: it serves the applet's requests and queues the messages sent
 * back to the applet.
 */
public interface XMLCommCallbackIF {

	/**
	 * Serves an XML request of the applet.
	 * @return the answer, or null
	 */
	public CATXMLNode serviceRequest(CATSession session, CATXMLNode request, Hashtable parameters);

	/**
	 * Queues a message for the applet.
	 */
	public void notifyClient(CATXMLNode message);
}
