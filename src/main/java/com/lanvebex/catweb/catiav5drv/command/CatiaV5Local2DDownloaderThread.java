package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Local2DModel;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

/*-----------------------------------------------------------------------*/
/**
 * Downloader thread for a local 2D document.
 * <BR>
 * This class is no longer in use: its download only reports that.
 */
/*-----------------------------------------------------------------------*/
public class CatiaV5Local2DDownloaderThread
       extends CatiaV5DownloaderThread
{

/*--------------------------------------------------------------------*/
// member data
/*--------------------------------------------------------------------*/
  /** The document node associated to this downloader thread */
  protected DocumentNode documentNode = null;

  /** The CATIA streamer */
  protected CATStreamerNlsIDL streamer = null;

  /** This boolean value makes init only ONE TIME the static strings. */
  private static boolean initStaticStrings = true;

  /** The message displayed if an error occus during the download */
  protected String downloadErrorMessage = null;

  /** The Trace used in the model. */
  private static Trace trace = Trace.getInstance("2D Viewer");

  private CatiaV5Local2DModel local2DModel = null;

  /*-------------------------------------------------------------------*/
  // Constructor
  /*-------------------------------------------------------------------*/
  /**
   * Contructs the downloader with the model and the document node.
   * @param model       the model for which data should be loaded.
   * @param node        the document to load.
   * @param source      the source of the download.
   * @param destination the destination of the download.
   */
  public CatiaV5Local2DDownloaderThread( CatiaV5Local2DModel model, DocumentNode node, String source, String destination )
  {
    super(model);
    // The model is kept both in the superclass and in this typed field.
    local2DModel = model;
    documentNode = node;
    setDestination(destination);
    setSource(source);

    // The flag is static but the message is an instance field, so only the first instance built
    // ever gets the message; later instances keep it null.
    if ( initStaticStrings)
    {
      downloadErrorMessage = ToolsLanguage.getMessagesString("DownloadErrorMessage");
      initStaticStrings = false;
    }
  }

  /*------------------------------------------------------------------*/
  // Specialised method
  /*------------------------------------------------------------------*/

  /**
   * Only reports that this class is no longer in use.
   * @return always <CODE>true</CODE>.
   */
  protected boolean processDownload()
  {

    // No download is done; callers get true as if it succeeded.
    System.err.println("CatiaV5Local2DDownloaderThread is NO MORE IN USE !!!!!!!!!!!!");
    System.err.println("CatiaV5Local2DDownloaderThread is NO MORE IN USE !!!!!!!!!!!!");
    System.err.println("CatiaV5Local2DDownloaderThread is NO MORE IN USE !!!!!!!!!!!!");
    return true;
  }

}
