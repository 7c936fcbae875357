/*
 * Manages 2D documents by keeping three things in step: a local tree of document nodes, the
 * viewer's scene graph, and a remote scene-model object reached over CORBA. Each open method first
 * loads its document through the shared DocumentLoader. Most then ask the remote scene for the
 * document's drafts, image bounds or unit scale and store the results on the document objects.
 * addNode puts each node under the root or under its draft's father node, attaches a Drawing or a
 * remote Model2DGroup, and notifies the listeners. Remote calls lock on the scene object, which
 * connect or setRemoteScene sets. The manager also listens to the viewer's selection bag, copies
 * selection changes onto tree nodes, and tracks a single remoteDocumentNode.
 */
package com.lanvebex.catweb.catlet2D.documents;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHelper;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.VPMAuthenticationServices;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentManagerListener;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.DocumentLoader;
import com.lanvebex.catweb.catlet.util.CATStreamer;
import com.lanvebex.catweb.catlet.util.CORBAError;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet2D.model.CATV4Scene2DModelNlsIDL;
import com.lanvebex.catweb.catlet2D.model.CATV4Scene2DNlsFactoryIDL;
import com.lanvebex.catweb.catlet2D.model.CATV4Scene2DNlsFactoryIDLHelper;
import com.lanvebex.catweb.catlet2D.model.DraftIDL;
import com.lanvebex.catweb.catlet2D.model.PlotOptionsIDL;
import com.lanvebex.catweb.catlet2D.model.PrinterIDLNls;
import com.lanvebex.catweb.catlet2D.model.Scene2DFormat;
import com.lanvebex.catweb.documents.AssemblyPath;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.DraftDocument;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.OverlayDocument;
import com.lanvebex.catweb.documents.ViewerDocument;
import com.lanvebex.catweb.visu.nodes.BoundedGroup2D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectableDrawing;
import com.lanvebex.catweb.visu.scene.SelectableModel2DGroup;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;
import com.lanvebex.catweb.visu.util.BoundingBox2D;

import java.awt.Color;

import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.SystemException;

/* **************************************************************************
 *
 * Class Description:
 *	Access to the CATV4Scene2DModel CORBA object is done through this class.
 * 
 *
 ************************************************************************** */

