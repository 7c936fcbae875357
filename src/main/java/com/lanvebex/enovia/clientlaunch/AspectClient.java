/*
 * Callers fill the public fields, then launchAspect checks the program path, builds the argument
 * array through getCommandLine and starts the process without waiting for it. Null fields become
 * empty strings so that each argument keeps its slot. Only properties that have both a name and a
 * value become name=value search criteria. A failed start is traced and reported as false instead
 * of being thrown.
 */
package com.lanvebex.enovia.clientlaunch;

import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.util.Vector;

/**
 * Launches the Aspect external editor of the standard parts: the program of the editor mapping
 * is started on the parts database with the class and the configuration to open, and with the
 * properties of the selected part as search criteria (one name=value argument per property).
 */
public class AspectClient
{
	private static Trace trace = Trace.getInstance("CatalogSearch");

	/** Path of the Aspect program. */
	public String aspectPath_;
	/** Name of the parts database. */
	public String aspectDB_;
	public String user_;
	public String password_;
	/** Class (part type) to open. */
	public String classname_;
	/** Configuration of the editor. */
	public String configuration_;
	/** Names of the properties used as search criteria, in step with properties_. */
	public Vector propNames_;
	/** Values of the properties used as search criteria. */
	public Vector properties_;

	public AspectClient()
	{
	}

	/**
	 * @return the command line of the launch: program, database, user, password, class,
	 *         configuration, then the search criteria
	 */
	public String[] getCommandLine()
	{
		Vector args = new Vector();
		// The path goes in as it is; launchAspect refuses to run when it is null or empty.
		args.addElement(aspectPath_);
		// valueOf turns a null field into "", so the program always gets six positional arguments
		// before the criteria.
		args.addElement(valueOf(aspectDB_));
		args.addElement(valueOf(user_));
		args.addElement(valueOf(password_));
		args.addElement(valueOf(classname_));
		args.addElement(valueOf(configuration_));
		if (propNames_ != null && properties_ != null)
		{
			// Extra entries in the longer vector are dropped; for example 3 names and 2 values
			// give 2 criteria.
			int count = Math.min(propNames_.size(), properties_.size());
			for (int i = 0; i < count; i++)
				args.addElement(propNames_.elementAt(i) + "=" + valueOf(properties_.elementAt(i)));
		}
		String[] cmd = new String[args.size()];
		args.copyInto(cmd);
		return cmd;
	}

	/**
	 * Starts the Aspect program; it runs on its own, nothing waits for it.
	 * @return false when the program could not be started
	 */
	public boolean launchAspect()
	{
		if (aspectPath_ == null || aspectPath_.length() == 0)
		{
			trace.println("AspectClient: no Aspect path");
			return false;
		}
		try
		{
			// exec with an array passes each element as its own argument without shell splitting,
			// so values with spaces stay whole; the returned Process is not kept.
			Runtime.getRuntime().exec(getCommandLine());
			return true;
		}
		catch (IOException e)
		{
			trace.println("AspectClient: cannot launch " + aspectPath_ + " : " + e.getMessage());
			return false;
		}
	}

	private static String valueOf(Object value)
	{
		return (value == null) ? "" : value.toString();
	}
}
