/*
 * Event describing a lost server connection: the type, SERVER_TIME_OUT or SERVER_CRASH, plus the
 * server host, server id, shell and client id, stored as given.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class ServerConnectionEvent extends EventObject {

	public static final int SERVER_TIME_OUT = 0;
	public static final int SERVER_CRASH = 1;

	private int type;
	private String serverHost;
	private String serverID;
	private String clientID;
	private String shell;
	/**
	 * The only mutable field: it starts false and a handler may set it through setDismissed.
	 */
	private boolean dismissed;
	
	public ServerConnectionEvent(Object source, int type, String host,
								 String id, String shell, String cltID) {
		super(source);
		this.type = type;
		this.serverHost = host;
		this.serverID = id;
		this.shell = shell;
		this.clientID = cltID;
		this.dismissed = false;
	}
	
	public int getType() { return type; }
	
	public String getServerHost() { return serverHost; }

	public String getServerID() { return serverID; }

	public String getClientID() { return clientID; }
	
	public String getServerShell() { return shell; }
	
	public boolean isDismissed() { return dismissed; }
	
	public void setDismissed(boolean dismissed) { this.dismissed = dismissed; }
	
}
