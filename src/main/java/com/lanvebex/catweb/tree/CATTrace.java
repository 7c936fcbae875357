/*
 * Sends output tagged with the TREE component name to Trace, but only when this component's own
 * switch and Trace's global dynamic switch are both on. The print and println overloads have empty
 * bodies, so calling them produces nothing. Only the dprint and dprintln overloads reach Trace,
 * and they check the switches again on every call.
 */
package com.lanvebex.catweb.tree;

import com.lanvebex.catweb.tools.trace.Trace;

/**
 * Trace helper for the TREE component.
 * The print/println methods do nothing; the dprint/dprintln methods
 * forward to Trace when dynamic tracing is enabled.
 */
public final class CATTrace
{
 
	/**
	 * Compile-time trace switch.
	 */
	public static final boolean compiled_on=false;
	
	public static final boolean on=true;
	
    /**
     * Indicates whether the TREE traces are enabled at run time.
     * @see Trace#dynamic_on
     */
	public static boolean dynamic_on()
	{
		// Both switches must be true. So set(false) silences this component even while global
		// tracing is on, and set(true) has no effect while Trace.dynamic_on() is false.
		return (d_on && Trace.dynamic_on());
	}
	
	/**
	 * Starts true, so by default this component traces exactly when Trace.dynamic_on() does. Only
	 * set changes it.
	 */
	private static boolean d_on=true;

	/**
     * Used to enable/disable dynamic tracing.
     */
	public static void set(boolean onoroff)
	{
		d_on=onoroff;
	}

	/**
	 * Passed as the first argument to every Trace._print and _println call, so the output is
	 * labelled with the TREE component.
	 */
	private static final String name="TREE";

	/**
	 * This and the print/println overloads below do nothing whatever either switch says. Output
	 * needs the dprint/dprintln forms.
	 */
	public static final void printStackTrace(Throwable t) {}
	public static final void print(boolean x) {}
	public static final void print(char x) {}
	public static final void print(int x) {}
	public static final void print(long x) {}
	public static final void print(float x) {}
	public static final void print(double x) {}
	public static final void print(char x[]) {}
	public static final void print(String x) {}
	public static final void print(Object x) {}
	public static final void println(boolean x) {}
	public static final void println(char x) {}
	public static final void println(int x) {}
	public static final void println(long x) {}
	public static final void println(float x) {}
	public static final void println(double x) {}
	public static final void println(char x[]) {}
	public static final void println(String x) {}
	public static final void println(Object x) {}
	
	/**
	 * Checks dynamic_on() on each call, so a call to set applies from the next call on. The caller
	 * still evaluates the argument even when nothing is printed.
	 */
	public static final void dprint(boolean x)
	{ if (dynamic_on()) Trace._print(name,x); }
	public static final void dprint(char x)
	{ if (dynamic_on()) Trace._print(name,x); }
	public static final void dprint(int x)
	{ if (dynamic_on()) Trace._print(name,x); }
	public static final void dprint(long x)
	{ if (dynamic_on()) Trace._print(name,x); }
	public static final void dprint(float x)
	{ if (dynamic_on()) Trace._print(name,x); }
	public static final void dprint(double x)
	{ if (dynamic_on()) Trace._print(name,x); }
	public static final void dprint(char x[])
	{ if (dynamic_on()) Trace._print(name,x); }
	public static final void dprint(String x)
	{ if (dynamic_on()) Trace._print(name,x); }
	public static final void dprint(Object x)
	{ if (dynamic_on()) Trace._print(name,x); }

	public static final void dprintln(boolean x)
	{ if (dynamic_on()) Trace._println(name,x); }
	public static final void dprintln(char x)
	{ if (dynamic_on()) Trace._println(name,x); }
	public static final void dprintln(int x)
	{ if (dynamic_on()) Trace._println(name,x); }
	public static final void dprintln(long x)
	{ if (dynamic_on()) Trace._println(name,x); }
	public static final void dprintln(float x)
	{ if (dynamic_on()) Trace._println(name,x); }
	public static final void dprintln(double x)
	{ if (dynamic_on()) Trace._println(name,x); }
	public static final void dprintln(char x[])
	{ if (dynamic_on()) Trace._println(name,x); }
	public static final void dprintln(String x)
	{ if (dynamic_on()) Trace._println(name,x); }
	public static final void dprintln(Object x)
	{ if (dynamic_on()) Trace._println(name,x); }
	
}
