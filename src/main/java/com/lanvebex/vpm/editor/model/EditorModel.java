/*
 * EditorModel is the editor's client to one VPM server, identified by a marker string.
 * Construction starts a background worker that binds over CORBA to that server's global factory
 * and creates three remote objects: a plug-in communication channel, a plugin handler, and an
 * ENOVIA_Plug, which becomes the worker's result. Methods that forward to these objects first call
 * worker.get(), so they wait on the binding or reuse its result. Other methods run named
 * application commands from ENOVAppCommandFactory and read typed results. The document helpers
 * build on one description lookup and then either open the local path or pull blob bytes from the
 * server into a temporary file. Failures are mostly reported as messages, dialogs or console
 * output, and the method returns null, or 0 for the counter.
 */
package com.lanvebex.vpm.editor.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_Plug;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugError;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInBuffer;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInOctSeq;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.PlugInCommunication;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunicationFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;
import com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocDesc;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandler;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfo;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfoSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandlerFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.EditorLanguage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.omg.CORBA.SystemException;

/**
 * ENOVIA Slm business model
 */
public class EditorModel extends Model {

    /*** Worker instance ***/
    private EditorWorker worker;

    /** Trace instance */
    protected static Trace EditorModelTrace = Trace.getInstance("EditorModel");

    /** My VPMServer instance. */
    String marker;

    /*** Constructor
     * 
     * param aName param aDescription param aMarker, the marker of the VPM server to connect to ***/
    public EditorModel(String aName, String aDescription, String aMarker) {
        // The superclass is set up first because the worker's construct() reads the server host
        // through this model.
        super(aName, aDescription);
        this.marker = aMarker;
        // The worker is created last. Its constructor starts the binding at once with the marker
        // passed here.
        worker = new EditorWorker(this, marker);
    }

    public String getMarker() {
        return marker;
    }

    /**
     * the private worker for VPMServer connexion
     */
    static class EditorWorker extends NewSwingWorker {

        /** ENOVIA_PlugInCommunication object reference */
        PlugInCommunication ENOVIAPlugInComRef;

        /** to get reference working with db. */
        private PluginHandler _PlugInHandler;

        /**
         * Back-reference used only to read the server host when binding.
         */
        private final EditorModel editorModel;

        /** the marker associated to a VPMServer instance */
        String markerServer;

        /** Constructor */
        EditorWorker(EditorModel editorModel, String marker) {
            super("EditorModel");
            this.editorModel = editorModel;
            _PlugInHandler = null;
            markerServer = marker;
            // The worker starts only after markerServer and the model reference are set, because
            // construct() reads both.
            startWorker();
        }

        /**
         * invoke by startWorker if needed allows to binds to 'ENOVIAPlugInCommunication' factories in the relevant marker.
         * 
         * @return the ENOVIA_Plug reference
         */
        @Override
        public Object construct() {
            // The three remote objects come from the same factory, one after another. If a step
            // throws, the later references stay null and a single failure message is sent. The
            // ENOVIA_Plug result stays null, so worker.get() yields null to the forwarding
            // methods.
            ENOVIA_Plug enoviaPlug;
            enoviaPlug = null;

            try {
                // Binds to the global factory registered under this marker on the model's server
                // host. All three objects below are created through it.
                CATGlobalFactoryIDL connectionFactory = CATGlobalFactoryIDLHelper.bind(markerServer, editorModel.getServerHost());
                EditorModelTrace.println("+++createFactory+");
                // Each object is obtained the same way: ask the factory for a named implementation
                // factory, narrow it to the typed factory, then call create().
                ENOVIAPlugInComRef = ENOVIA_PlugInCommunicationFactoryHelper.narrow(connectionFactory.createFactory("ENOVIA_PlugInCommunicationFactoryImplementation", "ENOVIAPlugCom")).create();
                if (ENOVIAPlugInComRef == null) {
                    EditorModelTrace.println("+++create+ is null");
                } else {
                    EditorModelTrace.println("+++create+ is OK");
                }

                enoviaPlug = ENOVIA_PlugFactoryHelper.narrow(connectionFactory.createFactory("ENOVIAInteropV4FactoryImplementation", "ENOVIAPlugForV4Java")).create();

                _PlugInHandler = VPM_PluginHandlerFactoryHelper.narrow(connectionFactory.createFactory("VPM_PluginHandlerFactoryImplementation", "ENOVIAPlugOrb")).create();

            } catch (Exception e) {
                // One failure message covers any of the three creation steps, so it does not say
                // which object was missing.
                CommonSupport.sendNonAckMessage(1, EditorLanguage.getWidgetsString("VPMInteropServerFailure.ErrMessage"));

            }

            return enoviaPlug;
        }

