/*
 * Loads a CATIA V5 overlay (a base drawing with further drawings laid over it) on the server and
 * streams the combined result into a local download. processDownload connects and checks that each
 * component after the first is a remotefile URL. It then opens the first component and builds a
 * document-tree node for the overlay, with one inaccessible child per component. Next it asks the
 * 2D model to add the remaining components as overlays, streams the returned data, and adds the
 * overlay node to the tree. endDownload drops the model, document and drawing references after the
 * parent's own end handling.
 */
package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5OverlayDocument;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Local2DModel;
import com.lanvebex.catweb.catiav5drv.util.CatiaV5Language;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;
import com.lanvebex.catweb.visu.scene.Drawing;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Download CATIA V5 Overlay documents. overlayDocument groups the
 * drawings that are overlaid by this download.
 */
public class CatiaV5OverlayDownloaderThread extends CatiaV5DownloaderThread {
  /** Download Error message */
  private static boolean initStaticStrings = true;
  /**
   * Shared by all instances and loaded by the first constructor call, which clears the flag above.
   */
  private static String downloadErrorMessage = null;

  private static Trace trace = Trace.getInstance("2D Viewer");

  /**
   * Set by the constructor and cleared by cleanup, so processDownload must run before endDownload.
   */
  private CatiaV5Local2DModel local2DModel = null;
  private CatiaV5OverlayDocument overlayDocument = null;
  private Drawing overlayDrawing = null;

  /** Creates new CatiaV5OverlayDownloaderThread */
  public CatiaV5OverlayDownloaderThread(CatiaV5Local2DModel model,
                                        CatiaV5OverlayDocument overlayDoc,
                                        String dest, Drawing overlayDrawing) {
    super(model);
    this.local2DModel = model;
    this.overlayDocument = overlayDoc;
    this.overlayDrawing = overlayDrawing;
    this.setDestination(dest);
    // The source is the server name, a colon and the overlay path.
    this.setSource(serverName+":"+overlayDoc.getPathName());

    if (initStaticStrings) {
      downloadErrorMessage =
        ToolsLanguage.getMessagesString("DownloadErrorMessage");
      initStaticStrings    = false;
    }
  }

