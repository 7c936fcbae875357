/*
 * Captures the printed stack trace of a throwable as a string through an in-memory writer.
 */
package com.lanvebex.xmlparser.xmlutils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns errors caught by the XML facades into text for their traces.
 */
public class ErrorUtils
{
  /**
   * Returns the stack trace of a throwable, with its causes, as printed by printStackTrace.
   * @param e the throwable to describe
   * @return its stack trace as a string
   */
  public static String toString(Throwable e)
  {
    StringWriter buffer = new StringWriter();
    PrintWriter writer = new PrintWriter(buffer);
    e.printStackTrace(writer);
    // Flushing before reading makes sure all printed text has reached the buffer.
    writer.flush();
    return buffer.toString();
  }
}
