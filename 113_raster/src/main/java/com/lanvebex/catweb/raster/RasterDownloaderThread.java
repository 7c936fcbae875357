package com.lanvebex.catweb.raster;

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
import com.lanvebex.catweb.catlet2D.model.CATImageReaderFactoryIDL;
import com.lanvebex.catweb.catlet2D.model.CATImageReaderFactoryIDLHelper;
import com.lanvebex.catweb.catlet2D.model.CATImageReaderIDL;
import com.lanvebex.catweb.catlet2D.model.RasterFormat;
import com.lanvebex.catweb.catlet2D.model.RasterInfo;
import com.lanvebex.catweb.catlet2D.model.RasterInfoHolder;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.raster.documents.RasterDocument;
import com.lanvebex.catweb.raster.documents.RasterSheetDocument;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.SceneGraphObject;
import com.lanvebex.catweb.visu.scene.BiLevelRaster;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.RGBRaster;

/**
 * Thread for downloading Raster documents on server.
 */
public class RasterDownloaderThread extends DownloaderThread
{
    private static boolean      initStaticStrings = true;
    /**
     * Message displayed while connecting.
     */  
    protected static String     connectMessage = null;
    /**
     * Error message displayed while connecting.
     */
    protected static String     connectErrorMessage = null;
    /**
     * Loading message. This message is displayed subsequently to progress monitor progression 
     * so do not add '\n' string.
     */
    protected static String     loadingMessage = null;
    
    /**
     * Error loading message. This message is displayed subsequently to progress monitor progression 
     * so do not add '\n' string.
     */
    protected static String     loadErrorMessage = null;

    /**
     * Catlet associated with this thread.
     */
    protected ICATlet catlet = null; 
    
    /**
     * Model maintaining the document to load. 
     */
    protected CommonModel catletModel = null;
    
    /**
     * Name of the server were to load the document.
     */
    protected String serverName = null;
    
    /**
     * Name of the source file.
     */
    protected String sourceName = null;

    /**
     * Name of the destination file.
     */
    protected String destinationName = null;
    
    /**
     * The reader.
     */
    protected CATImageReaderIDL imageReader = null;
    
    /**
     * The Document to download
     */
    protected RasterDocument document = null;
    
    /**
     * The sheet to download
     */
    protected int sheetIndex = 0;
    
    /**
     * Constructor.
     */
    public RasterDownloaderThread(CommonModel model, RasterDocument doc, int currentSheet) 
    {
        // The message strings are shared by all instances and loaded once, by the first
        // constructor call; later instances reuse them.
        if(initStaticStrings) {
            connectMessage = ToolsLanguage.getMessagesString("ConnectMessage");
            connectErrorMessage = ToolsLanguage.getMessagesString("ConnectErrorMessage");
            loadingMessage = ToolsLanguage.getMessagesString("Loading_Progress");
            loadErrorMessage = ToolsLanguage.getMessagesString("LoadErrorMessage");
            initStaticStrings = false;
        }
        this.document = doc;
        sheetIndex = currentSheet;
        // Source and destination both start as the document path; setSource and setDestination can
        // change them before or after start.
        sourceName = ((Document) document).getPathName();
        serverName = CommonSupport.getServerHost();
        destinationName = ((Document) document).getPathName();
        catletModel = model;
    }
   
    /**
     * This method should be called instead of run.
     * It initialize this thread to be run with the given progress monitor.
     * @param out The given progress monitor.
     */
    public void start(ProgressPipedOutputStream out)
    {
        // Without a progress stream the thread is never started, since run writes to outputStream.
        if(out == null) {
            return;
        }
        outputStream = out;
        outputStream.setDestination(destinationName);
        outputStream.setSource(sourceName);
        start();
    }      
    
    /**
     * Method to run this thread.<br>
     * First connect to a server and then load the document.
     */
    public void run()

