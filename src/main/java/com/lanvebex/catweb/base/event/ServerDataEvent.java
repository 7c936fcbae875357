package com.lanvebex.catweb.base.event;

import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;

import com.lanvebex.catweb.base.util.CATDataAvailableSourceORB;

import java.util.EventObject;

/**
 * This class represents events sent to data available listeners
 * when a new data is available on a server.
 */
public class ServerDataEvent extends EventObject {

	private String dataName;
	
	public ServerDataEvent(Object source, String name) {
		super(source);
		this.dataName = name;
	}
	
	public String getDataName() { return dataName; }

	public String getSourceServerID() { 
		// Only valid when the source is a CATDataAvailableSourceORB that is also an ObjectRef; any
		// other source makes the cast throw ClassCastException.
		return ((ObjectRef)(CATDataAvailableSourceORB)getSource())._implementation();
	}
	
}
