package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.catlet.util.BrokenLinksDataManager;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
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
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.view.SceneViewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/**
    * Multiple documents management.
 */
public abstract class DocumentManager implements PropertyChangeListener 
{
    protected DocumentNode root;
    protected Scene rootScene;
    protected SceneViewer rootSceneViewer;
    protected Vector listOfListeners = new Vector();

    protected boolean exclusiveShowMode = false;
    protected Document exclusiveShownDocument = null;

    /**
     * Constructor.
     */
    public DocumentManager(Scene scene, boolean _exclusiveShowMode)
    {
        rootScene = scene;
        exclusiveShowMode = _exclusiveShowMode;
        // The root node wraps a placeholder document and the scene root group. It is expanded and
        // made unaccessible, so it acts only as a container.
        root = new DocumentNode(new Document("Viewer"), getRootSceneGroup());

        root.expand();
        root.setUnAccessible(); 
    }

    /**
     * Constructor.
     */
    public DocumentManager(Scene scene)
    {
        this(scene,false);
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
        // Only the "CATletName" property is handled. It renames the root node and refreshes every
        // listener, without refreshing the viewer.
        if (pce.getPropertyName().equals("CATletName"))
        {
            root.setDisplayName( (String) pce.getNewValue());

            for (int i=0; i<listOfListeners.size(); i++)
                ((DocumentManagerListener) listOfListeners.elementAt(i)).refresh();
        }
    }
    
    /**
     * Gets the root document node.
     */
    public DocumentNode getRootNode()
    {
    	return root;
    }

    /**
     * Gets the multi-documents mode of the viewer.
     */
    public boolean isExclusiveShowMode()
    {
        return exclusiveShowMode;
    }
    
    /**
     * Sets the internal scene viewer (necessary for some operations).
     */
    public void setSceneViewer(SceneViewer _rootSceneViewer)
    {
        rootSceneViewer = _rootSceneViewer;
    }

    /*============*/
    /* OPERATIONS */
    /*============*/

    /**
     * Opens a document.
     */
    public void open(Document newDocument) throws Exception
    {
        open(newDocument, true, false);
    }
    
    /**
     * Opens a document.
     */
    public void open(Document newDocument, boolean showDoc) throws Exception
    {
        open(newDocument, showDoc, false);
    }

    /**
     * Opens a document.
     */
    public void open(Document newDocument, boolean open, boolean isFromViewport) throws Exception
    {
        if (newDocument == null) return;
    
        // Checks if the document is already opened.
        if (isOpened(newDocument))
            throw new DocumentAlreadyOpenException();
        
        DocumentNode archiveSearchNode = null;

        DocumentNode dn;
        // When open is false, nothing is sent to the server and the node is marked unaccessible.
        // The node is still added to the tree.
        if (open)
        {
            // The server open happens before the node is created and added. A failure here throws
            // and leaves the tree unchanged.
            openOnServer(newDocument);  // possible exception

            if (isFromViewport)
                dn = new DocumentNode(newDocument,null,null,8);
            else
                dn = new DocumentNode(newDocument,null,null,0);
        }
        else
        {
            dn = new DocumentNode(newDocument,null,null,8);
            dn.setUnAccessible();
        }
        
        addNode(dn);
    }
 
    
    /**
     * Opens a document.
     */
    public void open(DocumentNode node) throws Exception
    {
        if (node == null) return;
    
        // Checks if the document is already opened.
        if (isOpened(node.getDocument()))
            throw new DocumentAlreadyOpenException();
        
        openOnServer(node.getDocument());  // possible exception
 
        addNode(node);
    }
 
    /**
     * Re-opens a document (does not open it a new time on the GUI).
     */
    public void reopen(Document newDocument) throws Exception
    {
        if (newDocument == null) return;
    
        // Checks if the document is already opened.
        if (isOpened(newDocument) == false)
            return;
        
        openOnServer(newDocument);
    }

