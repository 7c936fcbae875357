package com.lanvebex.catweb.local3D.util;

/**
 * This class manages the debugging messages. A Trace.dynamic_on() call allows to fire
 * only the wanted parts of the application debugging messages.
 * <p><b>Note:</b> This class doesn't contain the debugging messages themselves but
 * is used to manage them.
 * <br>
 * Common usage (only the combination with the previous "if" form will result in good performances) :
 <pre>
      if (Trace.dynamic_on())
         Trace.println(" This message is only printed if dynamic on flag is true " ) ;
 *</pre>
  * <br>
 * <b>Role:</b> Allows the execution of debugging messages.
 */
public final class Trace
{
    /**
     * A compile-time constant: with it false, every static print and println body is an empty if
     * that the compiler drops, so those messages never print in this build.
     */
    public static final boolean on = false;

    private static final String name = "LOCAL3D";
    
    /**
     * Starting value of the dynamic flag; only set() can change it at run time.
     */
    public static final boolean compiled_on = false;
    
    /** Returns true if both this module's and the global dynamic debugging flags are on.
     */
    public static boolean dynamic_on()
    {
        // Both flags must be true; turning this module on does nothing while the global trace
        // module flag is off, and the global check is skipped when d_on is false.
        return d_on && com.lanvebex.catweb.tools.trace.Trace.dynamic_on();
    }


    /**
     * Declared after dynamic_on but initialised from a constant, so its start value does not
     * depend on the order of static setup.
     */
    private static boolean d_on = compiled_on;


    /** Sets the dynamic debugging messages on/off.
     * @param fl - true or false
     */
    public static void set(boolean fl)
    {
        // Not synchronized or volatile, so another thread may keep seeing the old value for a
        // while.
        d_on = fl;
    }

    /** Prints a java exception in a trace. */
    public static final void printStackTrace (Throwable e) 
    {
        // Gated on the compile-time flag, not on the runtime one, so set(true) does not bring
        // stack traces back.
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            try
            {
                // The stack trace is written into a string first so it goes out as one message
                // under this module's name.
                java.io.StringWriter errbuf = new java.io.StringWriter();
                e.printStackTrace(new java.io.PrintWriter(errbuf));
                // Any exception raised while printing is swallowed so tracing can never break the
                // caller.
                println(errbuf.toString());
            }
            catch (Exception j) {}
    }

    /** Cf {@link java.io.PrintStream#print(boolean)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void print (boolean b) 
     {
        // All static print and println overloads below share this pattern: they print only when
        // the compile-time flag is on and tag the output with the module name.
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._print (name, b) ;
     }

    /** Cf {@link java.io.PrintStream#print(char)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void print (char c) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._print (name, c) ;
     }

    /** Cf {@link java.io.PrintStream#print(int)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void print (int i) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._print (name, i) ;
     }

    /** Cf {@link java.io.PrintStream#print(long)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void print (long l) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._print (name, l) ;
     }

    /** Cf {@link java.io.PrintStream#print(float)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void print (float f) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._print (name, f) ;
     }

    /** Cf {@link java.io.PrintStream#print(double)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void print (double d) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._print (name, d) ;
     }

    /** Cf {@link java.io.PrintStream#print(char[])}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void print (char[] s) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._print (name, s) ;
     }

    /** Cf {@link java.io.PrintStream#print(String)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void print (String s) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._print (name, s) ;
     }

    /** Cf {@link java.io.PrintStream#print(Object)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void print (Object o) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._print (name, o) ;
     }

    /** Cf {@link java.io.PrintStream#println(boolean)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void println (boolean b) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._println (name, b) ;
     }

    /** Cf {@link java.io.PrintStream#println(char)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void println (char c) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._println (name, c) ;
     }

    /** Cf {@link java.io.PrintStream#println(int)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void println (int i) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._println (name, i) ;
     }

    /** Cf {@link java.io.PrintStream#println(long)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void println (long l) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._println (name, l) ;
     }

    /** Cf {@link java.io.PrintStream#println(float)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void println (float f) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._println (name, f) ;
     }

    /** Cf {@link java.io.PrintStream#println(double)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void println (double d) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._println (name, d) ;
     }

    /** Cf {@link java.io.PrintStream#println(char[])}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void println (char[] s) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._println (name, s) ;
     }

    /** Cf {@link java.io.PrintStream#println(String)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void println (String s) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._println (name, s) ;
     }

    /** Cf {@link java.io.PrintStream#println(Object)}<br>
     *
     * Static debugging messages : Only printed if class code has been compiled in debug mode
     */
     public static final void println (Object o) 
     {
        if (com.lanvebex.catweb.local3D.util.Trace.on)
            com.lanvebex.catweb.tools.trace.Trace._println (name, o) ;
     }

    
// Flavours of dprint/dprintln switched on : dynamic debugging messages

    /** Cf {@link java.io.PrintStream#print(boolean)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprint (boolean b) 
     {
        // All dprint and dprintln overloads below print only when dynamic_on() is true. Callers
        // should still wrap them in their own if (Trace.dynamic_on()) so that building the message
        // is skipped too.
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._print (name, b) ;
     }

    /** Cf {@link java.io.PrintStream#print(char)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprint (char c) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._print (name, c) ;
     }

    /** Cf {@link java.io.PrintStream#print(int)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprint (int i) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._print (name, i) ;
     }

    /** Cf {@link java.io.PrintStream#print(long)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprint (long l) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._print (name, l) ;
     }

    /** Cf {@link java.io.PrintStream#print(float)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprint (float f) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._print (name, f) ;
     }

    /** Cf {@link java.io.PrintStream#print(double)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprint (double d) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._print (name, d) ;
     }

    /** Cf {@link java.io.PrintStream#print(char[])}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprint (char[] s) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._print (name, s) ;
     }

    /** Cf {@link java.io.PrintStream#print(String)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprint (String s) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._print (name, s) ;
     }

    /** Cf {@link java.io.PrintStream#print(Object)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprint (Object o) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._print (name, o) ;
     }

    /** Cf {@link java.io.PrintStream#println(boolean)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprintln (boolean b) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._println (name, b) ;
     }

    /** Cf {@link java.io.PrintStream#println(char)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprintln (char c) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._println (name, c) ;
     }

    /** Cf {@link java.io.PrintStream#println(int)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprintln (int i) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._println (name, i) ;
     }

    /** Cf {@link java.io.PrintStream#println(long)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprintln (long l) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._println (name, l) ;
     }

    /** Cf {@link java.io.PrintStream#println(float)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprintln (float f) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._println (name, f) ;
     }

    /** Cf {@link java.io.PrintStream#println(double)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprintln (double d) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._println (name, d) ;
     }

    /** Cf {@link java.io.PrintStream#println(char[])}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprintln (char[] s) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._println (name, s) ;
     }

    /** Cf {@link java.io.PrintStream#println(String)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprintln (String s) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._println (name, s) ;
     }

    /** Cf {@link java.io.PrintStream#println(Object)}<br>
     *
     * Dynamic debugging messages : Only printed if runtime debug mode has been activated
     */
     public static final void dprintln (Object o) 
     {
        if (dynamic_on())
            com.lanvebex.catweb.tools.trace.Trace._println (name, o) ;
     }

    

}
