package com.lanvebex.catweb.visu.cgm;

/**
 * <b>Manage the trace mecanism for debug.</b><br>
 * <code>Trace.println(x)</code> acts like <code>System.out.println(x)</code> only when
 * <code>compiled_on</code> is "true".<br>
 * <code>Trace.dprintln(x)</code> prints through the common trace tool when the dynamic
 * traces are on. The dynamic trace can be turned off and on at run-time with the command
 * "Trace.set(boolean)".
 */
public final class Trace {
	/**
	 * Whether the traces are on.
	 */
	public static final boolean on = Trace.compiled_on && Trace.dynamic_on();

	/**
	 * Runtime switch changed by set(). It is false at start, so the dynamic traces are off until
	 * set(true) is called.
	 */
	private static boolean bDynamicOn = false;

	/**
	 * DEBUGTRACE activation.
	 * NOT MODIFIABLE CONSTANT
	 */
	public static final boolean compiled_on = false;

	/**
	 * name for this component.
	 */
	private static final String name = "VISU:CGM";

	/**
	 * Returns whether the dynamic traces are activated or not.
	 * 
	 * @return a boolean.
	 */
	public static boolean dynamic_on() {
		// Both this component's switch and the shared trace tool's switch must be on.
		return Trace.bDynamicOn && com.lanvebex.catweb.tools.trace.Trace.dynamic_on();
	}

	/**
	 * @param newValue new value.
	 */
	public static void set(final boolean newValue) {
		Trace.bDynamicOn = newValue;
	}

	/**
	 * @param x throwable.
	 */
	public final static void printStackTrace(final Throwable x) {
		// When compiled_on is false, stack traces are never printed, even if dynamic traces are
		// on.
		if (Trace.compiled_on && true && Trace.dynamic_on()) {
			x.printStackTrace();
		}
	}

	/**
	 * @param x boolean.
	 */
	public final static void print(final boolean x) {
		// The print and println methods depend only on the compile-time constant compiled_on.
		// Because it is false, the compiler drops these bodies.
		if (Trace.compiled_on) {
			System.out.print(x);
		}
	}

	/**
	 * @param x character.
	 */
	public final static void print(final char x) {
		if (Trace.compiled_on) {
			System.out.print(x);
		}
	}

	/**
	 * @param x integer.
	 */
	public final static void print(final int x) {
		if (Trace.compiled_on) {
			System.out.print(x);
		}
	}

	/**
	 * @param x long.
	 */
	public final static void print(final long x) {
		if (Trace.compiled_on) {
			System.out.print(x);
		}
	}

	/**
	 * @param x float.
	 */
	public final static void print(final float x) {
		if (Trace.compiled_on) {
			System.out.print(x);
		}
	}

	/**
	 * @param x double.
	 */
	public final static void print(final double x) {
		if (Trace.compiled_on) {
			System.out.print(x);
		}
	}

	/**
	 * @param x character tab.
	 */
	public final static void print(final char[] x) {
		if (Trace.compiled_on) {
			System.out.print(x);
		}
	}

	/**
	 * @param x string.
	 */
	public final static void print(final String x) {
		if (Trace.compiled_on) {
			System.out.print(x);
		}
	}

	/**
	 * @param x any common object (uses the toString method).
	 */
	public final static void print(final Object x) {
		if (Trace.compiled_on) {
			System.out.print(x);
		}
	}

	/**
	 * @param x boolean.
	 */
	public final static void println(final boolean x) {
		if (Trace.compiled_on) {
			System.out.println(x);
		}
	}

	/**
	 * @param x character.
	 */
	public final static void println(final char x) {
		if (Trace.compiled_on) {
			System.out.println(x);
		}
	}

	/**
	 * @param x integer.
	 */
	public final static void println(final int x) {
		if (Trace.compiled_on) {
			System.out.println(x);
		}
	}

	/**
	 * @param x long.
	 */
	public final static void println(final long x) {
		if (Trace.compiled_on) {
			System.out.println(x);
		}
	}

	/**
	 * @param x float.
	 */
	public final static void println(final float x) {
		if (Trace.compiled_on) {
			System.out.println(x);
		}
	}

	/**
	 * @param x double.
	 */
	public final static void println(final double x) {
		if (Trace.compiled_on) {
			System.out.println(x);
		}
	}

	/**
	 * @param x character tab.
	 */
	public final static void println(final char[] x) {
		if (Trace.compiled_on) {
			System.out.println(x);
		}
	}

	/**
	 * @param x string.
	 */
	public final static void println(final String x) {
		if (Trace.compiled_on) {
			System.out.println(x);
		}
	}

	/**
	 * @param x any common object (uses the toString method).
	 */
	public final static void println(final Object x) {
		if (Trace.compiled_on) {
			System.out.println(x);
		}
	}

	/**
	 * @param x boolean.
	 */
	public final static void dprint(final boolean x) {
		// The dprint and dprintln methods ignore compiled_on and depend only on dynamic_on(), so
		// set(true) can enable them at run time.
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(Trace.name, x);
		}
	}

	/**
	 * @param x character.
	 */
	public final static void dprint(final char x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(Trace.name, x);
		}
	}

	/**
	 * @param x integer.
	 */
	public final static void dprint(final int x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(Trace.name, x);
		}
	}

	/**
	 * @param x long.
	 */
	public final static void dprint(final long x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(Trace.name, x);
		}
	}

	/**
	 * @param x float.
	 */
	public final static void dprint(final float x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(Trace.name, x);
		}
	}

	/**
	 * @param x double.
	 */
	public final static void dprint(final double x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(Trace.name, x);
		}
	}

	/**
	 * @param x character tab.
	 */
	public final static void dprint(final char[] x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(Trace.name, x);
		}
	}

	/**
	 * @param x string.
	 */
	public final static void dprint(final String x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(Trace.name, x);
		}
	}

	/**
	 * @param x any common object (uses the toString method).
	 */
	public final static void dprint(final Object x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._print(Trace.name, x);
		}
	}

	/**
	 * @param x boolean.
	 */
	public final static void dprintln(final boolean x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(Trace.name, x);
		}
	}

	/**
	 * @param x character.
	 */
	public final static void dprintln(final char x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(Trace.name, x);
		}
	}

	/**
	 * @param x integer.
	 */
	public final static void dprintln(final int x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(Trace.name, x);
		}
	}

	/**
	 * @param x long.
	 */
	public final static void dprintln(final long x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(Trace.name, x);
		}
	}

	/**
	 * @param x float.
	 */
	public final static void dprintln(final float x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(Trace.name, x);
		}
	}

	/**
	 * @param x double.
	 */
	public final static void dprintln(final double x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(Trace.name, x);
		}
	}

	/**
	 * @param x character tab.
	 */
	public final static void dprintln(final char[] x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(Trace.name, x);
		}
	}

	/**
	 * @param x string.
	 */
	public final static void dprintln(final String x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(Trace.name, x);
		}
	}

	/**
	 * @param x any common object (uses the toString method).
	 */
	public final static void dprintln(final Object x) {
		if (Trace.dynamic_on()) {
			com.lanvebex.catweb.tools.trace.Trace._println(Trace.name, x);
		}
	}
}
