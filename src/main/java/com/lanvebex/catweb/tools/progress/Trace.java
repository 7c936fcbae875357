/*
 * Trace front end for the progress package; every message is tagged with the name "PROGRESS". Two
 * families of methods exist. The print/println overloads are guarded by the constant compiled_on.
 * Because it is false, these calls produce no output. The dprint/dprintln overloads are checked at
 * run time through dynamic_on, which needs both this class's flag and the shared trace switch.
 * Both families forward to the shared trace class's _print or _println, passing name first.
 */
package com.lanvebex.catweb.tools.progress;

public final class Trace {
    public static final boolean       on                = false;

    private static final String       name              = "PROGRESS";
    /**
     * Constant guard for every print, println and printStackTrace overload. Because it is false,
     * those methods do nothing.
     */
    public static final boolean       compiled_on       = false;

	/**
	 * True only when d_on has been turned on through set and the shared trace class also reports
	 * dynamic tracing on. If either is false, the dprint calls are silent.
	 */
	public static boolean dynamic_on () {
			return d_on && com.lanvebex.catweb.tools.trace.Trace.dynamic_on () ;
	}
    /**
     * Starts false, so dprint output stays off until set(true) is called.
     */
    private static boolean d_on = false;
    public static void set (boolean state) {
		d_on = state;
    }

    /**
     * Passes the throwable to the shared trace class, but only when compiled_on is true.
     */
    public static final void printStackTrace(Throwable tracable) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace.printStackTrace(tracable);
		}
    }

    /**
     * The print overloads write without a line end; all of them differ only in the type forwarded.
     */
    public static final void print(boolean b) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._print(name, b);
		}
    }

    public static final void print(char c) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._print(name, c);
		}
    }

    public static final void print(int i) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._print(name, i);
		}
    }

    public static final void print(long l) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._print(name, l);
		}
    }

    public static final void print(float f) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._print(name, f);
		}
    }

    public static final void print(double d) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._print(name, d);
		}
    }

    public static final void print(char s[]) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._print(name, s);
		}
    }

    public static final void print(String s) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._print(name, s);
		}
    }

    public static final void print(Object o) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._print(name, o);
		}
    }

    /**
     * The println overloads mirror print but call _println, so each message ends its line.
     */
    public static final void println(boolean b) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._println(name, b);
		}
    }

    public static final void println(char c) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._println(name, c);
		}
    }

    public static final void println(int i) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._println(name, i);
		}
    }

    public static final void println(long l) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._println(name, l);
		}
    }

    public static final void println(float f) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._println(name, f);
		}
    }

    public static final void println(double d) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._println(name, d);
		}
    }

    public static final void println(char s[]) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._println(name, s);
		}
    }

    public static final void println(String s) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._println(name, s);
		}
    }

    public static final void println(Object o) {
		if (compiled_on) {
	    	com.lanvebex.catweb.tools.trace.Trace._println(name, o);
		}
    }

    /**
     * The dprint overloads test dynamic_on on each call, so tracing can be switched on and off
     * while running through set.
     */
    public static final void dprint(boolean b) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._print(name, b);
    }

    public static final void dprint(char c) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._print(name, c);
    }

    public static final void dprint(int i) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._print(name, i);
    }

    public static final void dprint(long l) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._print(name, l);
    }

    public static final void dprint(float f) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._print(name, f);
    }

    public static final void dprint(double d) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._print(name, d);
    }

    public static final void dprint(char s[]) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._print(name, s);
    }

    public static final void dprint(String s) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._print(name, s);
    }

    public static final void dprint(Object o) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._print(name, o);
    }

    /**
     * The dprintln overloads are the line-ending counterpart of dprint, under the same runtime
     * check.
     */
    public static final void dprintln(boolean b) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._println(name, b);
    }

    public static final void dprintln(char c) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._println(name, c);
    }

    public static final void dprintln(int i) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._println(name, i);
    }

    public static final void dprintln(long l) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._println(name, l);
    }

    public static final void dprintln(float f) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._println(name, f);
    }

    public static final void dprintln(double d) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._println(name, d);
    }

    public static final void dprintln(char s[]) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._println(name, s);
    }

    public static final void dprintln(String s) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._println(name, s);
    }

    public static final void dprintln(Object o) {
		if (dynamic_on () ) com.lanvebex.catweb.tools.trace.Trace._println(name, o);
    }

}
