package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.BOAImpl;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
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

	/**
	 * Starts the Java daemon (orbixdj). The arguments configure the ORB as for any OrbixWeb
	 * program, e.g. -OrbixWeb.IT_ORBIXD_IIOP_PORT=1570 (the daemon's port, 1570 by default; servers
	 * and clients reach it there with the same IT_ORBIXD_PORT and IT_ORBIXD_IIOP_PORT), -OrbixWeb.IT_IMP_REP_PATH=dir and -OrbixWeb.IT_DAEMON_SERVER_BASE=2000; -u lets servers
	 * that are not in the implementation repository register themselves. The daemon object
	 * IT_daemon is served on the daemon's port until the process ends; the console window is
	 * shown when a display is available.
	 */
	public static void main(String[] args)
	{
		// As in the servers of the tree, the first ORB of the process is the one that serves.
		org.omg.CORBA.ORB.init(args, null);
		ORB orb = _CORBA.Orbix;
		// The daemon listens on its own well known port, and registers with no other daemon.
		orb.setConfigItem("IT_IIOP_LISTEN_PORT", String.valueOf(orb.config().get_ORBIXD_IIOP_PORT()));
		orb.setConfigItem("IT_IMPL_READY_IF_CONNECTED", "false");
		// Orbix protocol clients put their principal in front of a daemon request's arguments.
		orb.auth_filter(new DJAuthenticationFilter());
		BOAImpl boa = orb.BOA_init();
		boa.setServerName("IT_daemon");

		DefImplFinder finder = new DefImplFinder(orb.config().get_IMP_REP_PATH(),
			orb.config().get_DEFAULT_CLASSPATH(), false, false);
		finder.initialise();
		Activator activator = new Activator(finder, new LocatorImpl(), null);
		boa.activator(activator);
		for (int i = 0; i < args.length; i++)
			if (args[i].equals("-u"))
				((IT_daemonImpl) activator.daemon).allowUnregisteredServers();
		activator.start();

		if (!java.awt.GraphicsEnvironment.isHeadless())
			new DJGuiConsole(activator, Constants.ACTIVATOR_VERSION);
		System.out.println(Constants.PROGNAME + ": IT_daemon ready on port "
			+ orb.config().get_ORBIXD_IIOP_PORT());
		boa.processEvents(-1);
	}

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
