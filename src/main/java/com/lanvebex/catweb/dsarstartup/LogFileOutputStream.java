/*
 * Writes log output to the named file and can hold another PrintStream, set through
 * setPrintStream, to which System.out and System.err are handed back once this stream is
 * finalized.
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * An OutputStream for logging
 */
public class LogFileOutputStream extends FileOutputStream
{
  private PrintStream systemPrintStream = null;

  /**
   * OutputStream constructor
   */
  public LogFileOutputStream( String name ) throws IOException {
    super(name);
  }

  public void setPrintStream(PrintStream prs)
  {
    systemPrintStream = prs;
  }

  protected void finalize() throws Throwable
  {
    System.out.println("--------- The Portal Java LogFileOutputStream will be finalized ------");
    // Redirects only when a stream was saved and it is not already System.out; otherwise the
    // inherited finalize runs instead.
    if((systemPrintStream!=null) && (System.out!=systemPrintStream)) {
      System.setOut(systemPrintStream);
      System.setErr(systemPrintStream);
      systemPrintStream.flush();
      System.out.println("--------- The Java Log is redirected to the Portal one ------");
    }
    else super.finalize();
  }
}