public class
Scene2DManager extends DocumentManager implements SelectionListener
{
	/**
	 * Remote scene proxy. It is null until connect or setRemoteScene runs, and the methods below
	 * use it as the lock around their remote calls, so it must be set before any open, print or
	 * query method runs.
	 */
	protected CATV4Scene2DModelNlsIDL scene;
	/**
	 * Loader shared by every open path. Each open method loads its document through it before
	 * asking the remote scene anything about that document.
	 */
	protected DocumentLoader documentLoader;
    /**
     * The one node whose scene node is driven by the remote scene. addNode sets it for remote
     * nodes, and hideNode and closeDocument replace or clear it.
     */
    protected DocumentNode remoteDocumentNode = null;
	/**
	 * Last HLR mode applied to the remote scene. setHLRMode changes it only after the remote call
	 * returns without an exception.
	 */
	protected boolean hlrMode = false;
	/**
	 * When true, closeDocument switches to another remote node found in the tree. It does not
	 * compare the closed document with the shown one.
	 */
	protected boolean alwaysShowRemote = true;

    /**
     * Static so that only the first constructed manager builds errorStr; later instances reuse the
     * same text.
     */
    protected static boolean _init_static_strings = true;
    /**
     * Prefix of the messages shown by printDraft, getCATPixelImageBounds and getUnitScale. It is
     * two widget strings joined by a colon.
     */
    protected static String errorStr = null;

	/**
	 * Registers this manager with the root scene's selection bag, so processSelectionEvent
	 * receives its changes; the value 96 is passed as given. No remote scene is attached yet.
	 */
	public
	Scene2DManager(DocumentLoader iDocumentLoader, Scene iRootScene)
	{
		super(iRootScene);
		documentLoader = iDocumentLoader;
        rootScene.getSelectionBag().addSelectionListener(this, 96);
		scene = null;

        if(_init_static_strings){
            _init_static_strings = false;
            
            errorStr = BaseLanguage.getWidgetsString("PrintDraft_Command_Title") + ":" + 
                       BaseLanguage.getWidgetsString("Messages_Error");
                                
        }
	}

	/**
	 * Creates the CATV4Scene2DModel on the server side if it does not exist yet.
	 * @param iGlobalFactory
	 */
	public boolean
	connect(CATGlobalFactoryIDL iGlobalFactory) 
		throws	SystemException
	{
		// First, we create the CATV4Scene2DModel Object using the factory
		if(scene == null) {
            // Locks the shared factory so that callers using the same global factory do not
            // interleave factory creation. The new factory is found by implementation and library
            // name and narrowed to the 2D factory type before create is called.
            synchronized (iGlobalFactory) {
                CATV4Scene2DNlsFactoryIDL scene2DFactory = 
                        CATV4Scene2DNlsFactoryIDLHelper.narrow(iGlobalFactory.createFactory("CATV4Scene2DNlsFactoryIDLImplementation", "GW0LIBV4"));
                scene = scene2DFactory.create();
            }
		}
		// Returns true whenever a scene exists, whether it was just created or was already there.
		// In that second case the factory is not touched.
		return (scene != null);
	}
	

	/**
	 * Attaches an existing remote scene instead of creating one. Because scene is then non-null, a
	 * later connect makes no factory call.
	 */
	public void
	setRemoteScene(CATV4Scene2DModelNlsIDL iScene)
	{
		scene = iScene;
	}
	
	public CATV4Scene2DModelNlsIDL
	getRemoteScene()
	{
		return scene;
	}
	
	public DocumentNode
    getRemoteDocumentNode()
    {
        return remoteDocumentNode;
    }

	/*
	 * Add a document (subclass of Document) to the root document
	 * 
	 */
    protected void
	addNode(DocumentNode iDocumentNode)
	{
		// A node goes under the root by default. A draft moves under its father document's node
		// when that node is already in the tree, and any added remote node becomes
		// remoteDocumentNode.
		DocumentNode ancestorNode = root;
		Document document = iDocumentNode.getDocument();
		
		if(iDocumentNode.isRemote()) {
            // Replaces the previous remote node reference without changing that node's state.
            remoteDocumentNode = iDocumentNode;
        }
		
		// For an overlay document, add all its parents as children.
		if(document instanceof OverlayDocument) {
			// Each overlay parent is wrapped in a new child node with no scene node, and the
			// overlay is expanded so its parents show beneath it.
			DocumentV4 parents[] = ((OverlayDocument)document).getParents();
			for(int i=0; i<parents.length; i++) {
				DocumentNode parent = new DocumentNode(parents[i], null);
				iDocumentNode.addChild(parent);
			}
			iDocumentNode.expand();
		}
		
		if(document instanceof DraftDocument) {
			DocumentV4 document2 = ((DraftDocument)document).getFatherDocument();
            // Find the correct ancestor if any
            DocumentNode node = root.findDocument(document2);
            // If the father document is not in the tree, the draft stays directly under the root.
            if(node != null) ancestorNode = node;
			
			iDocumentNode.setUnAccessible();

		}
		
		Node sceneNode = iDocumentNode.getSceneNode();
		// A scene node is built only when the node has none and only for drafts. Other documents
		// keep whatever scene node they already carry, which may be null.
		if(sceneNode == null) {
			if(document instanceof DraftDocument) {
                if(iDocumentNode.isRemote()) {
                    // A remote draft gets a Model2DGroup built with true. A local draft gets a
                    // Drawing colored with the root scene's normal and selected drawing colors.
                    sceneNode = new Model2DGroup(true);
                }else{
                    sceneNode = new Drawing();
                    Color dc = rootScene.getDrawingColor();
                    Color sc = rootScene.getSelectedDrawingColor();
			    
                    ((Drawing)sceneNode).setDefaultDrawingColor(dc);
                    ((Drawing)sceneNode).setSelectedDrawingColor(sc);
                }
			}
			iDocumentNode.setSceneNode(sceneNode);
		}
		
        // Only a non-root ancestor is expanded, so a draft's father node opens to show it.
        ancestorNode.addChild(iDocumentNode);
        if(ancestorNode != root) ancestorNode.expand();

        // a remoteDocumentNode is not displayed if it has not been loaded
        // but a remote draft document has already a bounding box
        if(iDocumentNode.getSceneNode() instanceof Model2DGroup) {
            Model2DGroup model2D = (Model2DGroup)iDocumentNode.getSceneNode();
            // copy the bbox of the remote draft in the remote model2D
            if(model2D.isRemote() && document instanceof DraftDocument) {
                // The stored bounds come from openDraftDocument and hold the x minimum, x maximum,
                // y minimum and y maximum in that order, so each pair is already ordered.
                float [] bbox = ((DraftDocument)document).getBoundsCATIA();
                if(bbox != null) {
                    // The constructor gets elements 0, 2, 1 and 3, that is both minima and then
                    // both maxima. For example, stored {0, 210, 0, 297} gives the arguments 0, 0,
                    // 210, 297.
                    BoundingBox2D b = new BoundingBox2D(bbox[0], bbox[2],
                                                        bbox[1], bbox[3]);
                    model2D.setBoundingBox(b);
                    model2D.setBoundingCircle(b.toBoundingCircle());
                    // After the model takes a box and circle, its parents' bounds are invalidated
                    // and the root scene updates its remote-model count.
                    model2D.invalidateParentsBounds();
                    rootScene.updateNRemoteModels();
                }
            }
        }

        // Listeners are told only after the node is in the tree and its scene node and bounds are
        // set.
        for(int i = 0 ; i < listOfListeners.size() ; i++) {
			DocumentManagerListener listener = (DocumentManagerListener)listOfListeners.elementAt(i);
			listener.add(iDocumentNode);
		}
	}
	
	/**
	 * Loads the document, reads its draft list from the remote scene, and stores one DraftDocument
	 * per draft together with the state the server returned. A failed load traces the path and
	 * throws a bare Exception before any remote call.
	 */
	protected void
	openAnyFileV4(DocumentV4 iDocument)
		throws SystemException,
				Exception
	{
		if(documentLoader.load(iDocument) == false) {
			Trace.print("Scene2DManager: openAnyFileV4: Could not load ");
			Trace.println(iDocument.getPathName());
			throw new Exception();
		}

		synchronized(scene) {
            try {
                // retrieve the Mnumber of the document
                int mnum = iDocument.getMnum();
                // The holder's value is filled in by the remote call and passed on unchanged to
                // setListOfDrafts.
                IntHolder state = new IntHolder(0);
                DraftIDL [] idlDrafts = scene.getListOfDraft(mnum, state);
                Trace.println("Embedded drafts= " + idlDrafts.length);
                
                // Create a list of DraftDocuments
                DraftDocument [] draftDocuments = new DraftDocument[idlDrafts.length];
                for(int i=0; i<idlDrafts.length; i++) {
                    // PathName for the draft: create a KEY: "Path_DraftName"
                    String draftPath = new String(iDocument.getPathName() + '_' + idlDrafts[i].name);
                    // The key joins the document path, an underscore and the draft name; for
                    // example, "/m/part" with draft "SHEET1" gives "/m/part_SHEET1". Drafts with
                    // the same name under one document therefore get the same key.
                    draftDocuments[i] = new DraftDocument(idlDrafts[i].name,
                                                          idlDrafts[i].id, draftPath,
                                                          iDocument);
                    Trace.println(draftDocuments[i]);
                }    
                iDocument.setListOfDrafts(draftDocuments, state.value);

            } catch(SystemException e) {
                Trace.println("System exception while getting list of draft");
                Trace.println(e.toString());
                Trace.printStackTrace(e);
                throw(e);
            }
		}
	}
	
	/**
	 * File documents take the shared path that loads them and lists their drafts.
	 */
	protected void
	openFileV4(FileDocumentV4 iDocument)
		throws	SystemException,
				Exception
	{
		openAnyFileV4(iDocument);
	}
	
	/**
	 * Session files are only loaded; no draft list is requested for them.
	 */
	protected void
	openFileSessionV4(FileSessionV4 iDocument)
		throws	SystemException,
				Exception
	{
		if(documentLoader.load(iDocument) == false) {
			throw new Exception();
		}
	}
	
	/**
	 * Declarative documents are handled exactly like file documents.
	 */
	protected void
	openDeclarativeV4(DeclarativeDocumentV4 iDocument)
		throws	SystemException,
				Exception
	{
		openAnyFileV4(iDocument);
	}
	
	/**
	 * Does the same listing as openAnyFileV4 but returns the drafts instead of storing them, and
	 * it does not keep the state value. On a remote SystemException the exception is only traced
	 * and null is returned, because the array is built only after the remote call succeeds.
	 */
	public DraftDocument[]
	getListOfDraft(DocumentV4 iDocument) 
		throws SystemException,
			   Exception
	{
		DraftDocument [] draftDocuments = null;
		
        if(documentLoader.load(iDocument) == false) {
            throw new Exception();
        }

        synchronized(scene) {
            try {
                // retrieve the Mnumber of the document
                int mnum = iDocument.getMnum();

                IntHolder state = new IntHolder(0);
                DraftIDL [] idlDrafts = scene.getListOfDraft(mnum, state);
                
                // Create a list of DraftDocuments
                draftDocuments = new DraftDocument[idlDrafts.length];
                for(int i=0; i<idlDrafts.length; i++) {
                    // PathName for the draft: create a KEY: "Path_DraftName"
                    String draftPath = new String(iDocument.getPathName() + '_' + idlDrafts[i].name);
                    draftDocuments[i] = new DraftDocument(idlDrafts[i].name,
                                                          idlDrafts[i].id, draftPath,
                                                          iDocument);
                }
            } catch(SystemException e) {
                Trace.print("System exception while getting list of draft:");
                Trace.println(e.toString());
            }
		}
		return draftDocuments;
	}
	
	/**
	 * Declarative sessions are only loaded, with no draft listing.
	 */
	protected void
	openDeclarativeSessionV4(DeclarativeSessionV4 iDocument)
		throws SystemException,
			   Exception
	{
		if(documentLoader.load(iDocument) == false) { 
			throw new Exception();
		}
	}
	
	protected void
	openCDM(CDMDocument iDocument)
		throws	SystemException,
				Exception
	{
        // Authentication runs before the shared load-and-list path, so that path is reached only
        // after authenticate returns.
        VPMAuthenticationServices.getInstance().authenticate();

        openAnyFileV4(iDocument);
	}
	
	protected void
	openAssemblyPath(AssemblyPath iDocument)
		throws SystemException,
				Exception
	{
		// A failed load throws a bare Exception.
		if(documentLoader.load(iDocument) == false) {
			throw new Exception();
		}

		// Drafts of the leaf document are not retrieved here
	}
	
	/**
	 * External, local-file and viewer documents cause no loading or remote work in this manager.
	 */
	protected void
	openExternalDocument(ExternalDocument d)
	{
	}
	
	protected void
	openLocalFileDocument(LocalFileDocument d)
	{
	}
	
	protected void
	openViewerDocument(ViewerDocument iDocument)
	{
	}
	/**
	 * Loads the overlay, then reads the pixel-image bounds and unit for its model number and
	 * stores them on the overlay document.
	 */
	protected void
	openOverlayDocument(OverlayDocument iDocument)
		throws	SystemException,
				Exception
	{
        if(documentLoader.load(iDocument) == false) {
            Trace.print("Scene2DManager: openAnyFileV4: Could not load ");
            Trace.println(iDocument.getPathName());
            throw new Exception();
        }

		synchronized(scene) {
            // Set fixed bounds before reading the CATPixelImage bounds
            float [] bounds = new float[4];
            // Elements 0 to 3 are set to 0, 100, 0 and 100 and sent with setBounds before the
            // image bounds are read.
            bounds[0] =  0.0f;
            bounds[1] =  100.0f;
            bounds[2] =  0.0f;
            bounds[3] =  100.0f;
            scene.setBounds(bounds);
            
            // retrieve the Mnumber of the document
            int mnum = iDocument.getMnum();
		    
		    // The returned array holds corner points as x, y pairs. Elements 0,1 and 6,7 are the
		    // corners that getCATPixelImageBounds labels pthg and ptbd. The swaps make element 0
		    // no larger than element 6, and element 7 no larger than element 1.
		    float [] boundsFloat = scene.getCATPixelImageBounds(mnum);
            if(boundsFloat[0] > boundsFloat[6]) {
                float tmp = boundsFloat[6];
                boundsFloat[6] = boundsFloat[0]; 
                boundsFloat[0] = tmp; 
            }
            if(boundsFloat[7] > boundsFloat[1]) {
                float tmp = boundsFloat[7];
                boundsFloat[7] = boundsFloat[1];
                boundsFloat[1] = tmp;
            }
            // The stored result is x minimum, x maximum, y minimum and y maximum. For example, raw
            // corners (80, 10) and (20, 90) are swapped to (20, 90) and (80, 10), giving {20, 80,
            // 10, 90}.
            float [] boundsCATIA = new float[4];
            boundsCATIA[0] = boundsFloat[0]; 
            boundsCATIA[1] = boundsFloat[6];
            boundsCATIA[2] = boundsFloat[7];
            boundsCATIA[3] = boundsFloat[1]; 
            iDocument.setBoundsCATIA(boundsCATIA);

            // Only the unit output is kept; the second output, ws, is discarded.
            FloatHolder unit = new FloatHolder(0.0f);
            FloatHolder ws = new FloatHolder(0.0f);
            
		    scene.getUnitScale(mnum, unit, ws);
            iDocument.setModelUnit(unit.value);
		}
	}

	public void
	closeDocument(Document iDocument)
		throws	SystemException,
			    Exception
	{
        // Does nothing for a null document.
        if(iDocument == null) return;

        Trace.print("Scene2DManager: closeDocument(");
        Trace.print(iDocument.getPathName());
        Trace.println(")");
        Trace.print("Scene2DManager: closeDocument() remoteDocument= ");
        // Without a remote node, the loader is unloaded only when the document being closed is the
        // one it has loaded.
        if(remoteDocumentNode == null) {
            if(iDocument.isEqual(documentLoader.getLoadedDocument())) {
               documentLoader.unload();
            }
            Trace.println("null, nothing to close");
            return;
        } else {
           Trace.println(remoteDocumentNode.getDocument().getPathName());
        }

        // In this mode the root is searched with 12, and the node found is searched with 11. The
        // match becomes the remote node and is shown through swapShowNode. If the first search
        // finds nothing, the loader is unloaded and no remote node remains.
        if(alwaysShowRemote == true) {
            DocumentNode node = root.findDocument(12);
            if(node != null) {
                remoteDocumentNode = node.findDocument(11);
                swapShowNode(remoteDocumentNode, true);
            }else{
                // There is no other remoteDocument
                documentLoader.unload();
                remoteDocumentNode = null;
            }
        } else {
            // In the other mode, a shown draft is compared through its father document. Closing
            // the file that owns the shown draft therefore unloads the loader.
            Document sr = remoteDocumentNode.getDocument();
            if(sr instanceof DraftDocument) {
                sr = ((DraftDocument)sr).getFatherDocument();
            }
            if(sr.isEqual(iDocument)) {
                documentLoader.unload();
                remoteDocumentNode = null;
            }
        }
        Trace.print("Scene2DManager: closeDocument() new remoteDocument= ");
        if(remoteDocumentNode == null) {
           Trace.println("null");
        } else {
           Trace.println(remoteDocumentNode.getDocument().getPathName());
        }
	}
	
	/**
	 * Return the documents in the session of a V4 document
	 * 
	 * @param iDocumentV4
	 * @return always null
	 * @throws SystemException
	 * @throws Exception
	 */
	protected Document[]
	getDocumentsInSession(DocumentV4 iDocumentV4)
		throws	SystemException,
				Exception
	{
		return null;
	}
	
	public void
	openDraftDocument(DraftDocument d)
		throws	SystemException,
				Exception
	{
		DraftIDL draftIDL = null;
		String draftKey = d.getDraftName();
		int draftID = d.getDraftID();
		// The DraftIDL is rebuilt from the name and id kept in the DraftDocument, the same values
		// getListOfDraft returned from the server.
		draftIDL = new DraftIDL(draftKey, draftID);

		// Find the father document
		DocumentV4 myDoc = d.getFatherDocument();
		// The father document is loaded because the model number used below belongs to it, not to
		// the draft.
		documentLoader.load(myDoc);

		// retrieve the Mnumber of the document
		int mnum = myDoc.getMnum();
		
		synchronized(scene) {

            try {
                // changeDraft runs first so that the transfer and the bounds and unit queries
                // below apply to the chosen draft.
                scene.changeDraft(mnum, draftIDL);

                // Set fixed bounds before reading the CATPixelImage bounds
                float [] bounds = new float[4];
                bounds[0] =  0.0f;
                bounds[1] =  100.0f;
                bounds[2] =  0.0f;
                bounds[3] =  100.0f;
                scene.setBounds(bounds);
            
		        // The transferred scene object is not kept here; getSceneStreamer requests its own
		        // transfer.
		        scene.transferScene(Scene2DFormat.compressed2D, mnum);

                // The corners are normalized as in openOverlayDocument. The bounds are stored on
                // the draft, while the unit is stored on the father document.
                float [] boundsFloat = scene.getCATPixelImageBounds(mnum);
                if(boundsFloat[0] > boundsFloat[6]) {
                    float tmp = boundsFloat[6];
                    boundsFloat[6] = boundsFloat[0]; 
                    boundsFloat[0] = tmp; 
                }
                if(boundsFloat[7] > boundsFloat[1]) {
                    float tmp = boundsFloat[7];
                    boundsFloat[7] = boundsFloat[1];
                    boundsFloat[1] = tmp;
                }
                float [] boundsCATIA = new float[4];
                boundsCATIA[0] = boundsFloat[0]; 
                boundsCATIA[1] = boundsFloat[6];
                boundsCATIA[2] = boundsFloat[7];
                boundsCATIA[3] = boundsFloat[1]; 
                d.setBoundsCATIA(boundsCATIA);

                FloatHolder unit = new FloatHolder(0.0f);
                FloatHolder ws = new FloatHolder(0.0f);
    
                scene.getUnitScale(mnum, unit, ws);
                myDoc.setModelUnit(unit.value);
            } catch(SystemException e) {
                // The exception is printed and traced, then rethrown to the caller.
                e.printStackTrace();
                Trace.print("System exception while getting changing draft:");
                Trace.println(e.toString());
                throw(e);
            }
		}
	}
	
	public CATStreamer  
	getSceneStreamer(Document iDocument)
		throws	SystemException
	{
		// Returns null for a null document, for a kind that is not a draft, overlay or V4
		// document, and for an overlay with no parents.
		if(iDocument == null) return null;
		int mnum;
		
		// Find the Mnumber of the specified document
		if(iDocument instanceof DraftDocument){
			// A draft uses its father's model number. An overlay uses its last parent's; for
			// example, parents {A, B} use B's number.
			mnum = ((DraftDocument)iDocument).getFatherDocument().getMnum();
		} else if(iDocument instanceof OverlayDocument) {
			DocumentV4 [] parents = ((OverlayDocument)iDocument).getParents();
            if(parents == null || parents.length == 0) return null;
			mnum = parents[parents.length-1].getMnum();
		} else if(iDocument instanceof DocumentV4) {
			mnum = ((DocumentV4)iDocument).getMnum(); 
		} else {
			return null;
		}
		
		CATStreamer streamer = new CATStreamer();
		streamer.document = iDocument;

		org.omg.CORBA.Object resultFile = null;
		synchronized(scene) {
			// Requests the scene in CGM format under the scene lock. The result is narrowed to a
			// streamer and stored with the document in the returned CATStreamer.
			resultFile = scene.transferScene(Scene2DFormat.cgm, mnum);
		}
        streamer.filename = new String("foo");
		streamer.streamer = CATStreamerNlsIDLHelper.narrow(resultFile);
		return streamer;
	}
	
	public boolean
	getHLRMode()
	{
		return hlrMode;
	}
	
	public void
	setHLRMode(boolean iOn)
	{
		// Does nothing when the mode is unchanged or no scene is attached.
		if(hlrMode == iOn || scene == null) return;
		
		try {
			synchronized(scene) {
				scene.setHLRMode(iOn);
				// Set only after the remote call returns, so a failure leaves hlrMode at its
				// previous value.
				hlrMode = iOn;
			}
		} catch(SystemException e) {
			// Remote failures are reported through CORBAError with code 0 and traced, not thrown.
			CORBAError.setError(0, e.getMessage());
			Trace.println("System exception while changing HLR mode");
			Trace.printStackTrace(e);
		}
	}
	
	protected Group getRootSceneGroup()
	{
		// Returns the root scene's 2D layer as this manager's root scene group.
		return rootScene.get2DLayer();
	}
	
	
	/**
	 * Set the isSelected flags of a list of DocumentNode and update the selectionBag of the viewer 
	 *
	 * @param iNodes an array of DocumentNode
	 * @param iOn a boolean
	 */
	public void
	selectNodes(DocumentNode [] iNodes, boolean iOn, boolean iMustUpdate)
	{
		// A null array is ignored. Only the last node gets iMustUpdate, so the update request is
		// passed once, at the end of the batch.
		if(iNodes == null) return;
		for(int i=0; i<iNodes.length; i++) {
			selectNode(iNodes[i], iOn, i==iNodes.length-1 && iMustUpdate);
		}
	}

	
    /**
     * Clear previous selection in the viewer. 
     * Set the isSelected flag of a DocumentNode and update the selectionBag of the viewer 
     *
     * @param iNode a DocumentNode
     * @param iOn a boolean
     */
    public void
    selectNodeFromTree(DocumentNode iNode, boolean iOn, boolean iMustUpdate)
    {
        // Clearing the bag first makes a pick in the tree replace the viewer selection rather than
        // add to it.
        rootSceneViewer.getScene().getSelectionBag().clear();
        selectNode(iNode, iOn, iMustUpdate);
    }

	/**
	 * Set the isSelected flag of a selected DocumentNode and update the selectionBag of the viewer 
	 *
	 * @param iNode a DocumentNode
	 * @param iOn a boolean
	 */
	public void
	selectNode(DocumentNode iNode, boolean iOn, boolean iMustUpdate)
	{
        // Returns early when the node already has the requested selected state. The root is never
        // skipped by this check.
        if(iNode != root &&
           ((iNode.isSelected() && iOn) ||
            (!iNode.isSelected() && !iOn))) {
            return;
        }

		SelectionBag selectionBag = rootSceneViewer.getScene().getSelectionBag();
		Node sceneNode = iNode.getSceneNode();
        Node sceneRemoteNode = null;
        // For a remote node, the current remote node's scene node is looked up as well, so that
        // its old selection can be removed.
        if(iNode.isRemote() && remoteDocumentNode != null) {
            sceneRemoteNode = remoteDocumentNode.getSceneNode();
        }
		Selectable modelSelectable=null, remoteModelSelectable=null;

		Trace.println("DocumentManager: " + sceneNode);
		
		// Only Drawing and Model2DGroup scene nodes get a Selectable. BoundedGroup2D, null and
		// other nodes are only traced and never reach the bag.
		if(sceneNode instanceof Drawing) {
			modelSelectable = new SelectableDrawing((Drawing)sceneNode);
			Trace.println("DocumentManager: DrawingComponent");
		} else if(sceneNode instanceof Model2DGroup) {
			modelSelectable = new SelectableModel2DGroup((Model2DGroup)sceneNode);
			Trace.println("DocumentManager: SelectableModel2DGroup");
		} else if(sceneNode instanceof BoundedGroup2D) {
			Trace.println("DocumentManager: no selectable available for BoundedGroup2D");
		} 
        else {
			Trace.println("DocumentManager: no selectable available for " + sceneNode);
		}
		if(iOn) {
            // Remove the selected remote document from the selection
            if(iNode.isRemote() && sceneRemoteNode != null && remoteDocumentNode != null) {
                // When a remote node is selected and the current remote node is also selected, the
                // current node's Model2DGroup is removed from the bag before the new selectable is
                // added.
                if(remoteDocumentNode.isSelected()) {
                    if(sceneRemoteNode instanceof Model2DGroup) {
                        remoteModelSelectable = new SelectableModel2DGroup((Model2DGroup)sceneRemoteNode);
                    }
                    if (remoteModelSelectable != null && selectionBag.remove(remoteModelSelectable)) {
                        Trace.println("DocumentManager: deselect the remote node");
                    } 
                }
            }
			if(modelSelectable != null && selectionBag.add(modelSelectable)) {
				Trace.println("DocumentManager: select a doc by adding a node in the selectionbag");
			}
		} else if(modelSelectable != null && selectionBag.remove(modelSelectable)) {
			// Deselection removes the node's selectable from the bag; the bag's return value only
			// decides whether a trace line is written.
			Trace.println("DocumentManager: deselect a doc by removing the node from the selectionbag");
		}
	}
	
	
	/**
	 * Hide or show a document node and update the state of its tree and parents
	 *
	 * @param iNode a DocumentNode
	 * @param iOn a boolean
	 */
	protected void
	hideNode(DocumentNode iNode, boolean iOn, boolean iMustUpdate)
	{
		// Returns early when the node is already in the requested hidden state. Hiding calls
		// setTree(6) on the node with the listener list; showing takes the remote or local path
		// below.
		if((iNode.isHidden() && iOn) ||
		   (!iNode.isHidden() && !iOn)) {
			return;
		}
		
		// The node counts as remote only if it is remote and, when its parent is not the root,
		// that parent is remote too.
		boolean remote = iNode.isRemote();
		
		DocumentNode parent = iNode.getParent();
		if(parent != null && parent != root) {
			remote = parent.isRemote() && remote;
		}

		// hide iNode
		if(iOn) {
			// Hide node and its children
			iNode.setTree(6, listOfListeners);
		} else {
			// Showing a remote node under a parent that is not remote returns at once, before the
			// parents are updated and before any listener refresh.
			if(iNode.isRemote()) {
                if(!remote) return;
                if(remote) {
                    // remove the current remote document node
                    if(remoteDocumentNode != null) {
                        // The previous remote node gets setTree(6) before a new remote node is
                        // chosen.
                        remoteDocumentNode.setTree(6,
                                                listOfListeners);
                    }

                           // if it's a compound document, then only the second
                           // level (the draft) should be displayed
                    if(iNode.numChildren() > 0 &&
                       !(iNode.getDocument() instanceof OverlayDocument)) {
                       // A non-overlay node with children hands the remote role to its match for
                       // 11; any other node takes the role itself.
                       remoteDocumentNode = iNode.findDocument(11);
                    } else {
                       remoteDocumentNode = iNode;
                    }

                    // Only an overlay chosen as the remote node gets setTree(0) here.
                    if(remoteDocumentNode.getDocument() instanceof OverlayDocument) {
                        remoteDocumentNode.setTree(
                                0,
                                listOfListeners);
                    }

                    // Ensure that the remote document is loaded
					try {
                        // reopen makes sure the chosen document is loaded. If reopen or the bounds
                        // restore throws, remoteDocumentNode is cleared and the trace shows the
                        // path that failed.
                        Document doc = remoteDocumentNode.getDocument();
						reopen(doc);

                        // restore the bbox in the remote model2D if the doc is a draft
                        if(doc instanceof DraftDocument) {
                            // Unlike addNode, only the box is restored here; the bounding circle
                            // and the parents' bounds are left unchanged.
                            float [] bbox = ((DraftDocument)doc).getBoundsCATIA();
                            if(bbox != null) {
                                BoundingBox2D b = new BoundingBox2D(bbox[0], bbox[2],
                                                                    bbox[1], bbox[3]);
                                System.out.println(b);
                                ((Model2DGroup)remoteDocumentNode.getSceneNode()).setBoundingBox(b);
                            }
                        }
					}catch(Exception e) {
                        Trace.print("unable to show ");
                        Trace.println(remoteDocumentNode.getDocument().getPathName());
						remoteDocumentNode = null;
					}
				}
			} else {
				// show the node if it is remote
                if(remote) {
					iNode.setTree(0, listOfListeners);
                }
				
                // for a draft, the parent node is updated as well
                else {
                    // Showing a local draft calls setTree(1) on its parent, then setTree(8) on the
                    // draft.
                    if(iNode.getDocument() instanceof DraftDocument) {
                        DocumentNode parentNode = iNode.getParent();
                        parentNode.setTree(1, listOfListeners);
                    }

                    iNode.setTree(8, listOfListeners);
                }
			}
			// After a node is shown, its ancestors get setParents(0) when it is remote and
			// setParents(8) otherwise.
			if(remote) {
				iNode.setParents(0, listOfListeners);
			} else {
				iNode.setParents(8, listOfListeners);
			}
		}
		// Listeners are refreshed only when the caller asks for it.
		if(iMustUpdate) {
			refreshListeners();
		}
	}

    /**
     * The processSelectionEvent() method is invoked each time a SelectionEvent is
     * generated by the selection bag which is listened.
     *
     * @param iParameters	the Selectables of the event
     * @param iEventType the SelectionEvent flags
     */
    public void
    processSelectionEvent(Selectable[] iParameters, int iEventType)
    {
        boolean refresh = false;
        // Events of type 4 are ignored. Type 1 maps the nodes to tree state 3, and any other type
        // maps them to 4.
        if(iEventType == 4) {
            return;
        }

        int newstate = iEventType == 1 ?
                       3 : 4;

        for(int i=0; i<iParameters.length; i++) {
            DocumentNode node = null;
    
            // Drawing and Model2DGroup selectables are traced back to their tree node by looking
            // up the scene node from the root. Other selectables leave node null and are only
            // traced.
            if(iParameters[i] instanceof SelectableDrawing) {
                Trace.println("DocumentManager: processSelectionEvent add a Drawing!!");
                Drawing drawingComp = ((SelectableDrawing)iParameters[i]).getDrawing();
                node = root.findDocument(drawingComp);
            } else if(iParameters[i] instanceof SelectableModel2DGroup) {
               Trace.println("DocumentManager: processSelectionEvent add a Model2D!!");
               Model2DGroup model2DComp = ((SelectableModel2DGroup)iParameters[i]).getModel2DGroup();
               node = root.findDocument(model2DComp);
            }
    
            if(node != null) {
                node.setTree(newstate, listOfListeners);
                refresh = true;
            } else {
                Trace.println("DocumentManager: processSelectionEvent node is NULL!!");
            }
        }

        // Listeners are refreshed once per event, and only if at least one node changed.
        if(refresh) {
            refreshListeners();
        }
    }

    public PrinterIDLNls[]
    getListOfPrinters()
    {
        PrinterIDLNls [] listPrinters = null;

        try {
            synchronized(scene) {
                // Under the scene lock the printers are read; on failure the error is reported and
                // null is returned.
                listPrinters = scene.getListOfPrinters();
            }
        } catch(SystemException e) {
            CORBAError.setError(0, e.getMessage());
            Trace.println("System exception while getting list of printers");
            Trace.printStackTrace(e);
        }

        return listPrinters;
    }

    /**
     * Print the selected draft using the specified printer
     * 
     */
    public void
    printDraft(String iPrinterName, String iPrinterLoc, String iPrinterType, DocumentNode node)
    {
        // Any null argument makes the call return silently, with no message.
        if(iPrinterName == null || iPrinterLoc == null ||
           iPrinterType == null || node == null) return;

        // The printer name and location go through CorbaServices' string conversion; the printer
        // type is passed unchanged.
        PrinterIDLNls printerIdl =
                 new PrinterIDLNls(CorbaServices.convertStringToCorbaString(iPrinterName),
                                   CorbaServices.convertStringToCorbaString(iPrinterLoc),
                                   iPrinterType);

        // A node that is not printable gets an error message built from errorStr and the node's
        // text.
        if(node.isPrintable() != true) {
            CommonSupport.sendNonAckMessage(
            1,
            errorStr + "\n" + "This document is not printable !\n" +
                               node.toString());
            Trace.println("Can not print a non printable document");
            return;
        }
   
        DocumentV4 docV4 = null;
        Document doc = node.getDocument();
        // File and declarative V4 documents print under their own model number, and a draft prints
        // under its father's. Any other document type leaves docV4 null and gets the same error
        // message.
        if(doc instanceof FileDocumentV4 ||
           doc instanceof DeclarativeDocumentV4) {
            docV4 = (DocumentV4)doc;
        } else if(doc instanceof DraftDocument) {
            docV4 = ((DraftDocument)doc).getFatherDocument();
        }

        if(docV4 == null) {
            CommonSupport.sendNonAckMessage(
            1,
            errorStr + "\n" + "This document is not printable !\n" + 
                    node.toString());
            Trace.println("docV4 is null");
            return;
        }

        int MNumber = docV4.getMnum();

        synchronized(scene) {
                try {
                    // Print failures are reported through CORBAError and traced, not thrown.
                    scene.printDraft(printerIdl, MNumber);
                }catch(SystemException e) {
                    CORBAError.setError(0, e.getMessage());
                    Trace.println("System exception while printing draft");
                    Trace.printStackTrace(e);
                }
        }
    }

    private void
    _test(int mnum) 
    {
        // For one model number, selects each draft in turn and traces its 2D box as Xmin, Xmax,
        // Ymin, Ymax. The last draft listed stays selected on the scene.
        Trace.println("============================================");
    
        synchronized(scene) {
            try {
            
            IntHolder state = new IntHolder(0);
            DraftIDL [] idlDrafts = scene.getListOfDraft(mnum, state);
            Trace.println("Embedded drafts= " + idlDrafts.length);
            for(int i=0; i<idlDrafts.length; i++) {
                scene.changeDraft(mnum, idlDrafts[i]);
                float [] bbox2D = scene.getBoundingBox2D(mnum, 0);
                Trace.print("Draft(");
                Trace.print(idlDrafts[i].name);
                Trace.print(", ");
                Trace.print(idlDrafts[i].id);
                Trace.print(")");
                Trace.print(": Xmin= ");
                Trace.print(bbox2D[0]);
                Trace.print(", Xmax= ");
                Trace.print(bbox2D[1]);
                Trace.print(", Ymin= ");
                Trace.print(bbox2D[2]);
                Trace.print(", Ymax= ");
                Trace.println(bbox2D[3]);
            }
        }catch(Exception e) {
            Trace.printStackTrace(e);
        }

        }
        Trace.println("============================================");
        
    }


    public void
    setPlotOptions(PlotOptionsIDL options) 
    {
        // Sends the plot options under the scene lock; failures are reported through CORBAError,
        // not thrown.
        try {
            synchronized(scene) {
                scene.setPlotOptions(options);
            }
        } catch(SystemException e) {
            CORBAError.setError(0, e.getMessage());
            Trace.println("System exception while setting the plot options");
            Trace.printStackTrace(e);
        }
    }

    public float[] 
    getCATPixelImageBounds(DocumentNode  node) 
    {
        float [] bounds;

        DocumentV4 docV4 = null;
        Document doc = node.getDocument();
        // Resolves the model number the same way printDraft does. Other document types get a
        // message and null.
        if(doc instanceof FileDocumentV4 ||
           doc instanceof DeclarativeDocumentV4) {
            docV4 = (DocumentV4)doc;
        } else if(doc instanceof DraftDocument) {
            docV4 = ((DraftDocument)doc).getFatherDocument();
        }

        if(docV4 == null) {
            CommonSupport.sendNonAckMessage(
            1,
            errorStr + "\n" + "This document is not a V4 document !\n" + 
                    node.toString());
            Trace.println("docV4 is null");
            return null;
        }

        int MNumber = docV4.getMnum();

        try {
            synchronized(scene) {
                // The raw array is returned without the corner swaps used in openOverlayDocument.
                // The trace below reads ten elements: four corners and the drawing center.
                bounds = scene.getCATPixelImageBounds(MNumber);
            }
        } catch(SystemException e) {
            CORBAError.setError(0, e.getMessage());
            Trace.println("System exception while getting the plot options");
            Trace.printStackTrace(e);
            return null;
        }

        Trace.print("Bounds of CATPixelImage :\n");

            Trace.print("pthg x="); Trace.print(bounds[0]);
            Trace.print(", y="); Trace.print(bounds[1]);
            Trace.print("\n");
            Trace.print("pthd x="); Trace.print(bounds[2]);
            Trace.print(", y="); Trace.print(bounds[3]);
            Trace.print("\n");
            Trace.print("ptbg x="); Trace.print(bounds[4]);
            Trace.print(", y="); Trace.print(bounds[5]);
            Trace.print("\n");
            Trace.print("ptbd x="); Trace.print(bounds[6]);
            Trace.print(", y="); Trace.print(bounds[7]);
            Trace.print("\n");
            Trace.print("draw center x="); Trace.print(bounds[8]);
            Trace.print(", y="); Trace.print(bounds[9]);
            Trace.print("\n");

        return bounds;
    }

    public float[]
    getUnitScale(DocumentNode  node) 
    {
        // The result is {unit, working scale}; the remote call fills unit first and then scale.
        FloatHolder scale = new FloatHolder(0.0f);
        FloatHolder unit = new FloatHolder(0.0f);
        float [] result = new float[2];

        DocumentV4 docV4 = null;
        Document doc = node.getDocument();
        if(doc instanceof FileDocumentV4 ||
           doc instanceof DeclarativeDocumentV4) {
            docV4 = (DocumentV4)doc;
        } else if(doc instanceof DraftDocument) {
            docV4 = ((DraftDocument)doc).getFatherDocument();
        }

        if(docV4 == null) {
            CommonSupport.sendNonAckMessage(
            1,
            errorStr + "\n" + "This document is not a V4 document !\n" +
                     	       node.toString());
            Trace.println("docV4 is null");
            return null;
        }

        int MNumber = docV4.getMnum();

        try {
            synchronized(scene) {
                // Returns null after reporting through CORBAError if the remote call fails, or, as
                // in getCATPixelImageBounds, if the node is not backed by a V4 document.
                scene.getUnitScale(MNumber, unit, scale);
            }
            result[0] = unit.value;
            result[1] = scale.value;
       } catch(SystemException e) {
            CORBAError.setError(0, e.getMessage());
            Trace.println("System exception while getting the unit and working scale of the model");
            Trace.printStackTrace(e);
            return null;
        }

        return result;
    }

}
