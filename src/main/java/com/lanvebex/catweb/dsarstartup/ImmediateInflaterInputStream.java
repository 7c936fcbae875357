/*
 * InflaterInputStream whose bulk read keeps reading until the requested length is filled. It
 * returns a shorter count only when the stream ends, and -1 only if nothing was read.
 * DSArchiveLoader reads archives through it, so index and payload reads come back whole.
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class ImmediateInflaterInputStream extends InflaterInputStream
{
  public ImmediateInflaterInputStream(InputStream is,
                                      Inflater       inflater,
                                      int            bufLen)
  {
    super(is, inflater, bufLen);
  }

  public ImmediateInflaterInputStream(InputStream is, Inflater inflater)
  {
    super(is, inflater);
  }

  public ImmediateInflaterInputStream(InputStream is)
  {
    super(is);
  }

  // reads until exactly len bytes are available or the stream ends
  public int read(byte[] out, int off, int len) throws IOException
  {
    int len2 = 0;

    while (len2 < len)
    {
      int l = super.read(out, off + len2, len - len2);
      if (l == -1)
        return (len2 > 0)? len2 : -1;
      else
        len2 += l;
    }

    return len;
  }

  private byte[] oneByteArray = new byte[1];

  public int read() throws IOException
  {
    // Single bytes go through the inherited bulk read into a reused one-element array and are
    // masked to 0..255, so a 0xFF byte is not mistaken for -1.
    return (super.read(oneByteArray, 0, 1) == -1)? -1 :
           (((int)oneByteArray[0]) & 0xFF);
  }
}
