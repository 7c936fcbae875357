package IE.Gallerel.OrbixWeb.CORBA;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream returned by
 * HttpPostConnection#getInputStream()
 * 
 * @see HttpPostConnection
 */
public class HttpInputStream extends InputStream 
{
    /**
     * The underlying socket input stream.
     */  
    protected InputStream in;

    /**
     * Number of bytes left to read, when we know how many are coming.
     */
     protected int bytesLeft = -1;
    
    /**
     * If true, then we should read until we get EOF, dont check content-length.
     */
     protected boolean infiniteLength = false;
    
    /**
     * The http connection we belong to.
     */
     protected HttpKeepAliveEntry conn;

    /**
     * Construct an input stream for an HTTP connection.
     *
     * @param conn   keep alive cache entry associated with this stream
     * @param in     input stream on socket
     * @param length length of stream being read, if < 0 then unknown 
     *               so read until EOF.
     */
    public HttpInputStream(HttpKeepAliveEntry conn, 
                           InputStream in, 
                           int length) 
    {
        // A negative length means the reply had no Content-Length. The stream then reads until the
        // socket reports EOF, and close() has nothing to skip.
        this.in = in;
        this.conn = conn;
        if (length < 0) { 
            infiniteLength = true;
         } else { 
            bytesLeft = length;
        }
    }

    /**
     * Closes this input stream.
     * Runtime exceptions:<br>
     * Throws:
     * <ul>
     * <li>IOException on failure from reading from network socket.
     * </ul>
     * @see         HttpPostConnection
     * @exception   IOException 
     */
    public void close() throws IOException 
    {
        /*
         * Try to let go of the connection in a reasonable state, so it can be recycled.
         */
        /* 
         * Before finishing with the connection, we must read any data 
         * remaining of the content. Otherwise, the keep-alive connection can't be reused 
         */
        if (!infiniteLength && bytesLeft > 0) {
            // The unread rest of the body is drained so the socket is positioned at the start of
            // the next reply. Only then can the keep-alive entry carry another request.
            while (bytesLeft > 0) {
                long skipped = in.skip(bytesLeft);
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        break;
                    }
                    skipped = 1;
                }
                bytesLeft -= (int) skipped;
            }
        }
        
        /* 
         * Tell HttpKeepAliveEntry we're not using it any more 
         */
        conn.setInUse(false);
    }

    /**
     * Returns the number of bytes remaining to be read from the HTTP 
     * reply stream. If no content length is known, the number of
     * bytes available on the underlying stream is returned.
     *
     * @return the number of bytes remaining to be read from the HTTP 
     *         reply stream.
     * @exception IOException if in.available() fails.
     */
    public int available() throws IOException
    {
        // With a known length this is the number of body bytes still owed. They may not have
        // arrived on the socket yet, so a read can still block.
        return infiniteLength ? in.available() : bytesLeft;
    }

    /**
     * Reads up to <code>length</code> bytes of data from the input stream into
     * an array of bytes.
     * Runtime exceptions:<br>
     * Throws:
     * <ul>
     * <li>IOException on an I/O error.
     * </ul>
     * @param      buffer   the buffer into which the data is read.
     * @param      offset   the start offset of the data.
     * @param      length   the maximum number of bytes read.
     * @return     the total number of bytes read into the buffer, or <code>-1</code> if 
     *             there is no more data because the end of 
     *             the stream has been reached.
     */
    public int read(byte buffer[], 
                    int offset, 
                    int length) throws IOException 
    {
        if (!infiniteLength) {
            if (bytesLeft == 0) {
                // Once the declared body is consumed, end of stream is reported even though the
                // socket stays open for the next reply.
                return -1;
            }
            // Clamping stops a read from consuming bytes of a later reply on the shared socket.
            // With 10 bytes left and a 512-byte request, at most 10 are read.
            if (bytesLeft < length) {
                length = bytesLeft; /* try to read to end of stream */
            }
            int cnt = in.read(buffer,offset,length);
            bytesLeft -= cnt;
            return cnt;
        } else {
            return in.read(buffer,offset,length);
        }
    }
    
    /**
     * Reads up to buffer.length bytes of data from the input stream into
     * an array of bytes. An attempt is made to read
     * as many as buffer.length bytes, but a smaller number may be read. 
     * The number of bytes actually read is returned as an integer.
     *
     * <p> This method blocks until input data is available, end of file is 
     * detected, or an exception is thrown.  
     *
     * Runtime exceptions:<br>
     * Throws:<ul>
     * <li>IOException on an I/O error.
     * </ul>
     * @param      buffer   the buffer into which the data is read.
     * @return     the total number of bytes read into the buffer, or <code>-1</code> if 
     *             there is no more data because the end of 
     *             the stream has been reached.
     */    public int read(byte[] buffer) throws IOException 
    {
        return read(buffer, 0, buffer.length);
    }

    /**
     * Allocated on the first single-byte read and reused by later ones.
     */
    private byte[] oneByte = null;

    /**
     * Reads a single byte of data.
     *
     * @return the byte read, or <code>-1</code> at the end of the stream.
     */
    public int read() throws IOException
    {
        int value;
        
        if (oneByte == null) { 
            oneByte = new byte[1]; 
        }
        value = read(oneByte, 0, 1);
        if (value < 0) {
            return value;
        }
        // Masking maps the signed byte to 0..255, so a 0xFF byte is not confused with the -1 end
        // marker.
        return oneByte[0] & 0xff;
    }
    
    public boolean markSupported()
    {
        // mark/reset is not supported on HTTP streams
        return false;
    }

    public synchronized void mark(int readlimit)
    {
    }

    public synchronized void reset() throws IOException
    {
        // markSupported() returns false, so mark() does nothing and reset() always fails.
        throw new IOException("mark()/reset() not supported");
    }
}
