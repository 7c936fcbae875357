/*
 * Prints trace lines to standard output only when TraceOn is true and the message level is at most
 * TraceLevel; stack traces also need TraceLevel to equal ADVANCED_LEVEL.
 */
package com.lanvebex.catweb.dsarstartup.Java2;

public class AppletTrace
{
    public static int BASIC_LEVEL = 1;
    public static int MEDIUM_LEVEL = 2;
    public static int ADVANCED_LEVEL = 3;

    private static int TraceLevel = ADVANCED_LEVEL;
    private static boolean TraceOn = false;

    public static void printTrace(int i_Level, String s) 
    {
	if ((TraceOn == true) && (i_Level <= TraceLevel))
	{
	    System.out.println(s);
	}
    }

    public static void printStack(Throwable e) 
    {
	if ((TraceOn == true) && (TraceLevel == ADVANCED_LEVEL))
	{
	    e.printStackTrace();
	}
    }
}
