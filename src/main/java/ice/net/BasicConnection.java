/*
 * Reads one HTTP response off a socket for an HttpURLConnection. getInputStream sends the request,
 * then parses the status line and header lines out of the single buffer buf, tracked by pos,
 * numRead and startTokenPos, while mode moves from 0 (status line) to 1 (headers) to 2 (body).
 * After the headers it picks a body path: plain bytes counted against Content-Length, a
 * ChunkDecoderInputStream over the same buffer, or gzip content inflated fully into memory and
 * swapped in as buf. The buffered body bytes go to the global connection manager, which builds the
 * CachedInputStream; later body reads come back through read(). If the status line fails to parse
 * and a header line then also fails, the raw buffer is served as no-cache text/html.
 */
package ice.net;

import ice.debug.Debug;
import ice.util.ICEException;
import ice.util.memory.MemoryManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.ProtocolException;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

class BasicConnection implements Connection {

    private InputStream in;
    private OutputStream out;
    private boolean opened;

    // Stuff for the input stream
    private byte buf[] = null;
    /**
     * pos is the scan position in buf and numRead is how many bytes of buf hold data.
     * buf[startTokenPos..pos) is the status or header line being parsed.
     */
    private int pos = 0;
    private int numRead = 0;
    private int startTokenPos = 0;

    /**
     * mode 0 means the next line is the status line, 1 means header lines, and 2 ends the header
     * loop in getInputStream. skipCRLFs makes that loop step over a line terminator before the
     * next line is parsed.
     */
    private int mode = 0;
    private boolean skipCRLFs = false;

    private ChunkDecoderInputStream decoder = null;
    /**
     * Holds buf as its only element for the chunk decoder. It is reused and cleared on each
     * chunked setup.
     */
    private java.util.Vector referenceVector = null;

    private HttpURLConnection curCon;
    /**
     * Once set, later getInputStream calls return this stream without sending the request again.
     */
    private CachedInputStream curStream;

    private boolean chunked;
    private int startindex;
    /**
     * The already-buffered body bytes, buf[startindex..lastreadindex), are handed to the chunk
     * decoder.
     */
    private int lastreadindex;

    // integrated for broken response fix
    private byte[] brokenStatuslineBuffer = null;
    /**
     * A non-null brokenStatuslineBuffer is the signal getInputStream checks before serving a
     * broken response as text/html.
     */
    private byte[] brokenHeaderLineBuffer = null;

    /**
     * Set after a 100 status, so the blank line ending that response's headers sends parsing back
     * to mode 0 for the real status line.
     */
    private boolean continueMode = false;

    // variables for optimizing the reading
    private int contentLength = 0;
    /**
     * contentLength comes from Content-Length, stays 0 when that is absent or unparsable, and
     * becomes the inflated length after embedData. contentBytesServed counts body bytes handed
     * out, starting with those already in buf.
     */
    private int contentBytesServed = 0;

    // position stored for the 100-continue handling
    private int posStore = -1;

    /**
     * Byte count from the first chunk decoder read, or -1 if the body was empty.
     */
    private int lastChunkLength = 0;

    // zip  stuff
    private boolean zipMode;

    private CacheManager cacheManager;

    private ConnectionManager connectionManager;

    private SimpleSocket simpleSocket;

    private HttpSession httpSession;

    /**
     * Takes both streams from the socket and allocates buf at the connection manager's read buffer
     * size. If the memory manager refuses, an ICEException is thrown and no connection exists. A
     * null memoryM falls back to the singleton instance.
     */
    BasicConnection(SimpleSocket so, CacheManager man, ConnectionManager conM,
        MemoryManager memoryM) throws IOException {
        this.simpleSocket = so;
        this.in = simpleSocket.getInputStream();
        this.out = simpleSocket.getOutputStream();

        this.cacheManager = man;
        this.connectionManager = conM;

        // memory allocation stuff
        int initialBufferSize = connectionManager.getReadBufferSize();
        MemoryManager memMan = memoryM == null ? MemoryManager.getInstance() : memoryM;
        if (memMan.canAllocate(initialBufferSize)) {
            buf = new byte[initialBufferSize];
        } else {
            throw new ICEException(2, 2, 2);
        }

        opened = true;
    }

