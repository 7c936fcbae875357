package com.lanvebex.vpm;

import java.util.Hashtable;

/**
 * Listener receiving CATIA messages.
 */
public interface V4ListenerIF 
{
	/**
     * Send a message list
     * @param       iInput Message list to send (attribute/value pairs).
     * @param       oOutput Reply message list
     */
	public void sendCATIAMessage(Hashtable iInput, Hashtable oOutput);
}
