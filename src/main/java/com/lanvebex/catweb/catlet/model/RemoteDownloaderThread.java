package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.documents.DocumentAlreadyOpenException;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.io.IOException;
import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
 * <b>RemoteDownloaderThread</b> is a downloader thread that is launched
 * automatically during the loading of a Document. The thread also processes the
 * loading of <CODE>docNodes[0]</CODE>. This thread is stopped when all
 * downloads have completed.
 * <p>
 * Details about threads usage may be found within the
 * <CODE>DownloaderThread</CODE> class.
 * </p>
 * 
 * @see DownloaderThread
 */
public class RemoteDownloaderThread extends DownloaderThread {

  // the name of the Server
  protected String serverName;

  // the name of the source document
  protected String sourceName;

  // the name of the destination document
  protected String destinationName;

  // true if notification is finished
  protected boolean notified = false;

  // the current documentNodes to import
  protected DocumentNode[] docNodes;

  // the corresponding model
  protected CommonModel model;

  // Connection message format
  protected static String connectMessage;

  // Error message when connecting with server
  protected static String connectErrorMessage;

  // Loading error message
  protected static String loadErrorMessage;

  // Open error message
  protected static String openErrorMessage;

  // Loading message
  protected static String loadMessage;
  
  /**
   * Constructs a RemoteDownloaderThread object.
   * 
   * @param model
   *            the model which holds the current session to the server
   * @param docNodes
   *            the path of the Part, according to the current session
   * @param destinationName
   *            the destination name
   */
  public RemoteDownloaderThread(CommonModel model, DocumentNode[] docNodes, String destinationName) {
    super();
    this.serverName = model.getServerHost();
    this.destinationName = destinationName;
    // With no documents the source label falls back to a single space, so the later
    // "server:source" label is never built from null.
    if ((docNodes != null) && (docNodes.length > 0)) this.sourceName = docNodes[0].getDocument().getPathName(); 
    else this.sourceName = " ";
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

    /// Nothing to import!
    if (this.docNodes == null) {
      // endDownload still runs on the empty path so the piped stream is ended and closed for the
      // reader.
      this.endDownload();
      return;
    }

    // Download all the documents
    if (this.docNodes.length == 0) {
      this.endDownload();
      return;
    }

    // Download started: we indicate it to the user
    CommonSupport.showWaitingCursor();

    try {
      Trace.print(this.getName());
      Trace.println("-->START");
      Object args[] = { this.serverName };
      // connectMessage is loaded once in the static block; {0} in the pattern is filled with the
      // server name.
      this.outputStream.setMessage(MessageFormat.format(connectMessage, args));
      this.outputStream.setSource(new String(this.serverName + ":" + //$NON-NLS-1$
          this.sourceName));
      this.outputStream.setDestination(this.destinationName);

      // Connection delayed stop is not set to true up to the end of the
      // stream
      this.setInterruptionEnabled(false);

      // Connect to the server
      try {
        this.connectionWithServer();
      } catch (Exception exception) {
        exception.printStackTrace();
        Object errorArgs[] = { this.serverName };
        this.outputStream.error(MessageFormat.format(connectErrorMessage, errorArgs));
        // The waiting cursor is hidden on this early return as well, to keep it paired with
        // showWaitingCursor.
        this.endDownload();

        // Indicate end of download process:
        CommonSupport.hideWaitingCursor();

        // Stop the thread
        return;
      }

      // The number of bytes is bounded by the number of
      // chosen documents
      this.outputStream.setTotalAmountOfBytes(this.docNodes.length);

      try {
        // Progress counts one unit per document: with four documents the total is 4, and each
        // forceWrite reports one unit.
        for (int j = 0; j < this.docNodes.length; j++) {
				
          // Checks the stop
          if (this.stopDownload) throw new ProgressException();

          // Load the Source on the server
          this.sourceName = this.docNodes[j].getDocument().getPathName();
          this.outputStream.setSource(new String(this.serverName + ":" + //$NON-NLS-1$
              this.sourceName));
          this.outputStream.setMessage(new StringBuffer().append(loadMessage).append(
              (j + 1)).append("/").append(this.docNodes.length).toString()); //$NON-NLS-1$

          Trace.print("loadSourceOnServer("); //$NON-NLS-1$
          Trace.print(this.docNodes[j].getDocument().getPathName());
          Trace.println(")"); //$NON-NLS-1$
        
          try {
		          // If the document is already open, loading is skipped with a message and
		          // forceWrite is not called, so the reported progress can stay below the total.
		          this.model.loadSourceOnServer(this.docNodes[j]);
		      } catch (DocumentAlreadyOpenException docOp){
	          Object openArgs[] = { sourceName };
              this.outputStream.setMessage(new StringBuffer().append(
                      MessageFormat.format(openErrorMessage, openArgs)).append(
                          (j + 1)).append("/").append(this.docNodes.length).toString()); //$NON-NLS-1$
              // Continues with the next document and does not stop the whole download.
              continue;
	         }
          this.outputStream.forceWrite();
        }
        // Corba Exception (should not appear!)
      } catch (SystemException exception) {
        exception.printStackTrace();
        Trace.print(this.getName());
        Trace.println("-->CORBA Exception");
        // sourceName still holds the document that failed, because it is updated before each load.
        Object errorArgs[] = { this.sourceName, this.serverName };
        this.outputStream.error(MessageFormat.format(loadErrorMessage, errorArgs));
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
        Object errorArgs[] = { this.sourceName, this.serverName };
        this.outputStream.error(MessageFormat.format(loadErrorMessage, errorArgs));
      }

      // Try to stop the download (PipedInput)
      this.endDownload();
    } catch (ProgressException progress) {
      Trace.print(this.getName());
      Trace.println("-->Progress Exception");
      this.endDownload();

      // Indicate end of download process:
      CommonSupport.hideWaitingCursor();
      // Returns here because the cursor is already hidden, so the hide call after the try block
      // must not run a second time.
      return;
    }

    // Indicate end of download process:
    CommonSupport.hideWaitingCursor();
  }

  // Important: thsi method throws an Exception so user can
  // process its own specific exception
  // This is how it works for the RemoteDownloaderThread
  public void connectionWithServer() throws Exception {
    // The check runs even when a stop was already requested, so a cancelled thread throws here
    // instead of loading anything.
    boolean connected = this.model.checkConnection();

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
  public void endDownload() {

    Trace.print(this.getName());
    Trace.println("-->processing download end..."); //$NON-NLS-1$
    this.setInterruptionEnabled(true);

    // notified makes the end and close happen only once, even though endDownload can be reached
    // from several paths.
    if (!this.notified) {
      this.notified = true;

      try {
        this.outputStream.forceEnd();
        this.outputStream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    Trace.print(this.getName());
    Trace.println("-->OK.");
  }

  static {
    // The message patterns are looked up once when the class loads and are shared by all
    // instances.
    connectMessage = ToolsLanguage.getMessagesString("ConnectMessage"); //$NON-NLS-1$
    connectErrorMessage = ToolsLanguage.getMessagesString("ConnectErrorMessage"); //$NON-NLS-1$
    loadMessage = ToolsLanguage.getMessagesString("LoadMessage"); //$NON-NLS-1$
    loadErrorMessage = ToolsLanguage.getMessagesString("LoadErrorMessage"); //$NON-NLS-1$
    openErrorMessage = ToolsLanguage.getMessagesString("OpenErrorMessage");  //$NON-NLS-1$
  }
}