        /** returns the PlugInCommunication reference */
        public PlugInCommunication getPlugInCommunicationRef() {
            // The field is written by construct() on the worker thread. Callers in this class call
            // worker.get() before reading it, and that is the same call that yields construct()'s
            // result.
            EditorModelTrace.println("getPlugInCommunicationRef");
            if (ENOVIAPlugInComRef == null) {
                EditorModelTrace.println("    is null");
            } else {
                EditorModelTrace.println("    is not null");
            }
            return ENOVIAPlugInComRef;
        }

        /** returns the PluginHandler reference */
        public PluginHandler getPlugInHandlerRef() {
            // Can return null if the binding failed before the handler was created.
            // getNbCADDocument checks for this.
            EditorModelTrace.println("getPlugInHandlerRef");
            if (_PlugInHandler == null) {
                EditorModelTrace.println("    is null");
            } else {
                EditorModelTrace.println("    is not null");
            }
            return _PlugInHandler;
        }
    }

    /** cleans after used */
    public void cleanup() {
        // Drops the model's only reference to the worker. Methods that reach worker afterwards
        // cannot use the remote objects.
        worker = null;
    }

    /**
     * forwards to ENOVIA_Plug with context and nodelist.
     * 
     * @param context
     *      context nodes
     * @param nodes
     *      interesting nodes
     */
    public void updateFromXNode(XNode[] context, XNode[] nodes) {
        try {
            // Both arrays are converted to NLS sequences before the remote call. Any failure,
            // including a null plug, is only printed to the console.
            ENOVIA_Plug pl = (ENOVIA_Plug) worker.get();
            pl.updateFromXNode(XNode.convertToNlsXNodeSeq(context), 
                               XNode.convertToNlsXNodeSeq(nodes));
        } catch (Exception e) {
            System.out.println("Error in updateFromXNode");
        }
    }

    /**
     * forwards the message buffer to ENOVIA_Plug.
     * 
     * @param buffer
     *      forwarded
     */
    public String updateFromMsg(byte[] buffer) {
        // Returns the plug's reply string, or null when the call fails for any reason.
        String result = null;
        try {
            ENOVIA_Plug pl = (ENOVIA_Plug) worker.get();
            result = pl.updateFromMsg(buffer);
        } catch (Exception e) {
            System.out.println("Error in updateFromMsg");
	    }
        return result;
    }

    /**
     * forwards to 'VDPGetXNode' command with the given uuid.
     * 
     * @param aUuid
     *      forwarded
     * @return XNode result
     */
    public XNode getXNode(byte[] aUuid) {
        // Initialization
        XNode result = null;

        // The waiting cursor is hidden on every path by the final hide call. The hides on failure
        // only remove it sooner.
        CommonSupport.showWaitingCursor();
    
        // Execution
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            // The uuid is wrapped as an octet list because the command takes its first parameter
            // in that form.
            command.setParameter("Param0", new CATOctetList(aUuid));
            command.setParameter("Param1", "");

            if (command.execute()) {
                result = command.getXNodeResult("Result");
            } else {
                CommonSupport.hideWaitingCursor();
                // The error dialog for a failed command appears only while this trace is active.
                // Otherwise the failure just yields null.
                if (EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
    	} catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
    	}
        CommonSupport.hideWaitingCursor();
    
        return result;
    }

