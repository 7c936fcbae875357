/*
 * Maps monitor names to adapters so that each name always yields the same CATIMonitor object. The
 * first time a name is asked for, get wraps the v5 manager's monitor of that name; after that it
 * returns the cached adapter. activateTrace and setTraceConfigurationFile go straight to the v5
 * manager and leave the cache untouched.
 */
package com.lanvebex.catjsystem.catjsymonitor;

import java.util.Hashtable;

/**
 * Hands out the named monitors of the system package. The monitors, their listeners and the
 * sniffer socket are those of the v5 monitor manager
 * (com.lanvebex.v5jsystem.v5jsymonitor.CATMonitorManager); this class only gives them the
 * system package's type, one wrapper per name.
 */
public class CATMonitorManager
{
	/**
	 * Static, so every caller shares this cache for the life of the class; no entry is ever
	 * removed.
	 */
	private static Hashtable _monitors = new Hashtable();

	/**
	 * Returns the monitor of the given name, creating it on first use.
	 * @param name the monitor name.
	 */
	public static CATIMonitor get(String name)
	{
		// Lookup and insertion run under one lock, so two threads that ask for a new name at the
		// same time get the same adapter, not two. A null name makes Hashtable.get throw
		// NullPointerException.
		synchronized (_monitors)
		{
			CATIMonitor monitor = (CATIMonitor) _monitors.get(name);
			if (monitor == null)
			{
				monitor = new CATMonitorAdapter(com.lanvebex.v5jsystem.v5jsymonitor.CATMonitorManager.get(name));
				_monitors.put(name, monitor);
			}
			return monitor;
		}
	}

	/**
	 * Turns the traces of the named monitor on or off.
	 */
	public static void activateTrace(String name, boolean bActive)
	{
		com.lanvebex.v5jsystem.v5jsymonitor.CATMonitorManager.activateTrace(name, bActive);
	}

	/**
	 * Turns on the traces listed in the given file, one monitor name (and optional level) a line.
	 */
	public static void setTraceConfigurationFile(String traceFile)
	{
		com.lanvebex.v5jsystem.v5jsymonitor.CATMonitorManager.setTraceConfigurationFile(traceFile);
	}
}
