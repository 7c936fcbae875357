package com.lanvebex.catweb.tools.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
  * Very similar to java.io.PipedInputStream but much faster

  * use CWPipedInputStream & CWPipedOutputStream instead of pairs of  
  * PipedInputStream/PipedOutputStream for better performance
  */

public class CWPipedInputStream extends InputStream { 
    /** Indicates whether the input end of the pipe is open. */ 
    protected boolean closed = true; 

    
    /** Indicates whether the output end of the pipe is connected.
    * We need this due to possible reconnection, and
    * allows to create the sock and the pipes as early as possible
    */ 
    protected boolean connected = false;
    
    
     /** Indicates whether the input end of the pipe is open, but closed
      * by the reader
      */ 
    private boolean closedByReader = false; 
    
    
    
    
    /**
      * the thread reading from the pipe. Needed to check if the pipe is broken
      * we might miss if between pipe creation and reading by multiple threads ...
      */
     private Thread readSide = null;
     
     /**
       * the thread writing into the pipe. Needed to check if the pipe is broken
       */
      private Thread writeSide = null;
      
    
    
    
    
    /** 
     * The size of the pipe's circular input buffer (should be a power of 2).
     */ 
    protected static final int PIPE_SIZE = 8192;

    /** The circular buffer into which incoming data is placed. 
     */
    protected byte buffer[] = new byte[PIPE_SIZE]; 
    

    /** 
     * The index of the position in the circular buffer at which the
     * next byte of data will be stored when received from the connected
     * pipe. <code>in < 0</code> implies the buffer is empty,
     * <code>in == out</code> implies the buffer is full
     */ 
     protected int in = -1; 

     /** 
     * The index of the position in the circular buffer at which the
     * next byte of data will be read by this pipe.
      */ 
    protected int out = 0;


    /** 
     * Creates a CWPipedInputStream so that it is connected to the piped 
     * output stream <code>src</code>. Broken pipe IOExceptions occur on 
     * subsequent I/O operations on the resulting pair of streams if 
     * either thread involved in the I/O operations on the pair of streams 
     * dies without having closed the stream.
     *
     * @param     src   the piped output stream to connect to.
     * @exception IOException if an I/O error occurs.
     */ 
    public CWPipedInputStream(CWPipedOutputStream src) throws IOException { 
        connect(src);
    }
    
    
    /**
     * Create a CWPipedInputStream 
     */
     public CWPipedInputStream() {
    }
    
    
    
    public void dispose() {
        buffer = null ;
        readSide = null ;
        writeSide = null ;
    }
    
    
    /** 
     * Connects the piped input stream to the specified CWPipedOutputStream.
     * toconnect- the pipe to be connected
     * @exception IOException if an I/O error occurs.
     */ 
    public void connect(CWPipedOutputStream toconnect) throws IOException { 
        if( connected ) {
            throw new IOException( "Pipe already connected" ); 
        }
        toconnect.connect(this); 
        connected = true; 
    }
    
    
    /**
     * Stores one byte and waits while the buffer is full (in == out). A reader thread that died
     * ends this with "Pipe broken".
     */
    private final void _receive(int b) throws IOException { 
        while( in == out ) 
        {
            if ((readSide != null) && !readSide.isAlive()) { 
                throw new IOException("Pipe broken");
            } 
            if( closedByReader ) {
                throw new IOException("Pipe closed");
            }
            // Wakes the reader before waiting; the one second timeout makes the reader liveness
            // check repeat.
            notifyAll();
            try {
                wait(1000L);
            } catch( InterruptedException ex ) { 
                throw new InterruptedIOException(); 
            }
        }
        // If the buffer is empty, both indices are reset, so the byte lands at slot 0 and in
        // becomes 1.
        if( in < 0 ) { 
            in = 1; 
            out = 0;
            buffer[0] = (byte)(b & 0xFF); 
        } else {
            buffer[in++] = (byte)(b & 0xFF); 
            if( in >= PIPE_SIZE ) {
                in = 0; 
	    } 
        }
    }
  
    
    /** Called by the connected CWPipedOutputStream to
     * clock one character across to the pipe
     */ 
     protected synchronized void receive(int b) throws IOException { 
         writeSide = Thread.currentThread();
         _receive( b );
      }
 
      
    /**  To clock a set of characters across to the pipe
     */ 
     protected synchronized void receive(byte b[], int offset, int len)
       throws IOException { 
         // A zero or negative length writes nothing and does not record the writer thread.
         if( len <= 0 ) return;
         
         writeSide = Thread.currentThread();
         int bytesToTransfer = len;
         while (bytesToTransfer != 0) { 
             if( in == out || bytesToTransfer == 1 ) {
               // Buffer is full, or only one byte is left. Wait if needed for the receiver
               // to let us know that it has gotten something, and try again.
                 _receive( b[offset++] );
                 bytesToTransfer--;
                 continue;
             }
             int nextTransferAmount = 0;
             if( in < 0 ) { 
                 // When the buffer is empty all 8192 slots are free and both indices start at 0.
                 nextTransferAmount = PIPE_SIZE;
                 in = 0; 
                 out = 0;
             } 
             else {
                 int delta = in - out;
                 // Free slots: with in=100 and out=40 this gives 8192-60=8132; with in=40 and
                 // out=100 it gives 60.
                 nextTransferAmount = (delta > 0) ? (PIPE_SIZE - delta) : (-delta);
             } // compute number of free char in buffer (<=PIPE_SIZE)
           
             // One byte is held back from the block copy and sent through _receive at line 545,
             // which keeps in/out and the wait logic consistent.
             if( bytesToTransfer <= nextTransferAmount ){
                 nextTransferAmount = (bytesToTransfer - 1);
             }
             else {
                 nextTransferAmount--;
             }
           
             if( in+nextTransferAmount < PIPE_SIZE ) {
                 System.arraycopy( b, offset, buffer, in, nextTransferAmount );
                 in += nextTransferAmount; 
             }
             else { 
                 // The copy wraps: first up to the end of the array, then the rest from index 0.
                 // For in=8000 and 300 bytes that is 192 bytes, then 108.
                 System.arraycopy( b, offset, buffer, in, PIPE_SIZE - (in) );
                 int toWrap = in + nextTransferAmount - PIPE_SIZE; 
                 System.arraycopy( b, offset + PIPE_SIZE - in, buffer, 0, toWrap );
                 in = toWrap; 
             }
             _receive( b[offset + nextTransferAmount]);
             bytesToTransfer -= nextTransferAmount + 1; 
             offset += nextTransferAmount + 1; 
         } // end while 
    }
    
    
    /**
     * Lets the CWPipedInputStream know that the CWPipedOutputStream doesn't
     * have any more characters to send.
     */ 
    synchronized void receivedLast() { 
        // Marks end of stream; a reader on an empty buffer then returns -1 instead of waiting.
        closed = true; 
        notifyAll(); 
    }
    
    
    /**
     * Reads the next byte of data from this piped input stream. If no byte 
     * is available because the writer has not written any data, 
     * the method blocks until some input is available; otherwise, a byte 
     * is returned. If the connected writer was not 
     * closed and was dead before some data could be read from this stream 
     * due to a broken pipe, then an <code>IOException</code>
     * is thrown.
     * <p>
     * This method blocks until input data is available, the end of the
     * stream is detected, or an exception is thrown.
     *
     * @return     the next byte of data, or <code>-1</code> if the end of the
     *             stream is reached.
     * @exception  IOException if an I/O error occurs.
     */
    