    /**
     * Unlike getXNode, a failed command here always shows the error dialog, whatever the trace
     * state.
     */
    public static void activateSendToCATIAAsCGR() {
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderActivateSendToCATIAAsCGR");
            if (! command.execute()) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Mirror of activateSendToCATIAAsCGR, running the deactivation command with the same cursor
     * and error handling.
     */
    public static void deactivateSendToCATIAAsCGR() {
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderDeactivateSendToCATIAAsCGR");
            if (! command.execute()) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
    }


    /**
     * forwards to ENOVIA_Plug
     */
    public String retrievePath() {
        // Returns the plug's path string, or null when the plug is unavailable or the call throws.
        String result = null;
        try {
            ENOVIA_Plug pl = (ENOVIA_Plug) worker.get();
            result = pl.retrievePath();
        } catch (Exception e) {
             System.out.println("error in retrievePath");
        }
        return result;
    }

    /**
     * forwards to ENOVIA_Plug
     * and executes the corresponding WorkBench command.
     * 
     * @param wbCmd
     */
    public XNode[] doAction(String wbCmd) {
        // The plug's NLS node sequence is converted back to an XNode array. Null means the call
        // failed, not that there were no nodes.
        XNode[] result = null;
        try {
            ENOVIA_Plug pl = (ENOVIA_Plug) worker.get();
            result = XNode.convertToXNodeSeq(pl.doAction(wbCmd));
        } catch (Exception e) {
            System.out.println("Error in doAction");
        }
        return result;
    }

    /**
     * Builds a message from the parameters through the plug's generateMsg.
     */
    public byte[] getMessage(PlugParameters param) {
        byte[] message = null;
        try {
            ENOVIA_Plug pl = (ENOVIA_Plug) worker.get();
            message = pl.generateMsg(param);
        } catch (ENOVIA_PlugException ex) {
            // Plug exceptions carry an error stack, which is shown through displayPlugError. Other
            // exceptions only go to the console. Both cases return null.
            displayPlugError(ex);
            message = null;
        } catch (Exception e) {
            System.out.println("**** Error in generateMsg IDL ***");
            e.printStackTrace();
        }

        return message;
    }

    /**
     * forwards to ENOVIA_Plug
     * 
     * @param nodes
     *      a returned nodelist for GUI update concern
     * @param ctx
     *      a returned context nodelist
     */
    public void retrieveNodes(NlsXNodeSeqHolder nodes, NlsXNodeSeqHolder ctx) {
        try {
            ENOVIA_Plug pl = (ENOVIA_Plug) worker.get();
            // Results come back through the two holders. On failure the holders are left as the
            // caller passed them.
            pl.retrieveNodes(nodes, ctx);
        } catch (Exception e) {
            System.out.println("**** Error in retrieveNodes IDL ***");
            e.printStackTrace();
        }
    }
    
    /**
     * Gets document type
     * 
     * @param docNode
     * @return document type
     */
    public String getDocumentType(XNode docNode) {
        // The worker result is not used here. The call only waits for the binding before running
        // the command.
        String aType = null; 
        // Initializations
        worker.get();
        try {
            // Runs the same command as getDocDesc but keeps only the Type of the result node. Null
            // is returned on failure or when the command returns no node.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetDocumentDesc");
            command.setXNodeParameter("Param0", docNode);

            if (! command.execute()) {
                if (EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
            Node result = command.getNodeResult("result");

            if (result != null) {
                aType = result.Type;
            }
        } catch (Exception ex) {
            if (EditorModelTrace.getActive()) {
                System.out.println("Problem in getDocumentDesc");
                ex.printStackTrace();
            }
            return null;
        }
        return aType;
    }

    /**
     * Gets document file
     * 
     * @param docNode
     * @return document file
     */
    public File getDocumentFile(XNode docNode) {
         // Resolves a document node to a File. A blob document is copied from the server into the
         // temporary directory, while any other document uses its stored path directly.
         File file = null;
        
        // Initializations
        DocDesc docDesc = getDocDesc(docNode);
        
        if (docDesc == null) {
            return null;
        }
        String path = docDesc.Path;
        
        if (docDesc.IsBlob) {  
            // Temporary file creation
            String ext = path.substring(path.lastIndexOf('.'));
            String tmpPath = getTmpPath();
            
            // The temporary file is named after the last node in the XNode path, not after the
            // server path.
            Node node = docNode.Nodes[docNode.Nodes.length - 1];
            String nodeName = node.Name;
                       
            String filename = null;
            if (ext.equals(".model")) {
                // In the case of ".model" (Imagine file), replace spaces by the plus-minus sign and upper-case the name
                String toReplace = " ";
                // For example, node name "front wheel" becomes "FRONT±WHEEL", so the file is
                // FRONT±WHEEL.model in the temporary directory.
                String modifiedName = nodeName.replace(toReplace.charAt(0),'\u00b1'); 
                modifiedName = modifiedName.toUpperCase();
                filename = tmpPath+File.separator+modifiedName+ext;              
            } else {
                filename = tmpPath+File.separator+nodeName+ext;                 
            }
        
            file = new File(filename);
            
            // Rejects names whose canonical path leaves the temporary directory, for example a
            // node name containing "../" segments. Nothing is fetched or written for such names.
            if (!isInsideDirectory(tmpPath, file)) {
                CommonSupport.sendNonAckMessage(1, "Invalid document file name : " + nodeName + ext);
                return null;
            }
            
            // Connection to the server to unserialize the data
            InputStream is = getServerInputStream(docNode);
            if (is == null) {
                return null;
            }

            FileOutputStream fos = null;
            
            try {
                fos = new FileOutputStream(file);
              
                int nbBytes;
                // Copies in 512-byte chunks until read returns -1. A 1300-byte stream takes three
                // writes: 512, 512 and 276 bytes.
                byte[] data = new byte[512];
                
                while ( (nbBytes = is.read(data)) != -1) {
                    fos.write(data, 0, nbBytes);
                }
                
                fos.close();
            } catch (IOException ex) {               
                // Copy errors are only reported as a message. The method goes on to return the
                // File.
                CommonSupport.sendNonAckMessage(1, ex.getMessage());
            }
        } else {
            // For a non-blob document, the path from the description is used as a local file name
            // as it is.
            file = new File(path);
        }
        
        return file;
    }
    
    /**
     * Gets Document Description
     * @param docNode
     * @return DocDesc
     */
    public DocDesc getDocDesc(XNode docNode) {        
        // Initializations
        DocDesc result = null;
        try {
            // Same command as getDocumentType, but a full description is built from the result
            // node.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetDocumentDesc");
            command.setXNodeParameter("Param0", docNode);

            if (! command.execute()) {
                if (EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
            Node aDocument = command.getNodeResult("result");

            if (aDocument != null) {
                result = new DocDesc();
                result.Type = aDocument.Type;
                // The document's path is carried in the result node's Name.
                result.Path = aDocument.Name;
                
                // A result node with children is treated as blob data stored on the server. A
                // childless node means the path points to a file.
                if (aDocument.ChildrenCount == 0) {
                    result.IsBlob = false;
                } else {
                    result.IsBlob = true;
                }
            }
        } catch (Exception ex) {
            // Exceptions are reported and the method returns null, the same as when the command
            // fails or returns no node.
            CommonSupport.sendNonAckMessage(1, ex.getMessage());
        }
        
        return result;
    }
    
    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test.
     */
    private static boolean isInsideDirectory(String dirPath, File file) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            // The trailing separator stops a sibling such as "/tmp/abc" from matching base
            // "/tmp/ab". The file must lie strictly below the directory.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException ex) {
            // If either path cannot be canonicalized, the file counts as outside the directory.
            return false;
        }
    }
    
    /**
     * Reads the application property xco.path.tmp. The special value USER_TMP maps to a "tmp"
     * folder in the user's home directory, and any other value is returned as it is.
     */
    private String getTmpPath() {
        // Gets XCO Properties
        Properties xcoProperties = CommonSupport.getApplicationProperties();
        
        // temporary files directory
        String tmpPath = xcoProperties.getProperty("xco.path.tmp");
        
        // Only the USER_TMP case creates the directory, and only one level, through mkdir. Its
        // boolean result is not checked.
        if (tmpPath.equals("USER_TMP")) 
        {
            // directory is user home directory
            String userPath = System.getProperty("user.home");
            tmpPath = userPath + File.separator + "tmp";
            
            try{
              File tmpDirectory = new File(tmpPath);
              
              if (!tmpDirectory.isDirectory()) 
              {
                  tmpDirectory.mkdir();
              }
            } catch (SecurityException ex){
              CommonSupport.sendNonAckMessage(1, ex.getMessage());
            }
                   
        }   
        
        return tmpPath;
    }
    
    /**
     * Gets Document Input Stream
     * @param docNode
     * @return InputStream
     */
    public InputStream getInputStream(XNode docNode) {
        // Same split as getDocumentFile, but it returns a stream without writing any temporary
        // file. Blob data is read from the server, and other documents are opened from their local
        // path.
        InputStream inputStream = null;
        DocDesc docDesc = getDocDesc(docNode);
        String fileUrl = docDesc.Path;
        
        if (docDesc.IsBlob) {
            inputStream = getServerInputStream(docNode);
        } else {
            // Opens the file at the document path
            try {                
                inputStream = new FileInputStream(docDesc.Path);
            } catch (FileNotFoundException ex) {
                // A missing local file is reported as a message, and null is returned.
                CommonSupport.sendNonAckMessage(1, ex.getMessage());
            }
        }
              
        return inputStream;
    }
    
    /**
     * Gets Document Input Stream (serialized)
     * @param docNode
     * @return InputStream
     */
    private InputStream getServerInputStream(XNode docNode) {
        // The whole data stream arrives as one byte array and is wrapped in memory, so the
        // document's full content is held at once.
        ByteArrayInputStream byteArrayInputstream = null;
        try {            
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetDataStream");
            command.setXNodeParameter("Param0", docNode);

            if (! command.execute()) {
                if (EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }

            // The serialized document bytes are taken from the UUID field of the key returned by
            // the command.
            byte[] serializedDataStream = command.getBObjectKeyResult("result").UUID;

            if (serializedDataStream != null) {
                byteArrayInputstream = new ByteArrayInputStream(serializedDataStream);
            }
        } catch (SystemException ex) {
            // Only CORBA system exceptions are caught here. They are reported, and null is
            // returned.
            CommonSupport.sendNonAckMessage(1, ex.getMessage());
        }
        
        return byteArrayInputstream;
    }
    
    /**
     * Gets Instance Position
     * @param node
     * @return the position values, or null
     */
    public double[] getPosition(XNode node) {
        // Initializations
        double[] result = null;
        
        // Returns the transformation values exactly as the command's double list gives them. Null
        // covers non-instance nodes, command failure, an unreadable result and system exceptions.
        try {
            // Boolean to avoid the execution of the function if the node is not an instance (an instance of part or product)
            if (!(node.Type.equals("VPMBOPartInstance") || node.Type.equals("VPMBOProductInstance"))) {
                return null;
            }

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetMatrixTransfo");
            command.setXNodeParameter("Param0", node);
            
            if (! command.execute()) {
                if (EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }

            CATDoubleList position = null;
            try {
                // A failure while reading the result list is treated as "no position" rather than
                // passed on.
                position = command.getDoubleListResult("result");
            } catch(Exception ex) {
                return null;
            }

            if (position != null) {
                result = position.toArray();
            }
        } catch (SystemException ex) {
            return null;
        }
        
        return result;
    }
    
    /** gets the document File on the ENOVIA server as an string.
     * @return string to a path giving the document location
     * @param aXnode . */
    public String getDocumentFileOnServer(XNode aXnode) {
        // Looks up the description for the last node of the path, using a node parameter instead
        // of an XNode parameter. It returns that node's Name as the server-side location.
        DocDesc result = null;

        CommonSupport.showWaitingCursor();
    
        try {
            // The last element of Nodes is taken as the document node, so Nodes must be non-empty.
            Node lastNode = aXnode.Nodes[aXnode.Nodes.length - 1];
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetDocDescription");
            command.setNodeParameter("Param0", lastNode);
            
            if (! command.execute()) {
                if (EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }


            Node aDocDesc = command.getNodeResult("result");

            if (aDocDesc != null) {
                result = new DocDesc();
                result.Path = aDocDesc.Name;
            }
            
            CommonSupport.hideWaitingCursor();
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            return null;
        }

        return result != null ? result.Path : null;
    }
    
    
    
    /**
     * gets the number of CAD Document associated with the instance.
     * 
     * @param aXnode .
     * @return int : number of associated Document
     */
    public int getNbCADDocument(XNode aXnode) {
        // Counts associated documents whose extension is exactly CATPart, model or CATProduct. For
        // example, extensions [CATPart, pdf, model] give 2.
        int nbCADDocument = 0;
        EditorModelTrace.println("-> getNbCADDocument");
        // The uuid of the last node in the path identifies the instance, so Nodes must be
        // non-empty.
        byte[] anUUID = aXnode.Nodes[aXnode.Nodes.length - 1].UUID;

        CommonSupport.showWaitingCursor();

        // Waits for the binding so the handler reference has been set before it is read.
        worker.get();

        try {
            CommonSupport.hideWaitingCursor();

            EditorModelTrace.println(" GetAssociatedDocuments");

            VaultInfoSeqHolder infoSeq = new VaultInfoSeqHolder();
            PluginHandler handler = worker.getPlugInHandlerRef();
            // If the binding left the handler null, the count stays 0 and no server call is made.
            if (handler != null) {
                handler.GetAssociatedDocuments(anUUID, infoSeq);
                if (null != infoSeq) {
                    VaultInfo[] info = infoSeq.value;
                    if (info.length != 0) {
                        for (int i = 0; i < info.length; i++) {
                            String filetype = info[i].extension;
                            // compareTo is case-sensitive, so "catpart" or "CATPART" is not
                            // counted.
                            if ((filetype.compareTo("CATPart") == 0) 
                                 || (filetype.compareTo("model") == 0) 
                                 || (filetype.compareTo("CATProduct") == 0)) {
                                nbCADDocument = nbCADDocument + 1;
                            }
                        }
                    }
                    EditorModelTrace.println("nbCADDocument = " + nbCADDocument);
                } // infoSeq!=null
            } // handler!=null
        } catch (SystemException f) {
            EditorModelTrace.println(" Exception in GetAssociatedDocuments");
            CommonSupport.hideWaitingCursor();
            // On a system exception, the count made so far is returned. Since the call did not
            // complete, this is 0.
            return nbCADDocument;
        }

        EditorModelTrace.println("<- getNbCADDocument");

        return nbCADDocument;
    }
    

    /**
     * executes through a stream (which is normalized) any cmd
     * 
     * 
     * @param com object uuid
     * @param stream .
     * @param cmd .
     */
    public String executeStream(byte com[], String stream, String cmd) {

        // Sends one text stream as a command on the object with uuid com, and returns the first
        // string of the reply or null.
        String res = null;
        EditorModelTrace.println(" executeStream IN+++");
        EditorModelTrace.println(stream);
        EditorModelTrace.println(" executeStream IN---");
        // The request uses one-element arrays: the stream as the only string, a zero int, a zero
        // double and a one-byte zero id.
        String[] string = new String[1];
        string[0] = stream;
        double[] doubles = new double[1];
        doubles[0] = 0.0;
        int[] ints = new int[1];
        ints[0] = 0;
        byte[] emptyId = new byte[1];
        emptyId[0] = 0;
        PlugObjectId[] ids = new PlugObjectId[1];
        ids[0] = new PlugObjectId(emptyId);
        PlugParameters param = new PlugParameters(cmd, ints, doubles, string, ids);
        // executeCmd returns null on any remote failure, and that leaves res null.
        param = executeCmd(com, param);
        if (param != null) {
            // Only the first returned string is used. An empty or missing string array gives null.
            if ((param.stringValues != null) && (param.stringValues.length > 0)) {
                res = param.stringValues[0];
            }
        }

        EditorModelTrace.println(" executeStream OUT+++");
        if (res != null) {
            EditorModelTrace.println(res);
        }
        EditorModelTrace.println(" executeStream OUT---");

        return res;
    }

    /**
     * forwards to ENOVIA_Plug the action on the object identified by the given uuid.
     * 
     * @param octArray
     *      the object uuid
     * @param cmd
     *      executes the cmd
     * @return PlugParameters param interesting output result
     */
    public PlugParameters executeCmd(byte octArray[], PlugParameters cmd) {
        // Wraps the raw uuid bytes as the target object id and forwards the command parameters to
        // the plug. Any failure is printed, and null is returned.
        PlugParameters param = null;
        PlugObjectId currentCH = new PlugObjectId(octArray);
        try {
            ENOVIA_Plug pl = (ENOVIA_Plug) worker.get();
            param = pl.doActionOnObject(currentCH, cmd);
        } catch (Exception e) {
            System.out.println("**** Error in doActionOnObject IDL ***");
            e.printStackTrace();
        }

        return param;
    }

    /**
     * forwards to ENOVIA_PlugInCommunication with the relevant context buffer (octet plus stream)
     * in the relevant marker markSErver.
     * 
     * @param iMsg
     *      the command header to send
     * @return the command header of the returned buffer
     */
    public String executeCommandOnServer(String iMsg) {
        // Sends a buffer that carries only the command header, with every array empty. It returns
        // the header of the reply buffer, or null.
        EditorModelTrace.println("executeCommandOnServer ");
        EditorModelTrace.println("               -- in  :" + iMsg);
        String result = null;
        CommonSupport.showWaitingCursor();

        // Waits for the binding so the communication reference used below has been set.
        worker.get();

        String[] myTabString = new String[0];
        double[] myTabDouble = new double[0];
        int[] myTabInt = new int[0];
        ENOVIA_PlugInOctSeq[] myTabOct = new ENOVIA_PlugInOctSeq[0];

        EditorModelTrace.println(" new ENOVIA_PlugInBuffer");

        ENOVIA_PlugInBuffer iBuffer = new ENOVIA_PlugInBuffer(iMsg, myTabInt, myTabDouble, myTabString, myTabOct);

        ENOVIA_PlugInBuffer oBuffer = null;
        try {
            // The cursor is hidden before the remote call, so it is not shown while sendBuffer
            // runs.
            CommonSupport.hideWaitingCursor();
            EditorModelTrace.println(" sendBuffer");

            oBuffer = worker.getPlugInCommunicationRef().sendBuffer(iBuffer);

            if (oBuffer != null) {
                result = oBuffer.commandHeader;
            }
            EditorModelTrace.println("               -- out :" + result);

        } catch (Exception e) {
            // Any failure, including a missing communication reference, is reported as a message
            // with the exception text, and null is returned.
            CommonSupport.hideWaitingCursor();
            EditorModelTrace.println(" Exception pointeur null ???");
            CommonSupport.sendNonAckMessage(1, e.getMessage());
            return result;
        }

        return result;
    }
    
    /**
     * forwards to ENOVIA_PlugInCommunication with the relevant context buffer (octet plus stream)
     * in the relevant marker markSErver.
     * 
     * @param uuid
     *      the object uuid
     * @return URL of the object.
     */
    public String getURLFromEnoviaUuid (byte[] uuid) {
        // Sends the uuid as the only octet sequence under a fixed header and returns the first
        // string of the reply.
        EditorModelTrace.println("getURLFronEnoviaUuid ");
        String result = null;
        CommonSupport.showWaitingCursor();

        worker.get();

        String[] myTabString = new String[0];
        double[] myTabDouble = new double[0];
        int[] myTabInt = new int[0];
        ENOVIA_PlugInOctSeq[] myTabOct = new ENOVIA_PlugInOctSeq[1];

        EditorModelTrace.println(" new ENOVIA_PlugInBuffer");

        myTabOct[0] = new ENOVIA_PlugInOctSeq(uuid);
        ENOVIA_PlugInBuffer iBuffer = new ENOVIA_PlugInBuffer("PLUGIN_GetURLFromSymbLink", myTabInt, myTabDouble, myTabString, myTabOct);

        ENOVIA_PlugInBuffer oBuffer = null;
        try {
            CommonSupport.hideWaitingCursor();
            EditorModelTrace.println(" sendBuffer");

            oBuffer = worker.getPlugInCommunicationRef().sendBuffer(iBuffer);

            if (oBuffer != null) {
                // Reads stringTab[0], so the reply is expected to carry at least one string.
                result = oBuffer.stringTab[0];
            }
            EditorModelTrace.println("               -- out :" + result);

        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            EditorModelTrace.println(" Exception pointeur null ???");
            CommonSupport.sendNonAckMessage(1, e.getMessage());
            return result;
        }

        return result;
    }
    

    /**
     * Display ENOVIA_PlugException error.
     * 
     * @param ex
     *      an ENOVIA_PlugException
     */
    public static final synchronized void displayPlugError(ENOVIA_PlugException ex) {
        // Static and synchronized, so error displays from different threads run one at a time.
        boolean showSource = false;
        boolean isWarningOrMoreMessage = false;

        // check if source display is authorized
        try {
            // Source file and line numbers are added to each message only when set_source_display
            // is "on" in this properties file.
            String file = "VPM_ErrorManager.properties";
            Properties prop = new ExtendedProperties(file);
            if (prop.getProperty("set_source_display").compareTo("on") == 0) {
                showSource = true;
            }
        } catch (IOException e) {
            System.out.println("\n!!! Properties file VPM_ErrorManager.properties not found !!!\n");
            e.printStackTrace();
        }

        StringBuffer sbError = new StringBuffer();

        // Build buffer error, then display it
        ENOVIA_PlugError[] errorList = ex.error_stack;
        // An empty error stack gets its own internal-error message and the method returns without
        // showing anything else.
        long errorListSize = errorList.length;

        long severity = 0;

        if (errorListSize > 0) {
            ENOVIA_PlugError firstError = errorList[0];
            // Only the first error's severity chooses the display level. For example, stack
            // severities [1, 2] are still sent at level 2.
            severity = firstError.severity;

        } else {
            // Note: should never happen !
            CommonSupport.sendNonAckMessage(1, "Internal error : Error stack is empty");
            return;
        }
        // Flag set when an error of severity 2 occurs
        if (severity == 2) {
            isWarningOrMoreMessage = true;
        }

        // Each error's full message is added to the same buffer on its own line, so a single
        // message shows the whole stack.
        for (int i = 0; i < errorListSize; i++) {
            if (errorList[i].severity == 2) {
                isWarningOrMoreMessage = true;
            }
            String msg = errorList[i].full_message;

            sbError.append(msg);

            if (showSource) {
                sbError.append("\nfile : ");
                sbError.append(errorList[i].source_file);
                sbError.append("\nline : ");
                sbError.append(errorList[i].source_line);
            }

            sbError.append("\n");
        }

        // Severity 0 or 1 is sent at level 2, and any higher severity is sent at level 1.
        if (severity <= 1) {
            CommonSupport.sendNonAckMessage(2, sbError.toString());
        } else {
            CommonSupport.sendNonAckMessage(1, sbError.toString());
        }
    }

}
