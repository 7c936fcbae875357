/*
 * Streams the compressed geometry of one CATIA V5 document from the server application to a local
 * destination, with optional timing statistics. processDownload runs three steps in order:
 * checkConnection, loadSourceOnServer and stream. It returns false at the first step that fails.
 * stream gets a streamer through createStreamer, sets the progress total from it, and copies each
 * packet into outputStream while holding CatiaV5Model.applicationLock. Statistics go into stats
 * only when setCATlet has enabled them, and they are sent as one message after a fully successful
 * download.
 */
package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAsmVisuORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAsmVisuORBHelper;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.local3D.controller.LocalCATlet3D;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.io.IOException;
import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
	
	Downloader for CATIA V5 Local mode

 */
public class CatiaV5LocalDownloaderThread extends CatiaV5DownloaderThread {

    protected CatiaV5DocumentNode documentNode = null;
    /**
     * Set by stream from createStreamer and read packet by packet within the same call.
     */
    protected CATStreamerNlsIDL   streamer     = null;

    /**
     * Shared by all instances. The first constructor call loads downloadErrorMessage and clears
     * this flag, so later instances reuse the loaded text.
     */
    private   static boolean      initStaticStrings  = true;
    /**
     * MessageFormat pattern, filled with sourceName and serverName when the streamer cannot be
     * created or a remote packet call fails.
     */
    protected static String       downloadErrorMessage = null;
    /**
     * Starts false; setCATlet is what turns it on.
     */
    protected boolean             displayStatistics  = false;
    /**
     * Holds the report for a processDownload call. It is never cleared here, so a second call on
     * the same instance appends after the first report.
     */
    protected StringBuffer        stats              = new StringBuffer();

    public CatiaV5LocalDownloaderThread(CatiaV5DocumentNode inputNode,
                                        String source, String destination) {
        super(inputNode.getModel());
        documentNode = inputNode;
        this.setDestination(destination);
        this.setSource(source);

        if (initStaticStrings) {
            downloadErrorMessage = ToolsLanguage.getMessagesString("DownloadErrorMessage");
            initStaticStrings    = false;
        }

        displayStatistics = displayStatistics;
    }

    /** Download on server process */
    protected boolean processDownload()   {
        long startTime;

        // Each timing is elapsed milliseconds divided by 1000, so 1500 ms is reported as "1.5s".
        if (displayStatistics) {
            stats.append("Statistics for model : ");
            stats.append(documentNode.getDocument().getPathName());
            stats.append("\n");
        }

        if (displayStatistics) stats.append("Connection time : ");

        startTime = System.currentTimeMillis();
        // A failing step returns before the statistics message, so a partial report is never sent.
        if (!checkConnection()) { return false; }
        if (displayStatistics)  {
            float time = (System.currentTimeMillis() - startTime) / 1000.0F;
            stats.append(time+"s\n");
            stats.append("Load time : ");
        }

        startTime = System.currentTimeMillis();
        if (!loadSourceOnServer(documentNode)) { return false; }
        if (displayStatistics)  {
            float time = (System.currentTimeMillis() - startTime) / 1000.0F;
            stats.append(time+"s\n");
            stats.append("Downloading packets :\n");
        }

        startTime = System.currentTimeMillis();
        if (!stream(documentNode)) { return false; }
        if (displayStatistics) {
            stats.append("Total download time : ");
            stats.append((System.currentTimeMillis()-startTime) / 1000.0F);
            stats.append(" s\n");
        }

        if (displayStatistics)
            CommonSupport.sendNonAckMessage(0,stats.toString());

        return true;
    }