    /**
     * Opens a document on the server.
     */
    private void openOnServer(Document newDocument) throws Exception
    {
        // Documents that belong to a session are not opened separately; only the session itself
        // is. The branch chain dispatches on the most specific type first. A type matching none of
        // these is accepted without any server call.
        if ((newDocument instanceof DocumentV4) && (((DocumentV4) newDocument).isInASession()))
            return;
            
        try
        {
            if (newDocument instanceof FileDocumentV4)
                openFileV4((FileDocumentV4)newDocument);
            else if (newDocument instanceof FileSessionV4)
                openFileSessionV4((FileSessionV4)newDocument);
            else if (newDocument instanceof DeclarativeDocumentV4)
                openDeclarativeV4((DeclarativeDocumentV4)newDocument);
            else if (newDocument instanceof DeclarativeSessionV4)
                openDeclarativeSessionV4((DeclarativeSessionV4)newDocument);
            else if (newDocument instanceof CDMDocument)
                openCDM((CDMDocument)newDocument);
            else if (newDocument instanceof AssemblyPath)
                openAssemblyPath((AssemblyPath)newDocument);
            else if (newDocument instanceof ExternalDocument)
                openExternalDocument((ExternalDocument)newDocument);
            else if (newDocument instanceof LocalFileDocument)
                openLocalFileDocument((LocalFileDocument)newDocument);
            else if (newDocument instanceof DraftDocument)
                openDraftDocument((DraftDocument)newDocument);
            else if (newDocument instanceof ViewerDocument)
                openViewerDocument((ViewerDocument)newDocument);
            else if (newDocument instanceof OverlayDocument)
                openOverlayDocument((OverlayDocument)newDocument);
            return;
        }
        catch (Exception e)
        {
            // The failing document's path is traced, then the same exception is rethrown so the
            // caller still aborts adding the node.
            Trace.print("Server Error: could not open ");
            Trace.println(newDocument.getPathName());
            throw e;
        }
    }
    
    /**
     * Check if a document has been opened. 
     */
    public boolean isOpened(Document document)
    {
        // A document with a non-zero UUID is looked up by that UUID, so two objects with the same
        // UUID count as the same open document. Otherwise the lookup uses the document object
        // itself.
        if (document.isZeroUUID() == false)
            return (root.findDocument(new UUID(document.getUUID())) != null);
        else
            return (root.findDocument(document) != null);
    }
    
    /**
     * Check if a document has been opened. 
     */
    public boolean isOpened(UUID uuid)
    {
        return (root.findDocument(uuid) != null);
    }
    
    /**
     * Check if a document has been opened. 
     */
    public boolean isOpened(String filename)
    {
        return (root.findDocument(filename) != null);
    }
    
    /**
     * Returns an expanded tree structure (as a vector format).
     *
     * <br> Note that, the vector structure is optimised on the client 
     * instead of using recursive vector structures.
     */
    public Vector getExpandedTree()
    {
        return root.getExpandedTree();
    }
    
    /**
     * Returns the documents list if opened (graphical documents only).
     */
    public Document[] getListOfOpenedDocuments()
    {
        int flags[] = { 0, 5 };
        Vector v = root.getANDTree(flags);

        // The root may be part of the returned tree, so n counts the entries other than the root. A
        // count of 0 with only the root returned means no documents, and null is returned.
        int n = v.contains(root) ? v.size()-1 : v.size();
        if (n == 0)
        {
            // No opened document
            if (v.elementAt(0) == root)
                return null;
            else
                n = 1;
        }

        Document[] docs = new Document[n];
        DocumentNode dn = null;
        int j = 0;
        for (int i=0; i<v.size(); i++)
        {
            dn = (DocumentNode) v.elementAt(i);
            // The root is skipped so that only document nodes fill the array.
            if (dn != root)
                docs[j++] = dn.getDocument();
        }
    
        return docs;
    }
    
    /**
     * Returns the session list if opened.
     */
     public Document[] getListOfOpenedSessions()
     {
         int flags[] = { 0, 6 };
         return root.getANDArrayTree( flags );
     }

