/*
 * Keeps one trace object per name in a static table, created on first request, so switching a
 * trace through any reference affects every caller holding that name.
 */
package com.lanvebex.catjsystem;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * A named trace. While it is activated, its lines go to the standard error stream, each
 * prefixed with the trace name; while it is not, they are dropped. Traces start off and are
 * switched by CATMonitorModifier.
 */
public class CATTrace
{
	private static Hashtable _traces = new Hashtable();

	private final String _name;
	/**
	 * Volatile, so a switch made on one thread is seen by the next println on any other thread.
	 */
	private volatile boolean _activated = false;

	private CATTrace(String name)
	{
		_name = name;
	}

	/**
	 * Returns the trace of the given name; all callers of one name share one trace.
	 */
	public static CATTrace getTrace(String name)
	{
		synchronized (_traces)
		{
			CATTrace trace = (CATTrace) _traces.get(name);
			if (trace == null)
			{
				trace = new CATTrace(name);
				_traces.put(name, trace);
			}
			return trace;
		}
	}

	/**
	 * Tells whether the lines of this trace are written.
	 */
	public boolean isActivated()
	{
		return _activated;
	}

	/**
	 * Switches this trace on or off.
	 */
	public void setActivated(boolean activated)
	{
		_activated = activated;
	}

	/**
	 * Writes one line when the trace is activated.
	 */
	public void println(String message)
	{
		if (_activated)
			System.err.println("[" + _name + "] " + message);
	}

	/**
	 * Writes the stack trace of the given exception when the trace is activated.
	 */
	public void printStackTrace(Throwable exception)
	{
		if (_activated)
		{
			PrintStream err = System.err;
			// Holding the stream's lock keeps other writers that take the same lock from printing
			// between the prefix and the stack trace.
			synchronized (err)
			{
				err.print("[" + _name + "] ");
				exception.printStackTrace(err);
			}
		}
	}
}
