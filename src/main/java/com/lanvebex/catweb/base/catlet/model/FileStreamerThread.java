/*
 * A background thread that pulls a remote file packet by packet from a CORBA streamer and writes
 * it into a progress output stream. start(stream) assigns the stream before the thread runs. run
 * first reads the total length, packet count and packet size, then copies every packet and ends
 * the stream. Every exit path, normal or failed, goes through endDownload, which releases the
 * remote streamer and closes the output stream once.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.io.IOException;
import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
 * Datas to be streamed are exported to files (normally temporary) on the server. <BR>
 * Then these files are streamed using this stream.
 */
public class FileStreamerThread extends DownloaderThread
{

    /**
     * Name of the server this file is downloaded from.
     */
    protected String serverName;

    /**
     * Pathname of the source file in the server.
     */
    protected String sourceName;

    /**
     * Pathname of the destination file in the client.
     */
    protected String destinationName;

    /**
     * Localized messages are shared by all instances and loaded once, on the first construction.
     */
    protected static boolean _msg_init = false;

    protected static String connectMessage;

    protected static String connectErrorMessage;

    protected static String loadErrorMessage;

    protected static String openErrorMessage;

    protected static String downloadErrorMessage;

    protected boolean documentLoaded = false;

    /**
     * Set once the output stream has been closed, so repeated endDownload calls don't close it
     * again.
     */
    protected boolean notified = false;

    protected long nbPackets = 0;

    protected long pSize = 0;

    protected long totalSize = 0;

    protected CATStreamerNlsIDL streamer = null;

    private static Trace trace = Trace.getInstance("FileStreamer");

    public FileStreamerThread(CATStreamerNlsIDL ST, String serverName, String sourceName, String destinationName)
    {
        if (!_msg_init)
        {
            connectMessage = ToolsLanguage.getMessagesString("ConnectMessage");
            connectErrorMessage = ToolsLanguage.getMessagesString("ConnectErrorMessage");
            loadErrorMessage = ToolsLanguage.getMessagesString("LoadErrorMessage");
            openErrorMessage = ToolsLanguage.getMessagesString("OpenErrorMessage");
            downloadErrorMessage = ToolsLanguage.getMessagesString("DownloadErrorMessage");
            _msg_init = true;
        }
        streamer = ST;
        this.serverName = serverName;
        this.sourceName = sourceName;
        this.destinationName = destinationName;
    }

    /**
     * Starts the thread writing into the given stream; does nothing if the stream is null.
     * 
     * @param str
     */
    public void start(ProgressPipedOutputStream str)
    {
        // run reads outputStream, so it has to be assigned before the thread starts; a null stream
        // leaves the thread unstarted.
        if (str == null)
            return;

        outputStream = str;
        start();
    }

