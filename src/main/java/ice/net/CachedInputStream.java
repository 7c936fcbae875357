/*
 * Wraps a Connection as an InputStream, serving bytes from a read-ahead buffer that starts with
 * bytes already read from the connection and is refilled from the connection when empty. Every
 * byte handed to the caller is also appended to a growing cache array, as long as caching is on
 * and the cache manager's size limit for the URL has not been reached. When the stream ends or is
 * closed, submitToCache copies the cache to an exact-size array and passes it once to the
 * CacheManager for the URL. Running out of memory or reaching the limit turns caching off for
 * good, after which nothing is submitted.
 */
package ice.net;

import ice.util.ICEException;
import ice.util.memory.MemoryManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * CachedInputStream is a wrapper for InputStreams that caches the data read from the input stream for later retrieval.
 * As data is read from the CachedInputStream, its background cache grows from 0 bytes up to the content length of the
 * data it's buffering. When the stream is done, the cache is submitted to the CacheManager associated with this stream.
 */

public class CachedInputStream extends InputStream {

    /**
     * Receives the finished data; null when no manager was given, which disables caching, and
     * again after close.
     */
    private CacheManager cacheHook;

    /**
     * Source of every byte beyond the initial buffer; read on demand and closed by close.
     */
    private Connection connectionHook;

    /**
     * Read-ahead buffer; bufOffset is the index of the next unread byte and bufLength the count of
     * unread bytes, not the array size. The bulk read sets it to null when drained, and the next
     * refill allocates BUFFERSIZE bytes.
     */
    private byte[] buf;

    private int bufOffset;

    private int bufLength;

    /**
     * Copy of every byte handed out so far; cacheOffset is the next write index and cachedLength
     * the byte count, and both always advance together.
     */
    protected byte[] cache;

    private int cacheOffset;

    private int cachedLength;

    /**
     * Key under which the data is submitted, also used to ask the manager for its size limit.
     */
    private java.net.HttpURLConnection urlCallback;

    /**
     * Set by markDone; once the buffer is empty, read returns -1 without touching the connection.
     */
    private boolean dataDone = false;

    /**
     * Turned off for good when the size limit is reached or memory runs short; while false,
     * addCache copies nothing and submitToCache submits nothing.
     */
    private boolean doCaching = false;

    private int maxCachedSize = 0;

    /**
     * Starting cache size for the bulk addCache; the single-byte addCache starts at 4000 instead.
     */
    private int initialCacheSize = 4 * 1024; // 4k default

    /**
     * readlock guards the buffer during reads, cachelock keeps submitToCache to one thread at a
     * time, and cleanupLock guards the teardown in close.
     */
    private Object readlock = null;

    private Object cachelock = null;

    private Object cleanupLock = null;

    /**
     * Size used when a read refills an empty buffer; available allocates 8 KB instead.
     */
    private int BUFFERSIZE = 4 * 1024;

    /**
     * Counts calls to available that found no buffered data; never reset, so from the fifth such
     * call on every call blocks on the connection.
     */
    private int requestCounter = 0;

    /**
     * Set after a successful submit so a later end-of-stream read or close does not submit the
     * same data twice.
     */
    private boolean hasBeenCached = false;

    /**
     * Initializes CachedInputStream with input stream to buffer
     * 
     * @param newurlCallback
     *            the URL to cache the object as
     * @param newcacheHook
     *            the cache manager object associated
     * @param newconnectionHook
     *            the input stream to read from/buffer
     * @param tempbuf
     *            a byte[] to use as the source of data to be buffered. (The data is copied from this array)
     * @param tempoffset
     *            offset into above array
     * @param templength
     *            the number of bytes to copied from the initial buffer to this object's internal buffer
     */
    public CachedInputStream(java.net.HttpURLConnection newurlCallback, CacheManager newcacheHook,
            Connection newconnectionHook, byte[] tempbuf, int tempoffset, int templength) {
        MemoryManager.getInstance();
        readlock = new Object();
        cachelock = new Object();
        cleanupLock = new Object();
        cacheHook = newcacheHook;
        connectionHook = newconnectionHook;
        urlCallback = newurlCallback;
        // A null source is replaced by a zero-filled array so the copy below still has templength
        // bytes to read.
        if (tempbuf == null) {
            tempbuf = new byte[templength];
        }
        // Sized to the initial data exactly; with no initial data an empty BUFFERSIZE array is
        // made ready for the first refill.
        if (templength > 0) {
            buf = new byte[templength];
        } else {
            buf = new byte[BUFFERSIZE];
        }
        System.arraycopy(tempbuf, tempoffset, buf, 0, templength);
        bufOffset = 0;
        bufLength = templength;

        // The cache manager decides both whether caching is on and, per URL, the largest number of
        // bytes to cache.
        if (cacheHook != null) {
            doCaching = cacheHook.isCacheOn();
            maxCachedSize = cacheHook.getMaxCacheable(urlCallback);
        } else {
            doCaching = false;
            maxCachedSize = 0;
        }
    }