    private int _read() throws IOException { 
        if( closedByReader ) { 
            throw new IOException("InputStream closed"); 
	} 
        // A dead writer is tolerated for two checks, about two seconds, before "Pipe broken", so
        // data it wrote just before dying can still arrive.
        int _maybeWP = 2;
        while( in < 0 ) {
            // Buffer is empty. Wait for the writer to let us know that it has
            // gotten something, and try again.
            readSide = Thread.currentThread();
            // End of stream is reported only once the buffer is empty, so buffered data is still
            // read after the writer closes.
            if( closed ) 
                return -1; 
            if( (writeSide != null) && !writeSide.isAlive() ) { 
                if( --_maybeWP < 0 ) throw new IOException("Pipe broken"); 
            }
            notifyAll();
            try {
                wait( 1000L );
            } catch( InterruptedException ex ) { 
                throw new InterruptedIOException(); 
            }
        }
        int ret = (buffer[out++] & 0xFF);
        if( out >= PIPE_SIZE ){
            out = 0;
        }
        // in == out after a read means every byte is consumed, so the buffer is marked empty with
        // -1.
        if( in == out ){
            in = -1;
        } // now its empty
        return ret;
      }
    
    
    public synchronized int read() throws IOException { 
        return _read();
    }


    public synchronized int read(byte b[], int offset, int len) throws IOException { 
        if( b == null ) {
            throw new NullPointerException(); 
        } else if( (offset < 0) || (len < 0) || (offset + len > b.length) ) { 
            throw new ArrayIndexOutOfBoundsException();
        } else if( len == 0 ) { 
            return 0; 
        }

        int firstByte = _read();
        if( firstByte < 0 ){
            return -1;
        }
        b[offset] = (byte)firstByte;
        len--;
        // Returns after one byte if the buffer is now empty, without blocking for more.
        if( (in < 0) || (len <= 0) ) {
            return 1;
        }

        // compute number of char in buffer
        int avail = in - out; 
        // A result of 0 or less means the data wraps past the end; in == out means the buffer is
        // full, so 8192 bytes are available.
        if( avail <= 0 ) {
            avail += PIPE_SIZE;
        }
        
        // This copies at most what is already buffered, so the call never blocks after the first
        // byte.
        int readCount = ((avail < len) ? avail : len);
        if( out + readCount < PIPE_SIZE ) {
            System.arraycopy( buffer, out, b, offset+1, readCount ); 
            out += readCount;
        }
        else {
            System.arraycopy( buffer, out, b, offset+1, PIPE_SIZE - out );
            int reread = out + readCount - PIPE_SIZE; 
            System.arraycopy( buffer, 0, b, offset + 1 + PIPE_SIZE - out, reread );
            out = reread; 
        }
        if( in == out )
        {
            in = -1; // now its empty
        }
        return readCount + 1;
      }



    /** 
     * Returns the number of bytes that can be read from this input 
     * stream without blocking.
     *
     * @return     the number of bytes that can be read from this input
     *             stream without blocking, or <code>0</code> if this stream
     *             has been closed by invoking its
     *             {@link #close()} method.
     *
     * @exception  IOException  if an I/O error occurs.
     */

    public synchronized int available() throws IOException { 
        if( in < 0 )
            return 0; 
        if( in == out )
            return PIPE_SIZE;
        if( in > out ) 
            return in - out; 
        return (in + PIPE_SIZE) - out;
    }

    /**
     * Closes this piped input stream and releases any system resources 
     * associated with the stream.
     *
     *@exception  IOException  if an I/O error occurs.
     */ 
    public synchronized void close() throws IOException { 
        in = -1; 
        closedByReader = true; 
        notifyAll();
    }

}
