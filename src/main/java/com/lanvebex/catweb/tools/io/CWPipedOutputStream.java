package com.lanvebex.catweb.tools.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Very similar to java.io.PipedOutputStream but much faster
 *
 * use CWPipedInputStream & CWPipedOutputStream instead of pairs of
 * PipedInputStream/PipedOutputStream 
 * for better performance<br>
*/

public class CWPipedOutputStream extends OutputStream{
  /** connected pipe */
  private CWPipedInputStream sink = null;

  private boolean connected = false;

  /**
   * Create a CWPipedOutputStream connected to an CWPipedInputStream
   */
  public CWPipedOutputStream(CWPipedInputStream sink) throws IOException {
    connect(sink);
  }

    /**
   * Create a CWPipedOutputStream not yet connected
   * to a CWPipedInputStream
   */
  public CWPipedOutputStream() {
  }
  
    
    public void dispose(){
        sink = null;
    }

  /**
   * Connects this CWPipedOutputStream to an CWPipedInputStream.
   */
  public void connect(CWPipedInputStream sink) throws IOException {
    // Both sides are checked, but only this side's flag is set here; CWPipedInputStream.connect
    // sets its own.
    if (connected || sink.connected) {
      throw new IOException("Already connected");
    }
    this.sink = sink;
    // This opens and empties the sink; until it runs, a sink read returns -1 because closed starts
    // true.
    sink.closed = false;
    sink.in = -1;
    sink.out = 0;
    connected = true;
  }

  /**
   * Send an byte down the pipe
   */
  public void write(int b) throws IOException {
    // Throws NullPointerException if never connected or after dispose.
    sink.receive(b);
  }

  /**
   * Send an array of bytes down the pipe
   */
  public void write(byte b[], int off, int len)
   throws IOException {
    sink.receive(b, off, len);
  }

  /**
   * Flushes the pipe.
   */
  public synchronized void flush() throws IOException {
    if (sink != null) {
      // Wakes the reader; the sink monitor must be held to call notifyAll.
      synchronized (sink) {
        sink.notifyAll();
      }
    }
  }

  /**
   * Closes this piped output stream and releases any system resources
   * associated with the stream.
   *
   * @exception  IOException  if an I/O error occurs.
   */
  public void close()  throws IOException {
    if (sink != null)
      sink.receivedLast();
  }
}