    /**
     * Called when source data is complete to set some internal variables
     */
    void markDone() {
        dataDone = true;
    }

    /**
     * Copies the internal cache array into a new array and sends it to the cacheManager object with associated with
     * this object
     * 
     * @throws ICEException
     *             if there is not enough memory to copy the cache
     */
    protected void submitToCache() throws ICEException {
        // Checked before locking; once caching has been turned off by the size limit or a memory
        // failure, nothing is submitted.
        if (!doCaching) {
            return; // we are set not to cache
        }

        // don't let two threads in here at the same time...
        synchronized (cachelock) {
            // double-check
            if (!hasBeenCached && cacheHook != null) {
                // Memory is checked before allocating; on failure the partial cache is dropped and
                // hasBeenCached stays false.
                if (!MemoryManager.getInstance().canAllocate(cachedLength)) {
                    cache = null;
                    throw new ICEException(2, 3, 2);
                }
                byte[] tempcache = null;
                try {
                    tempcache = new byte[cachedLength];
                } catch (OutOfMemoryError ome) {
                    cache = null;
                    throw new ICEException(2, 3, 2);
                }
                // If no byte was ever read, cache is null and nothing is submitted; otherwise the
                // copy trims the array to cachedLength, e.g. 4000 valid bytes out of an 8000-byte
                // cache.
                if (cache != null) {
                    System.arraycopy(cache, 0, tempcache, 0, cachedLength);
                    cacheHook.submit(tempcache, urlCallback);
                    hasBeenCached = true;
                }
            }
        }
    }

    /**
     * Adds the given bytes to the cache
     * 
     * @param bytes
     *            byte[] to add from
     * @param length
     *            offset into the array
     * @param len
     *            number of bytes to add
     * @throws ICEException
     *             if there is not enough memory to grow the cache
     */
    protected void addCache(byte[] bytes, int length, int len) throws ICEException {
        if (!doCaching) {
            return;
        }

        // Checked before adding, so one call can take cachedLength past maxCachedSize; the next
        // call then turns caching off, which also stops submitToCache.
        if (cachedLength >= maxCachedSize) {
            doCaching = false;
            return;
        }

        // First use allocates initialCacheSize bytes and starts counting from zero.
        if (cache == null) {
            if (!MemoryManager.getInstance().canAllocate(initialCacheSize)) {
                doCaching = false;
                throw new ICEException(2, 3, 2);
            }
            cache = new byte[initialCacheSize];
            cacheOffset = 0;
            cachedLength = 0;
        }

        // is the cache already full?
        byte[] newcache;
        // Grows when fewer than len bytes would remain after keeping one spare slot: a 4096-byte
        // cache at offset 4000 has 95 free by this measure, so len 200 makes it grow.
        if (cache.length - (cacheOffset + 1) < len) {
            // we're filled up
            Object oldcache = null;

            int remainder = cache.length - cacheOffset;
            MemoryManager memmgr = MemoryManager.getInstance();
            // A request larger than the array plus its free space grows the array by len;
            // otherwise the array doubles. An empty 4096-byte cache with len 10000 has remainder
            // 4096, and 10000 > 8192, so it grows to 14096; len 200 at offset 4000 has remainder
            // 96, so it doubles to 8192.
            if (len > cache.length + remainder) {
                if (!memmgr.canAllocate(cache.length + len)) {
                    cache = null;
                    doCaching = false;
                    throw new ICEException(2, 3, 2);
                }

                newcache = new byte[cache.length + len];
            } else {
                if (!memmgr.canAllocate(cache.length * 2)) {
                    cache = null;
                    doCaching = false;
                    throw new ICEException(2, 3, 2);
                }
                try {
                    newcache = new byte[cache.length * 2];
                } catch (OutOfMemoryError ome) {
                    cache = null;
                    doCaching = false;
                    throw new ICEException(2, 3, 2);
                }
            }
            // copy old data (storing in newcache)
            System.arraycopy(cache, 0, newcache, 0, cacheOffset);
            // Only the cacheOffset valid bytes were moved; the old array is released before the
            // swap.
            cache = null;

            // swap out the cache
            cache = newcache;
        }
        // copy the data
        System.arraycopy(bytes, length, cache, cacheOffset, len);
        // The parameter named length is the source offset; both counters advance by len.
        cacheOffset += len;
        cachedLength += len;
    }

