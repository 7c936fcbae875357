/*
 * An output stream whose write, flush and close methods all do nothing, so every byte written is
 * dropped.
 */
package com.lanvebex.pprnblcabase.upload;

import java.io.OutputStream;

class StupidCodeOutputStream extends OutputStream
{
  public void flush ()
  {
  }

  public void close ()
  {
  }

  public void write (byte[] b, int off, int len)
  {
  }

  public void write (int b)
  {
  }

}