    /**
     * Returns the documents list if opened (graphical documents only).
     */
    public Document[] getListOfSelectedDocuments()
    {
        int flags[] = { 4, 5 };
        return root.getANDArrayTree( flags );
    }

    /**
     * Returns the DocumentNodes list of selected documents.
     */
    public DocumentNode[] getListOfSelectedDocumentsNode()
    {
		int flags[] = { 4, 5 };		
		Vector v = root.getANDTree( flags );
		DocumentNode dn[] = new DocumentNode[v.size()];

		int i = 0;
		Enumeration it  = v.elements();
		while ( it.hasMoreElements() )
			dn[i++] = (DocumentNode) it.nextElement();

    	return dn;
    }
    
    /**
     * Returns the sessions list if selected.
    */
    public Document[] getListOfSelectedSessions()
    {
        int flags[] = { 4, 6 };
        return root.getANDArrayTree( flags );
    }

    /**
     * Returns the documents accessible list.
     */
    public Vector getListOfAccessibleDocuments()
    {
		int flag = 7;
		return root.getTree( flag );
    }

    /**
     * Returns the documents list.
     */
    public Vector getTree()
    {
		int flag = 8;
		return root.getTree( flag );
    }

    /**
     * Finds a document.
     */
    public Document findDocumentFromPath(String path)
    {
		DocumentNode dn = root.findDocument( path );
		if ( dn == null )
			return null;
		else	
			return dn.getDocument();
    }

    /**
     * Finds a document.
     */
    public Document findDocumentFromUuid(byte[] uuid)
    {
		DocumentNode dn = root.findDocument( new UUID(uuid) );
		if ( dn == null )
			return null;
		else
			return dn.getDocument();
    }

    /**
     * Finds a document.
     */
    public Document findDocumentFromUuid(UUID uuid)
    {
        if (uuid == null)
            return null;

        DocumentNode dn = root.findDocument( uuid );
        if ( dn == null )
            return null;
        else
            return dn.getDocument();
    }

    /**
     * Finds a document node.
     */
    public DocumentNode findDocumentNode(UUID uuid)
    {
    	return root.findDocument( uuid );
    }

    /**
     * Finds a document node.
     */
    public DocumentNode findDocumentNode(Node node)
    {
    	return root.findDocument( node );
    }

    /**
     * Finds a document node.
     */
    public DocumentNode findDocumentNode(String filename)
    {
    	return root.findDocument(filename);
    }

    /**
     * Finds a cache in terms of a document.
     */
    public String findCache(Document document)
    {
		DocumentNode dn = root.findDocument( document );
		if ( dn == null )
			return null;
		else
			return dn.getCache();
    }

    /**
     * Finds a cache in terms of an uuid.
     */
    public String findCache(UUID uuid)
    {
		DocumentNode dn = root.findDocument( uuid );
		if ( dn == null )
			return null;
		else
			return dn.getCache();
    }

    /**
     * Sets the cache related to a document.
     */
    public void setCache(Document document, String cache)
    {
		DocumentNode dn = root.findDocument( document );
		if ( dn != null )
			dn.setCache( cache );
    }

    /**********************/
    /* Specific Servicing */
    /**********************/
    protected abstract void openFileV4(FileDocumentV4 fileDocument) throws Exception;
    
    protected abstract void openFileSessionV4(FileSessionV4 fileSessionV4) throws Exception;

    protected abstract void openDeclarativeV4(DeclarativeDocumentV4 declarativeDocumentV4) throws Exception;

    protected abstract void openDeclarativeSessionV4(DeclarativeSessionV4 declarativeSessionV4) throws Exception;

    protected abstract void openCDM(CDMDocument document) throws Exception;
    
    protected abstract void openAssemblyPath(AssemblyPath assemblyPath) throws Exception;
    
	protected abstract void openExternalDocument(ExternalDocument document) throws Exception;
	
	protected abstract void openLocalFileDocument(LocalFileDocument document) throws Exception;
    
    protected abstract void openDraftDocument(DraftDocument document) throws Exception;