    /**
     * Adds a single cached byte.
     * 
     * @param b
     *            The byte to add next
     * @throws ICEException
     *             if there is not enough memory to grow the cache
     */
    protected void addCache(byte b) throws ICEException {
        if (!doCaching) {
            return;
        }

        // Same limit as the bulk form, but one byte at a time means the cache stops at exactly
        // maxCachedSize bytes.
        if (cachedLength >= maxCachedSize) {
            // too big.
            doCaching = false;
            return;
        }

        try {
            if (cache == null) {
                // First use allocates a fixed 4000 bytes rather than initialCacheSize.
                if (!MemoryManager.getInstance().canAllocate(4000)) {
                    doCaching = false;
                    throw new ICEException(2, 3, 2);
                }
                cache = new byte[4000];
                cacheOffset = 0;
                cachedLength = 0;
            }

            // are we full?
            byte[] newcache;
            // Full only when every slot is used; the array then doubles, e.g. 4000 to 8000, before
            // the byte is stored.
            if (cache.length - cacheOffset <= 0) {
                if (!MemoryManager.getInstance().canAllocate(cache.length * 2)) {
                    cache = null;
                    doCaching = false;
                    throw new ICEException(2, 3, 2);
                }
                newcache = new byte[cache.length * 2];
                // copy old data (storing in newcache)
                System.arraycopy(cache, 0, newcache, 0, cacheOffset);
                cache = null;

                // swap out the cache
                cache = newcache;
                cache[cacheOffset] = b;
                cacheOffset++;
                cachedLength++;
            } else {
                // free space in existing cache
                cache[cacheOffset] = b;
                cacheOffset++;
                cachedLength++;
            }
        } catch (OutOfMemoryError ome) {
            // An allocation failure drops the cache and stops caching, then a new OutOfMemoryError
            // is thrown to the reader.
            cache = null;
            doCaching = false;
            throw new OutOfMemoryError();
        }
    }

    // from InputStream
    /**
     * Returns the number of bytes that can be read from the stream without blocking. The first few calls with an
     * empty buffer return 0; after that the call blocks on the connection until data arrives.
     * 
     * @throws IOException
     *             if the stream is not available
     * @returns int the number of available bytes without blocking
     */
    public int available() throws IOException {
        // Buffered bytes are reported first without touching the connection.
        if (buf != null && bufLength > 0) {
            return bufLength;
        }
        // Until four empty calls have been counted, this returns 0 without blocking; after that,
        // each call reads from the connection and may block.
        if (requestCounter >= 4) { // start blocking
            if (buf == null) {
                buf = new byte[8 * 1024];
            }
            int bytesread = connectionHook.read(buf, 0, buf.length);
            // Data read here stays in buf for the next read; a connection result of 0 or less
            // reports 0, so end of data is never signalled here.
            if (bytesread > 0) {
                bufLength = bytesread;
                return bytesread;
            }
        } else {
            requestCounter++;
        }
        return 0;
    }

    /**
     * Submits the cached data and closes the underlying connection.
     * 
     * @throws IOException
     *             The reason why the stream couldn't be closed
     */
    public void close() throws IOException {

        // Submits before the references below are cleared, since submitToCache needs cacheHook and
        // urlCallback.
        submitToCache();

        synchronized (cleanupLock) {
            // With buf dropped, a later bulk read returns -1 at once if markDone has been called.
            buf = null;
            connectionHook.close();
            urlCallback = null;
            cacheHook = null;
        }
    }

