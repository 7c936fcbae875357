/*
 * Downloads the documents embedded in a session document, or a single draft, into a progress pipe,
 * using a new CORBA streamer per document. Without draftsOnly, run proceeds only for FileSessionV4
 * or DeclarativeSessionV4 documents; with draftsOnly, it proceeds only for other types. It then
 * checks the connection and, while holding the static loadLock, loads the node on the server and
 * calls download for each target. download opens a streamer, resets the progress total, writes
 * every packet and detaches the streamer. endDownload releases any remaining streamer and closes
 * the pipe once, guarded by notified.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StubStripper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.OverlayDocument;
import com.lanvebex.catweb.tools.model.UUID;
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
public class CORBAMultipleDownloaderThread extends DownloaderThread {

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

    /** Lets only one thread load and download at a time */
    protected static Object loadLock = new Object();

    /**
     * Set once the model's server load returns; getNextPacket yields null until then.
     */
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

    /** Download drafts only? */
    protected boolean draftsOnly = false;

    /** Streamer */
    protected CATStreamerNlsIDL streamer = null;

    /** Model */
    protected CommonModel model;

    /** constructor */
    public CORBAMultipleDownloaderThread(CommonModel _model, DocumentNode _doc, String _destination) {
        // Defaults to downloading embedded documents rather than drafts.
        this(_model, _doc, _destination, false);
    }

    /** constructor */
    public CORBAMultipleDownloaderThread(CommonModel _model, DocumentNode _doc,
            String _destination, boolean _drOnly) {
        // Static templates shared by every instance, read only by a constructor that finds the
        // flag unset.
        if (!_msg_init) {
            connectMessage = ToolsLanguage.getMessagesString("ConnectMessage");
            connectErrorMessage = ToolsLanguage.getMessagesString("ConnectErrorMessage");
            loadingMessage = ViewerLanguage.getMessagesString("Loading_Progress");
            loadErrorMessage = ToolsLanguage.getMessagesString("LoadErrorMessage");
            openErrorMessage = ToolsLanguage.getMessagesString("OpenErrorMessage");
            downloadErrorMessage = ToolsLanguage.getMessagesString("DownloadErrorMessage");

            _msg_init = true;

        }

        serverName = _model.getServerHost();
        sourceName = _doc.getDocument().getPathName();
        destinationName = _destination;
        model = _model;
        docNode = _doc;
        draftsOnly = _drOnly;
    }

    /** Override the standard start for download */
    @Override
    public void start(ProgressPipedOutputStream pip) {
        if (pip == null) return;
        outputStream = pip;
        start();
    }

    /** Manage downloading */
    @Override
    public void run() {
        CommonSupport.showWaitingCursor();

        try {
            Trace.print(getName());
            Trace.println("-->START");

            // Example: a FileSessionV4 with draftsOnly true returns at once, as does a non-session
            // document with draftsOnly false; both leave run without touching outputStream or
            // calling endDownload.
            if (!(docNode.getDocument() instanceof FileSessionV4) && !(docNode.getDocument() instanceof DeclarativeSessionV4)) {
                if (!draftsOnly) {
                    CommonSupport.hideWaitingCursor();
                    return;
                }
            } else {
                if (draftsOnly) {
                    CommonSupport.hideWaitingCursor();
                    return;
                }
            }

            boolean firstOnly = false;
            // An OverlayDocument in drafts mode is streamed as itself instead of through its
            // embedded drafts.
            if (draftsOnly && docNode.getDocument() instanceof OverlayDocument) firstOnly = true;

            // Inform the Progress window
            outputStream.setSource(new String(serverName + ':' + sourceName));
            outputStream.setDestination(destinationName);

            // Connect to the server
            outputStream.setMessage(MessageFormat.format(connectMessage, new Object[] {
                    serverName}));
            // Interruption stays off through connection and loading; download enables it once
            // sizes are known, and it is not disabled again for later documents.
            setInterruptionEnabled(false);

            // Connection with server
            try {
                // The connection check runs before the lock is taken, so a connect failure is
                // reported without waiting for other downloads.
                connectionWithServer();
            } catch (Exception e) {
                outputStream.error(MessageFormat.format(connectErrorMessage, new Object[] {
                        serverName}));
                endDownload();
                CommonSupport.hideWaitingCursor();
                return;
            }

            // Only one thread loads and downloads at a time
            System.out.println("waiting for other tasks to end...");
            // loadLock is static, so every instance of this class queues here; the lock is held
            // through loading, every transfer and the endDownload that follows the catches.
            synchronized (loadLock) {
                System.out.println("it's my turn...");
                Trace.print(getName());
                Trace.println("-->CONVERTING DATA " + draftsOnly);

                // Get document size from server
                try {
                    outputStream.setMessage(loadingMessage);
                    if (docNode != null) model.loadSourceOnServer(docNode);

                    documentLoaded = true;

                    // A stop requested during the load is raised after documentLoaded is set and
                    // handled by the ProgressException catch below, which only traces before
                    // endDownload.
                    if (stopDownload) throw new ProgressException();

                    Object[] mdrs = null;
                    if (draftsOnly && firstOnly) {
                        // Overlay document: download the node itself
                        download(docNode);
                        // This branch calls forceEnd and endDownload itself and returns from
                        // inside the lock, so the endDownload after the catches is not reached.
                        outputStream.forceEnd();
                        endDownload();
                        CommonSupport.hideWaitingCursor();
                        return;
                    }

                    // The embedded items are Document objects, resolved back to nodes in this
                    // document's tree by their UUID.
                    if (draftsOnly)
                        mdrs = docNode.getEmbededDrafts();
                    else
                        mdrs = docNode.getEmbededDocuments();
                    if (mdrs != null) {
                        for (int i = 0; i < mdrs.length; i++) {
                            // In drafts mode only the first entry is downloaded; for example,
                            // three drafts give one download of index 0. Otherwise every embedded
                            // document is downloaded in order, each resetting the progress total.
                            if (draftsOnly && i > 0) break;
                            DocumentNode subnode = docNode.findDocument(new UUID(((Document) mdrs[i])
                                    .getUUID()));
                            download(subnode);
                        }
                    }
                    // Called once after the loop, also when the list is null or empty.
                    outputStream.forceEnd();

                } catch (DocumentAlreadyOpenException e) {
                    // Unlike the other branches, an already-open document changes the progress
                    // message instead of reporting an error.
                    Trace.print(getName());
                    Trace.println("-->DocumentAlreadyOpen Exception");
                    outputStream.setMessage(MessageFormat.format(openErrorMessage, new Object[] {
                            sourceName}));
                } catch (org.omg.CORBA.SystemException e) {
                    e.printStackTrace();
                    Trace.print(getName());
                    Trace.println("-->CORBA Exception");
                    outputStream.error(MessageFormat.format(loadErrorMessage, new Object[] {
                            sourceName, serverName }));

                } catch (ProgressException e) {
                    Trace.print(getName());
                    Trace.println("-->Delayed stop Exception");
                } catch (Exception e) {
                    Trace.print(getName());
                    Trace.println("-->Unknown Exception 1");
                    Trace.printStackTrace(e);
                    outputStream.error(MessageFormat.format(loadErrorMessage, new Object[] {
                            sourceName, serverName }));
                }

                // Note that everything went fine
                endDownload();
            }
        } catch (ProgressException e) {
            // Catches a ProgressException raised outside the locked block, such as by the progress
            // calls before connecting.
            Trace.print(getName());
            Trace.println("-->Progress Exception");
            endDownload();
            CommonSupport.hideWaitingCursor();
            return;
        } catch (Exception e2) {
            // Any other failure outside the locked block reports loadErrorMessage through the pipe
            // and ends the download.
            Trace.print(getName());
            Trace.println("-->Unknown Exception 2");
            outputStream.error(MessageFormat.format(loadErrorMessage, new Object[] {
                    sourceName, serverName }));
            endDownload();
            CommonSupport.hideWaitingCursor();
            return;
        }
        CommonSupport.hideWaitingCursor();
    }

    /** Download one document through a new streamer */
    private void download(DocumentNode _doc) throws org.omg.CORBA.SystemException,
            ProgressException, Exception {

        _doc.getDocument();

        // Each document gets its own streamer; the previous one was detached at the end of the
        // prior download call.
        createStreamer(_doc);

        totalSize = streamer.getTotalLength();

        // Get packets information
        nbPackets = streamer.getNumberOfPackets();

        pSize = streamer.getSizeOfPackets();

        // Inform the progressStatus with the file size
        setInterruptionEnabled(true);

        // The total is set to one more than the streamer's byte count; for example, 10000 bytes
        // gives 10001.
        outputStream.setTotalAmountOfBytesAndReset(totalSize + 1);
        outputStream.forceWrite();

        // Get the packets and write them in the output stream
        int i = 0;
        byte[] b = null;
        Trace.print(getName());
        Trace.println("-->Downloading the packets...");
        // Each packet is written whole with its own length; any failure propagates to run's
        // catches, leaving this streamer for endDownload to release.
        for (i = 0; i < nbPackets; i++) {
            Trace.print(getName());
            Trace.print("-->packet ");
            Trace.print(i + 1);
            Trace.print("/");
            Trace.println(nbPackets);

            b = getNextPacket();
            try {
                outputStream.write(b, 0, b.length);
            } catch (java.io.IOException e) {
                throw e;
            }
        }
        // Release the streamer
        if (streamer != null) {
            // Unlike in endDownload, a CORBA error from _non_existent here is not caught and
            // propagates to run.
            if (!streamer._non_existent()) {
                StubStripper.detachStub(streamer);
            }
            streamer = null;
        }
    }

    /** Connection with server */
    public boolean connectionWithServer() throws Exception {
        boolean ok = model.checkConnection();

        if (stopDownload || !ok) throw new Exception();

        return ok;
    }

    /** Get next packet */
    public byte[] getNextPacket() throws org.omg.CORBA.SystemException {
        // No lazy creation here: it relies on download having set streamer just before its packet
        // loop.
        if (!documentLoaded) return null;

        return streamer.getNextPacket();
    }

    /** termination of process */
    public void endDownload() {
        // May be called more than once: the streamer is released only while non-null, and the pipe
        // is closed only on the first call, with any close exception discarded.
        Trace.print(getName());
        Trace.println("-->processing download end...");

        // Release the streamer
        if (streamer != null) {
            try {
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
            } catch (Exception f) {}
        }
        Trace.print(getName());
        Trace.println("-->OK.");
    }

    /** Create the streamer */
    private void createStreamer(DocumentNode _node) throws org.omg.CORBA.SystemException {
        Trace.print(getName());
        Trace.println("-->creating streamer");
        // The streamer from the model's result replaces the field read by download and
        // getNextPacket.
        streamer = model.createStreamer(_node).streamer;
    }

}