    {
        boolean success= connectToServer();
        if(!success) {
            return;
        }
        success = loadSourceOnServer();
        if(!success) {
            return;
        }
        // The progress stream is ended and closed only after a successful load; on failure run
        // returns and leaves it open.
        try {
            outputStream.forceEnd();
            outputStream.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Connect to server.
     * <br>Note : Current implementation of this method is to launch the application, this implies that a session is always open.
     * @return True if connection succeeded.
     */
    public boolean connectToServer()
    {
        String serviceName = CommonSupport.getServerHost();
        String clientMachine = CommonSupport.getClientId(); 
        String socket_obj_ref;
        CATImageReaderFactoryIDL imageFactory=null;
        try {
            // A null reference means no server session was launched, so there is nothing to
            // connect to.
            socket_obj_ref = ServerConnectionServices.launchServer("runServerSetting", serviceName, clientMachine);
            // Each of the three steps returns false on failure, so imageReader is set only when
            // connection, factory binding and reader creation all succeed.
            if(socket_obj_ref==null) return false;
            ServerConnectionServices.connectServerAndCheckLicensing(socket_obj_ref,serviceName);
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        try {  // get reader factory
            imageFactory = CATImageReaderFactoryIDLHelper.narrow(CATGlobalFactoryIDLHelper.bind(socket_obj_ref, serviceName).createFactory("CATImageReaderFactoryIDLImpl", "PSARaster"));
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        try {  // create reader
            imageReader = imageFactory.create();
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Load the sheet the user wants to see.
     * @return True if loading succeeded.
     */
    public boolean loadSourceOnServer()
    {
        // The document tree is built only on first load; a later call for another sheet finds the
        // existing node and only reads that sheet's image.
        DocumentManager docManager = catletModel.getDocumentManager();
        String docName = ((Document) document).getPathName();
        DocumentNode raster = docManager.getRootNode().findDocument(docName);
        if(raster == null) {
            try {   
                raster = new DocumentNode(document);  
                // getting sheet count
                NlsString nlsName = CorbaServices.convertStringToCorbaString(docName);
                int numberOfSheets = imageReader.getNumberOfPages(nlsName);
                System.out.println("getNumberOfSheet returns " + numberOfSheets);
                // A count of -1 shows the user a message and stops loading.
                if(numberOfSheets == -1) {
                    CommonSupport.sendNonAckMessage(0, ViewerLanguage.getMessagesString("UnsupportedBitmapFile"));
                    return false;
                }
                // A zero sheet count is treated as one sheet so the document always has at least
                // one level to display.
                if(numberOfSheets == 0) numberOfSheets = 1; 
                document.setNumberOfSheets(numberOfSheets);
                Model2DGroup rasterGroup = new Model2DGroup();
                raster.setSceneNode(rasterGroup);
                                
                // Every sheet gets a placeholder node marked remote; only the first is visible,
                // and a sheet becomes local once its image has been read.
                for(int i=0;i<numberOfSheets;i++) {
                    // raster level creation
                    RasterSheetDocument rasterSheet = (RasterSheetDocument)document.getSheet(i);
                    DocumentNode raster_level = new DocumentNode(rasterSheet);
                    raster_level.setSceneNode(new Drawing());
                    raster_level.setUnAccessible();
                    if(i!=0) raster_level.hide();
                    raster_level.setRemote();
                    raster.addChild(raster_level);
                }
                docManager.getRootNode().addChild(raster);
            }
            catch(Exception e) {
                // If building the tree fails, loading stops.
                e.printStackTrace();
                return false;
            }
        }//end if raster == null
        // Load Image
        DocumentNode drawingNode = raster.findDocument((RasterSheetDocument)document.getSheet(sheetIndex));
        
        RasterInfoHolder rasterInfoH = new RasterInfoHolder();
        byte[] data = null;
        try {
            NlsString nlsName = CorbaServices.convertStringToCorbaString(docName);
            // On a read failure loading stops before the raster creation below.
            data = imageReader.readImage(nlsName, sheetIndex, rasterInfoH);
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        RasterInfo info = rasterInfoH.value;
        // Bi-level images become a compilable BiLevelRaster; every other format is handled as RGB.
        if(info.format == RasterFormat.BILEVELORB) {
            SceneGraphObject bilevel = new BiLevelRaster(info.width, info.height, data, info.pixelWidth, info.pixelHeight);
            bilevel.setCompilable(true);
            Node node = drawingNode.getSceneNode();
            // The sheet node is normally a Drawing, as created above; a node of any other type is
            // only reported and gets no raster.
            if(node instanceof Model2DGroup) {
                ((Model2DGroup)node).addChild(bilevel);
            }
            else if(node instanceof Drawing) {
                ((Drawing)node).addChild(bilevel);
            }
            else {
                System.out.println("Error : RasterDownloaderThread : Node is a " + node.getClass());
            }
        }
        else {
            RGBRaster rgbraster = new RGBRaster(info.width, info.height, data, info.pixelWidth, info.pixelHeight);
            Node node = drawingNode.getSceneNode();
            if(node instanceof Model2DGroup) {
                ((Model2DGroup)node).addChild(rgbraster);
            }
            else if(node instanceof Drawing) {
                ((Drawing)node).addChild(rgbraster);
            }
            else {
                System.out.println("Error : RasterDownloaderThread : Node is a " + node.getClass());
            }
        }
        // Marking the node local records that this sheet's image is now loaded on the client.
        drawingNode.setLocal();

        // Listeners are notified after the raster is attached so the view shows the new sheet.
        docManager.refreshListeners(false);
        return true;
    }
    

    /**
     * Sets the name of the destination file.
     * @param name The new name.
     */
    public void setDestination(String name)
    {
        // The stream is updated as well when it already exists, so a rename after start still
        // reaches the progress display.
        destinationName = name;
        if(outputStream != null) {
            outputStream.setDestination(name);
        }
    }
    
    /**
     * Sets the name of the source file.
     * @param name The new name.
     */
    public void setSource(String name)
    {
        sourceName = name;
        if(outputStream != null) {
            outputStream.setSource(name);
        }
    }
    
}
