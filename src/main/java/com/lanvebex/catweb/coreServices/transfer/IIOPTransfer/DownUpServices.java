/*
 * Keeps one shared connection to a CATIA server model and hands file downloads and uploads to
 * FileStreamer under that server's marker. getDownUpServices builds the single instance, and its
 * constructor launches the server and connects. Each transfer call first reconnects if
 * serverConnected is false. The crash and timeout callbacks clear that flag and the cached
 * factory, so the next transfer starts the server again.
 */
package com.lanvebex.catweb.coreServices.transfer.IIOPTransfer;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;

public class DownUpServices extends  Model 
implements ServerConnectionListener
{

 // Launch the server model & get the marker
  private String markerServerCATIA;
  private boolean serverConnected = false;
  private static final String shellServerCATIA = "runServerSetting";

  /**
   * Set only by getDownUpServices; ServerHost is the host that both transfer methods pass to
   * FileStreamer.
   */
  private static String clientID=null;
  private static String ServerHost;
  private static DownUpServices DUS = null;
    
  
    // Constructeur
  public DownUpServices(String clientId,String ServerHost)  
  {
  		super(clientId,ServerHost);
  		// Launch Server  And Connect to It the Client
		connect();
   }
   
   // Gestionnaire de Singleton
  public static DownUpServices getDownUpServices(String in_ClientID,String in_ServerHost)  
  {
  	// Only the first call creates the instance; later calls return it and ignore their arguments.
  	if(DUS ==null)
  	{
   	clientID=in_ClientID;
   	ServerHost=in_ServerHost;
   		DUS = new DownUpServices(clientID,ServerHost);
   }
   return DUS;
}
  
  
    //
    // 1 -Connect to Server Model
    //
  private boolean connect()
  {	  
    	// launchServer, inherited from Model, returns the marker that keys FileStreamer's factory
    	// cache. A null marker means the launch failed, and the method then returns false without
    	// registering as a listener.
    	markerServerCATIA = launchServer(shellServerCATIA);
    	System.out.println("Valeur du marker CATIA: "+markerServerCATIA);
    	if (markerServerCATIA == null)
      		return false;
    	else
    	{   connectServer(markerServerCATIA, 2000);
    	    serverConnected = true;
    	    /* Get ServerConnectionServiceObject */
	        ServerConnectionServices scs = ServerConnectionServices.getInstance();
	        // Registering lets serverCrashed and serverTimeout reset the connection state.
	        scs.addServerConnectionListener(this);
	        return true;
    	}                                           
  }

  public void downloadFile(String[] streamedFileNames, String[] streamedFileLabels, String[] destinationPathNames, transferCompletedIF tcif, boolean forceRead)
 {
  // If a crash or timeout cleared the flag, this relaunches the server first; a failed relaunch
  // cancels the download with no call to tcif.
  if (!serverConnected)
    if (!connect())
    {
      System.out.println("DownUpServices : Server connection failed!!! Download cancelled");
      return;
    }
  
  FileStreamer.stream(markerServerCATIA, streamedFileNames, streamedFileLabels, ServerHost, destinationPathNames, tcif, forceRead);
 
 }
 
 
 public void uploadFile(String[] streamedFileNames, String[] streamedFileLabels, String[] destinationPathNames, transferCompletedIF tcif)
 {
  // Same reconnect-or-cancel rule as downloadFile.
  if (!serverConnected)
    if (!connect())
    {
      System.out.println("DownUpServices : Server connection failed!!! Upload cancelled");
      return;
    }
 
  FileStreamer.upStream(markerServerCATIA, streamedFileNames, streamedFileLabels, ServerHost, destinationPathNames, tcif);
 
 }
  
 
  /**
  * Gets called when the server has been detected as crashed.
  * Removes the server's factory entry and stops listening
  * to server connection events.
  */
  public void serverCrashed(ServerConnectionEvent e) 
  {
   System.out.println("Served has crashed ! "+ "(shell=" + e.getServerShell() +
   					" ; serverId=" + e.getServerID() + ")");
   FileStreamer.removeServerEntry(e.getServerID());
   // Clearing the flag makes the next downloadFile or uploadFile call connect() again.
   serverConnected = false;
   ServerConnectionServices scs2 = ServerConnectionServices.getInstance();
   scs2.removeServerConnectionListener(this);
  }

  /**
  * Gets called when the server connection has timed out.
  * Removes the server's factory entry and stops listening
  * to server connection events.
  */
  public void serverTimeout(ServerConnectionEvent e) {
   System.out.println("Served Time Out ! "+ "(shell=" + e.getServerShell() +
    					" ; serverId=" + e.getServerID() + ")");
   FileStreamer.removeServerEntry(e.getServerID());
   serverConnected = false;
   ServerConnectionServices scs3 = ServerConnectionServices.getInstance();
   scs3.removeServerConnectionListener(this);
  }
  
  
}
