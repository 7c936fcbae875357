/*
 * Trace facade for the CATLET channel. Each print and println overload does nothing, so only
 * dprint and dprintln produce output. Those forward the value, tagged with name, to the tools
 * Trace, and only while dynamic_on holds. on and compiled_on are constant false, and the local
 * switch is changed at runtime through set.
 */
package com.lanvebex.catweb.catlet.util;

public final class Trace {
	/**
	 * Compile-time constant, so code guarded by if (Trace.on) can be dropped by the compiler.
	 */
	static public final boolean on = false;
	private static final String name = "CATLET";

	/**
	 * True only when set(true) has been called and the tools Trace also has dynamic tracing on.
	 */
	static public boolean dynamic_on() {
		return d_on && com.lanvebex.catweb.tools.trace.Trace.dynamic_on();
	}

	/**
	 * Starts false, so every dprint and dprintln call is silent until set(true).
	 */
	private static boolean d_on = false;

	/**
	 * Toggles only the local flag; output still needs the tools Trace flag as well.
	 */
	static public void set(boolean dynamic) {
		d_on = dynamic;
	}

	/**
	 * Also constant false, usable as a guard like on.
	 */
	static public final boolean compiled_on = false;

	/**
	 * Discards the throwable without output.
	 */
	static public final void printStackTrace(Throwable e) {
	}

	/**
	 * Every print overload has an empty body and produces no output.
	 */
	static public final void print(boolean b) {
	}

	static public final void print(char c) {
	}

	static public final void print(int i) {
	}

	static public final void print(long l) {
	}

	static public final void print(float f) {
	}

	static public final void print(double d) {
	}

	static public final void print(char[] cs) {
	}

	static public final void print(String str) {
	}

	static public final void print(Object o) {
	}

	/**
	 * The println overloads are empty too, unlike dprintln.
	 */
	static public final void println(boolean b) {
	}

	static public final void println(char c) {
	}

	static public final void println(int i) {
	}

	static public final void println(long l) {
	}

	static public final void println(float f) {
	}

	static public final void println(double d) {
	}

	static public final void println(char[] cs) {
	}

	static public final void println(String str) {
	}

	static public final void println(Object o) {
	}

	/**
	 * Each dprint overload checks dynamic_on on every call, then passes name and the value to
	 * _print.
	 */
	static public final void dprint(boolean b) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(name, b);
		}
	}

	static public final void dprint(char c) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(name, c);
		}
	}

	static public final void dprint(int i) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(name, i);
		}
	}

	static public final void dprint(long l) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(name, l);
		}
	}

	static public final void dprint(float f) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(name, f);
		}
	}

	static public final void dprint(double d) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(name, d);
		}
	}

	static public final void dprint(char[] cs) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(name, cs);
		}
	}

	static public final void dprint(String str) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(name, str);
		}
	}

	static public final void dprint(Object o) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(name, o);
		}
	}

	/**
	 * Each dprintln overload follows the same pattern but calls _println.
	 */
	static public final void dprintln(boolean b) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(name, b);
		}
	}

	static public final void dprintln(char c) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(name, c);
		}
	}

	static public final void dprintln(int i) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(name, i);
		}
	}

	static public final void dprintln(long l) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(name, l);
		}
	}

	static public final void dprintln(float f) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(name, f);
		}
	}

	static public final void dprintln(double d) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(name, d);
		}
	}

	static public final void dprintln(char[] cs) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(name, cs);
		}
	}

	static public final void dprintln(String str) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(name, str);
		}
	}

	static public final void dprintln(Object o) {
		if (dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(name, o);
		}
	}
}
