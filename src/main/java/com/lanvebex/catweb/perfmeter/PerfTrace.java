/*
 * Wraps the shared Trace utility so that every Perf Meter message carries the "Perf-=> " prefix.
 * print and println always write, while dprint and dprintln write only when the runtime flag d_on
 * is true. Because that flag is static, set changes it for all callers at once. The flag starts
 * from compiled_on, which equals on, so d-prefixed output is enabled until set(false) is called.
 */
package com.lanvebex.catweb.perfmeter;

import com.lanvebex.catweb.tools.trace.Trace;

public final class PerfTrace {

  /**
   * This is a compile-time constant, so its value is inlined into every class that reads it, and
   * changing it means rebuilding those classes.
   */
  public final static boolean on = true;
  private final static String name = "Perf-=> ";

  public final static boolean compiled_on = on;
  /**
   * Static, so one value governs every dprint and dprintln call.
   */
  private static boolean d_on = compiled_on;

  public static boolean dynamic_on () {
    return d_on;
  }

  /**
   * Affects only later dprint and dprintln calls; print, println and printStackTrace ignore the
   * flag.
   */
  public static void set (boolean dyn_on) {
       d_on = dyn_on;
  }

  /**
   * Always emits with the prefix, whatever d_on holds.
   */
  public final static void printStackTrace (Throwable e) {
    Trace._printStackTrace(name,e);
  }

  /**
   * Each print overload forwards to the matching Trace._print overload, so the argument keeps its
   * primitive or array type instead of being converted here.
   */
  public final static void print (boolean b) {
    Trace._print (name,b);
  }

  public final static void print (char c) {
    Trace._print (name,c);
  }

  public final static void print (int i) {
    Trace._print (name,i);
  }

  public final static void print (long l) {
    Trace._print (name,l);
  }

  public final static void print (float f) {
    Trace._print (name,f);
  }

  public final static void print (double d) {
    Trace._print (name,d);
  }

  public final static void print (char chars[]) {
    Trace._print (name, chars);
  }

  public final static void print (String s) {
    Trace._print (name,s);
  }

  public final static void print (Object o) {
    Trace._print (name,o);
  }

  /**
   * The println overloads mirror print but call Trace._println, and they also ignore d_on.
   */
  public final static void println (boolean b) {
    Trace._println (name,b);
  }

  public final static void println (char c) {
    Trace._println (name,c);
  }

  public final static void println (int i) {
    Trace._println (name,i);
  }

  public final static void println (long l) {
    Trace._println (name,l);
  }

  public final static void println (float f) {
    Trace._println (name,f);
  }

  public final static void println (double d) {
    Trace._println (name,d);
  }

  public final static void println (char chars[]) {
    Trace._println (name,chars); 
  }

  public final static void println (String s) {
    Trace._println (name,s);
  }

  public final static void println (Object o) {
    Trace._println(name,o);
  }

  /**
   * d_on is read on every call, so a set call changes the output from the next call onward.
   */
  public final static void dprint (boolean b) {
    if (d_on)
      Trace._print (name,b);
  }

  public final static void dprint (char c) {
    if (d_on)
      Trace._print (name,c);
  }

  public final static void dprint (int i) {
    if (d_on)
      Trace._print (name,i);
  }

  public final static void dprint (long l) {
    if (d_on)
      Trace._print (name,l);
  }

  public final static void dprint (float f) {
    if (d_on)
      Trace._print (name,f);
  }

  public final static void dprint (double d) {
    if (d_on)
      Trace._print (name,d);
  }

  public final static void dprint (char chars[]) {
    if (d_on)
      Trace._print (name,chars);
  }

  public final static void dprint (String s) {
    if (d_on)
      Trace._print (name,s);
  }

  public final static void dprint (Object o) {
    if (d_on)
      Trace._print (name,o);
  }

  /**
   * When d_on is false the caller still evaluates the argument and only the output is skipped.
   */
  public final static void dprintln (boolean b) {
    if (d_on)
      Trace._println (name,b);
  }

  public final static void dprintln (char c) {
    if (d_on)
      Trace._println (name,c);
  }

  public final static void dprintln (int i) {
    if (d_on)
      Trace._println (name,i);
  }

  public final static void dprintln (long l) {
    if (d_on)
      Trace._println (name,l);
  }

  public final static void dprintln (float f) {
    if (d_on)
      Trace._println (name,f);
  } 

  public final static void dprintln (double d) {
    if (d_on)
      Trace._println (name,d);
  }

  public final static void dprintln (char chars[]) {
    if (d_on)
      Trace._println (name,chars);
  }

  public final static void dprintln (String s) {
    if (d_on)
      Trace._println (name,s);
  }

  public final static void dprintln (Object o) {
    if (d_on)
      Trace._println(name,o);
  }

}
