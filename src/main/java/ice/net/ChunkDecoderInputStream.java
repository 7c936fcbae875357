/*
 * Decodes an HTTP chunked body: each call to read returns the data of at most one chunk, taken
 * from a byte buffer that starts with bytes already received and is refilled from the underlying
 * stream as chunk headers and bodies arrive. getChunk loops on detectChunk, which parses a
 * hexadecimal size line ending in CRLF and reports whether the whole chunk is buffered, and reads
 * more or grows the buffer until it is. startindex and lastreadindex bound the unparsed bytes and
 * are rebased whenever the buffer is compacted. A zero-size chunk, end of input or malformed data
 * ends the stream.
 */
package ice.net;

import ice.debug.Debug;
import ice.util.Defs;
import ice.util.ICEException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Class ChunkDecoderInputStream		
 */
class ChunkDecoderInputStream {
    /**
     * Index in buf of the next chunk-size line; lastreadindex is one past the last valid byte.
     */
    private int startindex;

    private int lastreadindex;

    /**
     * Set by detectChunk on malformed data or when the limit lies beyond the buffer; it ends the
     * getChunk loop, which then returns null.
     */
    private boolean error;

    private boolean chunkFinished = false;

    /**
     * Set on the zero-size last chunk; every later getChunk returns null.
     */
    private boolean streamFinished = false;

    private byte buf[] = null;

    private InputStream in;

    private Object bufferSynch = new Object();

    /**
     * Rest of a chunk larger than the caller's len, served before any new chunk; offset and length
     * are -1 when none is pending.
     */
    private byte[] leftoverArray = null;

    private int leftoverLength = -1;

    private int leftoverOffset = -1;

    /**
     * When the ice.net.debug.dumpchunked property is true, raw undecoded bytes are also written to
     * a file named after toString(); write failures are ignored.
     */
    private boolean dumpChunkedDataToFile = Defs.sysPropertyBoolean("ice.net.debug.dumpchunked", false);

    /**
     * Size of the last chunk handed out, shown only in the chunk-error traces.
     */
    int lastReadChunkNumber = -1;

    FileOutputStream fos = null;

    /**
	 *	Constructor
	 *
	 *		@param in	InputStream to be read from
	 */
    public ChunkDecoderInputStream(Vector chunks, int startIndex, int indexLimit, InputStream in) {
        // Only the first array in chunks is used; its valid bytes run from startIndex for
        // indexLimit bytes.
        buf = (byte[]) chunks.elementAt(0);
        startindex = startIndex;
        lastreadindex = startindex + indexLimit;
        this.in = in;
        if (dumpChunkedDataToFile) {
            try {
                System.out.println("Trying to log to " + new String(this.toString()));
                fos = new FileOutputStream(new String(this.toString()));
                if (indexLimit != 0) {
                    fos.write(buf, startIndex, indexLimit);
                }
            } catch (Throwable t) {
                System.out.println("Error during logging: " + t);
                fos = null;
            }
        }
    }

    public int read() {
        System.out.println("CDIP: AIEE!");
        return -1;
    }

    public int read(byte[] buf, int off, int len) throws ICEException {
        // Here buf is the caller's array, shadowing the field. A pending remainder is finished
        // first and no new chunk is fetched in the same call, so one call never mixes data from
        // two chunks.
        if (leftoverArray != null) {
            if (leftoverLength <= len) {
                System.arraycopy(leftoverArray, leftoverOffset, buf, off, leftoverLength);
                int rlen = leftoverLength;
                leftoverArray = null;
                leftoverOffset = -1;
                leftoverLength = -1;
                return rlen;
            } else {
                System.arraycopy(leftoverArray, leftoverOffset, buf, off, len);
                leftoverOffset += len;
                leftoverLength -= len;
                return len;
            }
        }

        // else go get another chunk
        byte tmpbuf[] = getChunk();
        if (tmpbuf == null) {
            return -1;
        } else {
            lastReadChunkNumber = tmpbuf.length;
        }

        // If the chunk is larger than len, copy len bytes and keep the rest: a 1000-byte chunk
        // with len 300 leaves 700 bytes pending at offset 300.
        if (tmpbuf.length <= len) {
            System.arraycopy(tmpbuf, 0, buf, off, tmpbuf.length);
            return tmpbuf.length;
        } else {
            System.arraycopy(tmpbuf, 0, buf, off, len);
            leftoverArray = tmpbuf;
            leftoverOffset = len;
            leftoverLength = tmpbuf.length - len;
            return len;
        }
    }