    protected abstract void openViewerDocument(ViewerDocument document) throws Exception;
    
    protected abstract void openOverlayDocument(OverlayDocument document) throws Exception;
    
    /**
     * Gets the array of documents in the session.
     */
    protected abstract Document[] getDocumentsInSession(DocumentV4 session) throws Exception;
 
    /**
     *  Does all the necessary actions after the node has been opened.
     */
    protected abstract void addNode(DocumentNode newnode);
  
    /**
     * Gets the scene root group.
     */
    protected abstract Group getRootSceneGroup();

    /**********************/
    /* Specific Servicing */
    /**********************/
    /**
     * Closes the specified document
     */
    protected abstract void closeDocument(Document doc) throws Exception;
    
    /**
     * Closes a document.
     */
    public void close(Document document, boolean refresh) throws Exception
    {
        if (document==root.getDocument()) return;
        if (document==null) return;

        if ((document instanceof DocumentV4) && (((DocumentV4) document).isInASession()))
            return;
            
        if (document instanceof DraftDocument)
            return;

        // The tree node is removed before the server-side close and the dispose, so listeners stop
        // referencing the document first. Documents in a session and draft documents are never
        // closed here.
        removeDocument(document);

        closeDocument(document);

        document.dispose();
		
		if (refresh)
			refreshListeners();
    }

    /**
     * Closes a document.
     */
    public void close(DocumentNode node, boolean refresh) throws Exception
    {
        if (node == null) return;

        // Products linked to the node are cleaned up before any checks, so this runs even when the
        // node turns out to be the root or a session member.
        BrokenLinksDataManager.cleanupProducts(node);

        Document document = node.getDocument();

        if (document == root.getDocument()) return;

        // A node without a document is only detached from the tree; there is nothing to close.
        if (document == null)
        {
            removeNode(node);
            return;
        }
        
        if ((document instanceof DocumentV4) && (((DocumentV4) document).isInASession()))
            return;

        if (document instanceof DraftDocument)
            return;

        removeNode(node);

        closeDocument(document);

        document.dispose();

        if (refresh)
            refreshListeners();
    }


    /**
     * Closes a document.
     */
    public void close(String filename, boolean refresh) throws Exception
    {
        Document doc = findDocumentFromPath(filename);
        close(doc, refresh);
    }
    
    /**
     * Closes all the documents.
     */
    public void closeAll() throws Exception
    {
        if (root != null)
        {
            Vector v = root.getTree( 0 );
            // The scene selection is cleared before any node is closed.
            rootScene.getSelectionBag().clear();

            if (v != null)
            {
                // Note: needed to be changed if the Brep is not launched independently
                // Note: this pb is related to the table of documents
                DocumentNode dn = null;
                Document doc = null;
                // The loop runs backwards so that closing or removing a node does not shift the
                // entries still to be visited. It also reaches children before their parents.
                for(int i=v.size()-1; i>=0; i--)
                {
                    dn = (DocumentNode) v.elementAt(i);
                    if (dn != null)
                    {
                        doc = dn.getDocument();

                        /* patch 2D CATlet */
                        /* Don't care on Document HeaderNode for close all so, remove it */
                        if ( ( doc != null) && (!((DocumentNode) v.elementAt(0)).getDisplayName().startsWith(ViewerLanguage.getWidgetsString("Local2D_CATlet_Title"))))
                        {
                            BrokenLinksDataManager.cleanupProducts(dn);                 // Remove products related to the document

                            // close(Document, false) removes the node itself, so removeNode is not
                            // called here. Listeners are refreshed once after the loop.
                            close(doc, false); // here, the remove is done inside !
                        }
                        else
                            removeNode(dn);      // Remove ONLY the node to perform DBL purge
                    }
                }
                refreshListeners();
            }
        }
    }
    
    /**
     * Closes the selected document.
     */
    public void closeSelection(boolean refresh) throws Exception
    {
        int flags[] = { 0, 4 };
        Vector v = root.getANDTree(flags);
        
        // Nothing is cleared or refreshed when no node matches.
        if (v.size()==0) return;
        
        rootScene.getSelectionBag().clear();

        for (int i=0; i<v.size(); i++)
            close((DocumentNode) v.elementAt(i),false);

		if (refresh)
			refreshListeners();
    }

