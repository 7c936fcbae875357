/*
 * Switches named traces on and off, either from code or from a properties file. Each name is
 * switched in two places, the CATTrace of that name and the v5 monitor of that name, so the two
 * stay in step. initTraces reads the file and calls setTraceEnabled once for each key.
 */
package com.lanvebex.catjsystem.catjsymonitor;

import com.lanvebex.catjsystem.CATTrace;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Switches named traces and monitors on and off.
 */
public class CATMonitorModifier
{
	/**
	 * Returns the monitor of the given name.
	 */
	public static CATIMonitor get(String name)
	{
		return CATMonitorManager.get(name);
	}

	/**
	 * Returns the trace of the given name.
	 */
	public static CATTrace getTrace(String name)
	{
		return CATTrace.getTrace(name);
	}

	/**
	 * Turns the named trace and the monitor of the same name on or off.
	 */
	public static void setTraceEnabled(String name, boolean enabled)
	{
		// The CATTrace is switched before the monitor, and both receive the same flag.
		CATTrace.getTrace(name).setActivated(enabled);
		CATMonitorManager.activateTrace(name, enabled);
	}

	/**
	 * Turns on the traces named in a properties file: each key is a trace name, and a value of
	 * "false", "off" or "0" leaves that trace off. A null or unreadable file changes nothing.
	 * @param traceOptions the path of the file.
	 */
	public static void initTraces(String traceOptions)
	{
		if (traceOptions == null)
			return;
		Properties options = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(traceOptions);
			try
			{
				options.load(in);
			}
			finally
			{
				// Closing in finally releases the file even when load fails partway through.
				in.close();
			}
		}
		catch (IOException e)
		{
			System.err.println("CATMonitorModifier: cannot read trace options " + traceOptions + ": " + e);
			return;
		}
		for (Enumeration e = options.propertyNames(); e.hasMoreElements(); )
		{
			String name = (String) e.nextElement();
			String value = options.getProperty(name).trim();
			// The trimmed value is tested: "Off", "FALSE" and "0" turn the trace off, while
			// anything else, such as "yes", "2" or an empty value, turns it on.
			boolean enabled = !(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("off") || value.equals("0"));
			setTraceEnabled(name, enabled);
		}
	}
}
