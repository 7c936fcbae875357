package com.lanvebex.catweb.coreServices.transfer.IIOPTransfer;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;

/**
 * Class managing the file upload/download and shared by all CATiA instance
 *
 */

public class DownUpServices extends Model implements ServerConnectionListener
{
	// markerServerCATIA for the DownUpService streamer
	private String 				markerServerCATIA ;
	// Used For ServerConnectionListener
	private boolean 				serverConnected = false ;
	// name server shell used in runserver
	private final static String 	shellServerCATIA = "runServerSetting";

	/**
	 * Static copies kept by getDownUpServices; downloadFile and uploadFile pass this static
	 * ServerHost, not the value given to the constructor.
	 */
	private static String 	clientID = null;
	private static String	ServerHost;
	
	// Singleton unique elt in the class
	private static DownUpServices DUS = null ;





	/**
	 * Constructor
	 * @param	clientID the unique user ID
	 * @param	ServerHost the server host
	 */
	public DownUpServices(String clientID,String ServerHost)
	{
		super(clientID, ServerHost);
		// Connecting happens during construction; if the launch fails, serverConnected stays false
		// and the next transfer tries connect() again.
		connect();
	}

	/**
	 * Get the DownUpServices instance.
	 * If No instance then create the unique instance with the parameter. <BR>
	 * Else return the first instance created with the initial parameter.
	 * @param	clientID the unique user ID
	 * @param	ServerHost the server host
	 * @return	DownUpServices the DownUpservices instance
	 */
	public static DownUpServices getDownUpServices(String clientID,String ServerHost)
	{
		// Only the first call's clientID and ServerHost are used; later calls return the same
		// instance and ignore their arguments.
		if( DUS == null)
		{
			DownUpServices.clientID 	= clientID ;
			DownUpServices.ServerHost 	= ServerHost;
			DUS = new DownUpServices(DownUpServices.clientID,DownUpServices.ServerHost);
		}
		return DUS ;
	}

	/**
	 * Launch server for the two streamers (Download & Upload)
	 */
	private boolean connect()
	{
		boolean success = true ;

		// Launch the catlet server here.
		markerServerCATIA	= launchServer(shellServerCATIA);
		System.out.println("Valeur du marker CATIA: "+ markerServerCATIA);
		
		// A null marker means the server shell did not start; the listener is not registered, so
		// no crash or timeout event can reset the state.
		if (markerServerCATIA == null)
		{
			return false;
		}
		
		// The second argument is passed to connectServer unchanged as 2000.
		connectServer(markerServerCATIA,2000);
		
		serverConnected = true;

		// Registered only after a successful launch; serverCrashed and serverTimeout unregister
		// it, so each reconnect registers it exactly once.
		ServerConnectionServices.getInstance().addServerConnectionListener(this);

		return success;
	}

	/**
	 * ASYNRONOUS DOWNLOAD OF A SERIES OF FILES
	 * @param fileNames
	 * @param sourceFiles
	 * @param tcif
	 */
	public void downloadFile( String fileNames[],String sourceFiles[], String destFiles[],transferCompletedIF tcif, boolean sourceIsDAV )
	{
		boolean connected = true ;

		// Reconnects lazily after a crash or timeout has cleared serverConnected.
		if (!serverConnected)
		{
			connected	= connect();
		}

		
			
		if (connected)
		{
			// The arguments are passed in the order fileNames, sourceFiles, while stream declares
			// sourceFiles, fileNames; the source paths therefore come from fileNames.
			FileStreamer.stream(markerServerCATIA,fileNames,sourceFiles,ServerHost,destFiles,tcif,sourceIsDAV);
		}
		else
		{
			
			System.out.println("DownUpServices : Server connection failed!!! Download cancelled");
		}
	}// downloadFile

	/**
	 * ASYNRONOUS UPLOAD OF A SERIES OF FILES
	 * @param fileNames
	 * @param sourceFiles
	 * @param tcif
	 */
	public void uploadFile(String fileNames[],String sourceFiles[], String destFiles[],transferCompletedIF tcif)
	{
		boolean connected = true ;

		if (!serverConnected)
			connected	= connect();

		if (connected)
		{
			FileStreamer.upStream(markerServerCATIA,fileNames,sourceFiles,ServerHost,destFiles,tcif);
		}
		else
			System.out.println("DownUpServices : Server connection failed!!! Upload cancelled");
	}//uploadFile

	/**
	 * Servers Crashed !!
	 */
	public void serverCrashed (ServerConnectionEvent sce)
	{
		
		System.out.println( "Served has crashed ! (shell="+sce.getServerShell()+" ; serverId="+sce.getServerID()+")" );
		// Drops the cached streamer factory for this server, so the next stream binds a fresh one
		// instead of reusing a dead reference.
		FileStreamer.removeServerEntry(sce.getServerID());
		// Forces the next downloadFile or uploadFile to relaunch the server through connect().
		serverConnected = false ;
		ServerConnectionServices.getInstance().removeServerConnectionListener(this);
	}

	/**
	 * Servers TimeOut !!
	 */
	public void serverTimeout (ServerConnectionEvent sce)
	{
		
		System.out.println( "Served Time Out ! (shell="+sce.getServerShell()+" ; serverId="+sce.getServerID()+")" );
		FileStreamer.removeServerEntry(sce.getServerID());
		serverConnected = false ;
		ServerConnectionServices.getInstance().removeServerConnectionListener(this);
	}

}
