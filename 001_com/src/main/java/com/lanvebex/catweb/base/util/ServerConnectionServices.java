package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.event.ServerDataListener;
import com.lanvebex.catweb.base.licensing.LicensingUserExitIF;

import java.util.Hashtable;
import java.util.Vector;

/** Manages the connection functions between a client and a RCT Server
*
*  This is a set of services which aims to start a server, connect or disconnect a client ....
*/
/** 
* @ingroups GRP_com.lanvebex.catweb.base.services
*/
public class ServerConnectionServices {

   /** Returns the shared instance, creating it on first use.
   */
   public static final ServerConnectionServices getInstance()
   {
      // Lazy creation without synchronization; two threads calling at once can each build an
      // instance, though the instance holds no state.
      if (instance == null) instance = new ServerConnectionServices();
      return instance;
   }

// Informations about Server
    /** Is the server RUNNABLE on the host ?
* @param  catiaRelease ("4"/"5")
* @param  hostName  : host name
* @param  serverID : "1", "2" ,...
* @return true if ok
*/
	public static final boolean isServerRunnable( String catiaRelease, String hostName,String serverID )
	{
        trace.println("isServerRunnable : shell="+catiaRelease+ " host="+hostName+" clientID="+serverID);
        if ((serverID == null) || (catiaRelease == null) ||( hostName == null ) ){
           return false;
        } else {
	       if (instance == null) instance = new ServerConnectionServices();
	       CorbaConnectionHandler cH = CorbaConnectionHandler.get(hostName);
	       if (cH != null){
	       	return cH.isServerRunnable(catiaRelease,serverID);
	       } else {
               return false;
            }
        }
    }

    /** Is the server LAUNCHED on the host ?
* @param  catiaRelease ("4"/"5")
* @param  hostName  : host name
* @param  serverID : "1", "2" ,...
* @return null server not launched, else server Corba IOR
*/
	public static final String isServerLaunched( String catiaRelease, String hostName,String serverID )
	{
        if ((serverID == null) || (catiaRelease == null)){
           return null;
        } else {
	       CorbaClientConnection clientConnection = CorbaClientConnection.get(serverID);
	       if (clientConnection != null){
              // test whether the server is started on this server host
              String serverIOR = clientConnection.isServerStarted(catiaRelease);
              if (serverIOR != null){
                 // A leading ":" is added to the IOR, the same form as the ":CATIAServerManager"
                 // release name that resolveCorbaObject strips again with substring(1).
                 return ":"+serverIOR;
              }
	       }
               return null;
	    }
	}
/* Launch the server on the host
* @param  catiaRelease ("4"/"5")
* @param  hostName  : host name
* @param  serverID : "1", "2" ,...
* @return null server not launched else server Corba IOR
*/
   public static final synchronized String launchServer(String catiaRelease, String hostName,String serverID){
      return launchServer(catiaRelease,null,hostName,serverID,null);
   }

/** Launch the server on the host
* @param  catiaRelease ("4"/"5")
* @param  hostName  : host name
* @param  serverID : "1", "2" ,...
* @param properties
* @return null server not launched else server Corba IOR
*/
   public static final synchronized String launchServer(String catiaRelease, String hostName,String serverID,Hashtable properties){
       return launchServer(catiaRelease,null,hostName,serverID,properties);
   }

/** Launch the server on the host
* @param  catiaRelease ("4"/"5")
* @param serverArguments
* @param  hostName  : host name
* @param  serverID : "1", "2" ,...
* @return null server not launched else server Corba IOR
*/
   public static final synchronized String launchServer(String catiaRelease, String[] serverArguments,String hostName,String serverID){
      return launchServer(catiaRelease,serverArguments,hostName,serverID,null);
   }

/** Launch the server on the host
* @param  catiaRelease ("4"/"5")
* @param serverArguments
* @param  hostName  : host name
* @param  serverID : "1", "2" ,...
* @param properties
* @return null server not launched else server Corba IOR
*/
  public static final synchronized String launchServer(String catiaRelease, String[] serverArguments,String hostName,String serverID,Hashtable props){
     if ((serverID == null) || (catiaRelease == null)){
        return null;
     } else {
        if (instance == null) instance = new ServerConnectionServices();
        String serverIOR = null;
        trace.println("============================================================= ");
        trace.println("ServerConnectionServices.launchServer "+catiaRelease+" on "+hostName+" with ID "+serverID);
	CorbaClientConnection cC = CorbaClientConnection.get(serverID);
	if (cC == null){
	  return null;
	}
        // First try to see if  this server is available
        serverIOR = cC.isServerAvailable(catiaRelease);
        if (serverIOR != null){
              return(":"+serverIOR);
        }else{
              // Otherwise start the server
              serverIOR = cC.startServer(catiaRelease,serverArguments,props);
              trace.println("============================================================= ");
              if (serverIOR == null){
                 return null;
              }else{
                 return(":"+serverIOR);
              }
            }
     }
  }

/* Connect the server on the host
* @param  catiaRelease ("4"/"5")
* @param  hostName  : host name
* @return true if connected, false otherwise
*/
   public static final boolean connectServer( String catiaRelease,String hostName )
   {
        // 100 is passed as the client instance number whenever the caller gives none;
        // connectServerAndCheckLicensing(String, String) uses the same value.
        return connectServer(catiaRelease, 100, hostName);
   }

