/*
 * Sends a named message with a byte payload to a server-side connection object and returns the
 * server's byte reply. With a token provider, it gets a server token, reaches the dispatcher
 * through the token's session, and fetches a connection built by the narrower callback. It then
 * sends the message and releases both the connection and the token. Without a provider, it checks
 * that the server is launched and reuses one cached connection until clearStatics drops it.
 */
package com.lanvebex.enovjcorbabase.ecb0jinfra;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.enovjcorbabase.ecb0jcorba.LCAConnection;
import com.lanvebex.enovjcorbabase.ecb0jcorba.LCAConnectionFactory;
import com.lanvebex.enovjcorbabase.ecb0jcorba.LCAConnectionFactoryHelper;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.CorbaNarrower;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherServices;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.util.Date;

public class MessageSender {
	/**
	 * Shared callback given to the dispatcher so it can turn the factory it finds into a
	 * connection.
	 */
	private static CorbaNarrower _instance = new CorbaNarrowerImpl();
	/**
	 * True only when the JVM system property debug is set to true; gates the progress messages.
	 */
	private static boolean debug = Boolean.getBoolean("debug");
	/**
	 * Cached connection for the provider-less path, created lazily on the first send.
	 */
	private static LCAConnection connectionHandle;
	/**
	 * Dropping the cache forces the next provider-less send to resolve and create a fresh
	 * connection.
	 */
	public static void clearStatics() {
		connectionHandle = null;
	}
	public static byte[] sendMessage(ServerTokenProvider serverContext, String messageName, byte[] parameters) throws Exception {
		if (serverContext == null) {
			return sendMessage(messageName, parameters);
		}
		DispatcherServices dispatcherServices=null;
		LCAConnection connection=null;
		try {
			if (debug) {
				System.out.println("MessageSender: requesting server token");
			}
			ServerToken serverToken = serverContext.getServerToken();
			if (serverToken == null) {
				throw new Exception("Server token is null");
			}
			if (debug) {
				String serverHost = serverToken.getHost();
			    System.out.println("MessageSender: serverHost = ["+serverHost+"]");
				String serverMarker = serverToken.getServerId();
				System.out.println("MessageSender: serverMarker = ["+serverMarker+"]");
			}
			dispatcherServices = serverToken.getSessionToken().getDispatcherServicesInstance();
			if (debug) {
				System.out.println("MessageSender: requesting server reference");
			}
			// The dispatcher locates the factory by these implementation names and hands it to the
			// narrower; null means lookup or creation failed, including failures the narrower
			// catches itself.
			connection= (LCAConnection)dispatcherServices.getRefbyFactory(serverToken,"LCAConnectionFactoryImpl","ECB0ConnImpl",_instance);
			if (connection == null) {
				throw new Exception("ERROR! Failed to get server reference");
			}
			if (debug) {
				System.out.println("MessageSender: sending message " + messageName+" ("+parameters.length+")");
			}
			long startTime = new Date().getTime();
			byte[] result = connection.Put(messageName, parameters);
			long endTime = new Date().getTime();
			if (debug) {
				System.out.println("MessageSender: received response ("+result.length+") in "+(endTime-startTime)+" ms");
			}
			return result;
		} finally {
			// Runs after success or any exception, so the token is released even when no
			// connection was obtained.
			if (dispatcherServices!=null && connection!= null) {
				dispatcherServices.releaseRef(connection);
			}
			
			if (serverContext!=null) {
				serverContext.releaseServerToken();
			}
		}
	}
	private static byte[] sendMessage(String messageName, byte[] parameters) throws Exception {
		
		String host = CommonSupport.getServerHost();
		String clientId = CommonSupport.getClientId();
		// A null marker means no running server was found for this host and client, so nothing is
		// sent.
		String serverMarker = ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", host, clientId);
		
		if (serverMarker == null) {
			System.out.println("MessageSender: hostName ----- ["+host+"]");
			System.out.println("MessageSender: clientID ----- ["+clientId+"]");
			System.out.println("MessageSender: serverMarker - ["+serverMarker+"]");
            throw new Exception("server is not started");
		}
		
		// Resolve the global factory from the marker and host, create the named connection
		// factory, and keep its connection for later sends.
		if (connectionHandle==null) {
			if (debug) {
				System.out.println("connectionHandle null, creating connection");
			}
            Object corbaObject = ServerConnectionServices.resolveCorbaObject(serverMarker, host, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
            CATGlobalFactoryIDL globalFactory = (CATGlobalFactoryIDL) corbaObject;
            LCAConnectionFactory connectionFactory = LCAConnectionFactoryHelper.narrow(globalFactory.createFactory("LCAConnectionFactoryImpl", "ECB0ConnImpl"));
            connectionHandle = connectionFactory.create();
		}
		if (debug) {
    	    System.out.println("MessageSender: sending message " + messageName+" ("+parameters.length+")");
    	}
    	long startTime = new Date().getTime();
		byte[] result = connectionHandle.Put(messageName, parameters);
		long endTime = new Date().getTime();
		if (debug) {
    	    System.out.println("MessageSender: received response ("+result.length+") in "+(endTime-startTime)+" ms");
    	}
		return result;
	}

}
