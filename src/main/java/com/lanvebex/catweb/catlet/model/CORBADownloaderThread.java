/*
 * Downloads one server-side document into a progress pipe through a CORBA streamer obtained from
 * the model. start(pip) stores the pipe and hands off to the no-argument start so that run
 * performs the transfer. run names the source and destination. It checks the connection unless the
 * document is an external vector-format file, asks the model to load the source on the server, and
 * reads the total size, packet count and packet size from the streamer. It then writes every
 * packet to the pipe. The inherited stopDownload flag is checked between steps and surfaces as
 * ProgressException, and each error branch in run ends with endDownload, which releases the
 * streamer and closes the pipe once.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StubStripper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.text.MessageFormat;

/**
 * File downloading.
 * 
 */
@SuppressWarnings("nls")
public class CORBADownloaderThread extends DownloaderThread {
    /** Server name */
    protected String serverName;

    /** Source name */
    protected String sourceName;

    /** Destination name */
    protected String destinationName;

    /** Have we initialize all messages strings */
    protected static boolean _msg_init = false;

    /** Connect message */
    protected static String connectMessage;

    /** Connect error message */
    protected static String connectErrorMessage;

    /** Loading message */
    protected static String loadingMessage;

    /** Load error message */
    protected static String loadErrorMessage;

    /** Open error */
    protected static String openErrorMessage;

    /** Download error */
    protected static String downloadErrorMessage;

    /** Has the document been loaded */
    protected boolean documentLoaded = false;

    /** Have we notified the end of download */
    protected boolean notified = false;

    /** Number of packets */
    protected long nbPackets = 0;

    /** Size of a packet */
    protected long pSize = 0;

    /** Total size of the data */
    protected long totalSize = 0;

    /** Current documentNode */
    protected DocumentNode docNode = null;

    /** Streamer */
    protected CATStreamerNlsIDL streamer = null;

    /** Model */
    protected CommonModel model;

    /** constructor */
    public CORBADownloaderThread(CommonModel _model, DocumentNode _doc, String _destination) {
        // The message templates are static and shared by every instance, so only a constructor
        // that finds the flag unset reads them from the language bundles; later instances reuse
        // the stored strings.
        if (!_msg_init) {
            connectMessage = ToolsLanguage.getMessagesString("ConnectMessage");
            connectErrorMessage = ToolsLanguage.getMessagesString("ConnectErrorMessage");
            loadingMessage = ViewerLanguage.getMessagesString("Loading_Progress");
            loadErrorMessage = ToolsLanguage.getMessagesString("LoadErrorMessage");
            openErrorMessage = ToolsLanguage.getMessagesString("OpenErrorMessage");
            downloadErrorMessage = ToolsLanguage.getMessagesString("DownloadErrorMessage");
            _msg_init = true;
        }

        // Server host and document path are captured now so that run and its error messages can
        // name them; endDownload later clears these references.
        serverName = _model.getServerHost();
        sourceName = _doc.getDocument().getPathName();
        destinationName = _destination;
        model = _model;
        docNode = _doc;
    }

    /** Override the standard start for download */
    @Override
    public void start(ProgressPipedOutputStream pip) {
        // A null pipe leaves the downloader unstarted, because run writes every progress message
        // and packet to outputStream.
        if (pip == null) return;
        outputStream = pip;
        start();
    }

