/*
 * The activator's record of one running server. It holds the server's marker, owning principal and
 * launch record, and passes connect, disconnect and the connection-state queries straight to the
 * launch record, so the two always report the same connection state.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.Principal;

/**
 * A default implementation of an active server, managed by activator.
 */
public class DefActiveServer implements ActiveServer
{

    private int status;
    private String marker;    
    private Principal principal;    
    private LaunchRecord launchRecord;    

    public DefActiveServer(String mrkr, Principal pr, LaunchRecord lr)
    {		
	marker 		= mrkr;
	principal 	= pr;
	launchRecord 	= lr;
    }        

    /**
     * Marker and principal are read once from lr's fields here, so later changes to them on lr are
     * not seen by marker() or user().
     */
    public DefActiveServer(LaunchRecord lr)
    {		
	launchRecord 	= lr;
	principal	= lr.user_name;
	marker 		= lr.marker;
    }        

    public LaunchRecord getLaunchRecord()
    {
	return launchRecord;
    }

    public void connect()
    {
	launchRecord.connect();
    }

    public void disconnect() 
    {
	launchRecord.disconnect();
    }
    
    public String marker()
    {
	return marker;
    }
    
    public Principal user()
    {
	return principal;
    }

    public void unload()
    {
	return;
    }
    
    public int status()
    {
	return status;
    }
    
    public boolean isDisconnected()
    {
	return launchRecord.isDisconnected();
    } 

    public boolean isConnected()
    {
    	return launchRecord.isConnected();
    } 

} // DefActiveServer
