package com.lanvebex.catweb.tools.trace;

import java.io.PrintStream;

/** Class to log messages. */
final public class Trace {

	/**
	 * Define if it is compiled.
	 * 
	 * <p>
	 * <code>Trace.dynamic_on()</code> indicates if <code>Trace</code> is
	 * enabled dynamically.
	 */
	final static public boolean compiled_on = false;

	/** Name of the trace. */
	static final private String name = "";

	/** The stream for trace. */
	static final PrintStream out = System.err;

	/** Indicates if dynamic trace is enabled. */
	public static boolean dynamic_on() {
		return d_on;
	}

	/** Dynamic trace enabled/disabled (disabled by default). */
	private static boolean d_on = false;

	/** Dynamically enable/disable trace. */
	public static void set(boolean b) {
		d_on = b;
	}

	/**
	 * Print an exception stack trace in the trace. Does not test if
	 * <code>dynamic_on<code> is enabled.
	 * @param t The exception to trace.
	 */
	final static public void printStackTrace(Throwable t) {
		// compiled_on is a final false constant, so every print, println and printStackTrace here
		// is a no-op. Only the dprint family can write output.
		if (compiled_on) {
			_printStackTrace(name, t);
		}
	}

	/**
	 * Print in the trace. Does not test if <code>dynamic_on<code> is enabled.
	 */
	final static public void print(boolean b) {
		if (compiled_on) {
			_print(name, b);
		}
	}

	/**
	 * Print in the trace. Does not test if <code>dynamic_on<code> is enabled.
	 */
	final static public void print(char ch) {
		if (compiled_on) {
			_print(name, ch);
		}
	}

	/**
	 * Print in the trace. Does not test if <code>dynamic_on<code> is enabled.
	 */
	final static public void print(int l) {
		if (compiled_on) {
			_print(name, l);
		}
	}

	/**
	 * Print in the trace. Does not test if <code>dynamic_on<code> is enabled.
	 */
	final static public void print(long l) {
		if (compiled_on) {
			_print(name, l);
		}
	}

	/**
	 * Print in the trace. Does not test if <code>dynamic_on<code> is enabled.
	 */
	final static public void print(float f) {
		if (compiled_on) {
			_print(name, f);
		}
	}

	/**
	 * Print in the trace. Does not test if <code>dynamic_on<code> is enabled.
	 */
	final static public void print(double d) {
		if (compiled_on) {
			_print(name, d);
		}
	}

	/**
	 * Print in the trace. Does not test if <code>dynamic_on<code> is enabled.
	 */
	final static public void print(char[] s) {
		if (compiled_on) {
			_print(name, s);
		}
	}

	/**
	 * Print in the trace. Does not test if <code>dynamic_on<code> is enabled.
	 */
	final static public void print(String s) {
		if (compiled_on) {
			_print(name, s);
		}
	}

