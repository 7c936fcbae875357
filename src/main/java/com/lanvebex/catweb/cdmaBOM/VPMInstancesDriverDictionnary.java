/*
 * Keeps a map from a connection key, built from client ID, server name and resolved host address,
 * to a driver ID, and reacts to server connection events for that key. getInstance creates the
 * shared instance and subscribes it as a connection listener, so register must be called with the
 * same three values the later events carry. On a crash the driver may handle the disconnect
 * itself; otherwise, and on every timeout, the driver is stopped through the driver directory.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.ServerDisconnectionHandler;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Singleton that can be used to map Server connections (ServerId) and  VPM Instances (DriverId).
 * This mapping is used to automatically remove Driver instances when a Server crash has been detected (this avoids having "dangling" Driver instances).
 */
public class VPMInstancesDriverDictionnary implements ServerConnectionListener {

    private static VPMInstancesDriverDictionnary VDDinstance = null;
    private Hashtable VPMInstances = null;

    VPMInstancesDriverDictionnary() {

        VPMInstances = new Hashtable();
    }

    /**
     * The first call also adds the instance as a server connection listener; objects made with the
     * package-private constructor receive no events.
     */
    public static VPMInstancesDriverDictionnary getInstance() {
        if (VDDinstance == null) {
            VDDinstance = new VPMInstancesDriverDictionnary();
            ServerConnectionServices.getInstance();
            ServerConnectionServices.addServerConnectionListener(VDDinstance);
        }
        return VDDinstance;
    }

    /**
     * A second registration for the same connection replaces the earlier driver ID, since
     * Hashtable.put overwrites, and it rejects a null driver ID.
     */
    public void register(String keyDriver, String cId, String serverName, String PosteName) {

        String posteFullName = makeKey(cId, serverName, PosteName);
        
        // Register the driver key under the connection key
        VPMInstances.put(posteFullName, keyDriver);

    }


    public void serverCrashed(ServerConnectionEvent event) 
    {
        String posteFullName = makeKey(event.getClientID(), event.getServerShell(), event.getServerHost());
        
        if (!VPMInstances.containsKey(posteFullName)){ return; }
        
        String driverId = (String)VPMInstances.get(posteFullName);
        if (driverId == null) return;
        
        DataDriverDirectory resourceDir =  (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
        Driver driver = resourceDir.getDriver(driverId);
        if (driver != null) 
        {
            if (driver instanceof ServerDisconnectionHandler) {
                // True means the driver dealt with the disconnect, so server termination is
                // disabled and the driver kept; any other case stops it below.
                if (((ServerDisconnectionHandler)driver).serverDisconnected()) 
                {
                    
                    // disable upcoming termination
                    ServerConnectionServices.disableServerUpcomingTermination(event.getServerID());
                    return;
                }
            }
        }
        
        resourceDir.stop(driverId);
    }

    /**
     * Unlike a crash, a timeout stops the driver without asking it first.
     */
    public void serverTimeout(ServerConnectionEvent event) {
        String key = makeKey(event.getClientID(), event.getServerShell(), event.getServerHost());
        clearServer(key);    
    }

    public void clearServer(String clientID, String serverName, String serverPost) {
        String key = makeKey(clientID, serverName, serverPost);
        clearServer(key);    
    }

    public void clearServer(String key) {
        if (VPMInstances.containsKey(key)) 
        {
            String driverId = (String)VPMInstances.get(key);
            if (driverId == null) return;
            DataDriverDirectory resourceDir =  (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
            resourceDir.stop(driverId);
        }    
    }
    

    public void removeKey(String key)
    {    
        if (VPMInstances.containsKey(key)) 
          VPMInstances.remove(key);

    }

    private String  makeKey(String cId, String serverName, String PosteName)
    {
        
        //get full IP address name to avoid resolution of shortname

        try {
            InetAddress inet = InetAddress.getByName(PosteName);
            PosteName = inet.getHostAddress();
                    
      }catch(UnknownHostException e){}
      
      return  cId + serverName + PosteName; 
    }
}
