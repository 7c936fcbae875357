/*
 * Fetches one sheet of a raster document from a remote image server on its own thread and attaches
 * the pixels to the viewer's scene tree. A caller passes a progress stream to
 * start(ProgressPipedOutputStream), which labels the stream with source and destination and
 * launches run(). run() connects first, by launching a server, checking licensing and creating an
 * image reader. Only if that succeeds does it call loadSourceOnServer, which builds the document
 * and sheet nodes the first time a path is seen and then reads the requested sheet into that
 * sheet's scene node. The image reader is shared state: connectToServer sets it and
 * loadSourceOnServer needs it.
 */
package com.lanvebex.catweb.raster;

import java.text.MessageFormat;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet2D.model.CATImageReaderFactoryIDLHelper;
import com.lanvebex.catweb.catlet2D.model.CATImageReaderIDL;
import com.lanvebex.catweb.catlet2D.model.RasterFormat;
import com.lanvebex.catweb.catlet2D.model.RasterInfo;
import com.lanvebex.catweb.catlet2D.model.RasterInfoHolder;
import com.lanvebex.catweb.raster.documents.RasterDocument;
import com.lanvebex.catweb.raster.documents.RasterSheetDocument;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.BiLevelRaster;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.RGBRaster;

/**
 * This class is used to remotely load a bitmap.
 */
public class RasterDownloaderThread extends DownloaderThread {
    /**
     * Static flag that makes only the first constructor call look up the localized messages; later
     * instances reuse the static strings.
     */
    private static boolean initStaticStrings = true;
    ///////////////////////////////////////////////////////////
    // Messages

    protected static String connectMessage = null;

    protected static String connectErrorMessage = null;

    protected static String loadingMessage = null;

    /**
     * MessageFormat pattern used when readImage fails, filled with the source name as argument 0
     * and the server host as argument 1.
     */
    protected static String loadErrorMessage = null;

    protected ICATlet catlet;

    protected CommonModel catletModel = null;

    protected String serverName = null;

    protected String sourceName = null;

    protected String destinationName = null;

    /**
     * Set by connectToServer; loadSourceOnServer calls it without a null check, so a successful
     * connection must come first, as run() ensures.
     */
    protected CATImageReaderIDL imageReader = null;

    protected RasterDocument    document = null;

    /**
     * Sheet read by loadSourceOnServer; it must be below the document's sheet count, because
     * getSheet indexes a Vector.
     */
    protected int               sheetIndex = 0;

    public RasterDownloaderThread
        (CommonModel catletModel, RasterDocument doc, int iSheetIndex) {
        if (initStaticStrings) {
            connectMessage = ToolsLanguage.getMessagesString
                ("ConnectMessage");

            connectErrorMessage = ToolsLanguage.getMessagesString
                ("ConnectErrorMessage");

            loadingMessage = ToolsLanguage.getMessagesString
                ("Loading_Progress");

            loadErrorMessage = ToolsLanguage.getMessagesString
                ("LoadErrorMessage");

            initStaticStrings = false;
        }

        document = doc;
        sheetIndex = iSheetIndex;

        // Source and destination both start as the document path; setSource and setDestination can
        // replace them later.
        sourceName = doc.getPathName();
        // Host kept only for the load error message; connectToServer reads the host again on its
        // own.
        serverName = CommonSupport.getServerHost();
        destinationName = doc.getPathName();
        this.catletModel = catletModel;
    }

    public void start(ProgressPipedOutputStream inputStream) {
        // A null stream means nothing happens and the thread is never started.
        if (inputStream == null)
            return;
        // The stream must be stored before start(), because run() ends and closes it without
        // checking for null.
        this.outputStream = inputStream;
        this.outputStream.setDestination(destinationName);
        this.outputStream.setSource(sourceName);
        start();
    }

