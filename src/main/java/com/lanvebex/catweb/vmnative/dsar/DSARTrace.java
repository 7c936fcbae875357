/*
 * Trace text goes to standard error; callers test the constant on before printing.
 */
package com.lanvebex.catweb.vmnative.dsar;

public final class DSARTrace
{
  public static final boolean on = true;

  public static void println(String s)
  {
    System.err.println(s);
  }

  public static void printStackTrace(Throwable t)
  {
    t.printStackTrace();
  }
}