    protected CATStreamerNlsIDL createStreamer(CatiaV5DocumentNode docNode) throws SystemException {
        CATStreamerNlsIDL avStreamer = null;
        // Every remote call, from the interface query to reading the streamer's file name, runs
        // under the shared application lock. This keeps it from interleaving with other code that
        // synchronizes on the same lock.
        synchronized (CatiaV5Model.applicationLock) {
            CATBaseUnknownORB orb = docNode.getRemoteObject();
            CATBaseUnknownORBHolder asmHolder = new CATBaseUnknownORBHolder();
            // Only a result of zero or more counts as success below; a negative result logs the
            // failure and leaves the streamer null.
            int res = orb.QueryInterfaceORB("CATIAsmVisuORBInt",asmHolder);
            CATIAsmVisuORB avOrb = CATIAsmVisuORBHelper.narrow(asmHolder.value);
            if (res >= 0) {
                avStreamer = avOrb.getCompressedGeometry();
                // The visualization interface is released as soon as the streamer is obtained;
                // stream releases the streamer itself after the last packet.
                docNode.getModel().getObjectManager().remoteRelease(avOrb);
                // A null streamer is reported with the NoMoreFreeDiskSpace message, and null is
                // returned.
                if (avStreamer == null) {
                    CommonSupport.sendNonAckMessage(0,
                                                    ViewerLanguage.getMessagesString("NoMoreFreeDiskSpace"));
                    return null;
                }
                // The document node's cache is set to the file name the streamer reports.
                docNode.setCache(CorbaServices.convertCorbaStringToString(avStreamer.getFileName()));
            }
            else
                System.err.println("CatiaV5LocalDownloaderThread : create streamer : QI KO");
        }
        // This is null when the query failed or no streamer was produced. stream then fails on its
        // first streamer call and reports the download error through its generic catch.
        return avStreamer;
    }

    protected boolean stream(CatiaV5DocumentNode docNode) {
        try {
            streamer = createStreamer(docNode);
        } catch (Exception exc) {
            exc.printStackTrace();
            Object[] arguments = { sourceName, serverName };
            outputStream.error(MessageFormat.format(downloadErrorMessage, arguments));
            return false;
        }

        try {
            long packetNumber     = 0L;
            long packetSize       = 0L;
            long packetsToReceive = 0L;
            byte[] newPacket;
            long lastTime = -1;
            long randSize = 0L;

            packetNumber     = streamer.getTotalLength();
            packetsToReceive = streamer.getNumberOfPackets();
            packetSize       = streamer.getSizeOfPackets();

            setInterruptionEnabled(true);
            // The progress total is getTotalLength plus one, while the loop count comes only from
            // getNumberOfPackets.
            outputStream.setTotalAmountOfBytesAndReset(packetNumber+1);

            for (int n=0;n<packetsToReceive;n++) {
                newPacket = null;

                // The first pass only records a start time. After that, a throughput line is added
                // each time more than 100 ms have passed, using the bytes received since the
                // previous line.
                long actualTime = System.currentTimeMillis();

                if (lastTime == -1)
                    lastTime = actualTime;
                else {
                    if (((actualTime - lastTime) > 100) && displayStatistics) {
                        // Bytes over elapsed milliseconds, scaled to KiB per second: 51200 bytes
                        // in 200 ms gives 1000*51200/(1024*200) = 250.
                        float speed = (1000.0F*randSize) / (1024.0F*(actualTime - lastTime));
                        stats.append(speed);
                        stats.append(" Ko/s\n");
                        lastTime = actualTime;
                        randSize = 0;
                    }
                }

                // The lock is taken for each packet, not for the whole loop, so other code
                // synchronizing on it can run between packets.
                synchronized (CatiaV5Model.applicationLock) {
                    newPacket = streamer.getNextPacket();

                    // A local write failure ends the download with false but without the error
                    // message used for remote failures.
                    try { outputStream.write(newPacket,0,newPacket.length); }
                    catch(IOException exc) {
                        exc.printStackTrace();
                        return false;
                    }
                }

                // Counted after the write, so the next speed sample includes this packet.
                randSize += newPacket.length;
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            Object[] arguments = { sourceName, serverName };
            outputStream.error(MessageFormat.format(downloadErrorMessage, arguments));
            return false;
        }

        // Reached only after every packet has been written.
        docNode.getModel().getObjectManager().remoteRelease(streamer);

        return true;
    }

    // At this level, statistics is only possible in LocalCATLet3D mode
    public void setCATlet(ICATlet catlet) {
        // Statistics follow the catlet only when it is a LocalCATlet3D; any other catlet leaves
        // the current setting unchanged.
        super.setCATlet(catlet);
        if (catlet instanceof LocalCATlet3D)
            displayStatistics = ((LocalCATlet3D)catlet).statisticsEnabled();
    }

}
