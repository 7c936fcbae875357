package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * Backbone message sent to the "DMU" application. <br>
 */
public class CATDMU_WebCommMessage extends CATBBMessage implements CATIBBStream {


	/**
	 * Streaming is delegated to this object; when it is null, streamData writes nothing and the
	 * message carries no payload.
	 */
	StreamIF recal = null;
	public CATDMU_WebCommMessage(StreamIF re)
	{
		recal = re;
	}
	
	public void execute(Socket nS)
	{
		System.out.println("-------> Sending the Message");
		DMUV5LightBackBoneManager.Send(nS, this);
		System.out.println("-------> Message Sent");
	} // end execute()

	/* (non-Javadoc)
	 * @see com.lanvebex.com.backbone.CATBBMessage#setMessageSpecifications()
	 */
	public void setMessageSpecifications() {
		// The destination class "DMU" matches the application name passed to sendRequest in
		// DMUV5LightBackBoneManager.Send.
		setDestinatorAppClass("DMU");
	} // end setMessageSpecifications()

	/* (non-Javadoc)
	 * @see com.lanvebex.com.backbone.CATIBBStream#streamData(java.io.DataOutputStream)
	 */
	public void streamData(DataOutputStream aOut) {
		if (recal != null)
		{
			// The payload bytes come entirely from the StreamIF, so its streamData must already
			// hold a built message when the backbone streams this one.
			recal.streamData(aOut);
		}
	} // end streamData()
	
	// Unused (no data to unstream), but required by CATIBBStream
	/* (non-Javadoc)
	 * @see com.lanvebex.com.backbone.CATIBBStream#unstreamData(java.io.DataInputStream)
	 */
	public void unstreamData(DataInputStream arg0) {
		// Only prints a notice; nothing is read back into this message.
		System.out.println("error : unstreamData not implemented");
	}
}
