package com.lanvebex.catweb.misc;

/**
 * Static debug trace of the misc widgets. It writes through the base trace named "misc", so it
 * prints only when that trace is active.
 */
public class Trace
{
	private static com.lanvebex.catweb.base.util.Trace trace =
		com.lanvebex.catweb.base.util.Trace.getInstance("misc");

	public static void print(String text)
	{
		trace.print(text);
	}

	public static void println(String text)
	{
		trace.println(text);
	}

	public static void println(int value)
	{
		trace.println(String.valueOf(value));
	}
}
