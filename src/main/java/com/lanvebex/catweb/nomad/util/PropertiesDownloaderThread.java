/*
 * Streams a remote document from a CORBA streamer into a progress pipe on its own thread. The
 * constructor keeps the streamer, the names and the server host read from the model, and start(o)
 * sets the output stream before the thread runs. run reports the connection, asks the streamer for
 * the total size, packet count and packet size, then writes a READ marker, each packet and an
 * END_READ marker. Each exit from run goes through endDownload, which releases the streamer and
 * closes the stream once, and hides the waiting cursor. The message templates are static and
 * shared by all instances.
 */
package com.lanvebex.catweb.nomad.util;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StubStripper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.nomad.model.NomadModel;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedInputStream;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.io.IOException;
import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

public class PropertiesDownloaderThread extends DownloaderThread
{
  private final static Trace trace = Trace.getInstance("PLAnomad");

  /**
   * Host taken from the model; it forms the source label and fills the messages.
   */
  protected String serverName;
  protected String sourceName;
  protected String destinationName;

  /**
   * The messages are loaded by the first constructor call and shared by all instances; the check
   * is not synchronized.
   */
  protected static boolean _msg_init = false;
  protected static String connectMessage;
  protected static String connectErrorMessage;
  protected static String loadingMessage;
  protected static String loadErrorMessage;
  protected static String openErrorMessage;
  protected static String downloadErrorMessage;

  protected boolean documentLoaded = false;
  /**
   * Set by the first endDownload call so later calls do not close the output stream again.
   */
  protected boolean notified = false;

  /**
   * Read from the streamer before the transfer; nbPackets bounds the write loop, totalSize goes to
   * the stream, and pSize is only traced.
   */
  protected long nbPackets = 0;
  protected long pSize = 0;
  protected long totalSize = 0;

  protected CATStreamerNlsIDL streamer;

  private NomadModel model;

  /**
   * model must not be null, because the server host is read from it here.
   */
  public PropertiesDownloaderThread(NomadModel model,
                                    CATStreamerNlsIDL streamer, String sourceName,
                                    String destinationName)
  {
    if (!_msg_init)
    {
      connectMessage = ToolsLanguage
          .getMessagesString("ConnectMessage");
      connectErrorMessage = ToolsLanguage
          .getMessagesString("ConnectErrorMessage");
      loadingMessage = ViewerLanguage
          .getMessagesString("Loading_Progress");
      loadErrorMessage = ToolsLanguage
          .getMessagesString("LoadErrorMessage");
      openErrorMessage = ToolsLanguage
          .getMessagesString("OpenErrorMessage");
      downloadErrorMessage = ToolsLanguage
          .getMessagesString("DownloadErrorMessage");
      _msg_init = true;
    }

    this.streamer = streamer;
    this.serverName = model.getServerHost();
    this.sourceName = sourceName;
    this.destinationName = destinationName;
    this.model = model;
  }

  /**
   * A null stream leaves the thread unstarted.
   */
  public void start(ProgressPipedOutputStream o)
  {
    if (o == null)
    {
      return;
    }

    // run writes to this inherited stream, so it has to be set before the thread starts.
    outputStream = o;
    start();
  }