    /**
     * Removes only the document references.
     */
    protected void removeDocument(Document document)
    {
    	DocumentNode n = root.findDocument(document);
		removeNode(n);
	}

    /**
     * Removes only the document nodes.
     */
    protected void removeNode(DocumentNode n)
    {
    	if (n == null) return;

    	// Is there previous children nodes ?
    	int nbChilds = n.numChildren();
    	if ( nbChilds > 0 )
    	{
	        // nbChilds is captured before the loop, and child 0 is always taken. Each recursive
	        // removeNode detaches that child from this node, so the next child moves to index 0.
	        // Indexing by i would skip children.
	        for( int i=0; i<nbChilds; i++ )
			{
				DocumentNode c = n.getChild( 0 );
				removeNode( c );
			}
		}
		
		// A hidden node is shown again before it is detached, so its visibility state is not left
		// hidden once listeners drop it.
		if (n.isHidden())
			n.show();

		// Removes itself from the tree
        DocumentNode parent = n.getParent();
		if (parent != null) parent.removeChild( n );
		
        // Exclusive mode.
        if (exclusiveShowMode && exclusiveShownDocument != null && (exclusiveShownDocument.isEqual(n.getDocument())))
            exclusiveShownDocument = null;

		// Removes the graphical node
		for (int i=0; i<listOfListeners.size(); i++)
			((DocumentManagerListener) listOfListeners.elementAt(i)).remove(n);
			
		// Finally disposes the node
		n.dispose();
    }

    //*************************//
    // Listeners management    //
    //*************************//
    /**
     * Adds an external listener.
     */
    public void addDocumentManagerListener( DocumentManagerListener listener )
    {
        // The listener gets a back-reference to this manager. Removing the listener clears that
        // reference by setting it to null.
        listOfListeners.addElement( listener );
        listener.setDocumentManager( this );
    }

    /**
     * Removes an external listener.
     */
    public void removeDocumentManagerListener( DocumentManagerListener listener )
    {
        listOfListeners.removeElement( listener );
        listener.setDocumentManager( null );
    }

    //******************//
    //Selection Manager //
    //******************//
    /**
     * Gets the selection state of the document.
     */
    public boolean isSelected(Document document)
    {
        if (document == null)
            return false;

        DocumentNode n = root.findDocument(document);

        if (n != null)
            return n.isSelected();

        return false;
    }
    
    /**
     * Gets the selection state of the document.
     */
    public boolean isSelected(UUID uuid)
    {
        if (uuid == null)
            return false;

        DocumentNode n = root.findDocument(uuid);

        if (n != null)
            return n.isSelected();

        return false;
    }
    
    /**
     * Selects the document
     */
    public void select(Document document, boolean state)
    {
        if (document == null)
            return;

        DocumentNode n = root.findDocument(document);

        if (n != null)
            selectNode(n, state, true);
    }
    
    /**
     * Selects the document
     */
    public void select(String filename, boolean state, boolean refresh)
    {
        if (filename == null)
            return;

        DocumentNode n = root.findDocument(filename);

        if (n != null)
            selectNode(n, state, refresh);
    }

    /**
     * Selects the document
     */
    public void selectAll(boolean state)
    {
        selectNode(root, state, true);
    }
    
    /**
     * Copies the graphical document.
     */
    public void copyNode(DocumentNode node) {
        DocumentNode nodeCopy = CopyDocumentNode.duplicateDocumentNode(node);
        // The copy is added under the same parent as the source node. A node without a parent
        // cannot be copied here.
        DocumentNode parent = node.getParent();
        parent.addChild(nodeCopy);
    }

    /**
     * Selects the document.
     */
    public void selectNode(DocumentNode node, boolean select, boolean refresh)
    {
        // Should be implemented in the subclass.
    }

