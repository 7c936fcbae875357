/*
 * Obtains a remote plugin handler over CORBA and uses it to fetch position matrices. CorbaInit
 * must run first: it checks whether the server script is already running, launches and connects it
 * when it is not, then binds the global factory and creates pluginStub from it.
 * retrieveMatrixForInstance works only once pluginStub is set. The class registers itself as a
 * connection listener when it launches the server, and the crash and timeout callbacks clear both
 * connection flags and unregister it.
 */
package com.lanvebex.vpm.matrix;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandler;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandlerFactoryHelper;

public class MatrixProvider implements ServerConnectionListener
{

    /**
     * Marker returned by isServerLaunched or launchServer; null is treated as "no running server",
     * and the value is passed to every later connect and bind call.
     */
    private String                 markerServerEnovia = null; 
	private static  final String   shellServerEnovia = "runServerVPM_CXR1";

    private boolean              serverConnected  = false;    

    private boolean              isConnected      = false;

    private CATGlobalFactoryIDL  globalFactory     = null;

    private PluginHandler         pluginStub = null;

    //INITIALISATION
	public boolean CorbaInit()
	{		
        // Returns true only when every step through buildCorbaObjects completes; any exception is
        // printed and turned into false, and the waiting cursor is hidden on both paths.
        CommonSupport.showWaitingCursor();

        try
          {
            markerServerEnovia = ServerConnectionServices.isServerLaunched(shellServerEnovia+".sh",CommonSupport.getServerHost(),CommonSupport.getClientId()); 
            // When a server is already running, its marker is reused and the launch and connect
            // steps are skipped; buildCorbaObjects runs in both cases.
            if ( markerServerEnovia == null )
            {
                connectToServer();
                bindServer();
            }
            buildCorbaObjects();
            CommonSupport.hideWaitingCursor();
            return true;
          }
        catch (Exception e)
          {
            e.printStackTrace();
            CommonSupport.hideWaitingCursor();
            return false;
          }

    }

    //RETRIEVE MATRIX 
	public double [] retrieveMatrixForInstance(byte[] planarfacesetcgr_uuid)
    {
		// Until CorbaInit succeeds pluginStub is null, so the method returns null without any
		// remote call.
		if(pluginStub != null)
		{
			DoubleSeqHolder   outMatrix = new DoubleSeqHolder();
			// GetPosition fills outMatrix through the holder; a negative return code or a null
			// array makes the method return null.
			int return_value = pluginStub.GetPosition(planarfacesetcgr_uuid,outMatrix);
			
		    double mat[] = outMatrix.value;
            if (mat==null || return_value<0) return null;
            // Entries 9 to 11 are scaled by 1000 in place, e.g. 0.25 becomes 250.0, and all other
            // entries are returned unchanged; the array must have at least 12 entries or an
            // ArrayIndexOutOfBoundsException is thrown.
            mat[9]=mat[9]*1000;
            mat[10]=mat[10]*1000;
            mat[11]=mat[11]*1000;
            return mat;
		}
		return null;
    }
	
    // corba addition
	private synchronized void connectToServer() throws org.omg.CORBA.SystemException
    {
        // connect server
		markerServerEnovia = ServerConnectionServices.launchServer(shellServerEnovia+".sh",CommonSupport.getServerHost(),CommonSupport.getClientId());

		// Registration happens only here, so only a server launched by this object sends
		// serverCrashed and serverTimeout callbacks to it.
		ServerConnectionServices.getInstance().addServerConnectionListener(this);
    }

    private synchronized boolean  bindServer() throws org.omg.CORBA.SystemException
    {
        // connect server
        if ( markerServerEnovia == null )
            return false;

        // Returns false without contacting anything when launchServer gave no marker.
        return ServerConnectionServices.connectServer( markerServerEnovia, 100, CommonSupport.getServerHost() );
    }

    private synchronized void buildCorbaObjects()throws  org.omg.CORBA.SystemException
    {
    	// serverConnected is set before the bind, but isConnected only after pluginStub exists, so
    	// a failing bind leaves the first true and the second false.
    	serverConnected = true;    	


        globalFactory = CATGlobalFactoryIDLHelper.bind( markerServerEnovia, CommonSupport.getServerHost() );

        synchronized (globalFactory) // Attention la creation d'une factory peut etre longue et il ne faut pas entrer en concurrence avec une autre
        {
          // Creates a factory from globalFactory, narrows it to the plugin handler factory type
          // and immediately creates the handler that retrieveMatrixForInstance calls.
          pluginStub = VPM_PluginHandlerFactoryHelper.narrow( globalFactory.createFactory ( "VPM_PluginHandlerFactoryImplementation", "ENOVIAPlugOrb" )).create();
          BrowserServices.get().gc();
        }
        
        isConnected    = true;
    }

    public void serverCrashed(ServerConnectionEvent evt)
    {
        System.out.println("Served has crashed !");
        // Clears both flags and removes this listener, so no further crash or timeout events reach
        // this object.
        serverConnected = false;
    	isConnected = false; // en vrai faudrait lancer une relance

        ServerConnectionServices.getInstance().removeServerConnectionListener(this);
    }
    public void serverTimeout(ServerConnectionEvent evt)
    {
        System.out.println("Served Time Out !");
        // Handles a timeout exactly as a crash.
        serverConnected = false;
        isConnected = false; // en vrai faudrait lancer une relance

        ServerConnectionServices.getInstance().removeServerConnectionListener(this);
    }

}