    /** Manage downloading */
    @Override
    public void run() {
        // The waiting cursor shown here is hidden again on each early return below as well as at
        // the normal end of run.
        CommonSupport.showWaitingCursor();

        try {
            Trace.print(getName());
            Trace.println("-->START");

            // Inform the Progress window
            outputStream.setSource(new String(serverName + ':' + sourceName));
            outputStream.setDestination(destinationName);

            // Connect to the server
            outputStream.setMessage(MessageFormat.format(connectMessage, new Object[] {
                    serverName}));
            // Interruption stays disabled through connection and server-side loading and is
            // enabled again only after the sizes are known, just before packets are written.
            setInterruptionEnabled(false);

            // Example: an ExternalDocument with extension "SVG" lowercases to "svg", matches the
            // list and skips the connection check; an external "pdf" or any non-external document
            // is checked first.
            boolean toBeConverted = true;
            if (docNode.getDocument() instanceof ExternalDocument) {
                String ext = docNode.getDocument().getExtension().toLowerCase();
                if (ext.equals("cgm") || ext.equals("hpgl") || ext.equals("hgl") || ext.equals("gl") || ext.equals("svg") || ext
                        .equals("hpgl") || ext.equals("hcg")) {
                    toBeConverted = false;
                }

            }

            // Connection with server 
            if (toBeConverted) {
                try {
                    // connectionWithServer throws when the model reports no connection or a stop
                    // was requested; either way the pipe gets connectErrorMessage with the server
                    // name and the download ends.
                    connectionWithServer();
                } catch (Exception e) {
                    e.printStackTrace();
                    outputStream.error(MessageFormat.format(connectErrorMessage, new Object[] {
                            serverName}));
                    endDownload();
                    CommonSupport.hideWaitingCursor();
                    return;
                }
                Trace.print(getName());
                Trace.println("-->CONVERTING DATA");
            }

            // Get document size from server
            try {
                // The order matters: loadSourceOnServer sets documentLoaded, and until then each
                // size getter returns 0; the first getter to find no streamer creates it and the
                // next two reuse it.
                outputStream.setMessage(loadingMessage);
                BrowserServices.get().gc();
                loadSourceOnServer();
                totalSize = getSourceTotalSize();
                Trace.print(getName());
                Trace.print("-->GETTING FILE SIZE:");
                Trace.println(totalSize);
                nbPackets = getNumberOfPackets();
                Trace.print(getName());
                Trace.print("-->NUMBER OF PACKETS:");
                Trace.println(nbPackets);
                pSize = getSizeOfPackets();
                Trace.print(getName());
                Trace.print("-->SIZE OF PACKETS:");
                Trace.println(pSize);
            } catch (DocumentAlreadyOpenException e) {
                Trace.print(getName());
                Trace.println("-->DocumentAlreadyOpen Exception");
                outputStream.setMessage(MessageFormat.format(openErrorMessage, new Object[] {
                        sourceName}));
                endDownload();
                CommonSupport.hideWaitingCursor();
                return;
            } catch (org.omg.CORBA.SystemException e) {
                e.printStackTrace();
                CommonSupport.sendNonAckMessage(0, MessageFormat.format(loadErrorMessage, new Object[] {
                        sourceName, serverName }));
                endDownload();
                CommonSupport.hideWaitingCursor();
                return;
            } catch (ProgressException e) {
                Trace.print(getName());
                Trace.println("-->Delayed stop Exception");

                endDownload();
                CommonSupport.hideWaitingCursor();
                return;

            } catch (Exception e) {
                e.printStackTrace();
                Trace.print(getName());
                Trace.println("-->Unknown Exception");
                CommonSupport.sendNonAckMessage(0, MessageFormat.format(loadErrorMessage, new Object[] {
                        sourceName, serverName }));
                endDownload();
                CommonSupport.hideWaitingCursor();
                return;
            }
            setInterruptionEnabled(true);

            Trace.print(getName());
            Trace.println("-->PROCESSING Inform the progressStatus with the file size");
            // The progress total is the byte count reported by the streamer, so progress follows
            // the bytes written by the packet loop below.
            outputStream.setTotalAmountOfBytes(totalSize);

            // Get the packets and write them in the output stream
            int i = 0;
            byte[] b = null;
            Trace.print(getName());
            Trace.println("-->Downloading the packets...");
            try {
                // Example: nbPackets 3 gives three getNextPacket calls, and each packet is written
                // in full using its own length, so a last packet shorter than pSize is written as
                // received.
                for (i = 0; i < nbPackets; i++) {
                    b = getNextPacket();
                    try {
                        outputStream.write(b, 0, b.length);
                    } catch (java.io.IOException e) {
                        throw e;
                    }
                }
            } catch (org.omg.CORBA.SystemException e) {
                // A CORBA or any other failure during the transfer reports downloadErrorMessage
                // with source and server names through the progress window, then ends the
                // download.
                e.printStackTrace();
                outputStream.error(MessageFormat.format(downloadErrorMessage, new Object[] {
                        sourceName, serverName }));
                endDownload();
                CommonSupport.hideWaitingCursor();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                outputStream.error(MessageFormat.format(downloadErrorMessage, new Object[] {
                        sourceName, serverName }));
                endDownload();
                CommonSupport.hideWaitingCursor();
                return;
            }

            // Note that everything went fine
            endDownload();
        } catch (ProgressException e) {
            // Catches a ProgressException that escapes the inner try blocks; like a delayed stop,
            // it ends the download without an error message.
            Trace.print(getName());
            Trace.println("-->Progress Exception");

            endDownload();
            CommonSupport.hideWaitingCursor();
            return;

        }

        // Reached after the normal endDownload, which has already closed the pipe.
        CommonSupport.hideWaitingCursor();
    }

