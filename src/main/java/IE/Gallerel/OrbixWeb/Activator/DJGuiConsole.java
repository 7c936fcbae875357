/*
 * The main activator window. It extends the base console with a Help menu holding an About item,
 * sets the window icon when the icon file is found on the class path, and then packs and shows
 * itself from the constructor. Closing goes through die, which will not quit while servers are
 * running and otherwise shuts the ORB down and exits the process.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb._CORBA;

import java.awt.Event;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.net.URL;

/**
 * This is the GUI main window for the activator.
 */
public class DJGuiConsole extends GuiConsole 
{
    private static java.awt.Font systemFont = null;
    private static final String HELPMENU = "Help";
    private static final String AppName = "Activator";
    private static final String HELPABOUT = "About " + AppName + "...";

    private Activator activator = null;
    
    public DJGuiConsole(Activator mainDaemon, String header)
    {
	super(header);
	
	MenuBar mbar = getMenu();
	
	Menu HelpMenu = null;
	HelpMenu = new java.awt.Menu(HELPMENU);
	HelpMenu.setFont(createSystemFont(12));
	HelpMenu.add(new MenuItem(HELPABOUT));
	mbar.add(HelpMenu);

	// Any failure to find or load the icon is swallowed, leaving the default window icon.
	try
	{
	    String iconPath = 
		    ClassLauncher.searchClassPath(Constants.ICONNAME);
	    // searchClassPath returns null when the icon is not found
	    if (iconPath != null)
	    {
	    	URL iconUrl = new URL("file:" + iconPath);
	    	setIconImage(getToolkit().getImage(iconUrl));
	    }
	}
	catch(Exception e) {}

	activator = mainDaemon;

	pack();
	show();
    }

    public static java.awt.Font createSystemFont(int size)
    {
	// The font is cached on the first call, so later calls get the first size whatever size they
	// pass.
	if (systemFont == null)
	    systemFont = new java.awt.Font("sanserif",
				     0,
				     size);
	return systemFont;
    }

    public boolean handleEvent(Event evt)
    {
	return super.handleEvent(evt);
    }

    protected void die()
    {
	DefImplFinder finder = null;
	finder = (DefImplFinder) activator.finder();
	// A non-empty launch table means servers are still active, so the dialog is shown and the
	// process keeps running.
	if (DefImplFinder.getLaunchTable().size() != 0)
	{
	    ReallyQuitDialog rqd = new ReallyQuitDialog(this, "Really quit?",
		"There are active servers - do you really want to exit?");
	}
	else
	{
	    _CORBA.Orbix.finalize();

	    // The Activator security manager refuses exit unless allowed
	    SecurityManager sm = System.getSecurityManager();
	    if (sm != null)
	    {
	    	DJSecurityManager djsm = null;
	    	djsm = (DJSecurityManager) sm;
	    	djsm.allowExit();
	    }

	    // System.exit goes through checkExit, so allowExit must come first or a SecurityException
	    // is thrown instead of exiting.
	    System.exit(0);
	}
    }
}
