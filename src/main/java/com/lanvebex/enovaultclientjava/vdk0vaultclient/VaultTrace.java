/*
 * Writes tracing output to a replaceable PrintStream, with each line tagged by the current
 * thread's name, behind one shared static on/off flag. The flag is set directly by set or derived
 * from the level in setTraceLevel. Every print, println, stack-trace and time method checks it
 * first, so turning tracing off makes them do nothing or return null. beginMethod and endMethod
 * wrap println to bracket a method's trace output with "name {" and "}".
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.io.PrintStream;
import java.sql.Timestamp;

public final class VaultTrace
{   
    /**
     * Shared switch read by every output method. Both set and setTraceLevel write it, so whichever
     * of the two was called last decides whether anything is printed.
     */
    static boolean _on = true;
    /**
     * Starts at 1, which agrees with _on starting as true under the rule in setTraceLevel.
     */
    static int   _TraceLevel = 1;

    final public static boolean on()
    {
        return (_on);
    }

    final public static void set(boolean _b)
    {
        _on = _b;
    }

    // Sets the trace level; tracing is on for any level above 0. Returns the previous level.
    final public static int setTraceLevel(int level)
    {
        // Example: setTraceLevel(0) while the level is 1 stores 0, turns tracing off and returns
        // 1, so a caller can restore the old level with a second call.
        int previousLevel = _TraceLevel;
        _TraceLevel = level;
        if (0 < _TraceLevel)
        {
            _on = true;
        }
        else
        {
            _on = false;
        }
        return previousLevel;
    }

    final public static int getTraceLevel()
    {
        return (_TraceLevel);
    }


    //
    // Vault added Services
    // =====================
    //

    static String _offset = "";

    /**
     * Stream the traces are written to.
     */
    public static PrintStream _ps = System.out;

    public static boolean _IsInVaultServer = false;

    private static final String getThreadName() {
        return Thread.currentThread().getName();
    }

    public static final String getMillisTime() {
        // Returns null instead of a time string when tracing is off, so a caller concatenating the
        // result gets the text "null".
        if (_on) {
            return Long.toString(System.currentTimeMillis());
        }
        return null;
    }

    public static final String getStringTimestamp() {
        if (_on) {
            // Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff in the
            // local time zone.
            Timestamp ts = new  Timestamp(System.currentTimeMillis());
            return ts.toString();
        }
        return null;
    }


    public static final void printStackTrace(Throwable t) {
        if (_on) {
            t.printStackTrace(_ps);
        }
    }

	final public static void print(boolean b) {
		if (_on) {
			// Every print and println variant builds the same prefix: the thread name, a colon and
			// _offset. This lets lines from concurrent threads be told apart.
			_ps.print(getThreadName() + ": " + _offset + b);
	    }
	}

	final public static void print(char c) {
		if (_on) {
			_ps.print(getThreadName() + ": " + _offset + c);
        }
    }

	final public static void print(int i) {
		if (_on) {
			_ps.print(getThreadName() + ": " + _offset + i);
        }
    }

	final public static void print(long l) {
		if (_on) {
			_ps.print(getThreadName() + ": " + _offset + l);
        }
    }

	final public static void print(float f) {
		if (_on) {
			_ps.print(getThreadName() + ": " + _offset + f);
        }
    }

	final public static void print(double d) {
		if (_on) {
			_ps.print(getThreadName() + ": " + _offset + d);
        }
    }

	final public static void print(char[] s) {
		if (_on) {
			_ps.print(getThreadName() + ": " + _offset + s);
        }
    }

	final public static void print(String s) {
		if (_on) {
			_ps.print(getThreadName() + ": " + _offset + s);
        }
    }

	final public static void print(Object obj) {
		if (_on) {
			_ps.print(getThreadName() + ": " + _offset + obj);
        }
    }

	final public static void println(boolean b) {
		if (_on) {
			_ps.println(getThreadName() + ": " + _offset + b);
        }
    }

	final public static void println(char c) {
		if (_on) {
			_ps.println(getThreadName() + ": " + _offset + c);
        }
    }

	final public static void println(int i) {
		if (_on) {
			_ps.println(getThreadName() + ": " + _offset + i);
        }
    }

	final public static void println(long l) {
		if (_on) {
			_ps.println(getThreadName() + ": " + _offset + l);
        }
    }

	final public static void println(float f) {
		if (_on) {
			_ps.println(getThreadName() + ": " + _offset + f);
        }
    }

	final public static void println(double d) {
		if (_on) {
			_ps.println(getThreadName() + ": " + _offset + d);
        }
    }

	final public static void println(char[] s) {
		if (_on) {
			_ps.println(getThreadName() + ": " + _offset + s);
        }
    }

	final public static void println(String s) {
		if (_on) {
			_ps.println(getThreadName() + ": " + _offset + s);
        }
    }

	final public static void println(Object obj) {
		if (_on) {
			_ps.println(getThreadName() + ": " + _offset + obj);
        }
    }

// Internal Framework Vault Services
// ================================

	final public static void beginMethod(String method) {
		// Opens a block with "name {". endMethod prints only "}" and does not use its argument, so
		// blocks are matched by pairing the calls, not by name.
		println(method + " {");
    }

	final public static void endMethod(String method) {
		println("}");
    }

}
