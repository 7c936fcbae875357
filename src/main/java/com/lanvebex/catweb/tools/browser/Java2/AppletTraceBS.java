/*
 * Prints trace messages to the console when the static TraceOn switch is set and the message level
 * is at or below TraceLevel, and prints stack traces only when that threshold is ADVANCED_LEVEL.
 */
package com.lanvebex.catweb.tools.browser.Java2;

//##########################################################################
// Trace output for the Java 2 applet's browser services
//##########################################################################
public class AppletTraceBS
{
	/**
	 * Higher numbers mean more detail; with TraceLevel at 3, messages of level 1, 2 and 3 all
	 * print.
	 */
	public static int BASIC_LEVEL = 1;
	public static int MEDIUM_LEVEL = 2;
	public static int ADVANCED_LEVEL = 3;
	
	private static int TraceLevel = ADVANCED_LEVEL;
	
	/**
	 * While this is false, neither method prints anything, whatever the level.
	 */
	private static boolean TraceOn = false;
	
	public static void printTrace(int _level, String _msg) {
		if (TraceOn && _level <= TraceLevel) {
			System.out.println(_msg);
		}
	}
	
	public static void printStack(Throwable _exception) {
		if (TraceOn && TraceLevel == ADVANCED_LEVEL) {
			_exception.printStackTrace();
		}
	}
}
