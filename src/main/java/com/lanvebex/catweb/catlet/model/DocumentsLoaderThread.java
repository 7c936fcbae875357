package com.lanvebex.catweb.catlet.model;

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
 * The class
 * <FONT SIZE="+1"><TT><STRONG>DocumentsLoaderThread</STRONG></TT></FONT>
 * loads documents on the server and tracks the progression of the loading process.
 */

public class DocumentsLoaderThread extends DownloaderThread
{
  // =========================================
  // DocumentsLoaderThread instance variables
  // =========================================
  // Names
  protected String serverName;       // Server name
  /**
   * Starts as the first node's path, or a single space when there are no nodes, so the progress
   * source text is never null.
   */
  protected String sourceName;       // Source name
  protected String destinationName;  // Destination name

  // Messages
  protected static String connectMessage = ToolsLanguage.getMessagesString("ConnectMessage");
  protected static String connectErrorMessage = ToolsLanguage.getMessagesString("ConnectErrorMessage");
  protected static String loadMessage = ToolsLanguage.getMessagesString("LoadMessage");
  protected static String loadErrorMessage = ToolsLanguage.getMessagesString("LoadErrorMessage");
  protected static String openErrorMessage = ToolsLanguage.getMessagesString("OpenErrorMessage");

  // Flags
  protected boolean notified = false;

  // For model connection
  protected boolean enableConnection = true;

  // Model and nodes
  protected DocumentNode[] nodes;    // Nodes list
  protected CommonModel model;

  /**
   * Creates a new DocumentsLoaderThread.
   * Used for synchronized downloading process.
   * @param model CommonModel: the Model
   * @param nodes DocumentNode[]: the selected file (s)
   * @param destinationName String: the local destination directory
   * @param enableConnection boolean: to (dis)able the connection to the server
   */
  public DocumentsLoaderThread(CommonModel model, DocumentNode[] nodes, String destinationName, boolean enableConnection)
  {
    // The host is captured at construction and used for progress messages and error text even if
    // the model's host changes later.
    serverName = model.getServerHost();
    this.destinationName = destinationName;
    if (nodes != null && nodes.length > 0)
      sourceName = nodes[0].getDocument().getPathName();
    else sourceName = " ";
    this.model = model;
    this.nodes = nodes;
    this.enableConnection = enableConnection;
  }

  /**
   * Creates a new DocumentsLoaderThread.
   * Used for synchronized downloading process.
   * @param model CommonModel: the Model
   * @param nodes DocumentNode[]: the selected file (s)
   * @param destinationName String: the local destination directory
   */
  public DocumentsLoaderThread(CommonModel model, DocumentNode[] nodes, String destinationName)
  {
    this(model, nodes, destinationName, true);
  }

  /**
   * Starts a new download sequence.
   * @param outStream ProgressPipedOutputStream: the associated output stream
   */
  public void start(ProgressPipedOutputStream outStream)
  {
    // A null stream leaves the thread unstarted, since run writes to outputStream without a check.
    if (outStream == null)
      return;
    // Output stream
    outputStream = outStream;
    start();
  }

  /** Main method from Thread class */
  public void run()
  {
    // Checking if files
    if (nodes == null)
    {
      // Even with nothing to load the stream is ended, so the progress view does not wait forever.
      endDownload();
      return;
    }
    if (nodes.length == 0)
    {
      endDownload();
      return;
    }
    try
    {
      // Output stream initialization
      outputStream.setSource(new String(serverName + ":" + sourceName));
      outputStream.setDestination(destinationName);
      Object[] arg = {serverName};
      outputStream.setMessage(MessageFormat.format(connectMessage, arg));
      // Interruption disabled
      setInterruptionEnabled(false);
      // Connection with the server
      try
      {
        if (enableConnection)
          connectionWithServer();
      }
      catch (java.lang.Exception ce)
      {
        outputStream.error(new String("Unable to connect with server " + serverName));
        ce.printStackTrace();
        // Delayed stop
        endDownload();
        return;
      }
      // Size
      outputStream.setTotalAmountOfBytes(nodes.length);
      // Reading loop
      int i = 0;
      try
      {
        // i is declared outside the loop so the error handlers can still refer to the current
        // position.
        for (; i<nodes.length; i++)
        {
          // Stop ?
          if (stopDownload)
            throw new ProgressException();
          // Name
          sourceName = nodes[i].getDocument().getPathName();
          // Message
          outputStream.setMessage(loadMessage+(i+1)+"/"+nodes.length);
          // File names
          outputStream.setSource(new String(serverName + ":" + sourceName));
          outputStream.setDestination(destinationName);
          try
          {
            // Loads the source on the server
            model.loadSourceOnServer(nodes[i]);
          }
          catch (com.lanvebex.catweb.catlet.documents.DocumentAlreadyOpenException doe)
          {
            Object[] arg2 = {sourceName};
            outputStream.setMessage(MessageFormat.format(openErrorMessage, arg2) + (i+1) + "/" + nodes.length);
            // A document already open is reported and skipped; forceWrite is skipped too, so
            // progress does not advance for it.
            continue;
          }
          // Forces write
          outputStream.forceWrite();
        }
      }
      catch (org.omg.CORBA.SystemException se)
      {
        se.printStackTrace();
        Object[] arg3 = {sourceName, serverName};
        outputStream.error(MessageFormat.format(loadErrorMessage, arg3));
      }
      catch (ProgressException pe)
      {
        Trace.print(getName());
        Trace.println("-->Delayed stop Exception");
      }
      catch (IOException ioe)
      {
        ioe.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Object[] arg4 = {sourceName, serverName};
        outputStream.error(MessageFormat.format(loadErrorMessage, arg4));
      }
      // Delayed stop
      endDownload();
      return;
    }
    catch (ProgressException pe)
    {
      pe.printStackTrace();
      // Delayed stop
      endDownload();
      return;
    }
  }

  /**
   * Establishes the connection with the server.
   * @exception Exception if the connection failed or the download was stopped
   */
  public void connectionWithServer() throws Exception
  {
    boolean connected;
    connected = model.checkConnection();
    // Fails both when the connection is down and when a stop was requested before it came up.
    if (!stopDownload && connected) return;
    else
    {
      Trace.print(getName());
      Trace.println("-->connectionWithServer will throw an exception");
      Trace.print(getName());
      Trace.print("-->stopDownload=");
      Trace.println(stopDownload);
      Trace.print(getName());
      Trace.print("-->connected=");
      Trace.println(connected);
      throw new Exception();
    }
  }

  /** Internal method to end synchronized downloading process */
  public void endDownload()
  {
    setInterruptionEnabled(true);
    // notified makes the end idempotent; run calls this on every exit path and the stream is
    // closed only once.
    if (!notified)
    {
      notified = true;
      try
      {
        outputStream.forceEnd();
        outputStream.close();
      }
      catch (java.lang.Exception exception) {exception.printStackTrace();}
    }
  }
}
