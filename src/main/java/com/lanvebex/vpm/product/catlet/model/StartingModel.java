package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.vpm.base.util.VpmModel;

/**
 * Reuses or starts the VPM server in the constructor, so creating an instance can launch a
 * process.
 */
public class StartingModel extends VpmModel 
{
	String markerServer;
	boolean isConnected;
/**
 * Checks if a server is already running with this client on this server,
 * if not launches and connects the server
 */
public StartingModel(String client, String server)
{
   super(client, server);
     
    // we check if the server was already launched with this client (to avoid double launching)
    // if it is, then we connect with the specified marker
    // else we launch it and connect with the newly created client
	markerServer = ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", server, client);
    if (markerServer == null)
    {
    	// Stays false if the launch returns no marker, and markerServer then stays null.
    	isConnected = false;
  	     System.out.println("StartingModel:  launching server");
         markerServer = launchVPMServer();
         if (markerServer != null)
         	isConnected = connectServer(markerServer, 100);
    }
    else 
      isConnected = true;
    
    
}
public String getMarkerServer()
{
   return this.markerServer;
}
public boolean isConnected()
{
	return this.isConnected;
}
}
