/*
 * Keeps one shared backbone communicator in static fields and opens it lazily in getCom, using the
 * host set through setHost and the port from the communicator factory. declare, Send and SendSync
 * all obtain the communicator through getCom and direct their requests to "IPD". declare and Send
 * print backbone errors, while SendSync passes them to its caller. setHost must be called before
 * the first successful address lookup, because the resolved address is cached.
 */
package com.lanvebex.catweb.exportIPD;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATCommunicatorFactory;
import com.lanvebex.com.backbone.CATICommunicator;

import java.net.InetAddress;
import java.net.Socket;

public class exportIPDBackBoneManager {
	
	/**
	 * Shared by every caller; once Com is set, later calls reuse it without reconnecting.
	 */
	private static CATCommunicatorFactory Fac  = null;
	private static CATICommunicator       Com  = null;
	private static String                 Host = null;
	private static InetAddress            ine = null;
	private static int 					port = -1;
	
	public static void setHost(String host){
		Host = host;
	}
	static public void declare(String appName){
		try {
			// This local variable hides the static Com field but holds the same value that getCom
			// returned.
			CATICommunicator Com = exportIPDBackBoneManager.getCom();
			if (Com != null){
			Com.declareEventManaged(appName);
			}else System.out.println("Not Able to access CATCommunicator");
		}
		catch (CATBackboneException e) {
			if (e instanceof CATBackboneException) {
				System.err.println("Exception occured in Backbone " + e);
				if (e.getOriginalException() != null) {
					System.err.println("Original error cause :" + e.getOriginalException());
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	static public void Send(CATBBMessage message){
		try {
			CATICommunicator Com = exportIPDBackBoneManager.getCom();
			if (Com != null){
				Com.sendRequest("IPD",message);
			}else System.out.println("Not Able to access CATCommunicator");
		}
		catch (CATBackboneException e) {
			if (e instanceof CATBackboneException) {
				System.err.println("Exception occured in Backbone " + e);
				if (e.getOriginalException() != null) {
					System.err.println("Original error cause :" + e.getOriginalException());
				}
			} else {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns null when no communicator can be obtained; otherwise returns the answer that the
	 * communicator matches to this same message object.
	 */
	static public CATBBMessage SendSync(CATBBMessage message) throws CATBackboneException{
		CATBBMessage msg = null;
		CATICommunicator Com = exportIPDBackBoneManager.getCom();
		if (Com != null){
			Com.sendRequest("IPD",message);
			msg = Com.getRequestAnswer(message);
		}else {
			System.out.println("Not Able to access CATCommunicator");
			return msg;}
	
		return msg;
	}
	// Opens a backbone connection on the first call and reuses it afterwards
	static public CATICommunicator getCom() {
		if (Com != null) {
			return Com;
		}
		Fac = new CATCommunicatorFactory();
		BrowserServices bs = BrowserServices.getBrowserServices();
		Socket nS;
		// The port is fetched from the factory only once and kept even if the connection later
		// fails.
		if (port == -1) {
			port = Fac.GetServicesBBPort();
		}
		// The address is resolved only once. If the lookup throws, ine stays null, so the next
		// call tries again.
		if (ine == null) {
			try {
				ine = bs.getInetAddressByName(Host);
			} catch (Exception ee){
				ee.printStackTrace();
				return null;
			}
		}

		if(bs != null)
		try{
			nS = bs.newSocket(ine,port);		  
			System.out.println("-->exportIPD nS :"+nS);
			// Com is assigned only when the connection succeeds, so a failed attempt is repeated
			// on the next call with a new factory.
			Com = Fac.getConnection(nS);
			System.out.println("Backbone Instance="+Com);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} else {
			return null;
		}
	return Com;
}
}