    /**
     * Returns the next byte to be read from the stream
     * 
     * @throws IOException
     *             The reason why the stream could not be read from
     * @returns int the next byte as an integer
     */
    public int read() throws IOException {
        synchronized (readlock) {
            // Serves from the buffer, copying the byte to the cache before advancing.
            if (bufLength > 0) {
                int tempoffset = bufOffset;
                addCache(buf[tempoffset]);
                bufLength--;
                // An emptied buffer restarts at index 0 so the next refill lines up with the
                // offset.
                if (bufLength == 0) {
                    bufOffset = 0;
                } else {
                    bufOffset++;
                }
                // Masking maps the signed byte to 0..255, e.g. -1 becomes 255, leaving -1 to mean
                // end of stream.
                return (int) buf[tempoffset] & 0xff;
            }
            bufOffset = 0;
            bufLength = 0;
            // End of data was reported by markDone: hand the cache over before signalling end of
            // stream.
            if (dataDone) {
                // connection terminator occurred
                submitToCache();
                return -1;
            }
            // else read til datadone
            int temprlength = 0;
            // Refilling needs an array; buf is null after the bulk read drains it or after close.
            if (buf == null) {
                buf = new byte[BUFFERSIZE];
            }
            if (buf.length == 0) {
                buf = new byte[BUFFERSIZE];
            }
            temprlength = connectionHook.read(buf, 0, buf.length);
            // The first new byte is consumed right away: the offset moves one place and bufLength
            // counts the rest.
            if (temprlength > 0) {
                bufLength = temprlength;
                bufOffset++;
                bufLength--;
                addCache(buf[bufOffset - 1]);
                return (int) buf[bufOffset - 1] & 0xff;
            } else {
                // A connection result of 0 is treated as end of stream, the same as -1.
                submitToCache();
                return -1;
            }
        }
    }

    /**
     * Reads a sequence of bytes from this stream into an array. all params are exactly like InputStream.read
     * 
     * @throws IOException
     *             from client
     * @returns int The number of bytes returned from the stream (-1 if no more data)
     */
    public int read(byte buf2[], int i, int j) throws IOException {
        // After markDone with the buffer already dropped, end of stream is returned without taking
        // the lock or submitting the cache.
        if (dataDone && buf == null) {
            return -1;
        }
        synchronized (readlock) {
            int j2 = 0;
            int i2 = 0;

            // Enough is buffered: copy exactly j bytes and cache them; a buffer used up exactly is
            // dropped so the next call refills a fresh one.
            if (bufLength >= j) {
                // the buffer is used up exactly by this read
                boolean exhausted = bufLength == j;
                System.arraycopy(buf, bufOffset, buf2, i, j);
                addCache(buf, bufOffset, j);
                bufOffset = bufOffset + j;
                bufLength -= j;
                if (exhausted) {
                    bufOffset = 0;
                    bufLength = 0;
                    buf = null;
                }
                return j;
            } else {
                // Fewer than j bytes buffered: return just those as a short read rather than
                // blocking, e.g. 100 buffered with j 500 returns 100.
                if (buf != null && bufLength > 0) {
                    j2 += bufLength;
                    i2 += bufLength;
                    int irtn = bufLength;
                    System.arraycopy(buf, bufOffset, buf2, i, bufLength);
                    addCache(buf, bufOffset, bufLength);
                    i += bufLength;
                    j = j - bufLength;
                    bufOffset = 0;
                    bufLength = 0;
                    buf = null;
                    return irtn;
                }
            }
            // we're at the end
            int temprlength = 0;
            // The buffer is empty here, so the connection fills it from index 0.
            if (buf == null) {
                buf = new byte[BUFFERSIZE];
            }
            if (buf.length == 0) {
                buf = new byte[BUFFERSIZE];
            }
            temprlength = connectionHook.read(buf, 0, buf.length);
            if ((temprlength) > 0) {
                bufLength += temprlength;

                // If the connection returned more than requested, j bytes go out and the rest
                // stays buffered for the next call; otherwise everything read is returned and buf
                // is dropped.
                if (bufLength > j) {
                    i2 += j;
                    j2 += j;
                    System.arraycopy(buf, bufOffset, buf2, i, j);
                    addCache(buf, bufOffset, j);
                    bufOffset += j;
                    bufLength -= j;
                    temprlength = j;
                    return temprlength;
                } else {
                    j2 += bufLength;
                    i2 += bufLength;
                    int irtn = bufLength;
                    System.arraycopy(buf, bufOffset, buf2, i, bufLength);
                    addCache(buf, bufOffset, bufLength);
                    i += bufLength;
                    j = j - bufLength;
                    bufOffset = 0;
                    bufLength = 0;
                    buf = null;
                    return irtn;
                }

            } else {
                // Connection end, or a zero-length read, submits the cache and signals end of
                // stream.
                submitToCache();
                return -1;
            }
        }
    }

}
