package com.lanvebex.catweb.publisher.commonsnapshot;

import com.lanvebex.catweb.tools.trace.Trace;

/**
 * This class is used to print trace on the console.
 * To ease the syntax !!!
 */

final public class PublisherTrace
{
	/** 
	 * Dynamic Trace:
	 * Traces are activated only if d_on == true AND Trace.dynamic_on() == true
	 */
	public static final boolean on = true;
	/**
	 * Dynamic traces require both the local d_on switch and the global Trace flag.
	 */
	public static boolean dynamic_on()
 	{
		return d_on && Trace.dynamic_on();
	}
	
	/**
	 * Name of the Trace's component.
	 */
	private static final String name = "£££ Publisher £££ ";
	
	/** d_on can be used to change behaviour at run-time */
	private static boolean d_on = on;
	/**
	 * Changes only the local switch; the global Trace flag still has to be on.
	 */
	public static void set(boolean dynamic_on)
	{
		d_on = dynamic_on;
	}

   	/**
	 * Static Trace:
	 * Traces are desactivated if compiled_on == false is set at compilation time.
	 */
	public static final boolean compiled_on = false;

   	/**
  	 * "Compiled" Traces:
	 * 
	 * if compiled_on == false, the body of these methods is not compiled
	 * so that the traces are desactivated. (Permit faster code)
	 */
   	public final static void printStackTrace(Throwable x) { if (compiled_on) Trace._printStackTrace(x); }
   	public final static void print    (boolean  x) { if (compiled_on) Trace._print    		(x); }
    public final static void print    (char     x) { if (compiled_on) Trace._print    		(x); }
	public final static void print    (int      x) { if (compiled_on) Trace._print    		(x); }
	public final static void print    (long     x) { if (compiled_on) Trace._print    		(x); }
	public final static void print    (float    x) { if (compiled_on) Trace._print    		(x); }
	public final static void print    (double   x) { if (compiled_on) Trace._print    		(x); }
	public final static void print    (char[]   x) { if (compiled_on) Trace._print    		(x); }
	public final static void print    (String   x) { if (compiled_on) Trace._print    		(x); }
	public final static void print    (Object   x) { if (compiled_on) Trace._print    		(x); }
 	               		
	public final static void println  (boolean  x) { if (compiled_on) Trace._println  		(x); }
	public final static void println  (char     x) { if (compiled_on) Trace._println  		(x); }
	public final static void println  (int      x) { if (compiled_on) Trace._println  		(x); }
	public final static void println  (long     x) { if (compiled_on) Trace._println  		(x); }
	public final static void println  (float    x) { if (compiled_on) Trace._println  		(x); }
	public final static void println  (double   x) { if (compiled_on) Trace._println  		(x); }
	public final static void println  (char[]   x) { if (compiled_on) Trace._println  		(x); }
	public final static void println  (String   x) { if (compiled_on) Trace._println  		(x); }
	public final static void println  (Object   x) { if (compiled_on) Trace._println  		(x); }
 	               
 	/**
 	 * "Dynamic" Traces:
 	 * 
 	 * dprint(...) is executed if and only if:
 	 * 	- d_on == true
 	 *  - Trace.dynamic_on() == true (main Trace flag)
 	 * 		
 	 */
  	public final static void dprint    (boolean  x) { if (dynamic_on()) Trace._print    		(name, x); }
    public final static void dprint    (char     x) { if (dynamic_on()) Trace._print    		(name, x); }
	public final static void dprint    (int      x) { if (dynamic_on()) Trace._print    		(name, x); }
	public final static void dprint    (long     x) { if (dynamic_on()) Trace._print    		(name, x); }
	public final static void dprint    (float    x) { if (dynamic_on()) Trace._print    		(name, x); }
	public final static void dprint    (double   x) { if (dynamic_on()) Trace._print    		(name, x); }
	public final static void dprint    (char[]   x) { if (dynamic_on()) Trace._print    		(name, x); }
	public final static void dprint    (String   x) { if (dynamic_on()) Trace._print    		(name, x); }
	public final static void dprint    (Object   x) { if (dynamic_on()) Trace._print    		(name, x); }
 	               		
	/**
	 * Same rule as dprint, ending the line.
	 */
	public final static void dprintln  (boolean  x) { if (dynamic_on()) Trace._println  		(name, x); }
	public final static void dprintln  (char     x) { if (dynamic_on()) Trace._println  		(name, x); }
	public final static void dprintln  (int      x) { if (dynamic_on()) Trace._println  		(name, x); }
	public final static void dprintln  (long     x) { if (dynamic_on()) Trace._println  		(name, x); }
	public final static void dprintln  (float    x) { if (dynamic_on()) Trace._println  		(name, x); }
	public final static void dprintln  (double   x) { if (dynamic_on()) Trace._println  		(name, x); }
	public final static void dprintln  (char[]   x) { if (dynamic_on()) Trace._println  		(name, x); }
	public final static void dprintln  (String   x) { if (dynamic_on()) Trace._println  		(name, x); }
	public final static void dprintln  (Object   x) { if (dynamic_on()) Trace._println  		(name, x); }
}