    /**
     * Does the job of downloading all the pieces of the source file to the client's location.
     */
    public void run()
    {
        try
        {
            trace.println(getName() + "-->START FileStreamer");

            // The source shown by the progress stream has the form server:path.
            outputStream.setSource(serverName + ":" + sourceName);
            outputStream.setDestination(destinationName);
            // announce the connection to the server
            Object[] args = new Object[1];
            args[0] = serverName;
            // The connect message is formatted with the server name as argument {0}.
            outputStream.setMessage(MessageFormat.format(connectMessage, args));
            // Interruption stays off while the file metadata is fetched and is turned back on
            // before the packet loop.
            setInterruptionEnabled(false);
            try
            {

                totalSize = streamer.getTotalLength();

                trace.println(getName() + "-->GETTING FILE SIZE:" + totalSize);
                // The progress stream needs the total byte count before any packet is written.
                outputStream.setTotalAmountOfBytes(totalSize);
                nbPackets = streamer.getNumberOfPackets();
                trace.print(getName() + "-->NUMBER OF PACKETS:" + nbPackets);
                pSize = streamer.getSizeOfPackets();
                trace.print(getName() + "-->SIZE OF PACKETS:" + pSize);
                outputStream.forceWrite();
            }
            catch (SystemException se)
            {
                if (trace.getActive())
                    se.printStackTrace();
                trace.println(getName() + "-->CORBA Exception");
                // Error messages are formatted with the source path as {0} and the server name as
                // {1}.
                Object[] args2 = new Object[2];
                args2[0] = sourceName;
                args2[1] = serverName;
                outputStream.error(MessageFormat.format(loadErrorMessage, args2));
                endDownload();
                return;
            }
            catch (ProgressException pe)
            {
                trace.println(getName() + "-->Delayed stop Exception");
                endDownload();
                return;
            }
            catch (Exception e)
            {
                trace.println(getName() + "-->Unknown Exception");
                if (trace.getActive())
                    e.printStackTrace();
                Object[] args2 = new Object[2];
                args2[0] = sourceName;
                args2[1] = serverName;
                outputStream.error(MessageFormat.format(loadErrorMessage, args2));
                endDownload();
                return;
            }

            setInterruptionEnabled(true);
            // PROCESSING Inform the progressStatus with the file
            // size
            trace.println(getName() + "-->PROCESSING Inform the progressStatus with the file size");
            // DOWNLOAD into the temporary FIlE
            int j = 0;
            trace.println(getName() + "-->Downloading the packets...");

            try
            {
                // Exactly nbPackets calls to getNextPacket are made; each packet is written whole,
                // from offset 0.
                for (; j < nbPackets; j++)
                {
                    int pNumber = 0;
                    byte[] pContent = streamer.getNextPacket();
                    trace.println(getName() + "-->packet size=" + pContent.length + " " + j + "/" + nbPackets);
                    try
                    {
                        outputStream.write(pContent, pNumber, pContent.length);
                    }
                    catch (IOException ioe1)
                    {
                        // The rethrown IOException reaches the generic handler below and is
                        // reported as a download error.
                        throw ioe1;
                    }
                }
                // Errors from forceEnd are ignored; endDownload still closes the stream
                // afterwards.
                try
                {
                    // process the download end...
                    outputStream.forceEnd();
                }
                catch (IOException ioe1)
                {
                }

            }
            catch (SystemException se)
            {
                if (trace.getActive())
                    se.printStackTrace();
                trace.println(getName() + "-->CORBA Exception");
                Object[] args2 = new Object[2];
                args2[0] = sourceName;
                args2[1] = serverName;
                outputStream.error(MessageFormat.format(downloadErrorMessage, args2));
                endDownload();
                return;
            }
            catch (Exception e)
            {
                if (trace.getActive())
                    e.printStackTrace();
                Object[] args2 = new Object[2];
                args2[0] = sourceName;
                args2[1] = serverName;
                outputStream.error(MessageFormat.format(downloadErrorMessage, args2));
                endDownload();
                return;
            }

            endDownload();
        }
        catch (ProgressException pe)
        {
            trace.println(getName() + "-->Progress Exception");
            endDownload();
            return;
        }
    }

    /**
     * inner method called when the download ends. Notify the inputstream or the Pipedoutputstream.
     */
    public void endDownload()
    {
        trace.println(getName() + "-->processing download end...");

        if (streamer != null)
        {
            try
            {
                // The stub is detached only while the remote object still exists; a CORBA failure
                // during the check is swallowed, and the reference is cleared either way.
                if (!streamer._non_existent())
                    StubStripper.detachStub(streamer);
            }
            catch (SystemException se)
            {
                if (trace.getActive())
                    se.printStackTrace();
            }
            streamer = null;
        }

        if (!notified)
        {
            notified = true;
            try
            {
                // Closing the stream tells its reader that the download is over; close failures
                // are ignored.
                outputStream.close();
            }
            catch (Exception ioe)
            {
            }
        }

        trace.println(getName() + "-->OK.");
    }

}
