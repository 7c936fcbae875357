/*
 * Connects a document manager to a remote 3D scene over CORBA and keeps the local document tree,
 * the remote scene and the scene's selection bag in step. The constructor registers the manager as
 * a selection listener, and connect() then creates the remote scene and stamps the root document
 * with that scene's UUID. The open methods send a document description to the server and store the
 * UUID it returns on the document, while addNode hangs a Model3DGroup carrying that UUID under the
 * right tree node. Selection goes from the tree into the selection bag through selectNode and
 * selectNodes, and comes back from the bag through processSelectionEvent. The shared scene field
 * is the monitor for calls on the remote scene, so connect must succeed before any method that
 * synchronizes on it, because synchronizing on a null field throws NullPointerException.
 */
package com.lanvebex.catweb.catlet3D.documents;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHelper;
import com.lanvebex.catweb.base.catlet.model.StubStripper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.VPMAuthenticationServices;
import com.lanvebex.catweb.base.util.VPMAuthenticationServicesAbstract;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentManagerListener;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.AssemblyBranchNlsIDL;
import com.lanvebex.catweb.catlet.model.CDMDocumentNlsIDL;
import com.lanvebex.catweb.catlet.model.DocumentNlsIDL;
import com.lanvebex.catweb.catlet.model.LinkedPartNlsIDL;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.util.CATStreamer;
import com.lanvebex.catweb.catlet.util.CORBAError;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet3D.model.CATV4Scene3DModelNlsIDL;
import com.lanvebex.catweb.catlet3D.model.CATWebScene3DNlsFactoryIDLHelper;
import com.lanvebex.catweb.catlet3D.model.CATWebScene3DNlsIDL;
import com.lanvebex.catweb.documents.AssemblyPath;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentInSession;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.DraftDocument;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.LinkedPart;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.OverlayDocument;
import com.lanvebex.catweb.documents.ViewerDocument;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

/**
 *	<code>Scene3DManager</code> is a specialized 
 *	<code>DocumentManager</code> that allows documents to be shown in the
 *	Scene3D 
 *	scene.
 *
 */
