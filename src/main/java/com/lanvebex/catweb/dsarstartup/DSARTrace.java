/*
 * Prints console trace messages only while the global `on` switch is true. The shared
 * `displayName` flag makes the "DSARStartup:" prefix appear once per output line, so several print
 * calls followed by println still produce a single prefixed line.
 */
package com.lanvebex.catweb.dsarstartup;

public class DSARTrace
{
  public static boolean on          = false;
  public static boolean displayName = true;

  private static void printName ()
  {
    if (displayName) System.out.print("DSARStartup:");
    // Cleared after printing so later print calls on the same line add no second prefix; println
    // and printStackTrace set it back once the line ends.
    displayName = false;
  }

  public static void println (String s)
  {
    if (on)
    {
      printName();
      System.out.println(s);
      displayName = true;
    }
  }

  public static void println (Object obj)
  {
    if (on) println(obj.toString());
  }

  public static void print (Object obj)
  {
    if (on) print(obj.toString());
  }

  public static void print (String s)
  {
    if (on)
    {
      printName();
      System.out.print(s);
    }
  }

  public static void printStackTrace (Throwable e)
  {
    if (on)
    {
      printName();
      e.printStackTrace(System.out);
      displayName = true;
    }
  }
}