    /**
     * Selects the newselected document nodes after having unselected the old selected document nodes
     */
    public void selectNodes(DocumentNode[] node, boolean select, boolean refresh)
    {
        // Should be implemented in the subclass.
    }


    //******************//
    //Display Manager   //
    //******************//
    /**
     * Gets the hide state of the document.
     */
    public boolean isHidden(Document document)
    {
        if (document == null)
            return false;

        DocumentNode n = root.findDocument(document);

        if (n != null)
            return n.isHidden();
    
        return false;
    }

    /**
     * Sets the hide state of the document.
     */
    public void hide(Document document, boolean state, boolean refresh)
    {
        DocumentNode n = root.findDocument(document);

        if (n == null)
            return;

        hideNode(n, state, refresh);
    }
    
    /**
     * Sets the hide state of the document.
     */
    public void hide(String filename, boolean state, boolean refresh)
    {
        DocumentNode n = root.findDocument(filename);

        if (n == null)
            return;

        hideNode(n, state, refresh);
    }
    
    /**
     * Hides a document node.
     */
    protected void hideNode(DocumentNode node, boolean hide, boolean refresh)
    {
        // Hiding an already hidden node, or showing an already shown one, returns without touching
        // the tree or the listeners.
        if ((node.isHidden() && hide) || (!node.isHidden() && !hide))
            return;

        if (hide)
            node.setTree(1, listOfListeners);
        else
        {
            // Showing also updates the parents, not just the node's subtree.
            node.setTree(0, listOfListeners);
            node.setParents(0, listOfListeners);
        }
        
        if (refresh)
            refreshListeners(true);
    }

    /**
     * Swaps show/hide a document node. A consequence is that the node is unselected.
     */
    public void swapHideNode(DocumentNode node, boolean refresh) throws Exception
    {
        // The node is hidden first and then unselected, and a single refresh follows at the end.
        hideNode(node, true, false);
        selectNode(node, false, false);
        
        if (refresh)
            refreshListeners(true);
    }
    
    /**
     * Swaps the selected's show/hide state.
     */
    public void swapHideShowSelection(boolean refresh)
    {
        /* all nodes are retrieved before any selectNode call, since selecting changes the node states */
        int flags1[] = { 4, 3 };
        int flags2[] = { 4, 2 };
        Vector v1 = root.getANDTree(flags1);
        Vector v2 = root.getANDTree(flags2);

        for (int i=0; i<v1.size(); i++)
        {
            DocumentNode node = (DocumentNode) v1.elementAt(i);
            hideNode(node, false, false);
            selectNode(node, false, true);
        }
        
        if (v2.size() > 0)
        {
            DocumentNode[] arrayOfOldSelectedDocumentNode = new DocumentNode[v2.size()];
            
            v2.copyInto(arrayOfOldSelectedDocumentNode);
            // Unselect the previous selected DocumentNode and select the new selected DocumentNode 
            // then hide the old selected DocumentNodes
            selectNodes(arrayOfOldSelectedDocumentNode,false,false);
            for (int j=0; j<arrayOfOldSelectedDocumentNode.length; j++)
                hideNode(arrayOfOldSelectedDocumentNode[j], true, false);
        }
        
        if (refresh)
            refreshListeners();
    }
    
    /**
     * Swaps the selected's hide state. A consequence is that the node is unselected.
     */
    public void swapHideSelection(boolean refresh) throws Exception
    {
        int flag = 4;
        Vector v = root.getTree(flag);

        if (v.size() == 0) return;
		
        DocumentNode[] arrayOfDocumentNode = new DocumentNode[v.size()];
        v.copyInto(arrayOfDocumentNode);
        // All selected nodes are unselected in one call before each is hidden, because that
        // selection changes which nodes the tree query would return.
        selectNodes(arrayOfDocumentNode, false, false);

        for (int i=0; i<arrayOfDocumentNode.length; i ++){
            hideNode(arrayOfDocumentNode[i], true, false);
        }
        if (refresh)
            refreshListeners();
    }

