package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;

import java.io.IOException;

import org.omg.CORBA.SystemException;

/**
 * <b>PrintThread</b> is a downloader thread that asks the server to print
 * the given documents on a printer, one after the other. This thread is
 * stopped when all documents have been processed.
 * <p>
 * Details about threads usage may be found within the
 * <CODE>DownloaderThread</CODE> class.
 * </p>
 * 
 * @see DownloaderThread
 */
public class PrintThread extends DownloaderThread {

    // the name of the Server
    protected String serverName;

    // the name of the source document
    protected String sourceName;

    // the name of the destination printer
    protected String printerName;

    /**
     * Free-text description of the printer, trimmed and shown between angle brackets in the
     * destination label.
     */
    protected String printerDesc;

    /**
     * Printer type, trimmed and appended after the description in the destination label.
     */
    protected String printerType;

    // true if notification is finished
    protected boolean notified = false;

    // the current documentNodes to print
    protected DocumentNode[] docNodes;

    // the corresponding model
    protected CommonModel model;

    /**
     * Constructs a PrintThread object.
     * 
     * @param model
     *            the model which holds the current session to the server
     * @param docNodes
     *            the document nodes to print
     * @param printerName
     *            the name of the printer
     * @param printerDesc
     *            the description of the printer
     * @param printerType
     *            the type of the printer
     */
    public PrintThread(CommonModel model, DocumentNode[] docNodes, String printerName, String printerDesc, String printerType) {
        super();
        this.serverName = model.getServerHost();
        this.printerName = printerName;
        this.printerDesc = printerDesc;
        this.printerType = printerType;
        // With no documents the source label falls back to a single space, so the later
        // "server:source" label is never built from null.
        if ((docNodes != null) && (docNodes.length > 0)) {
            this.sourceName = docNodes[0].getDocument().getPathName();
        } else this.sourceName = " ";
        this.model = model;
        this.docNodes = docNodes;
    }

    /**
     * Starts the thread.
     */
    public void start(ProgressPipedOutputStream outputStream) {

        // if the outputStream is null then we do nothing
        if (outputStream == null) return;
        // else the pipedOutputStream is not null!
        this.outputStream = outputStream;
        // and we start the thread
        start();
    }

    /**
     * The user might cancel or time out its download!
     */
    public void run() {

        /// Nothing to print!
        if (this.docNodes == null) {
            // endPrint still runs on the empty path so the stream is ended and closed, and a
            // reader waiting on the piped stream is released.
            this.endPrint();
            return;
        }

        // Print all the documents
        if (this.docNodes.length == 0) {
            this.endPrint();
            return;
        }

        try {
            Trace.print(this.getName());
            Trace.print("-->START PRINT THREAD on");

            // printerName, printerDesc and printerType must be non-null here; trim() on null
            // throws a NullPointerException that none of the catches below handle.
            Trace.println(this.printerName.trim());
            this.outputStream.setSource(new String(this.serverName + ":" + //$NON-NLS-1$
                    this.sourceName)); //$NON-NLS-1$
            this.outputStream.setDestination(new String(this.printerName.trim()+" <"+this.printerDesc.trim()+"> "+this.printerType.trim())); //$NON-NLS-1$ //$NON-NLS-2$
            this.outputStream.setMessage(new String("Connecting to server " + this.serverName)); //$NON-NLS-1$

            // Connection delayed stop is not set to true up to the end of the
            // stream
            this.setInterruptionEnabled(false);

            // Connect to the server
            try {
                // Interruption stays disabled from here until endPrint re-enables it, so a stop
                // request only takes effect at the stopDownload checks.
                this.connectionWithServer();
            } catch (Exception exception) {
                this.outputStream.error(new String("Unable to connect with server " + //$NON-NLS-1$
                    this.serverName)); //$NON-NLS-1$
                exception.printStackTrace();
                // On a failed connection the stream is ended before returning, otherwise the
                // reading side would never see the end.
                this.endPrint();

                // Stop the thread
                return;
            }

            // The number of bytes is bounded by the number of
            // chosen documents
            this.outputStream.setTotalAmountOfBytes(this.docNodes.length);
            // Progress counts one unit per document: with three documents the total is 3, and each
            // forceWrite reports one unit.
            try {
                // A stop request is honoured only between documents; a printSource call already in
                // progress is not interrupted.
                for (int j = 0; j < this.docNodes.length; j++) {

                    // Checks the stop
                    if (this.stopDownload) throw new ProgressException();

                    // Print the Source on the server
                    this.sourceName = this.docNodes[j].getDocument().getPathName();

                    this.outputStream.setSource(new String(this.serverName + ":" + //$NON-NLS-1$
                            this.sourceName));
                    this.outputStream.setMessage(new String("Printing source document " + //$NON-NLS-1$
                    	(j + 1) + "/" + this.docNodes.length)); //$NON-NLS-1$

                    Trace.print("printSource("); //$NON-NLS-1$
                    Trace.print(this.docNodes[j].getDocument().getPathName());
                    Trace.println(")"); //$NON-NLS-1$

                    this.model.printSource(this.docNodes[j], this.printerName, this.printerDesc, this.printerType);
                    // forceWrite runs only after printSource returns, so a document that throws is
                    // never counted.
                    this.outputStream.forceWrite();
                }

                // Corba Exception (should not appear!)
            } catch (SystemException exception) {
                // sourceName still holds the document that failed, because it is updated before
                // each print call.
                exception.printStackTrace();
                this.outputStream.error(new String("Unable to print " + this.sourceName + //$NON-NLS-1$
                    " on server " + this.serverName)); //$NON-NLS-1$
                // Normal case
            } catch (ProgressException progress) {
                Trace.print(this.getName());
                Trace.println("-->Delayed stop Exception"); //$NON-NLS-1$

                // Probably an IOException ...
            } catch (IOException exception) {
                exception.printStackTrace();

                // Other exceptions
            } catch (Exception exception) {
                exception.printStackTrace();
                this.outputStream.error(new String("Unable to print " + this.sourceName + //$NON-NLS-1$
                    " on server " + this.serverName)); //$NON-NLS-1$
            }

            // Try to stop the download (PipedInput)
            this.endPrint();
        } catch (ProgressException progress) {
            // This catches a ProgressException thrown by the stream calls outside the inner try,
            // for example while setting the labels.
            progress.printStackTrace();
            this.endPrint();
        }
    }

    // Important: thsi method throws an Exception so user can
    // process its own specific exception
    // This is how it works for the PrintThread
    public void connectionWithServer() throws Exception {
        boolean connected = this.model.checkConnection();

        // The check runs even when a stop was already requested, so a cancelled thread throws here
        // instead of printing anything.
        if (this.stopDownload || !connected) {
            Trace.print(this.getName());
            Trace.println("-->connectionWithServer will throw an exception"); //$NON-NLS-1$
            Trace.print(this.getName());
            Trace.print("-->stopDownload="); //$NON-NLS-1$
            Trace.println(this.stopDownload);
            Trace.print(this.getName());
            Trace.print("-->connected="); //$NON-NLS-1$
            Trace.println(connected);
            throw new Exception();
        }
    }

    // Marks the end of the Download (Close/Flush method of the stream)
    public void endPrint() {
        // Interruption is re-enabled on every call, but the stream is ended and closed only once,
        // guarded by notified.
        this.setInterruptionEnabled(true);

        if (!this.notified) {
            this.notified = true;
            try {
                this.outputStream.forceEnd();
                this.outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