    /**
     * Returns the next chunk's data as a new array, or null at the last chunk, at end of input or
     * on malformed data.
     */
    private byte[] getChunk() throws ICEException {
        if (streamFinished) {
            return null;
        }
        byte[] chunk;
        error = false;
        chunkFinished = false;
        int chunkboundary[] = new int[2];
        // Each pass either yields a complete chunk or reads more data or grows the buffer; an
        // error ends the loop.
        while (!chunkFinished && !error) {
            int val = detectChunk(startindex, lastreadindex, chunkboundary);

            if (streamFinished) {
                return null;
            }

            // Positive val means the chunk and spare bytes are buffered; zero with chunkFinished
            // means the buffer ends exactly at the chunk's end.
            if (val > 0 || (val == 0 && chunkFinished)) {
                // we got one
                chunk = new byte[chunkboundary[1] - chunkboundary[0]];
                System.arraycopy(buf, chunkboundary[0], chunk, 0, chunkboundary[1] - chunkboundary[0]);
                startindex = chunkboundary[1];

                // make sure we read past startindex + 100
                int readval = 0;
                // Non-blocking top-up when fewer than 100 bytes remain past the chunk; its result
                // is ignored.
                if (lastreadindex - startindex < 100) {
                    readval = readMore(16000, false);
                }
                // Skips the CRLF that follows each chunk's data.
                startindex += 2;
                return chunk;
            } else if (val == 0 && !error) {
                // need more data, reached end of buf
                if (startindex != lastreadindex) {
                    // The skipped CRLF lay past the buffered data, so the next bytes read start
                    // with it; refill from index 0 and begin parsing at 2.
                    if (startindex - 2 == lastreadindex) {
                        int tmpVal = 0;
                        try {
                            tmpVal = in.read(buf, 0, buf.length);
                            if (dumpChunkedDataToFile) {
                                if (tmpVal != -1) {
                                    try {
                                        fos.write(buf, 0, tmpVal);
                                    } catch (Throwable t) {
                                    }
                                }
                            }
                        } catch (IOException ioe) {
                            return null;
                        } //-1 means no more data.
                        if (tmpVal == -1) {
                            return null;
                        }
                        lastreadindex = tmpVal;
                        startindex = 2;
                    } else {
                        // A partial header or data is buffered: compact and double the buffer,
                        // then block for up to 500 more bytes.
                        try {
                            increaseBuffer();
                        } catch (ArrayIndexOutOfBoundsException oobe1) {
                            Debug.trace("Warning! Chunk error found!(A)");
                            Debug.trace("\tCE: startindex is " + startindex + " lastreadindex is " + lastreadindex);
                            Debug.trace("\tCE: val is " + val + " last parsed chunksize is " + lastReadChunkNumber);
                        }
                        int tmpVal = readMore(500);
                        //-1 means no more data, in that case we take what we got and make no futere attempts at reading more.
                        if (tmpVal == -1) {
                            return null;
                        }
                    }
                } else {
                    // flush up to buf size
                    buf = new byte[4096];
                    // Everything has been consumed: replace the buffer with a fresh 4096-byte
                    // array and read into it from the start.
                    int j1 = -1;
                    try {
                        j1 = in.read(buf, 0, 4 * 1024);
                        lastreadindex = j1;
                        startindex = 0;
                        if (j1 != -1) {
                            if (dumpChunkedDataToFile) {
                                try {
                                    fos.write(buf, 0, j1);
                                } catch (Throwable t) {
                                }
                            }
                        }
                    } catch (IOException ioe) {
                    }
                    if (j1 == -1) {
                        // -1 is end of stream
                        return null;
                    }
                }
            }
            // Negative val is the number of data bytes still missing; grow the buffer if they will
            // not fit after lastreadindex, then block until some arrive.
            if (val < 0) {
                // we need more
                int count = -val;
                // make room in buffer
                if (lastreadindex - val > buf.length) {
                    try {
                        increaseBuffer();
                    } catch (ArrayIndexOutOfBoundsException oobe1) {
                        Debug.trace("Warning! Chunk error found!(A)");
                        Debug.trace("\tCE: startindex is " + startindex + " lastreadindex is " + lastreadindex);
                        Debug.trace("\tCE: val is " + val + " last parsed chunksize is " + lastReadChunkNumber);
                    }
                }
                int readcount = readMore(count);
                if (readcount == -1) {
                    return null;
                }
            }
        }
        return null;
    }

