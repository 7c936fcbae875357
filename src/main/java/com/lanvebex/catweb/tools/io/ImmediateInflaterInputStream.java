package com.lanvebex.catweb.tools.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * A InflaterInputStream whose read(byte[], int, int) fills the whole
 * requested length unless the end of the stream is reached
 */
public class ImmediateInflaterInputStream extends InflaterInputStream
{
  public ImmediateInflaterInputStream(InputStream in, Inflater inf, int size)
  { super(in, inf, size); }
  public ImmediateInflaterInputStream(InputStream in, Inflater inf)
  { super(in, inf); }
  public ImmediateInflaterInputStream(InputStream in)
  { super(in); }

  /**
   * Loops until len bytes are read or end of stream; returns -1 only when nothing was read at all.
   */
  public int read(byte[] b, int off, int len) throws IOException
  {
    int totalRead = 0;
    while (totalRead < len)
    {
      int nread = super.read(b, off + totalRead, len - totalRead);
      if (nread == -1)
      {
        if (totalRead == 0)
          totalRead = -1; // no data has been read return EOF
        break;
      }
      totalRead += nread;
    }
    return totalRead;
  }
}