    /**
     * The stream is ended and closed once the steps finish, whether or not they succeed.
     */
    public void run() {
        // connect to server, then load source on server
        if (connectToServer())
            loadSourceOnServer();

        // This runs whether connecting or loading succeeded, so the progress stream always ends
        // and closes.
        try {
            outputStream.forceEnd();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean connectToServer() {
        String serverName = CommonSupport.getServerHost();
        String clientId = CommonSupport.getClientId();
        String contextReference = null;

        try {
            // launch the server
            contextReference = ServerConnectionServices.
                launchServer("runServerSetting", serverName, clientId);
            // A null context reference means no server context exists, so licensing is not
            // attempted and the connection fails.
            if (contextReference == null)
                return (false);

            // Any exception from the connection or licensing check is caught below and makes the
            // method return false.
            ServerConnectionServices.connectServerAndCheckLicensing
                (contextReference, serverName);
        } catch (Exception e) {
            e.printStackTrace();
            return (false);
        }

        // Binds the global factory at the context reference, asks it for the image reader factory
        // by name, narrows the result and creates a reader; any failure returns false.
        try {
            // server connection
            imageReader =
                CATImageReaderFactoryIDLHelper.narrow
                (CATGlobalFactoryIDLHelper.bind(contextReference, serverName)
                 .createFactory("CATImageReaderFactoryIDLImpl","PSARaster")).create();
            return (true);
        } catch (Exception e) {
            e.printStackTrace();
            return (false);
        }
    }

    /**
     * Builds the document and sheet nodes the first time a path is seen, then reads one sheet's
     * image into its scene node; returns false if the file is unsupported or a step fails.
     */
    public boolean loadSourceOnServer() {
        DocumentManager documentManager = catletModel.getDocumentManager();
        String pathName = document.getPathName();

        // retrieve existing node (up to sheet level)
        DocumentNode node =
            documentManager.getRootNode().findDocument(pathName);

        // If creation throws, loading stops.
        if (node == null) {
            // create document & sheets nodes
            try {
                node = new DocumentNode(document);
                NlsString nlsPathName =
                    CorbaServices.convertStringToCorbaString(pathName);

                // The server reports the page count for the path, converted to its string type.
                int nbOfPages = imageReader.getNumberOfPages(nlsPathName);
                System.out.println("getNumberOfSheet returns "+nbOfPages);
                // -1 marks an unsupported file; a message is sent and loading stops.
                if (nbOfPages == -1) {
                    int messageID = 0;
                    CommonSupport.sendNonAckMessage(messageID,
                             ViewerLanguage.getMessagesString
                             ("UnsupportedBitmapFile"));
                    return false;
                }
                // A count of 0 is treated as one sheet, so an image without pages still gets a
                // single sheet node.
                if (nbOfPages == 0)
                    nbOfPages = 1;

                // Appends one RasterSheetDocument per page to the document; this runs only when no
                // node exists yet for the path.
                document.setNumberOfSheets(nbOfPages);

                node.setSceneNode(new Model2DGroup());

                // add nodes to sheet
                for (int iSheet = 0; iSheet < nbOfPages; iSheet++) {
                    RasterSheetDocument sheetDocument =
                        (RasterSheetDocument) document.getSheet(iSheet);
                    DocumentNode sheetNode = new DocumentNode(sheetDocument);
                    sheetNode.setSceneNode(new Drawing());
                    sheetNode.setUnAccessible();
                    if (iSheet!=0)
                        sheetNode.hide();
                    sheetNode.setRemote();
                    node.addChild(sheetNode);
                }
                // The document node joins the tree only after all sheets are built, so a failure
                // inside the loop leaves nothing attached.
                documentManager.getRootNode().addChild(node);
            }
            catch(Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // read image data
        DocumentNode sheetNode = node.findDocument((RasterSheetDocument)
                                               document.getSheet(sheetIndex));
        // If readImage throws, a load error message is sent and loading stops.
        RasterInfoHolder holder = new RasterInfoHolder();
        // readImage fills the holder with width, height, pixel size and format, and returns the
        // raw pixel bytes.
        byte[] iData = null;

        try {
            NlsString nlsPathName =
                CorbaServices.convertStringToCorbaString(pathName);
            iData = imageReader.readImage(nlsPathName, sheetIndex, holder);
        }
        catch(Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(0, MessageFormat.format(loadErrorMessage,
                                            new Object[] { sourceName, serverName }));
            return false;
        }

        RasterInfo rasterInfo = holder.value;

        // The bi-level format gives a BiLevelRaster marked compilable; every other format gives an
        // RGBRaster built from the same fields.
        if (rasterInfo.format == RasterFormat.BILEVELORB) {
            BiLevelRaster biData = new BiLevelRaster
                (rasterInfo.width, rasterInfo.height, iData,
                 rasterInfo.pixelWidth, rasterInfo.pixelHeight);
            biData.setCompilable(true);
            Node treeNode = sheetNode.getSceneNode();

            // Sheet nodes created above hold a Drawing; any other node type is only logged, and
            // the raster is not attached.
            if (treeNode instanceof Model2DGroup)
                ((Model2DGroup)treeNode).addChild(biData);
            else if (treeNode instanceof Drawing)
                ((Drawing)treeNode).addChild(biData);
            else
                System.out.println("Error : RasterDownloaderThread : Node is a "+
                                   treeNode.getClass());
        }
        else {
            RGBRaster rgbData = new RGBRaster
            (rasterInfo.width, rasterInfo.height, iData,
             rasterInfo.pixelWidth, rasterInfo.pixelHeight);
            Node treeNode = sheetNode.getSceneNode();

            if (treeNode instanceof Model2DGroup)
                ((Model2DGroup)treeNode).addChild(rgbData);
            else if (treeNode instanceof Drawing)
                ((Drawing)treeNode).addChild(rgbData);
            else
                System.out.println("Error : RasterDownloaderThread : Node is a "+
                                   treeNode.getClass());
        }

        // Marks the sheet as loaded locally even if the raster was not attached, then refreshes
        // the document manager's listeners.
        sheetNode.setLocal();
        documentManager.refreshListeners(false);
        return true;
    }

    /**
     * Updates the field and, once start() has stored a stream, the stream's label as well.
     */
    public void setDestination(String su) {
        destinationName = su;
        if (outputStream != null)
            outputStream.setDestination(su);
    }

    /**
     * Same as setDestination, applied to the source label.
     */
    public void setSource(String su) {
        sourceName = su;
        if (outputStream != null)
            outputStream.setSource(su);
    }

}
