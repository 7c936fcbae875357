/*
 * Routes this package's trace output to the shared tools Trace class, passing the tag in name as
 * the first argument of every forwarded call. There are two families of methods. The print and
 * println family emits only when compiled_on is true and dynamic tracing is on. The dprint and
 * dprintln family emits whenever dynamic_on() is true, which needs both the local d_on switch and
 * the shared tools switch. The static d_on flag is shared by every caller and starts true, so no
 * setup call is needed before tracing.
 */
package com.lanvebex.catweb.local2D.util;

//
// @usage
// Trace.set(true);                     // dynamic traces on (default)
// Trace.set(false);
// Trace.dprintln(value);
//

public final class Trace {

	public static final boolean on = true;
	/**
	 * Tag passed to every _print and _println call made from this class.
	 */
	private static final String name = "LOCAL2D";
	/**
	 * Because this is a constant false, the && in each print and println condition stops before
	 * dynamic_on() is evaluated, so those methods currently do nothing. Setting it true would make
	 * them behave like dprint and dprintln.
	 */
	public static final boolean compiled_on = false;
	/**
	 * Both switches must be true. For example, after set(true), if the shared tools tracing is off
	 * this still returns false and nothing is printed.
	 */
	public static boolean dynamic_on() { return d_on && com.lanvebex.catweb.tools.trace.Trace.dynamic_on(); }

	/**
	 * Local switch, read on every dynamic call, so set() takes effect on the next trace call.
	 */
	private static boolean d_on = true;	
	/**
	 * The parameter shadows the field, so the field is qualified with the class name. An
	 * unqualified assignment would only change the parameter.
	 */
	public static void set (boolean d_on) { com.lanvebex.catweb.local2D.util.Trace.d_on = d_on; }

	// compiled trace
	public static final void printStackTrace(Throwable x) { }
	/**
	 * Every overload forwards its argument unchanged to the shared _print. The overloads differ
	 * only in parameter type, so a char[] argument reaches the char[] overload rather than the
	 * Object one.
	 */
	public static final void print(boolean b) { if (compiled_on && dynamic_on()) { com.lanvebex.catweb.tools.trace.Trace._print(name, b); }}
	public static final void print(char c) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, c); }
	public static final void print(int i) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, i); }
	public static final void print(long l) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, l); }
	public static final void print(float f) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, f); }
	public static final void print(double d) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, d); }
	public static final void print(char[] s) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, s); }
	public static final void print(String s) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, s); }
	public static final void print(Object o) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, o); }
	
	/**
	 * Same guard as the print overloads, but forwards to _println instead of _print.
	 */
	public static final void println(boolean b) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, b); }
	public static final void println(char c) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, c); }
	public static final void println(int i) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, i); }
	public static final void println(long l) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, l); }
	public static final void println(float f) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, f); }
	public static final void println(double d) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, d); }
	public static final void println(char[] s) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, s); }
	public static final void println(String s) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, s); }
	public static final void println(Object o) { if (compiled_on && dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, o); }

	// Dynamic trace
	public static final void dprint(boolean b) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, b); }
	/**
	 * Dynamic overloads skip the compiled_on check, so they emit whenever dynamic_on() returns
	 * true.
	 */
	public static final void dprint(char c) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, c); }
	public static final void dprint(int i) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, i); }
	public static final void dprint(long l) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, l); }
	public static final void dprint(float f) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, f); }
	public static final void dprint(double d) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, d); }
	public static final void dprint(char[] s) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, s); }
	public static final void dprint(String s) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, s); }
	public static final void dprint(Object o) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, o); }
	
	/**
	 * Same guard as dprint, forwarding to _println.
	 */
	public static final void dprintln(boolean b) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, b); }
	public static final void dprintln(char c) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, c); }
	public static final void dprintln(int i) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, i); }
	public static final void dprintln(long l) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, l); }
	public static final void dprintln(float f) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, f); }
	public static final void dprintln(double d) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, d); }
	public static final void dprintln(char[] s) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, s); }
	public static final void dprintln(String s) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, s); }
	public static final void dprintln(Object o) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, o); }
}