    /** Connection with server */
    public boolean connectionWithServer() throws Exception {
        // Returns only true; a lost connection and a stop request both become a plain Exception,
        // so callers cannot tell them apart.
        boolean ok = model.checkConnection();

        if (stopDownload || !ok) throw new Exception();

        return ok;
    }

    /** Load the document on the server */
    public void loadSourceOnServer() throws org.omg.CORBA.SystemException, ProgressException, Exception {
        // documentLoaded is set even when docNode is null and no load is made; the stop check
        // follows the load, so a stop requested during it is caught here.
        if (docNode != null) model.loadSourceOnServer(docNode);

        documentLoaded = true;

        if (stopDownload) throw new ProgressException();
    }

    /** Get the total size of the source data file */
    public int getSourceTotalSize() throws Exception, ProgressException {
        Trace.print(getName());
        Trace.println("-->Source total size");
        // Returns 0 before loadSourceOnServer has run; otherwise the streamer is created lazily
        // and shared with the other getters and getNextPacket. A streamer still null after
        // creation becomes a plain Exception, which run turns into loadErrorMessage.
        if (!documentLoaded) return 0;
        Trace.print(getName());
        Trace.println("-->doc loaded");

        if (streamer == null) {
            Trace.print(getName());
            Trace.println("-->creating streamer");
            createStreamer(docNode);
            Trace.print(getName());
            Trace.println("-->done");
            if (streamer == null) {
                Trace.print(getName());
                Trace.println("-->streamer null");
                throw new Exception();
            }
        }

        // A stop found here raises ProgressException after the streamer exists; run's handler then
        // calls endDownload, which releases it.
        if (stopDownload) throw new ProgressException();

        try {
            return streamer.getTotalLength();
        } catch (org.omg.CORBA.SystemException e) {
            throw e;
        }
    }

    /** Get number of packets */
    public int getNumberOfPackets() throws Exception, ProgressException {
        // Same lazy streamer creation and stop check as getSourceTotalSize, without the tracing.
        if (!documentLoaded) return 0;

        if (streamer == null) {
            createStreamer(docNode);
            if (streamer == null) throw new Exception();
        }

        if (stopDownload) throw new ProgressException();

        try {
            return streamer.getNumberOfPackets();
        } catch (org.omg.CORBA.SystemException e) {
            throw e;
        }
    }

    /** Get size of packets */
    public int getSizeOfPackets() throws Exception, ProgressException {
        if (!documentLoaded) return 0;

        if (streamer == null) {
            createStreamer(docNode);
            if (streamer == null) throw new Exception();
        }

        if (stopDownload) throw new ProgressException();

        try {
            return streamer.getSizeOfPackets();
        } catch (org.omg.CORBA.SystemException e) {
            throw e;
        }
    }

    /** Get next packet */
    public byte[] getNextPacket() throws org.omg.CORBA.SystemException {
        // Returns null before the document is loaded; otherwise reads the next packet from the
        // shared streamer, creating it first if needed.
        if (!documentLoaded) return null;

        if (streamer == null) createStreamer(docNode);

        return streamer.getNextPacket();
    }

    /** termination of process */
    public void endDownload() {
        // May be called more than once: the streamer is released only while non-null, and the
        // notified flag limits the pipe close and field clearing to the first call.
        Trace.print(getName());
        Trace.println("-->processing download end...");

        // Release the streamer
        if (streamer != null) {
            try {
                // _non_existent asks whether the remote CORBA object is gone; only a live stub is
                // detached, and a CORBA failure here is printed while the reference is dropped
                // anyway.
                if (!streamer._non_existent()) {
                    StubStripper.detachStub(streamer);
                }
            } catch (org.omg.CORBA.SystemException e) {
                e.printStackTrace();
            }
            streamer = null;
        }

        // Close the stream
        if (!notified) {
            notified = true;
            try {
                outputStream.close();
            } catch (Exception f) {
                f.printStackTrace();
            }

            // Free
            serverName = null;
            sourceName = null;
            destinationName = null;
            docNode = null;
            model = null;
        }
        Trace.print(getName());
        Trace.println("-->OK.");
    }

    /** Create the streamer */
    private void createStreamer(DocumentNode _node) throws org.omg.CORBA.SystemException {
        Trace.print(getName());
        Trace.println("-->creating streamer");
        // Only the streamer part of the model's result is kept, replacing the current streamer
        // field.
        streamer = model.createStreamer(_node).streamer;
    }

}
