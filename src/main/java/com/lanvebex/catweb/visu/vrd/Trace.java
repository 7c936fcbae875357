/*
 * Gathers the tracing calls for this package behind static methods. The print and println
 * overloads do nothing. The dprint and dprintln overloads forward their value with a fixed tag to
 * the shared tracing class, but only while both the local switch set by set and that class's own
 * dynamic switch are on. The flags on and compiled_on are constants and cannot be switched while
 * running.
 */
package com.lanvebex.catweb.visu.vrd;

/**
 * Trace class common to the visu framework
 */

public final class Trace {

  /**
   * Being static final constants, these stay false for the whole run, unlike d_on, which set can
   * change at any time.
   */
  public final static boolean on          = false;

  public final static boolean compiled_on = false; 

  /**
   * The && stops early, so the shared tracing class is asked for its switch only once the local
   * switch is on.
   */
  public static boolean dynamic_on  () { return d_on && com.lanvebex.catweb.tools.trace.Trace.dynamic_on(); }
  private static boolean d_on = false;

  /**
   * The switch is read again on every dprint or dprintln call, so a change applies to the next
   * message.
   */
  public static void set(boolean b) { d_on = b; }


  /**
   * This tag goes with every forwarded message so its source can be told apart.
   */
  private final static String name = "VISU:VRD";

  /**
   * The print/println methods are empty.
   * The dprint/dprintln methods redirect calls to
   * com.lanvebex.catweb.tools.trace.Trace
   * when dynamic tracing is enabled.
   */
  public final static void printStackTrace (Throwable e) { }

  public final static void print (boolean  value ) { }
  public final static void print (char     value ) { }
  public final static void print (int         value ) { }
  public final static void print (long       value ) { }
  public final static void print (float       value ) { }
  public final static void print (double    value ) { }
  public final static void print (char[]      value ) { }
  public final static void print (String    value ) { }
  public final static void print (Object    value ) { }

  public final static void println (boolean  value ) { }
  public final static void println (char     value ) { }
  public final static void println (int         value ) { }
  public final static void println (long       value ) { }
  public final static void println (float       value ) { }
  public final static void println (double    value ) { }
  public final static void println (char[]      value ) { }
  public final static void println (String    value ) { }
  public final static void println (Object    value ) { }

  /**
   * Each overload forwards its own value type, so primitives reach the shared tracing class
   * without boxing here.
   */
  public final static void dprint (boolean  value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, value); }
  public final static void dprint (char     value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, value); }
  public final static void dprint (int         value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, value); }
  public final static void dprint (long       value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, value); }
  public final static void dprint (float       value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, value); }
  public final static void dprint (double    value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, value); }
  public final static void dprint (char[]      value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, value); }
  public final static void dprint (String    value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, value); }
  public final static void dprint (Object    value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._print(name, value); }

  /**
   * Same as dprint, but through the shared class's line-ending method.
   */
  public final static void dprintln (boolean  value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, value); }
  public final static void dprintln (char     value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, value); }
  public final static void dprintln (int         value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, value); }
  public final static void dprintln (long       value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, value); }
  public final static void dprintln (float       value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, value); }
  public final static void dprintln (double    value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, value); }
  public final static void dprintln (char[]      value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, value); }
  public final static void dprintln (String    value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, value); }
  public final static void dprintln (Object    value ) { if (dynamic_on()) com.lanvebex.catweb.tools.trace.Trace._println(name, value); }
}