    private synchronized int detectChunk(int start, int end, int[] chunkboundary) {
        int index = start;
        boolean found = false;
        // A single byte cannot hold a CRLF, so wait for more.
        if (start == (end - 1)) {
            return 0; // receive rest of the chunk
        }
        if (end > buf.length) {
            error = true;
            return 0;
        }
        // Scans for CRLF within both the array and the valid data.
        while (found == false && index < buf.length - 1 && index < end - 1) {
            if (buf[index] == 0xD && buf[index + 1] == 0xA) {
                found = true;
            } else {
                index++;
            }
        }
        if (!found) {
            // Eight or more bytes without a CRLF are taken as a malformed size line.
            if (end - start >= 8) {
                error = true;
            }
            return 0;
        }
        int headerlength = index + 2 - start;

        chunkboundary[0] = index + 2;
        int hexval = 0;
        try {
            String header = new String(buf, start, index - start);
            // Chunk extensions after ';' are dropped before parsing the hexadecimal size.
            int semi = header.indexOf(';');
            if (semi >= 0) {
                header = header.substring(0, semi);
            }
            hexval = Integer.valueOf(header.trim(), 16).intValue();
        } catch (Exception e) {
            Debug.trace(e.toString());
            error = true;
            return 0;
        }
        if (hexval < 0) {
            error = true;
            return 0;
        }
        if (hexval == 0) {
            // end of stream
            streamFinished = true;
        }
        // Data ends hexval bytes after the size line; the trailing CRLF is not part of the chunk.
        chunkboundary[1] = index + 2 + hexval;

        int returnval = (hexval - (end - (start + headerlength))) * (-1);
        if (returnval == 0) {
            chunkFinished = true;
        }
        if (hexval + index > (startindex - end)) {
            return returnval;
        }

        return start + hexval + headerlength;
    }

    private void increaseBuffer() {
        byte[] larger = new byte[buf.length * 2];
        // Keeps only unparsed bytes and rebases both indexes: a 4096-byte buffer with startindex
        // 3000 and lastreadindex 4096 becomes 8192 bytes holding 1096 bytes at index 0.
        System.arraycopy(buf, startindex, larger, 0, lastreadindex - startindex);
        buf = larger;
        lastreadindex -= startindex;
        startindex = 0;
    }

    private int readMore(int count) throws ICEException {
        // Blocking form, used while a chunk is incomplete.
        return readMore(count, true);
    }

    /**
	 * Reads up to count more bytes into the buffer. Without waitForContent, returns -2 when nothing is available.
	 */
    private int readMore(int count, boolean waitForContent) throws ICEException {
        int readcount = -1;
        synchronized (bufferSynch) {
            // The buffer grows only when it is completely full; otherwise count is clamped to the
            // free space.
            if (count > (buf.length - lastreadindex) && lastreadindex >= buf.length) {
                increaseBuffer();
            }
            if (count > (buf.length - lastreadindex)) {
                count = buf.length - lastreadindex;
            }
            try {
                // Non-blocking mode returns -2 when nothing is waiting and reads no more than
                // available() reports.
                if (!waitForContent) {
                    if (in.available() == 0) {
                        return -2;
                    } else {
                        if (count > in.available()) {
                            count = in.available();
                        }
                    }
                    
                    readcount = in.read(buf, lastreadindex, count);
                    if (readcount != -1) {
                        lastreadindex += readcount;
                        if (dumpChunkedDataToFile) {
                            try {
                                fos.write(buf, lastreadindex - readcount, readcount);
                            } catch (Throwable t) {
                            }
                        }
                    }
                } else {
                    readcount = in.read(buf, lastreadindex, count);
                    if (readcount != -1) {
                        lastreadindex += readcount;
                        if (dumpChunkedDataToFile) {
                            try {
                                fos.write(buf, lastreadindex - readcount, readcount);
                            } catch (Throwable t) {
                            }
                        }
                    }
                }
            } catch (IOException ioe) {
            }
            // -1 means end of input or a swallowed IOException; callers treat both as end of
            // stream.
            return readcount;
        }
    }
}