    /**
     * Swaps the selected's hide state. A consequence is that the node is unselected.
     */
    public void swapShowSelection(boolean refresh) throws Exception
    {
        int flag = 4;
        Vector v = root.getTree(flag);
        
        if (v.size() == 0) return;
        
        for (int i=0; i<v.size(); i++)
        {
            DocumentNode node = (DocumentNode) v.elementAt(i);
            
            // A shown sheet becomes the master sheet of its parent document
            Document document = node.getDocument();
            // Showing a sheet makes its index the master sheet of the parent document before the
            // node is shown.
            if (document instanceof SheetDocument) 
            	((SheetDocument)document).getParentDocument().setMasterSheetIndex(((SheetDocument)document).getSheetIndex());

            hideNode(node, false, false);
            selectNode(node, false, false);
        }
        
        if (refresh)
            refreshListeners(true);
    }

    /**
     * Swaps the selected's hide state. A consequence is that the node is unselected.
     */
    public void swapShowNode(DocumentNode node, boolean refresh) throws Exception
    {
        hideNode(node, false, false);
        selectNode(node, false, false);

        if (refresh)
            refreshListeners(true);
    }

    /**
     * Swaps the selected's visible space.
     */
    public void swapVisibleSpace(boolean refresh)
    {
        root.setTree(2, listOfListeners);
		
		if (refresh)
			refreshListeners();
    }

    /**
     * Hides all the documents.
     */
    public void hideAll(boolean refresh)
    {
        // Only the direct children of the root are visited, and only those not already hidden are
        // changed.
        for (int i=0; i<root.numChildren(); i++)
        {
            DocumentNode child = root.getChild(i);

            if (child.isHidden() == false)
                child.setTree(1, listOfListeners);
        }
		
		if (refresh)
			refreshListeners();
    }

    /**
     * Set the highlighted or wireframe mode to the whole document.
     */
    public void setHighlightedMode(boolean highlightedMode)
    {
        SelectionBag bag = rootScene.getSelectionBag();
        // The viewer is redrawn only when the mode actually changes.
        if (bag.getHighlightedMode() != highlightedMode)
        {
            bag.setHighlightedMode(highlightedMode);
            if (rootSceneViewer != null)
                rootSceneViewer.refreshAll();
        }
    }

    /**
     * Gets the highlighted or wireframe mode of the whole document.
     */
    public boolean getHighlightedMode()
    {
        return rootScene.getSelectionBag().getHighlightedMode();
    }

    /**
     * Reframes the viewer on the selection.
     */
    public void reframeOnSelection() throws Exception
    {
		int flag = 4;
        Vector v = root.getTree(flag);

        if (v.size() == 0) return;

		// With several selected nodes, the view reframes on all their scene nodes together. With a
		// single node, the reframe is skipped if it has no scene node.
		if (v.size()>1)
		{
			// several documents are selected => reframe on the union of the selection:
			// we build an array of scene nodes of the selected document nodes :
			Node nodes[] = new Node[v.size()];
			for (int i=0; i<v.size(); i++)
				nodes[i] = ((DocumentNode) v.elementAt(i)).getSceneNode();	

			if (rootSceneViewer != null)
				rootSceneViewer.getMainView().reframe(nodes);
		}
		else
		{
			// a single document is selected => standard reframe on document's cube:
			DocumentNode sel = (DocumentNode) v.elementAt(0);

			// Reframes
			if ((sel.getSceneNode() != null) && (rootSceneViewer != null))
				rootSceneViewer.getMainView().reframe(sel.getSceneNode());

		}
		
		refreshListeners();
    }

    //************************//
    //Refresh the view        //
    //************************//
    public void refreshListeners()
    {
		refreshListeners( true );
    }

    public void refreshListeners(boolean refreshAll)
    {
        for (int i=0; i<listOfListeners.size(); i++)
            ((DocumentManagerListener) listOfListeners.elementAt(i)).refresh();

        // Refreshes the viewer
     	if ((rootSceneViewer != null) && refreshAll)
     		rootSceneViewer.refreshAll();
    }
    
