/*
 * Lets request input be read line by line over any stream, pulling one byte at a time through the
 * filtered read().
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *	ServerInputStream
 *  Class of server inputStream: the stream of a request, read as it comes
 */
public class ServerInputStream extends FilterInputStream
{
  /**
   * Constructor
   */
  public ServerInputStream(InputStream in)
  {
    super(in);
  }

  /**
   * Reads one line into b, from off, up to len bytes; the line keeps its '\n'.
   * @return the number of bytes read, or -1 at the end of the stream
   */
  public int readLine(byte[] b, int off, int len) throws IOException
  {
    // A non-positive len returns 0 without reading, which callers can tell apart from -1.
    if (len <= 0) {
      return 0;
    }
    int count = 0;
    int c;
    while ((c = read()) != -1) {
      b[off++] = (byte)c;
      count++;
      // Reading stops after the newline or at len bytes. With len 4 and input "GET /\n", the call
      // returns 4, b holds "GET ", and "/\n" stays unread.
      if (c == '\n' || count == len) {
        break;
      }
    }
    return count > 0 ? count : -1;
  }
}