  /** Method declaration inherited from java.lang.Runnable @see
       java.lang.Runnable */
  public void run()
  {
    // Shown here and hidden on each return path below.
    CommonSupport.showWaitingCursor();
    try
    {
      trace.print(getName());
      trace.println("-->START");
      // For server "hostA" and source "doc.prop" the source label becomes "hostA:doc.prop".
      outputStream.setSource(serverName + ":" + sourceName);
      outputStream.setDestination(destinationName);
      // Fills placeholder {0} of the connect message with the server host.
      Object[] messagePieces = new Object[]
        { serverName };
      outputStream.setMessage(MessageFormat.format(
          connectMessage, messagePieces));
      //Display the connection message
      //Go for the document

      setInterruptionEnabled(false);

      trace.print(getName());
      // Every early exit below calls endDownload and hides the waiting cursor, so the stream is
      // closed and the cursor restored on each path.
      trace.println("-->CONVERTING DATA");
      // These queries run with interruption disabled. A stop request surfaces as a
      // ProgressException from the getters and ends quietly, while a CORBA or other failure
      // reports loadErrorMessage with {0} as the source and {1} as the server.
      try
      {
        outputStream.setMessage(loadingMessage);
        totalSize = getSourceTotalSize();
        trace.println(getName() + "-->GETTING FILE SIZE:"
            + totalSize);
        nbPackets = getNumberOfPackets();
        trace.println(getName() + "-->NUMBER OF PACKETS:"
            + nbPackets);
        pSize = getSizeOfPackets();
        trace.println(getName() + "-->SIZE OF PACKETS:"
            + pSize);
      }
      catch (SystemException e)
      {
        trace.print(getName());
        trace.println("-->CORBA Exception");
        Object[] messagePieces1 = new Object[]
          { sourceName, serverName };
        outputStream.error(MessageFormat.format(
            loadErrorMessage, messagePieces1));
        endDownload();
        CommonSupport.hideWaitingCursor();
        return;
      }
      catch (ProgressException e)
      {
        trace.print(getName());
        trace.println("-->Delayed stop Exception");
        endDownload();
        CommonSupport.hideWaitingCursor();
        return;
      }
      catch (Exception e)
      {
        trace.print(getName());
        trace.println("-->Unknown Exception");
        Object[] messagePieces1 = new Object[]
          { sourceName, serverName };
        outputStream.error(MessageFormat.format(
            loadErrorMessage, messagePieces1));
        endDownload();
        CommonSupport.hideWaitingCursor();
        return;
      }

      // Interruption is allowed again for the packet transfer.
      setInterruptionEnabled(true);

      trace.print(getName());
      trace.println("-->PROCESSING " + "Inform the progressStatus with the file size");
      // The reader uses this total to know how many bytes follow the READ marker.
      outputStream.setTotalAmountOfBytes(totalSize);

      // Counts packets written. With nbPackets of 0 the loop is skipped and only the two markers
      // are written.
      int nbRead = 0;
      trace.print(getName());
      trace.println("-->Downloading the packets...");

      try
      {
        // READ marks the start of the data and END_READ its end; packets are written between them.
        outputStream.write(ProgressPipedInputStream.READ);
        // -- write in the inputStream of the destination
        while (nbRead < nbPackets)
        {
          // Each packet is written at its full length, and the loop does not check stopDownload
          // between packets.
          byte[] buffer = getNextPacket();
          try
          {
            outputStream.write(buffer, 0, buffer.length);
          }
          catch (IOException exc)
          {
            // Rethrown so it reaches the generic handler below, which reports
            // downloadErrorMessage.
            throw exc;
          }
          nbRead++;
        }
        outputStream.write(ProgressPipedInputStream.END_READ);
      }
      catch (SystemException e)
      {
        trace.print(getName());
        trace.println("-->CORBA Exception");
        Object[] messagePieces1 = new Object[]
          { sourceName, serverName };
        outputStream.error(MessageFormat.format(
            downloadErrorMessage, messagePieces1));
        endDownload();
        CommonSupport.hideWaitingCursor();
        return;
      }
      catch (Exception ex)
      {
        // Any failure during the transfer reports the same download error as a CORBA failure, but
        // without a trace line.
        Object[] messagePieces1 = new Object[]
          { sourceName, serverName };
        outputStream.error(MessageFormat.format(
            downloadErrorMessage, messagePieces1));
        endDownload();
        CommonSupport.hideWaitingCursor();
        return;
      }

      // On success END_READ has already been written, so closing the stream here ends the transfer
      // normally.
      endDownload();
    }
    catch (ProgressException e)
    {
      // A ProgressException that escapes the inner blocks ends the download without an error
      // message.
      trace.print(getName());
      trace.println("-->Progress Exception");
      endDownload();
      CommonSupport.hideWaitingCursor();
      return;
    }
    // The normal path ends here, after endDownload has run inside the try.
    CommonSupport.hideWaitingCursor();
  }

  public int getSourceTotalSize() throws ProgressException,
      SystemException
  {
    trace.print(getName());
    trace.println("-->Source total size");
    trace.print(getName());
    trace.println("-->doc loaded");
    // stopDownload is the inherited stop flag; throwing here lets run take its quiet exit before
    // any remote call.
    if (stopDownload == true)
    {
      throw new ProgressException();
    }
    // The int length is widened to long when run stores it in totalSize.
    return streamer.getTotalLength();
  }

  public int getNumberOfPackets() throws SystemException,
      ProgressException
  {
    if (stopDownload == true)
    {
      throw new ProgressException();
    }
    return streamer.getNumberOfPackets();
  }

  public int getSizeOfPackets() throws SystemException,
      ProgressException
  {
    if (stopDownload == true)
    {
      throw new ProgressException();
    }
    return streamer.getSizeOfPackets();
  }

  public byte[] getNextPacket() throws SystemException
  {
    // A CORBA failure here propagates to the transfer loop in run.
    return streamer.getNextPacket();
  }

  /**
   * Safe to call more than once: the streamer is released only while it is set and the stream is
   * closed only on the first call.
   */
  public void endDownload()
  {
    //notifications
    trace.print(getName());
    trace.println("-->processing download end...");

    // The streamer is null after the first call, so the release happens only once.
    if (streamer != null)
    {
      // The stub is detached only while the remote object still exists.
      try
      {
        // The existence check is itself a remote call. Its SystemException is ignored, and the
        // streamer is cleared either way.
        if (!streamer._non_existent())
        {
          StubStripper.detachStub(streamer);
        }
      }
      catch (SystemException se)
      {
      }

      streamer = null;
    }
    if (notified == false)
    {
      // Set before closing, so a failing close still counts as done.
      notified = true;
      try
      {
        // Close errors are swallowed so endDownload does not throw on the error paths that call
        // it.
        outputStream.close();
      }
      catch (Exception ex)
      {
      }
    }
    trace.print(getName());
    trace.println("-->OK.");
  }
}
