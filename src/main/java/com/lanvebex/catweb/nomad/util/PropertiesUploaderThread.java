/*
 * Receives bytes from the paired downloader through the inherited inputStream and writes them to a
 * local file resolved through BrowserServices. The output stream is opened in the constructor.
 * processRead then copies exactly the announced byte total, and processEndRead tells the
 * downloader side through inputStream. NomadModel pairs it with a PropertiesDownloaderThread to
 * write allproperties.txt in the java docs folder.
 */
package com.lanvebex.catweb.nomad.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class PropertiesUploaderThread extends VirtualUploaderThread
{
    private final static Trace trace = Trace
            .getInstance("PLAnomad");

    private String filename;

    private BrowserServices bs;

    private File file = null;

    private OutputStream stream;

    public PropertiesUploaderThread(String filename)
    {
        bs = BrowserServices.get();
        this.filename = filename;
        file = bs.getFile(this.filename);
        try
        {
            // If opening fails, stream stays null and processRead still consumes the input but
            // writes nothing.
            stream = bs.newFileOutputStream(file);
        }
        catch (IOException exc)
        {
            exc.printStackTrace();
        }
    }

    // --
    // -- The reading of the real file is done here
    // -- the content is copied into the temporary file
    // --
    public void processRead()
    {
        trace.print(getName());
        trace.println("-->start reading");
        try
        {
            // -- file size 
            long nbReadBytes = inputStream.getTotalAmountOfBytes();
            trace.println(getName() + "-->total amount of bytes to read= " + nbReadBytes);
            byte[] buffer = new byte[10000];
            int nbPartialBufferToRead = (int) nbReadBytes / buffer.length;
            int nbRemainingBytes = (int) nbReadBytes % buffer.length;
            // Reads at most one buffer per pass and never past the announced total; 25000 bytes go
            // as 10000, 10000 and 5000.
            while (nbReadBytes > 0)
            {
                int nbActualBytes = 0;
                if (nbReadBytes <= buffer.length)
                {
                    nbActualBytes = inputStream.read(buffer, 0,
                            (int) nbReadBytes);
                }
                else
                {
                    nbActualBytes = inputStream.read(buffer, 0,
                            buffer.length);
                }               
                // A negative count means the input ended before the total was reached, which is
                // handled as an error.
                if (nbActualBytes < 0)
                {
                    throw new IOException("Unexpected end of stream");
                }
                nbReadBytes -= nbActualBytes;
                if (stream != null)
                {
                    stream.write(buffer, 0, nbActualBytes);
                }
                nbPartialBufferToRead--;                
            }
            if (stream != null)
            {
                stream.close();
            }
        }
        catch (Exception exc)
        {
            trace.println(getName() + "-->error while reading: " + exc);
            exc.printStackTrace();
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException closeExc)
                {
                    closeExc.printStackTrace();
                }
                // Any failure closes the stream and deletes the partial file; this happens only
                // when the stream had been opened.
                file.delete();
            }
        }
    }

    // -- trigger an event to inform the downloader
    public void processEndRead()
    {
        trace.print(getName());
        trace.println("-->fireRefreshEvent");
        // Fires a refresh event with this uploader and true, after processRead has finished,
        // whether it succeeded or not.
        inputStream.fireRefreshEvent(this, true);
    }
}