  /** Download on server process */
  protected boolean processDownload() {
    trace.println("CatiaV5OverlayDownloaderThread.processDownload");

    // Stays false on every failure path; only the result of stream can make it true.
    boolean OK = false;

    trace.println("downloading of "+overlayDocument);

    if (checkConnection()) { // connecting and loading primary document
      trace.println("processDownload loadsourceonserver...");
      // Only a text message is shown while the server opens the drawings; stream sets the byte
      // total later.
      outputStream.setMessage(loadingMessage); // No progress bar yet for loading
      CatiaV5DrawingDocument[] documents = overlayDocument.getComponents();

      // check if all protocole are remotefile:////CATIAV5Server
      boolean remoteUrlNotSupported = false;
      // The loop starts at 1, so the base drawing's URL is not checked. The match ignores case
      // because the URL is lowercased first.
      for(int i=1 ; i<documents.length ; i++) {
        String str = documents[i].getPortalURLString().toLowerCase();
        if(!str.startsWith("remotefile")) {
          remoteUrlNotSupported = true;
          break;
        }
      }
      if(remoteUrlNotSupported) {
        CommonSupport.sendNonAckMessage(0,
                                        CatiaV5Language.getMessageString("Error_overlay"));
        System.err.println("Overlay is not supported for other protocole than remotefile");
        // Returns false after sending the Error_overlay message.
        return OK;
      }


      // load it on the server
      trace.println("processDownload opening first drawing...");
      // The base drawing has to be open on the server before overlays are added to it.
      if (local2DModel.openDocument(documents[0])) {

        // add it to the SceneGraph
        DocumentNode overlayDocumentNode = new DocumentNode(overlayDocument);
        // The overlay node uses the drawing passed to the constructor as its scene node, while
        // each component child is marked inaccessible.
        overlayDocumentNode.setSceneNode(overlayDrawing);
        // add the Catia document
        DocumentNode documentNode = new DocumentNode(documents[0]);
        documentNode.setUnAccessible();
        overlayDocumentNode.addChild(documentNode);

        // Holds the paths of components 1 and up in their original order: with three components it
        // has two entries, taken from documents[1] and documents[2].
        String[] overlaysPathName = new String[documents.length-1];
        for(int i=1 ; i<documents.length ; i++) {
          overlaysPathName[i-1] = documents[i].getPathName();
          // add component to the SceneGraph (not loaded yet!)
          documentNode = new DocumentNode(documents[i]);
          documentNode.setUnAccessible();
          overlayDocumentNode.addChild(documentNode);
        }


        CATStreamerNlsIDL overlayStreamer = null;
        try {
          // An exception here is reported with downloadErrorMessage and leaves overlayStreamer
          // null, so the else branch below logs it as well.
          overlayStreamer =
          local2DModel.addOverlays(documents[0],overlaysPathName, overlayDocument); // load overlays add overlays becareful order!
        }
        catch(Exception exc) {
          exc.printStackTrace();
          Object[] arguments = { sourceName, serverName };
          outputStream.error(MessageFormat.format(downloadErrorMessage,
                                                  arguments));
        }

        if (overlayStreamer != null) {
          // update scene model
          overlayDocumentNode.setCache(CorbaServices.convertCorbaStringToString(overlayStreamer.getFileName()));


          // stream it!
          OK = stream(overlayStreamer);

          // Now that it's loaded, it's visible in the hierarchy tree
          DocumentManager documentManager =
            local2DModel.getCATletModel().getDocumentManager();
          // The node is added to the root only after streaming, whether or not stream succeeded.
          documentManager.getRootNode().addChild(overlayDocumentNode);

           // Update Viewer information
          documentManager.refreshListeners(false);

        } else { System.err.println("CatiaV5OverlayDownloaderThread : Unable to add overlay drawings !"); }

      } else { System.err.println("CatiaV5OverlayDownloaderThread : Unable to open drawing"); }

    } else { System.err.println("CatiaV5OverlayDownloaderThread : Unable to connect to V5 server"); }

    return OK;
  }

  /**
   * The progress total is getTotalLength plus one and the loop runs getNumberOfPackets times. The
   * lock is taken for each packet, and a local write failure returns false without the error
   * message.
   */
  protected boolean stream(CATStreamerNlsIDL streamer) {
      try {
          long packetNumber     = 0L;
          long packetSize       = 0L;
          long packetsToReceive = 0L;
          byte[] newPacket;
          packetNumber     = streamer.getTotalLength();
          packetsToReceive = streamer.getNumberOfPackets();
          packetSize       = streamer.getSizeOfPackets();
          setInterruptionEnabled(true);
          outputStream.setTotalAmountOfBytesAndReset(packetNumber+1);
          for (int n=0;n<packetsToReceive;n++) {
              newPacket = null;
              synchronized (CatiaV5Local2DModel.applicationLock) {
                  newPacket = streamer.getNextPacket();
                  try { outputStream.write(newPacket,0,newPacket.length); }
                  catch(IOException exc) {
                      exc.printStackTrace();
                      return false;
                  }
              }
          }
      }
      catch (Exception exc) {
          exc.printStackTrace();
          Object[] arguments = { sourceName, serverName };
          outputStream.error(MessageFormat.format(downloadErrorMessage,
                                                  arguments));
          return false;
      }
      return true;
  }

  public void endDownload() {
    super.endDownload();
    // Runs after the parent's end handling so the finished thread no longer refers to the model,
    // document or drawing.
    cleanup();
  }

  public void cleanup() {
      local2DModel = null;
      overlayDocument = null;
      overlayDrawing = null;
  }

}