public class Scene3DManager
	extends DocumentManager
	implements SelectionListener
{

	/**
	 * Remote scene stub, null until connect succeeds and again after dispose; calls on it are made
	 * while holding its monitor, and most of them cast it to CATV4Scene3DModelNlsIDL, so the stub
	 * must also implement that interface or a ClassCastException follows.
	 */
	protected CATWebScene3DNlsIDL scene;
	
	/**
	 *	Create a <code>Scene3DManager</code> according to 
	 *		<code>rootScene</code>.
	 *
	 */
	public Scene3DManager(Scene rootScene)
	{
		super(rootScene);
		// Registers this manager so that processSelectionEvent receives the selection changes of
		// the root scene; dispose removes the registration.
		super.rootScene.getSelectionBag().addSelectionListener(this, 1);
			
		// No remote scene exists until connect is called, and closeDocument returns early while
		// this stays null.
		scene=null;
	}
	/**
	 *	Dispose data of this <code>Scene3DManager</code>.
	 *
	 */
	public void dispose()
	{
		// Unregisters from the selection bag before the remote stub is released, so that no
		// selection event reaches a manager whose scene is being torn down.
		super.rootSceneViewer.getScene().getSelectionBag().removeSelectionListener(this);
    	if (scene!=null)
    	{
    		synchronized(scene)
    		{
	    		// _non_existent asks the ORB whether the remote object still exists, and the stub
	    		// is only detached while it does.
	    		if(! scene._non_existent())
	    		{
			    	StubStripper.detachStub(scene);
	    		}
    		}
    		scene=null;
    	}
		// The base class is disposed last, after the listener and the remote scene have been
		// released.
		super.dispose();
    }

	public CATWebScene3DNlsIDL getRemoteScene()
	{
		return scene;
	}

    /**
     *	Connect this manager with a remote <code>Scene3D</code>.
     * @param factory - an interface to a <code>CATGlobalFactory</code>
     * @return true if the creation is successed.
     */
    public boolean connect( CATGlobalFactoryIDL factory )
                    throws org.omg.CORBA.SystemException
    {
        // A second connect call reuses the scene it already holds and does not create another one.
        if (scene==null)
        {
            synchronized ( factory )
			{
		  		// Asks the global factory for a named factory, narrows it to the scene factory
		  		// type and creates the scene; the lock on factory serializes other users of the
		  		// same factory object.
		  		scene = CATWebScene3DNlsFactoryIDLHelper.narrow(
					factory.createFactory(
					"CATWebScene3DNlsFactoryIDLImplementation",
					"CW0SCN3D" )
					).create();
            }
         }
         
		 if (scene!=null)
		 {
				// getRootSceneUUID never returns null, so the root document always gets a 16-byte
				// UUID, even when the server reports a failure.
				byte[] rootSceneUUID=getRootSceneUUID();
				super.root.getDocument().setUUID(rootSceneUUID);
         }
         // True whenever a scene is held, including one created by an earlier call.
         return (scene!=null);
    }
    
	/**
	 * Asks the server for the name of the document with this UUID, and returns null when the
	 * status holder comes back nonzero.
	 */
	private String findDocumentNameOnServer(byte[] uuid)
		throws org.omg.CORBA.SystemException
	{
		ShortHolder ret=new ShortHolder((short)0);
		String filename=null;

		synchronized(scene)
		{
			filename=CorbaServices.convertCorbaStringToString(((CATV4Scene3DModelNlsIDL)scene).getDocumentName(uuid, ret));
		}
		
		if (ret.value!=0)
		{
			Trace.println("could not find document name on server");
			filename=null;
		}

		return filename;
		
	}

	/**
	 * The gradient value goes to the server as the starting value of the status holder; the server
	 * overwrites it, a nonzero result makes the method return null, and a CORBA failure is
	 * printed, recorded through CORBAError and then rethrown.
	 */
	public String generateVRML(Document document, int gradient)
		throws org.omg.CORBA.SystemException
	{
		ShortHolder ret=new ShortHolder((short)gradient);
		String filename=null;
		
		synchronized(scene)
		{
			try
			{
				filename=CorbaServices.convertCorbaStringToString(((CATV4Scene3DModelNlsIDL)scene).generateVRML(document.getUUID(), ret));
			}
			catch (org.omg.CORBA.SystemException e)
			{
				e.printStackTrace();
				CORBAError.setError(0, e.getMessage());
				throw e;
			}

		}

		if (ret.value!=0)
		{
			Trace.println("could not generate VRML");
			filename=null;
		}

		return filename;
	}

	/**
	 * A single V4 file goes through the same server open as a file session, but its contained
	 * documents are not fetched.
	 */
	protected void openFileV4(FileDocumentV4 document) throws org.omg.CORBA.SystemException, Exception
	{
		openAnyFileV4(document);	
	}

	protected void openFileSessionV4(FileSessionV4 session) throws org.omg.CORBA.SystemException, Exception
	{
		// The session must be open and hold its UUID before getDocumentsInSession runs, because
		// that call looks up the contents by this UUID.
		openAnyFileV4(session);
		
		getDocumentsInSession(session);				
	}		

	/**
	 * Sends the path name to the server and stores the UUID it returns; the 16-byte array
	 * allocated first is replaced by the server's result.
	 */
	private void openAnyFileV4(DocumentV4 document)
				throws org.omg.CORBA.SystemException, Exception
	{
		byte[] uuid=new byte[16];
		ShortHolder ret=new ShortHolder((short)0);
		synchronized(scene)
		{
			uuid=((CATV4Scene3DModelNlsIDL)scene).openDocument(CorbaServices.convertStringToCorbaString(((Document)document).getPathName()),
														 	   ret);
		}
		// A status of 205 is accepted like 0, and any other code throws a plain Exception before
		// setUUID, which leaves the document's UUID unchanged.
		if (ret.value!=0 && ret.value!=205)
		{
			throw new Exception();
		}
		((Document)document).setUUID(uuid);
	}

	/**
	 * Opens a declarative model by dataset name and path, and uses the same status rule as the
	 * file opens.
	 */
	protected void openDeclarativeV4(DeclarativeDocumentV4 document)
		throws org.omg.CORBA.SystemException, Exception
	{
		byte[] uuid=new byte[16];
		ShortHolder ret=new ShortHolder((short)0);
		synchronized(scene)
		{
			// The type tag is a fixed eight-character string, padded with blanks; the session
			// variant passes "SESSION " instead.
			uuid=((CATV4Scene3DModelNlsIDL)scene).openDocumentInDeclaratif(CorbaServices.convertStringToCorbaString("MODEL   "),
																			CorbaServices.convertStringToCorbaString(document.getDsname()),
																			CorbaServices.convertStringToCorbaString(((Document)document).getPathName()),
																	 	    ret);
		}
		if (ret.value!=0 && ret.value!=205)
		{
			throw new Exception();
		}
		((Document)document).setUUID(uuid);
	
	}

	protected void openDeclarativeSessionV4(DeclarativeSessionV4 session)
		throws org.omg.CORBA.SystemException, Exception
	{
		ShortHolder ret=new ShortHolder((short)0);
		byte[] uuid=new byte[16];
		synchronized(scene)
		{
			uuid=((CATV4Scene3DModelNlsIDL)scene).openDocumentInDeclaratif(CorbaServices.convertStringToCorbaString("SESSION "),
																		    CorbaServices.convertStringToCorbaString(session.getDsname()),
																		    CorbaServices.convertStringToCorbaString(((Document)session).getPathName()),
																 	        ret );
		}
		if (ret.value!=0 && ret.value!=205)
		{
			throw new Exception();
		}
		((Document)session).setUUID(uuid);

		// Fills the session's model list only after the open has succeeded and the session UUID
		// has been set.
		getDocumentsInSession(session);				
	}

	protected void openCDM(CDMDocument document)
		throws org.omg.CORBA.SystemException, Exception
	{
		ShortHolder ret=new ShortHolder((short)0);
		byte[] uuid=new byte[16];
		// Copies the CDM identifiers, environment, table and matrix into the IDL struct,
		// converting the strings to CORBA strings.
		CDMDocumentNlsIDL doc= new CDMDocumentNlsIDL(CorbaServices.convertStringToCorbaString(document.getDbname()),
													 document.getCoid(),
													 document.getCompid(),
													 CorbaServices.convertStringToCorbaString(document.getCaenv()),
													 CorbaServices.convertStringToCorbaString(document.getCatab()),
													 document.getMatrix());

		((VPMAuthenticationServicesAbstract)VPMAuthenticationServices.getInstance()).authenticate();	// force authentication before opening the document
			
		synchronized(scene)
		{
			uuid=((CATV4Scene3DModelNlsIDL)scene).openCDMDocument(doc, ret);
		}
		if (ret.value!=0 && ret.value!=205)
		{
			throw new Exception();
		}
		((Document)document).setUUID(uuid);


	}

	/**
	 * Builds an assembly branch out of the path's linked parts and its model, opens it on the
	 * server, and stores the returned UUID on the path.
	 */
	protected void openAssemblyPath(AssemblyPath path)
		throws org.omg.CORBA.SystemException, Exception
	{
		ShortHolder ret=new ShortHolder((short)0);
		LinkedPart[] parts=path.getLinkedParts();
		
		LinkedPartNlsIDL[] pieces= new LinkedPartNlsIDL[parts.length];

		for (int i=0; i<pieces.length; i++)
		{
			pieces[i]=new LinkedPartNlsIDL(parts[i].getCoid(),
				   						   parts[i].getCompid(),
								 		   parts[i].getClink(),
								 		   CorbaServices.convertStringToCorbaString(parts[i].getCaenv()),
								 		   CorbaServices.convertStringToCorbaString(parts[i].getCatab()),
								  		   parts[i].getMatrix());
		}

		CDMDocument model=path.getModel();
		// The part count is cast to short, so an array of more than 32767 parts would wrap to a
		// wrong count.
		AssemblyBranchNlsIDL assemblyBranch= 
			new AssemblyBranchNlsIDL(CorbaServices.convertStringToCorbaString(path.getDbname()), 
									(short)pieces.length,
									pieces,
									model.getCoid(),
									model.getCompid(),
									CorbaServices.convertStringToCorbaString(model.getCaenv()),
									CorbaServices.convertStringToCorbaString(model.getCatab()));

		byte[] uuid=new byte[16];
		synchronized(scene)
		{
			uuid=((CATV4Scene3DModelNlsIDL)scene).openAssemblyBranch(assemblyBranch,ret);
		}
		if (ret.value!=0 && ret.value!=205)
		{
			throw new Exception();
		}
		path.setUUID(uuid);


	}

	/**
	 * These document kinds are not opened on the remote scene, so this manager gives them no
	 * server UUID.
	 */
	protected void openExternalDocument(ExternalDocument document){}
	protected void openLocalFileDocument(LocalFileDocument document){}
	protected void openDraftDocument(DraftDocument document){}
	protected void openViewerDocument(ViewerDocument document){}
	protected void openOverlayDocument(OverlayDocument document){}

	public void closeDocument(Document document)
		throws org.omg.CORBA.SystemException, Exception
	{
		// Closing is a no-op when the manager was never connected or has been disposed.
		if (scene == null)
			return;
			
		byte[] uuid=document.getUUID();
		ShortHolder ret=new ShortHolder((short)0);
		
		Trace.println("closeDocument");
		synchronized(scene)
		{
			((CATV4Scene3DModelNlsIDL)scene).closeDocument(uuid, ret);
		}
		// Besides 0 and 205, status 1 is also accepted on close; any other code throws a plain
		// Exception.
		if (ret.value!=0 && ret.value!=205 && ret.value!=1)
		{
			throw new Exception();
		}
		
		Trace.println("document closed");

	}

	/**
	 * Asks the server which documents the session contains and builds a local DocumentV4 for each
	 * one, according to its origin code.
	 */
	protected Document[] getDocumentsInSession(DocumentV4 session)
		throws org.omg.CORBA.SystemException, Exception
	{
		ShortHolder ret=new ShortHolder((short)0);
		DocumentNlsIDL[] docList=null;	

		synchronized(scene)
		{
			docList= ((CATV4Scene3DModelNlsIDL)scene).getDocumentsInSession(((Document)session).getUUID(), ret);
		}

	  	// A null list is treated like a failed status, so the length read below runs only on a
	  	// non-null array.
	  	if ((ret.value!=0 && ret.value!=205) || docList==null)
		{
		  	throw new Exception();
		}

		int nbDocs;
		try
		{
			nbDocs=docList.length;
		}
		catch(Exception e)
		{
			return null;
		}


		DocumentV4[] list=new DocumentV4[nbDocs];

		for(int i=0; i<list.length; i++)
		{
			short origin;
			
			origin=docList[i].documentOrigin;
			
			byte[] uuid=docList[i].uuid;
			String title=CorbaServices.convertCorbaStringToString(docList[i].title);
			String dsname=CorbaServices.convertCorbaStringToString(docList[i].dsname);			
		
	
			// Origin codes 0, 1 and 2 build a DocumentInSession, a DeclarativeDocumentV4 and a
			// CDMDocument; any other code leaves a null entry in the returned array.
			if (origin==0)
			{
				list[i]=new DocumentInSession(uuid,dsname,title,session);
			}
			
			if (origin==1)
			{				
				DeclarativeDocumentV4 doc= new DeclarativeDocumentV4(uuid,title,dsname);
				doc.setMnum(session.getMnum());
				doc.setJmodelo(0);
				doc.setSession(session);
				doc.setURL("declarativefile://"+CommonSupport.getServerHost()+"/"+dsname+"/"+title+".model");
				list[i]=doc;
			}
			
			if (origin==2)
			{
				String dbname= CorbaServices.convertCorbaStringToString(docList[i].dbname);
				float matrix[] = new float[12];
				for( int j=0; j<12; j++)
				{
					matrix[j]= 0;
				}
				// Sets the diagonal of the leading 3x3 block (indices 0, 4 and 8) and index 11 to
				// 1, and leaves the other eight entries at 0.
				matrix[0]=matrix[4]=matrix[8]=matrix[11]=1;

				byte[] coid=docList[i].coid;
				byte[] compid=docList[i].compid;
				String caenv=CorbaServices.convertCorbaStringToString(docList[i].caenv);
				String catab=CorbaServices.convertCorbaStringToString(docList[i].catab);
				String nickname=CorbaServices.convertCorbaStringToString(docList[i].nickname);

				CDMDocument doc = new CDMDocument(uuid,nickname,session.getMnum(),0,dbname,matrix,coid,compid,caenv,catab);
				doc.setSession(session);
				doc.setExtension("model");
				list[i]=doc;
			} 
		}

		// Put the list of documents contained in the session in the session
		if (session instanceof FileSessionV4)
		{
			((FileSessionV4)session).setListOfModels(list);
		}
		else if (session instanceof DeclarativeSessionV4)
		{
			((DeclarativeSessionV4)session).setListOfModels(list);	
		}
		
		// The same array is returned whether or not the session type matched one of the two
		// model-list setters above.
		return list;

	}


	// Methods to retrieve CATStreamer
	public CATStreamer getCompressedGeometry(Document document)
		throws org.omg.CORBA.SystemException
	{
		// A null UUID is rejected before any remote call, and a streamer object that no longer
		// exists is turned into a NullPointerException; the filename of the returned streamer is
		// the one the server put in the holder.
		NlsStringHolder holder= new NlsStringHolder();
		byte[] uuid= document.getUUID();
		if (uuid==null)
		{
			throw new NullPointerException("null uuid");
		}
		org.omg.CORBA.Object object=null;

		synchronized(scene)
		{
			object= scene.getCompressedGeometry(uuid, holder);
		}
		if( object._non_existent())
		{	
			throw new NullPointerException("Error in compressing");
		}

		CATStreamerNlsIDL streamer= CATStreamerNlsIDLHelper.narrow(object);
		CATStreamer ccgStreamer= new CATStreamer();
		ccgStreamer.streamer= streamer;
		ccgStreamer.document= document;
		ccgStreamer.filename= CorbaServices.convertCorbaStringToString(holder.value);

		return ccgStreamer;
	}

	public CATStreamer getHCGFile(Document document)
		throws org.omg.CORBA.SystemException
	{
		// Unlike getCompressedGeometry, this looks the file up by path name and uses that same
		// name as the streamer's filename.
		String name= document.getPathName();
		org.omg.CORBA.Object object=null;

		synchronized(scene)
		{
			object= scene.getHCGFile(CorbaServices.convertStringToCorbaString(name));
		}
		if (object._non_existent())
		{
			throw new NullPointerException("Error in sending HCG");
		}

		CATStreamerNlsIDL streamer= CATStreamerNlsIDLHelper.narrow(object);
		CATStreamer hcgStreamer= new CATStreamer();
		hcgStreamer.streamer= streamer;
		hcgStreamer.document= document;
		hcgStreamer.filename= name;

		return hcgStreamer;
	}
	
	public PickedData[] getPickPath(Document document)
	{
		
		// External and local-file documents, and documents without a UUID, return null without
		// contacting the server.
		if (document instanceof ExternalDocument) return null;
		if (document instanceof LocalFileDocument) return null;
		byte[] uuid= document.getUUID();
		if (uuid==null) return null;
		if (uuid.length==0) return null;

	
		PickedData[] pickPath=null;
		synchronized(scene)
		{
			try
			{
				// A CORBA failure is swallowed, so null means either "no path" or "remote error".
				pickPath= ((CATV4Scene3DModelNlsIDL)scene).reconstructPickPath(uuid).pickPath;
			}
			catch (org.omg.CORBA.SystemException t){}
		}

		return pickPath;
	}
	
	public PickedData[] getPickPath(byte[] uuid)
	{
		// Same lookup as the Document overload, but without the document-type checks.
		if (uuid==null) return null;
		if (uuid.length==0) return null;

		PickedData[] pickPath=null;
		synchronized(scene)
		{
			try
			{
				pickPath= ((CATV4Scene3DModelNlsIDL)scene).reconstructPickPath(uuid).pickPath;
			}
			catch (org.omg.CORBA.SystemException t){}
		}
		return pickPath;
	}
		
	private byte[] getRootSceneUUID()
		throws org.omg.CORBA.SystemException
	{
		byte[] uuid=null;
		ShortHolder ret=new ShortHolder((short)0);
    	
		synchronized(scene)
		{
		    // A nonzero status or a null result falls through to a zero-filled 16-byte array, so
		    // callers never receive null.
		    uuid=((CATV4Scene3DModelNlsIDL)scene).getCurrentScene(ret);
		}
		if (ret.value!=0)
		{
			uuid=null;
		}
		if (uuid==null)
		{
			uuid= new byte[16];
			for (int i=0; i<16; i++)
			{
				uuid[i]=0;
			}
		}
		
		return uuid;
	}

	// Methods to deal with the associated scene
	protected void addNode(DocumentNode node)
	{
		// Attaches the node to the tree and the scene. By default it goes under the root, but a
		// document inside a session goes under that session's node when that node can be found,
		// and otherwise stays under the root.
		DocumentNode rootGroup=super.root;
		Document doc = node.getDocument();
		if (doc instanceof DocumentV4)
		{
			DocumentV4 docv4 = (DocumentV4)doc;
			if (docv4.isInASession()) 
			{
				DocumentV4 session = docv4.getSession();
				DocumentNode sessionNode = super.root.findDocument(session);
				if (sessionNode != null)
					rootGroup = sessionNode;
				// In-session documents that are not file, declarative or CDM documents are marked
				// unaccessible, as are declarative ones whose dsname is null or empty.
				if (!(doc instanceof FileDocumentV4) &&
					!(doc instanceof DeclarativeDocumentV4) &&
					!(doc instanceof CDMDocument))
				{
					node.setUnAccessible();					
				}
				if (doc instanceof DeclarativeDocumentV4)
				{
					DeclarativeDocumentV4 dv4 = (DeclarativeDocumentV4)doc;
					if (dv4.getDsname()==null || dv4.getDsname().compareTo("")==0)
					{
						node.setUnAccessible();
					}						
				}
			}
		}

		Node sceneNode = node.getSceneNode();

		// A node that arrives without a scene node gets a new Model3DGroup, so the block below
		// always runs for it.
		if (sceneNode==null)
		{
			sceneNode=new Model3DGroup();
			node.setSceneNode(sceneNode);
		}

		if (sceneNode instanceof Model3DGroup)
		{
			((Model3DGroup)sceneNode).setModelFilename(doc.getPathName());
			((Model3DGroup)sceneNode).setUUID(new UUID(doc.getUUID()));					
			
			// The document's transform is applied only to Model3DGroup scene nodes; other node
			// types keep whatever transform they already have.
			applyDocXFormToNode(doc, sceneNode); 
		}

		rootGroup.addChild(node);
		// Only a session parent is expanded, so that the new child shows; the root is left as it
		// is.
		if (rootGroup!=this.root) 
			rootGroup.expand();
		
		// Listeners are told about the node after it has been added to its parent, in the order
		// they were registered.
		for (int i=0; i<super.listOfListeners.size(); i++)
		{
			((DocumentManagerListener)super.listOfListeners.elementAt(i)).add(node);
		}


	}
	/**
	 * Returns the 3D layer of the root scene.
	 */
	protected Group getRootSceneGroup()
	{
		return super.rootScene.get3DLayer();
	}

	public void selectNode(DocumentNode node, boolean nodeSelected, boolean xor)
	{
		// Returns early when the node is already in the requested state, except for the root,
		// which always goes on to the bag.
		if ((node!=super.root) &&
  	 		  ((node.isSelected() && nodeSelected) ||
  	 		  (!node.isSelected() && !nodeSelected))) return;
 
  		// new call to the Pre/Post mechanism
	  	SelectionBag selectionBag=super.rootSceneViewer.getScene().getSelectionBag();
	  	Node sceneNode=node.getSceneNode();
	  	Selectable selectable= null;
	  	// Model3DGroup is tested first; a scene node of any other type leaves selectable null, and
	  	// then the bag is not touched.
	  	if( sceneNode instanceof Model3DGroup){
	  	    selectable = new SelectableModel3DGroup((Model3DGroup)sceneNode);
	  	    Trace.println("DocumentManager: SelectableModel3DGroup");
	  	}
	  	else if ( sceneNode instanceof Model3DElement){	
	  	    selectable = new SelectableModel3DElement((Model3DElement)sceneNode);
	  	    Trace.println("DocumentManager: SelectableModel3DElement");	  	    
	   }
	   // Only the selection bag is changed here; the DocumentNode's own state is updated in
	   // processSelectionEvent.
	   if (nodeSelected){
		  if( selectable == null || !selectionBag.add(selectable)){
		  }
		  else{
		   	 Trace.println("DocumentManager: select a doc by adding a node in the selectionbag");
		  }
		}
		else{
		  if( selectable == null || !selectionBag.remove(selectable)){
		  }
		  else{
		   	 Trace.println("DocumentManager: deselect a doc by removing the node from the selectionbag");
		  }
		}  
	}

	public void selectNodes(DocumentNode[] nodes, boolean nodesSelected, boolean xor)
	{
	   
	  	SelectionBag selectionBag=super.rootSceneViewer.getScene().getSelectionBag();
	  	int cptr = 0;
	    // The first pass counts the nodes that will change: not null, not the root, and not
	    // already in the requested state. For example, from [root, a selected node, an unselected
	    // node] with nodesSelected true, only the last one counts, so cptr is 1.
	    for (int i=0; i<nodes.length; i++) {
	    	DocumentNode node = nodes[i];
	 		if ((node==super.root) ||(node==null) ||
  	 		  (node.isSelected() && nodesSelected) ||
  	 		  (!node.isSelected() && !nodesSelected)) {
  	 		   
	    	}else{
	  		  cptr++;
	  		}
  	  }
  	  Selectable[] selectables = new Selectable[cptr];
  	  cptr = 0;
	  // The second pass repeats the same test so that it fills exactly cptr slots; a slot stays
	  // null when the scene node is neither a Model3DGroup nor a Model3DElement.
	  for (int i=0; i<nodes.length; i++) {
	    DocumentNode node = nodes[i]; 
	    if ((node==super.root) ||(node==null) ||
  	 		  (node.isSelected() && nodesSelected) ||
  	 		  (!node.isSelected() && !nodesSelected)) {
  	 		   
	    }else{
	  		  Node sceneNode=node.getSceneNode();
	  		  if( sceneNode instanceof Model3DGroup){
	  	  	    selectables[cptr] = new SelectableModel3DGroup((Model3DGroup)sceneNode);
	  		  }
	  	  	else if ( sceneNode instanceof Model3DElement){	
	  	    	selectables[cptr] = new SelectableModel3DElement((Model3DElement)sceneNode);
	  	   	}
	  		cptr ++;
	  	}
	  }
	  // The whole array goes to the bag in one add or remove call.
	  if (nodesSelected){
		if( selectables == null || !selectionBag.add(selectables)){
		  	Trace.println("DocumentManager: could not select docs");
		}
		  else{
		   	 Trace.println("DocumentManager: select docs by adding nodes in the selectionbag");
		   	}
		}
		else{
		  if( selectables == null || !selectionBag.remove(selectables)){
		  	 Trace.println("DocumentManager: could not unselect docs");
		  }
		  else{
		   	 Trace.println("DocumentManager: unselect docs by removing nodes from the selectionbag");
		  }
		}  
	}
	/**
	 * Event 4 rebinds selected groups to their nodes' current scene nodes. Any other event updates
	 * the tree of each matched node with type 3 for event 1 and type 4 otherwise, then refreshes
	 * the listeners once if at least one node was updated.
	 */
	public void processSelectionEvent(Selectable[] nodes, int event){
		SelectableModel3DGroup s;
		if (event==4){
			// rebind each selected group to the Model3DGroup currently held by its DocumentNode
			for (int i=0; i<nodes.length; i++) {
			  if (nodes[i] instanceof SelectableModel3DGroup){
			  	s = (SelectableModel3DGroup)nodes[i];
			  	Model3DGroup model = s.getModel3DGroup();
			  	DocumentNode node = findDocumentNode(model);
			  	// A group is rebound only when its node now holds a different scene node; a node
			  	// that holds the same one is left alone.
			  	if	(node !=null && node.getSceneNode()!=model){
			   		s.setModel3DGroup((Model3DGroup)node.getSceneNode());
					}
			  }
			}
		}else{
			boolean notify = false;
			int type;
			if (event==1)
				type = 3;
			else
				type = 4;
			for (int i=0; i<nodes.length; i++) {
			  if (nodes[i] instanceof SelectableModel3DGroup){
			    s = (SelectableModel3DGroup)nodes[i];
			    DocumentNode node = findDocumentNode(((SelectableModel3DGroup)nodes[i]).getModel3DGroup());
					// A selected group that has no DocumentNode is skipped.
					if (node != null) {
						node.setTree(type,super.listOfListeners);
						notify = true;
					}
				}
			}
			// For example, event 1 with two selected groups, of which only one maps to a node,
			// calls setTree(3, ...) once and refreshListeners(true) once.
			if(notify)
				refreshListeners(true);
		}
	}
}
