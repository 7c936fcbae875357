/*
 * Downloads the compressed geometry of one TPS set node through the local CATIA V5 downloader.
 * processDownload checks the connection with interruption disabled, then sets the progress
 * message, enables interruption and streams the node. createStreamer obtains the geometry streamer
 * for a node by querying its remote object for the TPS set interface, and records the streamer's
 * file name as the node's cache.
 */
package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catiav5drv.command.CatiaV5LocalDownloaderThread;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATITPSSetORB;
import com.lanvebex.catweb.catiav5drv.corba.CATITPSSetORBHelper;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;

import org.omg.CORBA.SystemException;

public class TPSDownloaderThread extends CatiaV5LocalDownloaderThread {
  private static boolean initTPSStrings = true ;
  
  //------------------------------------------------------------------------------
  //      TPSDownloaderThread() (BEGIN)
  //------------------------------------------------------------------------------

  /** Constructor */
  public 
  TPSDownloaderThread(CatiaV5DocumentNode documentNode_input, 
                                     String taskName_input,
                                     String masterCATletName_input) {
    super(documentNode_input, taskName_input, masterCATletName_input) ;
  }

  //------------------------------------------------------------------------------
  //      TPSDownloaderThread() (END)
  //------------------------------------------------------------------------------

  
  //------------------------------------------------------------------------------
  //      processDownload() (BEGIN)
  //------------------------------------------------------------------------------

  /** 
   * Checks the connection, then streams the node.
   **/
  protected boolean processDownload()
  {
      // For local call, we don't call exportData() with interruption enabled !
    setInterruptionEnabled(false) ;
    
    // A failed connection check returns false before any message is set or streaming starts, with
    // interruption still disabled.
    if (checkConnection() == false) { 
      return false ; 
    }
    
    // The progress message is set before interruption is re-enabled, so streaming is the only
    // interruptible step.
    outputStream.setMessage(loadingMessage) ;
    setInterruptionEnabled(true) ;
    
    // Returns false when streaming the node fails; true only when both the check and the stream
    // succeed.
    if (stream(documentNode) == false) {
      return false ; 
    }
  
    return true ;
  }

  //------------------------------------------------------------------------------
  //      processDownload() (END)
  //------------------------------------------------------------------------------

  //------------------------------------------------------------------------------
  //      createStreamer() (BEGIN)
  //------------------------------------------------------------------------------

  /** 
   * Creates the streamer associated to the node.
   * LOCAL CALL
   * Returns null when the node is not a TPS set.
  */
  protected CATStreamerNlsIDL createStreamer(CatiaV5DocumentNode nodeinput) 
      throws SystemException  {
    CATStreamerNlsIDL result = null ;

    // Calls on the remote object are serialized on the shared application lock, the same lock
    // TPSModel holds for its set queries.
    synchronized(CatiaV5Model.applicationLock) {
      CATBaseUnknownORB catBU = nodeinput.getRemoteObject() ;
      CATBaseUnknownORBHolder catIUnknownHolder = new CATBaseUnknownORBHolder() ;
      
      // A non-negative QueryInterfaceORB result means the object supports the TPS set interface;
      // otherwise result stays null and only an error line is printed.
      if (catBU.QueryInterfaceORB("CATITPSSetORBInt", catIUnknownHolder) >= 0) {
        CATITPSSetORB  orb = CATITPSSetORBHelper.narrow(catIUnknownHolder.value);
        result = orb.getCompressedGeometry() ;
        // The streamer's file name is converted from the CORBA string and stored as the node's
        // cache.
        nodeinput.setCache(CorbaServices.convertCorbaStringToString(result.getFileName())) ;
      }
      else
        System.err.println("TPSDownloaderThread : create streamer : QI KO") ; 
    }
    return result ;
  }

  //------------------------------------------------------------------------------
  //      createStreamer() (END) 
  //------------------------------------------------------------------------------
  
}
