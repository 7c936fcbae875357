/*
 * Adds to StartingModel the disconnect step that StandaloneApplet calls when the process stops.
 */
package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

public class StandaloneStartingModel extends StartingModel {

	public StandaloneStartingModel(String clientID, String serverHost) {
		super(clientID, serverHost);
	}

	/**
	 * Disconnects this client ID from the server host; a CORBA SystemException is passed to
	 * CommonSupport.sendNonAckMessage instead of propagating.
	 */
	public void stopAllServers() {
		System.out.println("\nTry to Stop servers ...");
		try {
			ServerConnectionServices.disconnectClient(getServerHost(), getClientID());
			System.out.println("Stop DONE");
		}
		catch (SystemException se) {
			CommonSupport.sendNonAckMessage(0, MessageFormat.format("Message_0", se.toString() ));
		}
	}
}
