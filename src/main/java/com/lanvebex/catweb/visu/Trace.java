package com.lanvebex.catweb.visu;

/**
 * Static switches for the library's traces: print and println write only when compiled_on is set,
 * dprint and dprintln only when dynamic_on() holds.
 */
public final class Trace {
	/** main switch for <b>any</b> trace (including debugging) */
	public static final boolean on = true;
	/** library name passed to the trace tool */
	private static final String name = "VISU";
	/** switch for <b>main</b> traces (exclude debugging) */
	public static final boolean compiled_on = false;


	public static boolean dynamic_on() {
		// All three switches must be on: the constant, this class's own flag and the shared trace
		// tool's switch.
		return on && d_on && com.lanvebex.catweb.tools.trace.Trace.dynamic_on();
	}
	// Switch just for this class
	private static boolean d_on = true;
	/**
	 * Affects only the dprint and dprintln calls of this library; print and println follow
	 * compiled_on alone.
	 */
	public static void set(boolean on) {
		d_on = on;
	}

	/** Print of stack trace. */
	public static final void printStackTrace(Throwable x) { if(Trace.compiled_on) x.printStackTrace(); }

	/**
	 * Output a single character to standard error
	 * @param c the character.
	 */
	public static final void print(char c) { if(compiled_on) System.err.print(c); }

	/**
	 * Print the normal representation of the argument to standard error.
	 */
	public static final void print(boolean b) { if(compiled_on) System.err.print(b); }

	/**
	 * Print the normal representation of the argument to standard error.
	 */
	public static final void print(int i) { if(compiled_on) System.err.print(i); }

	/**
	 * Print the normal representation of the argument to standard error.
	 */
	public static final void print(long l) { if(compiled_on) System.err.print(l); }

	/**
	 * Print the normal representation of the argument to standard error.
	 */
	public static final void print(float f) { if(compiled_on) System.err.print(f); }

	/**
	 * Print the normal representation of the argument to standard error.
	 */
	public static final void print(double d) { if(compiled_on) System.err.print(d); }

	/**
	 * Print the normal representation of the argument to standard error.
	 */
	public static final void print(char[] s) { if(compiled_on) System.err.print(s); }

	/**
	 * Print the normal representation of the argument to standard error.
	 */
	public static final void print(String s) { if(compiled_on) System.err.print(s); }

	/**
	 * Print the normal representation of the argument to standard error.
	 */
	public static final void print(Object obj) { if(compiled_on) System.err.print(obj); }

	/**
	 * Print the normal representation of the argument to standard error and append a newline character
	 */
	public static final void println(boolean b) { if(compiled_on) System.err.println(b); }

	/**
	 * Print the normal representation of the argument to standard error and append a newline character
	 */
	public static final void println(char c) { if(compiled_on) System.err.println(c); }

	/**
	 * Print the normal representation of the argument to standard error and append a newline character
	 */
	public static final void println(int i) { if(compiled_on) System.err.println(i); }

	/**
	 * Print the normal representation of the argument to standard error and append a newline character
	 */
	public static final void println(long l) { if(compiled_on) System.err.println(l); }

	/**
	 * Print the normal representation of the argument to standard error and append a newline character
	 */
	public static final void println(float f) { if(compiled_on) System.err.println(f); }

	/**
	 * Print the normal representation of the argument to standard error and append a newline character
	 */
	public static final void println(double d) { if(compiled_on) System.err.println(d); }

	/**
	 * Print the normal representation of the argument to standard error and append a newline character
	 */
	public static final void println(char[] s) { if(compiled_on) System.err.println(s); }

	/**
	 * Print the normal representation of the argument to standard error and append a newline character
	 */
	public static final void println(String s) { if(compiled_on) System.err.println(s); }

	/**
	 * Print the normal representation of the argument to standard error and append a newline character
	 */
	public static final void println(Object obj) { if(compiled_on) System.err.println(obj); }



	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprint(char c) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name,c); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprint(boolean b) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name,b); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprint(int i) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name,i); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprint(long l) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name,l); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprint(float f) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name,f); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprint(double d) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name,d); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprint(char[] s) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name,s); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprint(String s) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name,s); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprint(Object obj) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name,obj); }

	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * and append a newline character (see com.lanvebex.catweb.tools.trace.Trace)
	 */

	public static final void dprintln(char c) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name,c); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * and append a newline character (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprintln(boolean b) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name,b); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * and append a newline character (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprintln(int i) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name,i); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * and append a newline character (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprintln(long l) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name,l); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * and append a newline character (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprintln(float f) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name,f); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * and append a newline character (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprintln(double d) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name,d); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * and append a newline character (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprintln(char[] s) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name,s); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * and append a newline character (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprintln(String s) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name,s); }
	/**
	 * Print the argument through the trace tool when dynamic tracing is on
	 * and append a newline character (see com.lanvebex.catweb.tools.trace.Trace)
	 */
	public static final void dprintln(Object obj) { if(dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name,obj); }


}
