/*
 * Gates CATIA V5 trace output behind two runtime switches: the module flag changed by set() and
 * the general tool trace's dynamic flag, and both must be on. Each dprint and dprintln overload
 * checks dynamic_on() on every call and, if it is true, passes its value with the "CATIAV5" prefix
 * to the general Trace's _print or _println. The print, println and printStackTrace overloads have
 * empty bodies, so only the d-prefixed family can produce output.
 */
package com.lanvebex.catweb.catiav5drv.util;

/** Tracing facility specific to CATIA V5. */
public final class Trace {
    /**
     * Fixed at false and final, so it cannot be switched at runtime; runtime switching goes
     * through set() and dynamic_on().
     */
    public static final boolean on = false;

    /** CATIA V5 trace prefix */
    private static final String name = "CATIAV5";

    public static final boolean compiled_on = false;

    /**
     * True only when both the module flag and the tool-wide flag are on; for example set(true)
     * while the general trace is off still gives false.
     */
    public static boolean dynamic_on() {
        return d_on && com.lanvebex.catweb.tools.trace.Trace.dynamic_on();
    }

    /**
     * Dynamic tracing is off by default; enable it by calling:<pre>
     * Trace.set(true);</pre>
     */
    private static boolean d_on = false;

    /**
     * The flag is read again by every dprint and dprintln call, so a change applies from the next
     * call on, but only while the tool-wide flag is also on.
     */
    public static void set(final boolean tOInstance) {
        d_on = tOInstance;
    }

    /**
     * Empty body: nothing is printed for any of these print or println arguments.
     */
    public static final void printStackTrace(final Throwable throwable) {
    }

    public static final void print(final boolean bool) {
    }

    public static final void print(final char c) {
    }

    public static final void print(final int i) {
    }

    public static final void print(final long l) {
    }

    public static final void print(final float f) {
    }

    public static final void print(final double d) {
    }

    public static final void print(final char[] chars) {
    }

    public static final void print(final String string) {
    }

    public static final void print(final Object object) {
    }

    public static final void println(final boolean bool) {
    }

    public static final void println(final char c) {
    }

    public static final void println(final int i) {
    }

    public static final void println(final long l) {
    }

    public static final void println(final float f) {
    }

    public static final void println(final double d) {
    }

    public static final void println(final char[] c) {
    }

    public static final void println(final String string) {
    }

    public static final void println(final Object object) {
    }

    /**
     * Each dprint overload repeats the same pattern: test dynamic_on() per call, then forward the
     * value with the module prefix.
     */
    public static final void dprint(final boolean bool) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._print(name, bool);
        }
    }

    public static final void dprint(final char c) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._print(name, c);
        }
    }

    public static final void dprint(final int i) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._print(name, i);
        }
    }

    public static final void dprint(final long l) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._print(name, l);
        }
    }

    public static final void dprint(final float f) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._print(name, f);
        }
    }

    public static final void dprint(final double d) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._print(name, d);
        }
    }

    public static final void dprint(final char[] c) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._print(name, c);
        }
    }

    public static final void dprint(final String string) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._print(name, string);
        }
    }

    public static final void dprint(final Object object) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._print(name, object);
        }
    }

    /**
     * The dprintln overloads mirror dprint but go through _println.
     */
    public static final void dprintln(final boolean bool) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._println(name, bool);
        }
    }

    public static final void dprintln(final char c) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._println(name, c);
        }
    }

    public static final void dprintln(final int i) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._println(name, i);
        }
    }

    public static final void dprintln(final long l) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._println(name, l);
        }
    }

    public static final void dprintln(final float f) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._println(name, f);
        }
    }

    public static final void dprintln(final double d) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._println(name, d);
        }
    }

    public static final void dprintln(final char[] c) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._println(name, c);
        }
    }

    public static final void dprintln(final String string) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._println(name, string);
        }
    }

    public static final void dprintln(final Object object) {
        if (dynamic_on()) {
            com.lanvebex.catweb.tools.trace.Trace._println(name, object);
        }
    }
}
