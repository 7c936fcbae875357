package com.lanvebex.catweb.remote.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.documents.DocumentAlreadyOpenException;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.io.IOException;
import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
 * Downloader Thread specialized for remote files
 *
 */
public class RemoteDownloaderThread extends DownloaderThread 
{
  // server host name
  protected String serverName;
  // source name
  protected String sourceName;
  // distant filename
  protected String destinationName;
  // end of download already notified
  protected boolean notified = false;
  //files to download
  protected DocumentNode[] docNodes;
  //model
  protected RemoteModel3D model;
  
  // messages
  protected static String connectMessage      = ToolsLanguage.getMessagesString("ConnectMessage");
  protected static String connectErrorMessage = ToolsLanguage.getMessagesString("ConnectErrorMessage");
  protected static String loadMessage         = ToolsLanguage.getMessagesString("LoadMessage");
  protected static String loadErrorMessage    = ToolsLanguage.getMessagesString("LoadErrorMessage");
  protected static String openErrorMessage    = ToolsLanguage.getMessagesString("OpenErrorMessage");

  /**
   * Constructor   
   * @ param <B>model</B> : model
   * @ param <B>docNodes</B> : files to download
   * @ param <B>destinationName</B> : distant name
   */
  public RemoteDownloaderThread(RemoteModel3D model, DocumentNode[] docNodes, String destinationName)
  {
     super();

     // retreive filename and serverName
     this.serverName = model.getServerHost();
     this.destinationName = destinationName;

     // With no documents, a one-space source name acts as a placeholder; run() then ends at once.
     if ((docNodes != null) && (docNodes.length > 0))
     {
         this.sourceName = docNodes[0].getDocument().getPathName();
     }
     else
         this.sourceName = " ";

     this.model = model;
     this.docNodes = docNodes;
  }

  /**
   * Launch the thread on a pipe
   * @ param <B>pipe</B> : pipe use to retreive informations
   */
  public void start(ProgressPipedOutputStream pipe) 
  {

    if (pipe == null)
    {
      return;
    }

    // keep the pipe
    this.outputStream = pipe;
    // Starts the thread only after the pipe is stored, because run() writes to outputStream.
    start();
  }
    
    
  /**
   * run method of the thread
   */
  public void run() 
  {
  // Even when there is nothing to load, endDownload closes the pipe so that readers are not left
  // waiting.
  if (docNodes == null)
     {
     endDownload();
     return;
     }
  
  if (docNodes.length  == 0)
     {
     endDownload();
     return;
     }

  CommonSupport.showWaitingCursor();

  try 
  {
    Trace.print(getName());
    Trace.println("-->START");
    // connexion to server

    // messages
    Object[] args1 = {serverName};
    // MessageFormat puts the server name in place of {0}.
    outputStream.setMessage(MessageFormat.format(connectMessage,args1));

    // source is serverName:sourceName
    outputStream.setSource(new String(serverName + ":" + sourceName));

    outputStream.setDestination(destinationName);

    // interruption is disabled
    setInterruptionEnabled(false);

    // A failed or stopped connection aborts the whole download; endDownload and hiding the cursor
    // must both run on this path.
    try 
    {
      connectionWithServer();
    } 
    catch (Exception e) 
    {
      // end of transmission and message if a connection error occurs
       Object[] args = {serverName};
       outputStream.error(MessageFormat.format(connectErrorMessage , args ) );
       endDownload();
       // default cursor
       CommonSupport.hideWaitingCursor();
       // end of thread
       return;
      }

    // if connexion is ok, we ask for the file

    // total amount: number of documents
    outputStream.setTotalAmountOfBytes(docNodes.length);

    try 
    {

      // load the files one by one
      for (int i = 0; i < docNodes.length; i++)
      {  

        // can stop the thread at all time
        if (stopDownload)
        {
          // A stop request is checked only between documents; the document being loaded finishes
          // first.
          throw (new ProgressException());
        }

        // set the source (xx:file) and message s.t "loading (#/n)" 
        sourceName = docNodes[i].getDocument().getPathName();
        outputStream.setSource(new String(serverName + ":" + sourceName));
        outputStream.setMessage(loadMessage + " " + (i + 1) + "/" + docNodes.length);

        // prepare filename and send request

        Trace.print("loadSourceOnServer(");
        Trace.print(")");
        Trace.println(")");

        try
        {
          // request sent 
          model.loadSourceOnServer(docNodes[i]);
        } 
        catch (DocumentAlreadyOpenException dae)
        {
           // A document that is already open is skipped with a message, not treated as an error,
           // and forceWrite is not called for it.
           Object[] args = { sourceName };
           outputStream.setMessage( MessageFormat.format( openErrorMessage , args  ) +(i + 1) + "/" + docNodes.length);
           continue;
        } 
        catch (SystemException sae) 
        {
          Object[] args = { sourceName , serverName };
          String msg = MessageFormat.format( ToolsLanguage.getMessagesString("LoadErrorMessage"), args );
          outputStream.setMessage(msg);
          CommonSupport.sendNonAckMessage(0, msg );
          continue;
        }
        catch (Exception e) 
        {
          Object[] args = { sourceName , serverName };
          String msg = MessageFormat.format( ToolsLanguage.getMessagesString("LoadErrorMessage"), args );
          outputStream.setMessage(msg);
          CommonSupport.sendNonAckMessage(0, msg);
          continue;
        }
        // Reached only for documents that loaded, so the progress count can stay below the total.
        outputStream.forceWrite();

      }


    } 
    catch (ProgressException pe)
    {
      Trace.print(getName());
      Trace.println("-->Delayed stop Exception");
     }
    catch (IOException ioe)
    {
      Trace.print(getName());
      Trace.println("-->IOException");
    }

    // end of transmission
    endDownload();

  } 
  catch (ProgressException pe)
  {
    Trace.print(getName());
    Trace.println("-->Progress Exception");
    // end of download
    endDownload();
    // default cursor
    CommonSupport.hideWaitingCursor();
    // file download ended
    return;
  }

  // default cursor
  CommonSupport.hideWaitingCursor();
  }

  /**
   * Check connection with server
   */
  public void connectionWithServer() throws Exception 
  {
    // test connexion is OK, or stopDownload is true
  
  boolean connected = model.checkConnection();
    // A stop request during connection is treated the same way as a failed connection.
    if ( (stopDownload) || ( !connected ) ) 
    {
      Trace.print(getName());
      Trace.println("-->connectionWithServer will throw an exception");
      Trace.print(getName());
      Trace.print("-->stopDownload=");
      Trace.println(stopDownload);
      Trace.print(getName());
      Trace.print("-->connected=");
      Trace.println(connected);
      throw (new Exception());
    }
    // if nothing happens, normal continuation
  }

  /**
   * stop the thread
   */
  public void endDownload() 
  {
    Trace.print(getName());
    Trace.println("-->processing download end...");
    // interruption is allowed
    setInterruptionEnabled(true); 
    // notify pipe and close it
    if (!notified) 
    {
      notified = true;
      try 
      {
        outputStream.forceEnd();
      outputStream.close();
      }catch (Exception e) {}    
    }
    Trace.print(getName());
    Trace.println("-->OK.");
  }

}