    BasicConnection(CacheManager man, SimpleSocket so, HttpSession ses)
        throws IOException {
        this(so, man, ses.connectionMgr, ses.memoryManager);
        httpSession = ses;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    /**
     * Clearing opened makes getInputStream skip socket reads, so it returns null instead of a
     * stream.
     */
    public void close() throws IOException {
        opened = false;
        simpleSocket.close();
    }

    public void disconnect() throws IOException {
        simpleSocket.close();
        opened = false;
    }

    /**
     * On the plain path the buffered bytes were already given to curStream, so this reads the
     * socket directly. Once contentBytesServed equals a non-zero contentLength, it closes the
     * socket and returns -1 without reading. Example: length 1000 and 400 bytes buffered; reads
     * totalling 600 more make the next call return -1. With no length the check never matches, so
     * reading runs to end of stream. Any exception also closes the socket and is reported as -1.
     */
    public int read(byte b[], int off, int len) throws IOException {
        if (!chunked) {
            int ret = -1;
            try {
                boolean optimized = false;
                if (contentBytesServed > 0 && contentBytesServed == contentLength) {
                    // all announced content has been served
                    disconnect();
                    optimized = true;
                    ret = -1;
                }
                if (!optimized) {
                    ret = in.read(b, off, len);
                    contentBytesServed += ret;
                }
            } catch (Exception e) {
                disconnect();
                ret = -1;
            }

            return ret;

        } else { // chunked
            // The decoder serves the buffered chunk bytes first and then continues from the socket
            // stream.
            return decoder.read(b, off, len);
        }
    }

    // input and output streams handling

    public InputStream getInputStream(HttpURLConnection curCon) throws IOException {
        // curCon is updated even when the cached stream is returned.
        this.curCon = curCon;

        if (curStream != null) {
            return curStream;
        }

        // Prepare and send request.
        curCon.prepareRequest();
        curCon.sendRequest();

        // Each pass appends socket data after numRead and parses as far as that data goes. An
        // incomplete line leaves pos at numRead, and the scan resumes after the next read.
        while (mode != 2) { // read status line and the header lines

            // buffer full: move the current token to the start
            if (pos == buf.length) {
                System.arraycopy(buf, startTokenPos, buf, 0, pos - startTokenPos);
                pos = buf.length - startTokenPos;
                startTokenPos = 0;
                numRead = pos;
            }

            int inRead = 0;
            try {
                if (opened) {
                    inRead = in.read(buf, numRead, buf.length - numRead);
                }
            } catch (IOException io) {
                inRead = -1;
            }
            // End of stream, a read error or a closed connection before the headers complete gives
            // null rather than a stream.
            if (inRead <= 0) {
                return null;
            }
            numRead += inRead;

            while (pos < numRead && mode != 2) {

                // Skips one CR and/or one LF. The flag is cleared only when a byte follows the
                // terminator, so a terminator split across reads is finished on the next pass.
                if (skipCRLFs) {
                    // skip the line terminator
                    if (buf[pos] == '\r') {
                        pos++;
                    }

                    if (pos < numRead && buf[pos] == '\n') {
                        pos++;
                    }

                    if (pos < numRead) {
                        skipCRLFs = false;
                    }
                } else if (mode == 0) {
                    // New line start analysing status line
                    try {
                        // A status line failure is swallowed here because parseStatusLine has
                        // already switched to header mode and saved the bytes.
                        parseStatusLine();
                    } catch (ProtocolException e) {
                        // Parse error.
                    }
                } else if (mode == 1) {
                    try { // fixing broken response
                        parseHeaderLine();
                    } catch (ProtocolException e) {
                        // This applies only when the status line also failed. The whole buffer
                        // from offset 0, unparsed lines included, becomes the body of a no-cache
                        // text/html response.
                        if (brokenStatuslineBuffer != null) {
                            HttpResponse response = curCon.getResponse();
                            response.putHeader("Cache-Control", "no-cache");
                            if (response.containsHeader("Content-Type")) {
                                response.removeHeaders("Content-Type");
                            }
                            response.putHeader("Content-Type", "text/html");

                            curStream = HttpURLConnection.getGlobalConnectionManager()
                                .createInputStream(curCon, cacheManager, this, buf, 0, numRead);

                            return curStream;
                        }
                    }
                }
            }
        }

        // A malformed Content-Length is logged, and contentLength stays 0, which means unknown.
        String contentLengthStr = curCon.getHeaderField("Content-Length");

        if (contentLengthStr != null) {
            try {
                contentLength = Integer.parseInt(contentLengthStr);
            } catch (NumberFormatException e) {
                Debug.ex(e);
            }
        }

        // Only a whole header value equal to "chunked" or "gzip" (ignoring case) selects those
        // paths.
        chunked = curCon.getHeaderField("Transfer-Encoding") != null &&
            curCon.getHeaderField("Transfer-Encoding").equalsIgnoreCase("chunked");

        // check gzip
        zipMode = curCon.getHeaderField("Content-Encoding") != null &&
            curCon.getHeaderField("Content-Encoding").equalsIgnoreCase("gzip");

        if (!chunked) {
            if (zipMode) {
                // The whole compressed body is already buffered, so it is inflated from buf with
                // no socket read.
                if (contentLength != 0 && numRead - pos >= contentLength) {
                    GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(buf,
                        pos, numRead - pos));
                    embedData(readZIPFully(z));
                    zipMode = false;
                } else {
                    // Otherwise the rest is read first. Example: length 5000 with 1200 bytes
                    // buffered makes readNBytes ask for 3800. Without a length, gzip reads the
                    // socket until end of stream.
                    InputStream sis;
                    int bytesLeft = 0;
                    if (contentLength != 0) {
                        bytesLeft = contentLength - (numRead - pos);
                        sis = new ByteArrayInputStream(readNBytes(in, bytesLeft));
                    } else {
                        sis = in; // read till eof (no content length!)
                    }
                    GZIPInputStream z;
                    // The buffered bytes are placed first because they hold the start of the gzip
                    // data.
                    if (numRead > pos) { // if there are some bytes left...
                        InputStream t = new SequenceInputStream(new ByteArrayInputStream(buf,
                            pos, numRead - pos), sis);
                        z = new GZIPInputStream(t);
                    } else {
                        z = new GZIPInputStream(sis);
                    }
                    embedData(readZIPFully(z));
                    zipMode = false;
                }
            }

            // bytes  read
            contentBytesServed = numRead - pos;

            // After embedData, pos is 0 and numRead is the inflated length. That makes
            // contentBytesServed equal contentLength, so the first read() call ends the stream.
            curStream = HttpURLConnection.getGlobalConnectionManager()
                .createInputStream(curCon, cacheManager, this, buf, pos, numRead - pos);
        } else { // chunked

            // The decoder starts at the body's first buffered byte, with the count of buffered
            // bytes, and then pulls from the socket stream.
            startindex = pos;
            lastreadindex = numRead;

            if (null == referenceVector) {
                referenceVector = new java.util.Vector(1);
            } else {
                referenceVector.removeAllElements();
            }
            referenceVector.addElement(buf);

            decoder = new ChunkDecoderInputStream(referenceVector,
                startindex, lastreadindex - startindex, in);

            // Takes up to 1000 decoded bytes. Without gzip these become the start of curStream (0
            // bytes if the result is -1), and read() fetches the rest from the decoder.
            byte[] chunkinfo = new byte[1000];
            lastChunkLength = decoder.read(chunkinfo, 0, chunkinfo.length);
            // The gzip body is drained completely, starting with the first read's bytes. Example:
            // read buffer 4096 and a first read of 1000 give tmpBuf 4096 with bytesTotal 1000.
            if (zipMode) {
                int readBufferSize = connectionManager.getReadBufferSize();
                byte[] tmpBuf = new byte[lastChunkLength > readBufferSize ?
                    lastChunkLength : readBufferSize];
                if (lastChunkLength != -1) {
                    System.arraycopy(chunkinfo, 0, tmpBuf, 0, lastChunkLength);
                } else {
                    // An empty first read leaves nothing to copy, so counting starts at 0 in a
                    // fresh buffer.
                    tmpBuf = new byte[readBufferSize];
                }

                // the buffer size is doubled every time it is full
                int bytesRead = 0;
                int bytesTotal = (lastChunkLength != -1) ? lastChunkLength : 0;
                do {
                    bytesRead = decoder.read(tmpBuf, bytesTotal, tmpBuf.length - bytesTotal);
                    if (bytesRead != -1) {
                        if (bytesRead > 0) {
                            bytesTotal += bytesRead;
                            if (bytesTotal == tmpBuf.length) { // buffer full, grow it
                                byte[] newTmpBuf = new byte[tmpBuf.length * 2];
                                System.arraycopy(tmpBuf, 0, newTmpBuf, 0, tmpBuf.length);
                                tmpBuf = newTmpBuf;
                            }
                        }
                    }
                } while (bytesRead != -1);

                // The array is trimmed because ByteArrayInputStream(tmpBuf) would otherwise feed
                // trailing zero bytes to the inflater.
                if (bytesTotal < tmpBuf.length) { // compress the array
                    byte[] newTmpBuf = new byte[bytesTotal];
                    System.arraycopy(tmpBuf, 0, newTmpBuf, 0, newTmpBuf.length);
                    tmpBuf = newTmpBuf;
                }

                GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(tmpBuf));
                embedData(readZIPFully(z));
                // Clearing both flags makes later read() calls take the plain path.
                zipMode = false;
                chunked = false;

                // buf now holds the inflated body with pos 0, so the whole body is passed on.
                curStream = HttpURLConnection.getGlobalConnectionManager()
                    .createInputStream(curCon, cacheManager, this, buf, pos, numRead - pos);
                return curStream; // new stream returned
            } else {
                // no unzip
                curStream = HttpURLConnection.getGlobalConnectionManager()
                    .createInputStream(curCon, cacheManager, this, chunkinfo, 0,
                    (lastChunkLength != -1 ? lastChunkLength : 0));
            }

        }

