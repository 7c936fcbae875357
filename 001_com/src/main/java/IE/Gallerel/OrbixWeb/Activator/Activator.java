package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.Principal;
import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 * Ties the impl finder, locator and loader to one daemon object, which start and stop connect to
 * and disconnect from the ORB.
 */
public class Activator
{
	private ImplFinder	finder		= null;
	private Locator		locator		= null;
	private LoaderClass loader		= null;
	private IT_daemon daemon		= null;

	/**
	 * Creates the java activator.
	 *
	 * @param finder - Impl finder
	 * @param locator - CORBA string -> object finder
	 * @param loader - loader class
	 */
	public Activator(
					ImplFinder finder,
					Locator locator,
					LoaderClass loader)
	{
		// Instantiate activator call backs

		this.finder = finder;
		this.locator = locator;
		this.loader = loader;

		// The finder and locator must be a DefImplFinder and a LocatorImpl, or the casts throw
		// ClassCastException here.
		daemon = new IT_daemonImpl((DefImplFinder)this.finder,
			(LocatorImpl)locator);
	}

	public IT_daemon IT_daemon()	{ 	return daemon; 	}

	public void start()
	{
		_CORBA.Orbix.connect(daemon); 
	}


	public void stop()
	{ 
		_CORBA.Orbix.disconnect(daemon);
	}


	public int serverCount()
	{
		// Builds the whole server array just to count it, so each call costs a full findAll.
		return finder.findAll(null).length;
	}


	public ServerManager[] activeServers()
	{
		return finder.findAll(null);
	}


	public ImplFinder finder()	{  return finder;  }
 
	/******************************************************************/

	public void serverReady(String name, String server_marker,
		Principal user)
	  {
		// Launch records are keyed by server name with the wildcard marker, so any marker of a
		// named server finds the same record.
		String launch_key = LaunchTable.getLaunchKey(name,"*",null);
		LaunchRecord launch_rec = 
			DefImplFinder.getLaunchTable().get(launch_key);

		// Only acts on a change of state, so a repeated ready or not-ready report for an already
		// connected or disconnected record does nothing.
		if( launch_rec != null && !launch_rec.isConnected())
		{
			launch_rec.connect();
			launch_rec.serverReady();
		}

    }
/******************************************************************/

	public void serverNotReady(String name, String server_marker,
		Principal user)
	{
		String launch_key = LaunchTable.getLaunchKey(name,"*",null);
		LaunchRecord launch_rec = 
			DefImplFinder.getLaunchTable().get(launch_key);

		if(launch_rec != null && launch_rec.isConnected())
		{
			launch_rec.disconnect();
		}

    }
 
	/******************************************************************/

	public Locator locator()  {	return locator;   }

	/******************************************************************/

	public LoaderClass loader()  {  return loader; }

	/******************************************************************/

	public String myMarkerName()
    
	{
		String name = _OrbixWeb.Current().get_server();
		String launch_key = LaunchTable.getLaunchKey(name,"*",null);
		LaunchRecord launch_rec = 
			DefImplFinder.getLaunchTable().get(launch_key);

		// Gives the wildcard marker when the current server has no launch record.
		if(launch_rec != null)
		  return launch_rec.marker;
		else 
		  return "*"; 
	}

	/******************************************************************/

	public String myMarkerPattern()  
	{ 
		return "*";
	}
}