   public static final void connectServerAndCheckLicensing( String catiaRelease, String hostName ) throws ServerConnectionException
   {
    connectServerAndCheckLicensing(catiaRelease, 100, hostName);
   }


/** Connect the server on the host
* @param  catiaRelease ("4"/"5")
* @param  clientInstanceNb
* @param  hostName  : host name
* @return true if connected, false otherwise
*/
   public static final synchronized boolean connectServer( String catiaRelease, int clientInstanceNb, String hostName ){
      // Collapses every ServerConnectionException, licensing refusal included, into false; callers
      // needing the reason use connectServerAndCheckLicensing.
      try
      {
	    connectServerAndCheckLicensing(catiaRelease, clientInstanceNb, hostName);
        return true;
      }
      catch (ServerConnectionException ex)
      {
        return false;
      }
   }

   public static final synchronized void connectServerAndCheckLicensing( String catiaRelease,
                                                                         int clientInstanceNb,
                                                                         String hostName ) throws ServerConnectionException
   {
      // A null release returns without throwing, so callers see it as a successful connection.
      if ( catiaRelease == null ) return;
      trace.println("*** connection to Server "+catiaRelease+" host "+hostName);
      // The release string is looked up without its first character, so a value like ":5" maps to
      // key "5"; an empty string throws here, and a server that is not found makes the connection
      // silently succeed.
      CorbaServer server = CorbaServer.get(catiaRelease.substring(1));
      try
      {
        if ( server != null ) server.connect(clientInstanceNb);
      }
      catch (ServerConnectionException sce)
      {
        // A failure reason of 0 is treated as a plain connection error and rethrown at once; any
        // other reason goes to the licensing user exit.
        if (sce.getFailureReason() == 0)
          throw sce; //That's an error -> no need of licensing

        //Else, it may be a licensing problem -> launch licensing dialog
        //but use an indirection to avoid the Server to depend on the license dialog stuff (e.g. graphic stuff...)
        int userExitReturnCode = -1;
        LicensingUserExitIF luexif  = null;
        try
        {
           // The user exit is loaded by name through reflection, so this package compiles and runs
           // without the licensing classes; if loading fails, the return code stays -1 and the
           // original exception is rethrown.
           luexif = (LicensingUserExitIF) Class.forName("com.lanvebex.catweb.licensing.LicensingUserExit").newInstance();
           userExitReturnCode = 0;
        }
        catch(Exception e)
        {
           System.out.println("Warning : licensing error : Could not launch the license selector" );
        }

        if (luexif != null)
          userExitReturnCode = luexif.launch(catiaRelease, hostName, sce);

        // Only a user exit that loads and then returns 0 lets the connection count as successful;
        // the connect is not retried here.
        if (userExitReturnCode != 0)
          throw sce; //abort all
      }
   }


   public static final void disconnectClient(String hostName,String clientID){
      if (clientID == null) return;
      trace.println("*** disconnectClient clientID = "+clientID);
      CorbaClientConnection clientConnection = CorbaClientConnection.get(clientID);
      if (clientConnection != null){
         // The connection is found by client ID alone; hostName is only carried for the signature.
         clientConnection.getConnectionHandler().disconnectClient(clientID);
      }
   }

   public static final void disconnectClient(String hostName,String clientID,boolean bload){
      if (clientID == null) return;
      trace.println("*** disconnectClient clientID = "+clientID);
      CorbaClientConnection clientConnection = CorbaClientConnection.get(clientID);
      if (clientConnection != null){
         clientConnection.getConnectionHandler().disconnectClient(clientID,bload);
      }
   }

   public static void disconnectAllClients(){
      CorbaConnectionHandler.disconnectAll();
   }

	public static final synchronized void stopServer(String catiaRelease,String clientID,String hostName)
	{
        if ((clientID == null) || ( catiaRelease== null )){
           return;
        } else {
  	       CorbaClientConnection clientConnection = CorbaClientConnection.get(clientID);
           if (clientConnection != null){
  	          clientConnection.stopServer(catiaRelease);
           }
        }
	}

   public static Vector getServerHostList(){
      return CorbaConnectionHandler.getHostList();
   }

   public static org.omg.CORBA.Object resolveCorbaObject(String catiaRelease,String hostName,String className){
      if ((catiaRelease  == null) || (className == null)) return null;
      trace.println("...resolve Corba Object on server "+catiaRelease+" with name : "+className);
      // only one server is treat in this method
      CorbaServer server = CorbaServer.get(catiaRelease.substring(1));
      trace.println ("resolveCorbaObject server="+server);
      if (server == null ){
         return null;
      }else{
         return (server.resolveCorbaObject(className));
      }
   }

   public static final void setDelayTime(int delay){
      // Zero and negative delays are ignored and the previous value, 2000 by default, is kept.
      if (delay > 0){
         delayTime = delay;
      }
   }

   public static final int getDelayTime(){
      return delayTime;
   }

   public static void addServerConnectionListener(ServerConnectionListener connectionListener){
      CorbaConnectionHandler.addServerConnectionListener(connectionListener);
   }

   public static void removeServerConnectionListener(ServerConnectionListener connectionListener){
      CorbaConnectionHandler.removeServerConnectionListener(connectionListener);
   }

   public static void addServerDataListener(ServerDataListener dataListener,String catiaRelease){
      if (catiaRelease == null) return;
      // Unlike connect and resolveCorbaObject, the release is used here without removing its first
      // character.
      CorbaServer server = CorbaServer.get(catiaRelease);
      if (server != null){
         server.addServerDataListener(dataListener);
      }
   }

   public static void removeServerDataListener(ServerDataListener dataListener,String catiaRelease){
      if (catiaRelease == null) return;
      CorbaServer server = CorbaServer.get(catiaRelease);
      if (server != null){
         server.removeServerDataListener(dataListener);
      }
   }

   private static int delayTime = 2000; // default delay time
   private static ServerConnectionServices instance = null;

   private static Trace trace = Trace.getInstance("ServerConnection");

   private ServerConnectionServices(){
   }

}