    /**
     * Applies the XForm matrix of a document to a node.
     * Updating both the global matrix and the local matrix in order to keep the document XForm if a new parent is given.
     */
    protected void applyDocXFormToNode(Document doc, Node node)
    {
        float[] xform = doc.getXForm();
        if (xform == null) return;
            
        Matrix4 oldMatrix = null;

        // Expands a 12-value matrix to a 4x4 one
        if (xform.length == 12)
        {
            // A 12-value transform is a 3x4 layout: nine rotation/scale values followed by a
            // translation. Each group of three is padded with 0, and the last cell is 1. For
            // example, values 9, 10 and 11 land in cells 12, 13 and 14.
            float[] newxform = new float[16];
            newxform[0] = xform[0];
            newxform[1] = xform[1];
            newxform[2] = xform[2];
            newxform[3] = 0.f;
            newxform[4] = xform[3];
            newxform[5] = xform[4];
            newxform[6] = xform[5];
            newxform[7] = 0.f;
            newxform[8] = xform[6];
            newxform[9] = xform[7];
            newxform[10] = xform[8];
            newxform[11] = 0.f;
            newxform[12] = xform[9];
            newxform[13] = xform[10];
            newxform[14] = xform[11];
            newxform[15] = 1.f;            
            xform = newxform;
        }
        
        // Any length other than 12 or 16 leaves the node untouched and only prints an error.
        if (xform.length != 16)
        {
        	System.err.println("ERROR : The tranfomation matrix of the document is not good ! Length = "+xform.length);
        	return;
        }

		// Initializes the local matrix
		if (node.getXForm() == null)
			oldMatrix = Matrix4.getIdentity();
		else
			oldMatrix = new Matrix4(node.getXForm());
	
		Matrix4 docMatrix = new Matrix4();
		docMatrix.set( xform );
		
		float[] newxform = docMatrix.getValue();
		newxform[12] = 0.f;
		newxform[13] = 0.f;
		newxform[14] = 0.f;
		newxform[15] = 1.f;

		docMatrix.set( newxform );
		// The post_mult order matters: it combines the document rotation with the node's previous
		// local matrix. Swapping the operands changes the result whenever both matrices are
		// non-identity.
		docMatrix.post_mult( oldMatrix );
		
		node.setXForm(docMatrix);
		// The original transform is stored as its own Matrix4 copy, so later edits to the current
		// transform do not alter it.
		node.setOrigXForm(new Matrix4(docMatrix));
		
		//
		// Updating the local matrix
		//
		Vector3 translation= new Vector3( xform[12], xform[13], xform[14] );
	
		// Initializes the global matrix
		if (node.getGlobalXForm() == null)
			oldMatrix = Matrix4.getIdentity();
		else
			oldMatrix = new Matrix4(node.getGlobalXForm());

		// The translation is given in global space, so it is carried into the node's local space
		// through the inverse of the node's global matrix. With an identity global matrix, a
		// translation of (1,2,3) stays (1,2,3).
		Matrix4 invertM = oldMatrix.getInvert();
		
		// This re-reads the node transform that was just set with the rotation applied, so the
		// local translation is composed after that rotation.
		if (node.getXForm() == null)
			oldMatrix = Matrix4.getIdentity();
		else
			oldMatrix = new Matrix4(node.getXForm());
		
		Vector3 tmp = invertM.mult(translation);
	
		Matrix4 localmat = Matrix4.mult(oldMatrix,new Matrix4(tmp));
		
		node.setXForm(localmat);
		node.setOrigXForm(new Matrix4(localmat));
    }
    
    public void dispose(){
        try {
            // Closing failures are printed and do not stop the references from being cleared. The
            // manager is unusable afterwards.
            closeAll();
        }catch (Exception e){
            e.printStackTrace();
        }

        root = null;
        rootScene = null;
        rootSceneViewer = null;
        if(listOfListeners != null) {
            listOfListeners.removeAllElements();
            listOfListeners = null;
        }
    }
}
