/*
 * Static facade that forwards every lookup to a PortalRegistryInterface implementation chosen at
 * run time. The first call to getRegistry builds the singleton, whose constructor picks a
 * properties file, reads the Portal_Registry_Class_Name property and instantiates that class by
 * reflection into a static field. Every public method then delegates to that one object.
 */
package com.lanvebex.catweb.base.net.registry;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.IOException;

public class PortalRegistry
{
	private static PortalRegistry instance;

    private static PortalRegistryInterface registry;

    private PortalRegistry() {
		FileProperties p = null;
		String sWASServer = null;
		String sPrefix = "support.properties";
		String filePrefix = null;

		sWASServer = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		try {
			// A missing FilePrefix parameter, or a failure reading it, leaves the prefix null, so
			// the plain file is used.
			filePrefix = CommonSupport.getParameter("FilePrefix");
			filePrefix = filePrefix.trim();
		}
		catch (Exception e) { } 
		// Under the WAS server runtime the prefix is forced to "PPR", giving
		// "PPRsupport.properties"; for example, a FilePrefix of "ABC" would otherwise give
		// "ABCsupport.properties".
		if (sWASServer != null && sWASServer.toLowerCase().equals("true"))
			filePrefix = "PPR";
		if (filePrefix != null)
			sPrefix = filePrefix + sPrefix;
		// An empty prefix, or a prefixed file that cannot be read, falls back to plain
		// "support.properties"; if that also fails, an Error stops initialization.
		if (filePrefix == null || filePrefix.length() <= 0)
			p = null;
		else {
			try {
				p = new FileProperties(sPrefix);
			} catch (IOException e) {
				p = null;
			}
		}
		if (p == null) {
			sPrefix = "support.properties";
			try {
				p = new FileProperties(sPrefix);
			} catch (IOException e) {
				e.printStackTrace();
				throw new Error(e.toString());
			}
		}
// Initialization des registry
	    String className = p.getProperties().getProperty("Portal_Registry_Class_Name");

		// A missing property or an unloadable class only prints a warning, and registry is not
		// assigned.
		try {
			registry = (PortalRegistryInterface)(Class.forName(className).newInstance());
		} catch (Exception e) {
			System.out.println("WARNING : [" + sPrefix + "] file does not define any Registry Classname");
			e.printStackTrace();
		}
    }

	/**
	 * Synchronized so that concurrent first calls through this method do not each build the
	 * registry.
	 */
	private static synchronized PortalRegistryInterface getRegistry() {
		if (instance == null) {
			instance = new PortalRegistry();
		}
		return registry;
	}

	public static PortalMIMETypes getMIMETypesForExtension(String extension)
	{
        return getRegistry().getMIMETypesForExtension(extension);
	}

    public static PortalMIMETypes[] getMIMETypesForOptionalExtension(String extension)
	{
        return getRegistry().getMIMETypesForOptionalExtension(extension);
	}

    public static String[] getSupportedExtensions() {
        return getRegistry().getSupportedExtensions();
    }

	public static PortalMIMETypes getMIMETypesForType(String type)
	{
        return getRegistry().getMIMETypesForType(type);
	}

	public static String[] getInstancesNameForType(String type)
	{
        return getRegistry().getInstancesNameForType(type);
	}

	public static String[] getInstancesNameForType(String type, String description)
	{
        return getRegistry().getInstancesNameForType(type, description);
	}

	public static String getCommandForType(String type, String command)
	{
        if (instance == null) {
		    instance = new PortalRegistry();
		}
        return  getRegistry().getCommandForType(type, command);
	}

    public static PortalMIMECommand getMIMECommandForType(String type, String command)
	{
        return getRegistry().getMIMECommandForType(type, command);
	}

    public static PortalMIMECommand[] getAllMIMECommandsForDescription(String description)
	{
        return getRegistry().getAllMIMECommandsForDescription(description);
	}

	public static String getIconPathForMIMETypes(PortalMIMETypes type) {
        return getRegistry().getIconPathForMIMETypes(type);
	}

	public static String getIconPathForExtension(String extension) {
        return getRegistry().getIconPathForExtension(extension);
	}

    public static String getNLSNameFromClassname(String className) {
        return getRegistry().getNLSNameFromClassname(className);
	}
}