        return curStream;
    }

    /**
     * The socket arrives in the constructor, so this always reports false and setSocket ignores
     * its argument.
     */
    public boolean awaitingSocketCreation() {
        return false;
    }

    public void setSocket(SimpleSocket so) throws IOException {
    }

    private void parseStatusLine() throws ProtocolException {
        // Scans to the first CR or LF. If the buffered data has none, pos stays at numRead and
        // mode is unchanged, so the caller reads more.
        while (pos < numRead && buf[pos] != '\n' && buf[pos] != '\r') {
            pos++;
        }

        if (pos < numRead) { // New line found

            try {
                // The line excludes its terminator. A 100 status sets continueMode.
                HttpResponse response = HttpParser.parseStatusLine(
                    new String(buf, startTokenPos, pos - startTokenPos));
                curCon.setResponse(response);
                continueMode = response.getStatusCode() == 100; // continue
            } catch (ProtocolException e) { // store first block of bytes for broken response fix
                // Copies buf[0..pos) from the buffer start, switches to header mode anyway, and
                // rethrows.
                brokenStatuslineBuffer = new byte[pos];
                System.arraycopy(buf, 0, brokenStatuslineBuffer, 0, pos);
                startTokenPos = pos;
                skipCRLFs = true;
                mode = 1;
                throw e;
            }

            // Handle the next steps.
            startTokenPos = pos;
            skipCRLFs = true;
            mode = 1;
        }
    }

    private void parseHeaderLine() throws ProtocolException {
        // look for the end of a header line
        // the pos of the end of the line is kept

        boolean trimmedlastnewline = false;
        char curChar;

        // remember where the line started for the continue handling
        if (continueMode) {
            // The start of this line is remembered so a blank line after a 100 response can be
            // detected by its length.
            posStore = pos;
        }
        // A LF sets trimmedlastnewline, and the byte after it decides the outcome. Space or tab
        // means a folded continuation. CR or LF means a blank line ends the headers. Any other
        // byte starts the next header, and pos steps back onto the LF.
        while (pos < numRead) {
            curChar = (char) buf[pos];

            // The end of line is reached when \r\n\t or \r\n or the trimmed EOL
            if (trimmedlastnewline) {

                if (curChar == ' ' || curChar == '\t') { // continuing this header
                    trimmedlastnewline = false;
                } else {
                    if (curChar == '\r') {
                        // A CR is taken to be followed by LF, so both bytes are skipped.
                        pos += 2;
                    }
                    // end of header lines
                    else if (curChar == '\n') {
                        pos++;
                    } else {
                        // start of the next header line
                        pos--;
                        break;
                    }

                    // in the case of continue the status line follows again
                    mode = (continueMode) ? 0 : 2;
                    if (continueMode) {
                        continueMode = false;
                    }

                    break;
                }
            }
            if (curChar == '\n') {
                trimmedlastnewline = true;
            }
            pos++;
            // Near the end of the buffered data, it tries to read more so the byte after a LF can
            // be inspected. Read errors are ignored.
            if (pos == numRead - 1) {
                int dr = -1;
                try {
                    dr = in.read(buf, numRead, buf.length - numRead);
                } catch (IOException io) {
                }
                if (dr > 0) {
                    numRead += dr;
                }
            }
        }

        // continue stuff
        if (continueMode && pos == posStore + 1) {
            // After a 100 response, a line only one byte long is its blank terminator. It is
            // stepped over and parsing returns to the status line.
            pos++;
            mode = 0;
            continueMode = false;
        }

        // If curCon rejects the line, the line is saved and startTokenPos still advances before
        // the throw. getInputStream acts on the throw only when the status line failed too;
        // otherwise the next line is parsed.
        if (pos <= numRead) {
            // Assemble header information.
            if (!curCon.parseHeaderLine(new String(buf, startTokenPos, pos - startTokenPos))) {

                brokenHeaderLineBuffer = new byte[pos - startTokenPos];
                System.arraycopy(buf, startTokenPos, brokenHeaderLineBuffer,
                    0, pos - startTokenPos);
                startTokenPos = pos;
                if (mode == 2) {
                    skipCRLFs = false;
                } else {
                    skipCRLFs = true;
                }

                throw new ProtocolException("Header line parse failed.");
            }

            // Set the next start point.
            startTokenPos = pos;
            // After the final blank line pos already sits at the body, so no terminator is
            // skipped.
            if (mode == 2) {
                skipCRLFs = false;
            } else {
                skipCRLFs = true;
            }
        }
    }

    /**
     * Inflates into a buffer that starts at the read buffer size and doubles when full (4096, then
     * 8192). Inflation stops at end of data, on the second zero-length read, or on an IOException,
     * which keeps whatever was inflated so far. The result is trimmed to the exact length.
     */
    private byte[] readZIPFully(GZIPInputStream z) {
        byte[] dataStore = new byte[connectionManager.getReadBufferSize()];
        int lastTotalPos = 0;
        int bytesRead = 0;
        // stops after the second empty read
        int zeroCounter = 0;
        try {
            while ((bytesRead = z.read(dataStore, lastTotalPos,
                dataStore.length - lastTotalPos)) != -1 && zeroCounter != 2) {
                if (bytesRead == 0) {
                    zeroCounter++;
                } else {
                    lastTotalPos += bytesRead;

                    if (lastTotalPos == dataStore.length) { // buffer full, grow it
                        byte[] newTmpBuf = new byte[dataStore.length * 2];
                        System.arraycopy(dataStore, 0, newTmpBuf, 0, dataStore.length);
                        dataStore = newTmpBuf;
                    }
                }
            }
        } catch (IOException e) {
        }

        if (lastTotalPos < dataStore.length) { // compress the array
            byte[] newTmpBuf = new byte[lastTotalPos];
            System.arraycopy(dataStore, 0, newTmpBuf, 0, newTmpBuf.length);
            dataStore = newTmpBuf;
        }

        return dataStore;
    }

    /**
     * Replaces buf with the inflated body so later code serves it like buffered plain data.
     * contentLength becomes the inflated length, replacing the header's compressed length.
     */
    private void embedData(byte[] data) {
        this.buf = data;
        this.contentLength = data.length;
        pos = 0;
        numRead = data.length;
    }

    /**
     * Returns up to len bytes. It stops at len, end of stream, a logged error or the second
     * zero-length read, and the result may be shorter. A len of 0 or less gives an empty array.
     */
    private byte[] readNBytes(InputStream inp, int len) {
        if (len <= 0) {
            return new byte[0];
        }
        // The buffer starts at the read buffer size (at least 1) and then doubles, capped at len.
        // Example: len 10000 and size 4096 grow 4096, 8192, 10000. The long arithmetic keeps the
        // doubling from overflowing int.
        byte[] data = new byte[Math.min(len, Math.max(1, connectionManager.getReadBufferSize()))];
        int bytesRead = 0;
        int totalPos = 0;
        int zeroCounter = 0;
        do {
            if (data.length - totalPos == 0) { // buffer full, grow it
                byte[] newTmpBuf = new byte[(int) Math.min((long) len, data.length * 2L)];
                System.arraycopy(data, 0, newTmpBuf, 0, data.length);
                data = newTmpBuf;
            }
            try {
                bytesRead = inp.read(data, totalPos, data.length - totalPos);
            } // bytes remaining
            catch (Throwable t) {
                Debug.trace("ice.net.PersistentConnection: " + t);
                bytesRead = -1;
            }

            if (bytesRead > 0) {
                totalPos += bytesRead;
            } else if (bytesRead == 0) {
                zeroCounter++;
            }
        } while (bytesRead >= 0 && totalPos < len && zeroCounter < 2);

        // Copies out exactly the bytes received.
        byte[] newTmpBuf = new byte[totalPos];
        System.arraycopy(data, 0, newTmpBuf, 0, totalPos);
        return newTmpBuf;
    }

}
