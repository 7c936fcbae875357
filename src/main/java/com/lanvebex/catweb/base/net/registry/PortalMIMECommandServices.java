package com.lanvebex.catweb.base.net.registry;

import com.lanvebex.catweb.base.util.Trace;

/**
 *	This class aims to get access to services linked to browser/applet actions.
 */
public class PortalMIMECommandServices
{
	private static PortalMIMECommandServices instance = null;
	private static PortalMIMECommandServicesIF impl	= null;

	private static Trace trace = Trace.getInstance("PortalMIMECommandServices");

    /**
     * Loaded by reflection so this package compiles without the desktop implementation.
     */
    private PortalMIMECommandServices()
    {
		try {
		    Class c = Class.forName("com.lanvebex.catweb.portalDesktop.util.PortalMIMECommandServicesImpl");
		    java.lang.reflect.Method m = c.getMethod("getInstance", null);
			impl = (PortalMIMECommandServicesIF)m.invoke(null, null);
	    } catch ( Exception e ) {
	    	trace.println("instanciation of PortalMIMECommandServices failed");
		    // impl stays null: commands are returned untranslated
		}
		
    }


	/**
	 * Return one instance of PortalMIMECommandServices
	 */
	public static PortalMIMECommandServices getInstance() {
		if (instance == null) {
			instance = new PortalMIMECommandServices();
		}
		return instance;
	}

	/**
	 * Returns the input unchanged, including null, when no implementation was found.
	 */
	public String translateCommand(String s) {
		if (impl == null) {
			return s;
		} else {
			return impl.translateCommand(s);
		}
	}


}