	/**
	 * Print in the trace. Does not test if <code>dynamic_on<code> is enabled.
	 */
	final static public void print(Object o) {
		if (compiled_on) {
			_print(name, o);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println() {
		if (compiled_on) {
			_println(name);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println(boolean b) {
		if (compiled_on) {
			_println(name, b);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println(char ch) {
		if (compiled_on) {
			_println(name, ch);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println(int l) {
		if (compiled_on) {
			_println(name, l);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println(long l) {
		if (compiled_on) {
			_println(name, l);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println(float f) {
		if (compiled_on) {
			_println(name, f);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println(double d) {
		if (compiled_on) {
			_println(name, d);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println(char[] s) {
		if (compiled_on) {
			_println(name, s);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println(String s) {
		if (compiled_on) {
			_println(name, s);
		}
	}

	/**
	 * Print a newline in the trace. Does not test if <code>dynamic_on<code> is
	 * enabled.
	 */
	final static public void println(Object o) {
		if (compiled_on) {
			_println(name, o);
		}
	}

	/**
	 * Print a trace if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprint(boolean b) {
		// The dprint methods write to System.err only after set(true). The flag is a plain static
		// field with no synchronization.
		if (dynamic_on()) {
			_print(name, b);
		}
	}

	/**
	 * Print a trace if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprint(char ch) {
		if (dynamic_on()) {
			_print(name, ch);
		}
	}

	/**
	 * Print a trace if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprint(int l) {
		if (dynamic_on()) {
			_print(name, l);
		}
	}

	/**
	 * Print a trace if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprint(long l) {
		if (dynamic_on()) {
			_print(name, l);
		}
	}

	/**
	 * Print a trace if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprint(float f) {
		if (dynamic_on()) {
			_print(name, f);
		}
	}

	/**
	 * Print a trace if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprint(double d) {
		if (dynamic_on()) {
			_print(name, d);
		}
	}

	/**
	 * Print a trace if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprint(char[] s) {
		if (dynamic_on()) {
			_print(name, s);
		}
	}

	/**
	 * Print a trace if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprint(String s) {
		if (dynamic_on()) {
			_print(name, s);
		}
	}

	/**
	 * Print a trace if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprint(Object o) {
		if (dynamic_on()) {
			_print(name, o);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln() {
		if (dynamic_on()) {
			_println(name);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln(boolean b) {
		if (dynamic_on()) {
			_println(name, b);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln(char ch) {
		if (dynamic_on()) {
			_println(name, ch);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln(int l) {
		if (dynamic_on()) {
			_println(name, l);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln(long l) {
		if (dynamic_on()) {
			_println(name, l);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln(float f) {
		if (dynamic_on()) {
			_println(name, f);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln(double d) {
		if (dynamic_on()) {
			_println(name, d);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln(char[] s) {
		if (dynamic_on()) {
			_println(name, s);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln(String s) {
		if (dynamic_on()) {
			_println(name, s);
		}
	}

	/**
	 * Print a newline if enabled. Does first a test of <code>dynamic_on()</code>.
	 */
	final static public void dprintln(Object o) {
		if (dynamic_on()) {
			_println(name, o);
		}
	}

	/**
	 * True when the next output begins a new line, so the header is printed once per line and not
	 * on every print.
	 */
	private static boolean bel = true;

	/**
	 * Prints "s: " before the first piece of a line. With name empty, that is ": ".
	 */
	final static private void _header(String s) {
		if (bel) {
			// bel is cleared here, so later print calls on the same line add no header.
			out.print(s + ": ");
			bel = false;
		}
	}

	public final static void _print(String s, boolean b) {
		_header(s);
		out.print(b);
	}

	public final static void _print(String s, char ch) {
		_header(s);
		out.print(ch);
	}

	public final static void _print(String s, int l) {
		_header(s);
		out.print(l);
	}

	public final static void _print(String s, long l) {
		_header(s);
		out.print(l);
	}

	public final static void _print(String s, float f) {
		_header(s);
		out.print(f);
	}

	public final static void _print(String s, double d) {
		_header(s);
		out.print(d);
	}

	public final static void _print(String s, char[] ch) {
		_header(s);
		out.print(ch);
	}

	public final static void _print(String s, Object o) {
		_header(s);
		out.print(o);
	}

	public final static void _println(String s) {
		_header(s);
		out.println();
		// Every println ends the line, so the next print starts with a header again.
		bel = true;
	}

	public final static void _println(String s, boolean b) {
		_header(s);
		out.println(b);
		bel = true;
	}

	public final static void _println(String s, char ch) {
		_header(s);
		out.println(ch);
		bel = true;
	}

	public final static void _println(String s, int l) {
		_header(s);
		out.println(l);
		bel = true;
	}

	public final static void _println(String s, long l) {
		_header(s);
		out.println(l);
		bel = true;
	}

	public final static void _println(String s, float f) {
		_header(s);
		out.println(f);
		bel = true;
	}

	public final static void _println(String s, double d) {
		_header(s);
		out.println(d);
		bel = true;
	}

	public final static void _println(String s, char[] ch) {
		_header(s);
		out.println(ch);
		bel = true;
	}

	public final static void _println(String s, Object o) {
		_header(s);
		out.println(o);
		bel = true;
	}

	/**
	 * The stack trace always gets its own header line and does not read or reset bel.
	 */
	public final static void _printStackTrace(String s, Throwable t) {
		out.println(s + ":");
		t.printStackTrace(out);
	}

	/**
	 * The one-argument forms print under the trace's own name, as the two-argument forms do
	 * under the name given.
	 */
	public final static void _print(boolean b) {
		_print(name, b);
	}

	public final static void _print(char ch) {
		_print(name, ch);
	}

	public final static void _print(int l) {
		_print(name, l);
	}

	public final static void _print(long l) {
		_print(name, l);
	}

	public final static void _print(float f) {
		_print(name, f);
	}

	public final static void _print(double d) {
		_print(name, d);
	}

	public final static void _print(char[] ch) {
		_print(name, ch);
	}

	public final static void _print(Object o) {
		_print(name, o);
	}

	public final static void _println(boolean b) {
		_println(name, b);
	}

	public final static void _println(char ch) {
		_println(name, ch);
	}

	public final static void _println(int l) {
		_println(name, l);
	}

	public final static void _println(long l) {
		_println(name, l);
	}

	public final static void _println(float f) {
		_println(name, f);
	}

	public final static void _println(double d) {
		_println(name, d);
	}

	public final static void _println(char[] ch) {
		_println(name, ch);
	}

	public final static void _println(Object o) {
		_println(name, o);
	}

	public final static void _printStackTrace(Throwable t) {
		_printStackTrace(name, t);
	}
}
