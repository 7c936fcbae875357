package com.lanvebex.lcajnavmessage;

import com.lanvebex.lcajnavmessage.xml.BaseXmlMessage;

/**
 * What serves the messages of the graph applets: a request is served and its answer sent to the
 * applet, a response is sent as it is.
 */
public interface ProcessMessageIF {

	/**
	 * @return true when the message was answered at once
	 */
	public boolean processMessage(BaseXmlMessage message);
}
