/*
 * Lets the user pick CATIA V5 solids or surfaces in a 3D view and gathers them in the scene's
 * selection bag. On a mouse event, stop picks at the cursor, gets an analyse stub for the picked
 * document or model group, puts it in design mode and picks again, preferring a measurable volume
 * and falling back to a surface. An element is added only if its path is new, judged by the
 * current stub, and the status bar then shows a hint chosen by the bag size. Stubs are cached per
 * node until dispose, and resetFilter restores the remote viewer's product filter.
 */
package com.lanvebex.catweb.clash.tools;

import com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB;
import com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORBHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAsmVisuORB;
import com.lanvebex.catweb.catiav5drv.corba.CATWebViewer3DORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DGroup;
import com.lanvebex.catweb.catiav5drv.nodes.SelectableV5Element;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.clash.ClashLanguage;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class SelectionElemInteractor.
 */
public final class SelectionElemInteractor extends BasicInteractor {

	private CommonModel currentModel = null;
	private CommonView currentView   = null;	
	/**
	 * The 3D view of currentView, used for refreshes and for the picks in the local branch.
	 */
	private View view = null;	
	
	private boolean isSingleMode = true; /* true if a single selection is used */		
	/**
	 * Stub of the node last passed to updateCurrentAnalyseStub. isInSelectionBag and the assembly
	 * test in stop read it, so it must be updated before them; it is null when the lookup failed.
	 */
	private CATIAnalyseV5ORB analyseStub;
	/**
	 * Cache of stubs keyed by CatiaV5Model3DGroup or CatiaV5DocumentNode. It is created on the
	 * first lookup and emptied by dispose.
	 */
	private Hashtable hAnalyseStubs = null;
	
	/**
	 * Single mode sets priority 44 with runAlso true. The other mode needs the given InputChar as
	 * its start condition and sets priority 75 with runAlso false.
	 */
	public SelectionElemInteractor(CommonView view,CommonModel model,boolean isSingleMode) {    
		super(view.getView3D());    
		this.currentView = view;
		this.view = view.getView3D();
		this.currentModel = model;
		this.isSingleMode = isSingleMode;
		if (isSingleMode) {
			setPriority(44.0);					
			setRunAlso(true);
		}
		else {
			setStartWhen(new InputChar(
			501,
			0,
			65,
			1,
			false)
			);   
			setPriority(75.0);
			setRunAlso(false);         
		}
	}
	
        
	public void start(final AWTEvent e) {
		// Only single mode empties the bag, so each new gesture replaces the earlier selection;
		// otherwise picks add up.
		if (isSingleMode)
			theView.getScene().getSelectionBag().clear(false);
	}
	
	public void interim(final AWTEvent e) {
	}
	
	/**
	 * Acts only on mouse events. Each early return hides the waiting cursor itself, while the
	 * normal path and the exception path both reach the hide call at the end.
	 */
	public void stop(final AWTEvent e) {
		if (e instanceof MouseEvent) {
			CommonSupport.showWaitingCursor();
			if (currentView.getViewName().equals(CommonView.CATLET_REMOTE_VIEWER_3D))
				{
				//TODO : howto get the v5 document??
				String name = currentModel.getListOfDocuments()[0].getPathName();							
				DocumentNode node = (currentModel.getDocumentManager().findDocumentNode(
				name));

				CatiaV5DocumentNode v5node = null;
            	if(node instanceof CatiaV5DocumentNode) {
					v5node = (CatiaV5DocumentNode)node;            		
				}
				else {
					view.refresh(true);
					setSelectionHelpMessage();
					CommonSupport.hideWaitingCursor();
					return;
				}
				v5node.getDocument().getExtension();

				try {                
					MouseEvent mevent = (MouseEvent)e;
					CATWebViewer3DORB viewer3DORB;
					viewer3DORB = v5node.getModel().getViewer3DStub();
					
					if ( viewer3DORB == null ) {
						view.refresh(true);
						setSelectionHelpMessage();
						CommonSupport.hideWaitingCursor();				
						return;
					}						
					//setFilterParts
					NlsString corbaStrings[] = new NlsString[1]; 
					// The volume filter is set before the first pick so that only measurable
					// volumes are hit. It stays set after stop returns until the surface case or
					// resetFilter changes it.
					corbaStrings[0] = CorbaServices.convertStringToCorbaString("CATIMeasurableVolume");
					viewer3DORB.setFilter(corbaStrings);
					PickRecord pickrecordTemp = theView.pickNode( mevent.getX(), mevent.getY(), View.PICK_OBJECTS_3D);
					if ( pickrecordTemp == null ) {
						view.refresh(true);
						setSelectionHelpMessage();
						CommonSupport.hideWaitingCursor();
						return;
					}
					// Design mode is set on the stub of the last CatiaV5Model3DGroup in the pick
					// path. The pick is then repeated so that the record used below is taken after
					// that switch.
					setDesignMode3DRV(pickrecordTemp);
					PickRecord pickrecord = theView.pickNode( mevent.getX(), mevent.getY(), View.PICK_OBJECTS_3D);
					if ( pickrecord == null ) {
						view.refresh(true);
						setSelectionHelpMessage();
						CommonSupport.hideWaitingCursor();
						return;
					}
					else {
						// try volume and surface                
						if (v5node != null) {
							SelectableModel3DElement selectableModel3Delement = new SelectableModel3DElement( pickrecord );
							CatiaV5Model3DElement elt = null;
							if(selectableModel3Delement.getModel3DElement() instanceof CatiaV5Model3DElement) {
								//first case (volume)
								elt = (CatiaV5Model3DElement)selectableModel3Delement.getModel3DElement();
								// A null path is treated as no measurable volume under the cursor.
								// The pick is repeated with the surface filter, whose element
								// replaces the first one, and that filter then stays on the
								// viewer.
								if ( elt.getPathElement() == null ) {
									//second case (surface)
									corbaStrings[0] = CorbaServices.convertStringToCorbaString("CATIMeasurableSurface");
									viewer3DORB.setFilter(corbaStrings);
									PickRecord pickrecord2 = theView.pickNode( mevent.getX(), mevent.getY(), View.PICK_OBJECTS_3D);
									selectableModel3Delement = new SelectableModel3DElement( pickrecord2);
									elt = (CatiaV5Model3DElement)selectableModel3Delement.getModel3DElement();
								}
							}
							
							CATIAPathElementORB pathElt = null;
							if(elt !=null) pathElt = elt.getPathElement();
							
							if ( (pathElt != null) ) {
								// Duplicates are skipped by path, so clicking the same solid twice
								// leaves the bag size unchanged.
								if ( !isInSelectionBag (pathElt))
								{
									theView.getScene().getSelectionBag().add(selectableModel3Delement);
									view.refresh(true);     				
								}
							}						
						}
					}										
					setSelectionHelpMessage();
				}catch(Exception exc) {
					setSelectionHelpMessage();
					exc.printStackTrace();
				}
			} // if remote view 3D
			else {
				try {
					MouseEvent mevent = (MouseEvent)e;				
					PickRecord pickrecordTemp = view.pickNode( mevent.getX(), mevent.getY(), View.PICK_OBJECTS_3D);
					if (pickrecordTemp==null) {
						view.refresh(true);
						setSelectionHelpMessage();
						CommonSupport.hideWaitingCursor();
						return;
					}
					
					// The local branch finds the document from the pick itself instead of taking
					// the first document of the model.
					CatiaV5DocumentNode currentDocNode = getCurrentNode(pickrecordTemp);
					setDesignMode3DLV(currentDocNode);
					// Picked again after design mode is set, as in the remote branch.
					PickRecord pickrecord = view.pickNode( mevent.getX(), mevent.getY(), View.PICK_OBJECTS_3D);
					if (currentDocNode != null) {
						// first case (volume)
						Selectable selectable = currentDocNode.buildSelectable(pickrecord,"CATIMeasurableVolume");						
						if (selectable != null){
						  if (selectable instanceof SelectableV5Element){
							  SelectableV5Element selectSimple = (SelectableV5Element)selectable;
							  // A result of 1 rebuilds the selectable with the surface interface;
							  // any other value keeps the volume one.
							  if (analyseStub.IsAnASMPRODUCT(selectSimple.getPathElementStub())==1){
								//second case (surface)
								selectable = currentDocNode.buildSelectable(pickrecord,"CATIMeasurableSurface");
							  }
						  }
					  	}												
						if (selectable != null){
							CATIAPathElementORB pathElt = ((SelectableV5Element)selectable).getPathElementStub();
							// With no analyse stub the element is not added, because the duplicate
							// check needs the stub.
							if (pathElt!= null && analyseStub != null)
								if (!isInSelectionBag (pathElt)) {
										theView.getScene().getSelectionBag().add(selectable);
										view.refresh(true);     				
								}
						}						
					}					
					setSelectionHelpMessage();
				}catch(Exception exce) {
				   	setSelectionHelpMessage();
				   	exce.printStackTrace();
				}																			
		   	}// if local view 3D
			CommonSupport.hideWaitingCursor();
		}// if event Mouse	
	}

	/**
	 * Sets the first document's viewer filter back to "CATIAProductORBInt", replacing the volume
	 * or surface filter left by stop. It does nothing for local views, for a null document list,
	 * or when the first document is not a V5 node.
	 */
	public void resetFilter() {	
		if (currentView.getViewName().equals(CommonView.CATLET_REMOTE_VIEWER_3D))
		{
			if ( currentModel.getListOfDocuments()==null) return;
			//TODO : howto get the v5 document??
			CATWebViewer3DORB viewer3DORB1 = null;
			String name1 = currentModel.getListOfDocuments()[0].getPathName();			
			DocumentNode node1 = (currentModel.getDocumentManager().findDocumentNode(
				name1));

			CatiaV5DocumentNode v5node1 = null;
			if(node1 instanceof CatiaV5DocumentNode) {
				v5node1 = (CatiaV5DocumentNode)node1;
				viewer3DORB1 = v5node1.getModel().getViewer3DStub();
			}
					
			if ( viewer3DORB1 != null )
			{
				//reset filterParts
				NlsString corbaStrings[] = new NlsString[1];   
				corbaStrings[0] = CorbaServices.convertStringToCorbaString("CATIAProductORBInt");
				viewer3DORB1.setFilter(corbaStrings);
			}			
		}		
	}

	/**
	 * Drops the view, model and stub references and empties the stub cache, so this interactor no
	 * longer holds the remote stubs.
	 */
	public void dispose() {
		currentView = null;
		view = null;
		currentModel = null;
		analyseStub = null;
		if (hAnalyseStubs!= null) {
			//clear all AnalyseStub store
			hAnalyseStubs.clear();
			hAnalyseStubs = null;
		}
	}	

	
	/**
	 * Walks the pick path from its last entry to its first and returns the document node of the
	 * first Node the document manager knows. It returns null when nothing matches or the path is
	 * empty.
	 */
	private CatiaV5DocumentNode getCurrentNode(PickRecord pickrecordTemp){
		CatiaV5DocumentNode cDocNode = null;
		List nodeList = pickrecordTemp.list;
		int nbr = nodeList.size();
		for(int indice=nbr-1;indice>=0;indice--){
			Object node = nodeList.elementAt(indice);

			if(node instanceof Node){              	
				DocumentNode dNode = currentModel.getDocumentManager().findDocumentNode((Node)node);
				cDocNode = (CatiaV5DocumentNode)dNode;
				if(cDocNode != null) {
					return cDocNode;
				}
			}
		}
		return cDocNode;
	}
	
	/**
	 * Does nothing for a null node. Design mode is switched on only when a stub could be obtained
	 * for the node.
	 */
	private void setDesignMode3DLV(CatiaV5DocumentNode currentDocNode)
	{
		if (currentDocNode!= null)
		{
			 if (updateCurrentAnalyseStub (currentDocNode))
			 {
				//Set DesignMode
				this.analyseStub.SetDesignMode(1);
			 }
			 else /*Pb Stub*/ return;			
		}	
		return;
	}
	
	/**
	 * Scans the pick path from the end for the first CatiaV5Model3DGroup. Nothing happens when
	 * none is found or when no stub can be obtained for it.
	 */
	private void setDesignMode3DRV(PickRecord pRecord)
	{
		List nodeList = pRecord.list;
		CatiaV5Model3DGroup root = null;
		for(int indice=nodeList.size()-1;indice>=0;indice--)
		 if( nodeList.elementAt(indice) instanceof CatiaV5Model3DGroup) {
		 	root = (CatiaV5Model3DGroup)nodeList.elementAt(indice);
		 	break;
		 }
		if (root!= null)
		{
			 if (updateCurrentAnalyseStub (root))
			 {
				//Set DesignMode
				this.analyseStub.SetDesignMode(1);
			 }
			 else /*Pb Stub*/ return;			
		}
		return;
	}

	
	/**
	 * The message follows the bag size: 0 gives "Clash_Help_Solid1", 1 gives "Clash_Help_Solid2",
	 * exactly 2 gives "Clash_Help_Compute", and 3 or more gives "Clash_Error_Elem". For example,
	 * after a second distinct pick the bag holds 2.
	 */
	private void setSelectionHelpMessage() {
		int nbElem = theView.getScene().getSelectionBag().getSize();
		switch(nbElem){
			case 0:
				currentView.getStatusBar().setMessage(ClashLanguage.getMessagesString("Clash_Help_Solid1"));
				break;
			case 1:
				currentView.getStatusBar().setMessage(ClashLanguage.getMessagesString("Clash_Help_Solid2"));
				break;
			case 2:
				currentView.getStatusBar().setMessage(ClashLanguage.getMessagesString("Clash_Help_Compute"));
				break;
			default:
				currentView.getStatusBar().setMessage(ClashLanguage.getMessagesString("Clash_Error_Elem"));
					break;					
		}
		
	}
	
	/**
	 * Compares the new path with each bag entry's path through the current stub's IsPathsEqual and
	 * returns true at the first match; an empty bag gives false. SelectableModel3DElement entries
	 * give their path through CatiaV5Model3DElement, and every other entry is read as a
	 * SelectableV5Element.
	 */
	private boolean  isInSelectionBag(CATIAPathElementORB pathElement)
	{	
		Enumeration selectables= theView.getScene().getSelectionBag().getSelectables();
		//test if the SelectableElement is already in
		CATIAPathElementORB pathElement2 = null; 
		while(selectables.hasMoreElements()) {
			Object obj = selectables.nextElement();
			if (obj instanceof SelectableModel3DElement ) {																	
				pathElement2 = ((CatiaV5Model3DElement)((SelectableModel3DElement)obj).getModel3DElement()).getPathElement();
			}
			else
		  	pathElement2 = ((SelectableV5Element)obj).getPathElementStub();
							
			if (analyseStub.IsPathsEqual(pathElement, pathElement2)) 
				return true;
		}
		return false;
	}
	
	/**
	 * Makes analyseStub the stub for the given node, taking it from the cache or else querying the
	 * node and caching the result. It returns false and leaves analyseStub null when no stub is
	 * found, which also happens for node types other than the two handled.
	 */
	private boolean updateCurrentAnalyseStub (Object currentNode )
	{
		
		if (this.hAnalyseStubs==null)
						this.hAnalyseStubs = new Hashtable();
		this.analyseStub = (CATIAnalyseV5ORB)this.hAnalyseStubs.get(currentNode);		
		if (this.analyseStub == null)
		{
			if (currentNode instanceof CatiaV5Model3DGroup)
				analyseStub = createAnalyseStub ((CatiaV5Model3DGroup)currentNode);
			else
			if (currentNode instanceof CatiaV5DocumentNode)
				analyseStub = createAnalyseStub ((CatiaV5DocumentNode)currentNode);

			// Only a non-null stub is stored, since a Hashtable rejects null values. A failed
			// query is therefore tried again on the next pick of that node.
			if (this.analyseStub!= null)	
				this.hAnalyseStubs.put(currentNode, this.analyseStub);
			else
			{
				System.err.println("Pb with analyseStub");
				return false;	
			}
		}
		return true;
	}
	
	private CATIAnalyseV5ORB createAnalyseStub (CatiaV5Model3DGroup root)
	{
		CATIAnalyseV5ORB result= null;			
		CATIAsmVisuORB _remoteVisu = root.getRemoteVisu();
		if (_remoteVisu != null) {
			CATBaseUnknownORBHolder analyseStubHolder = new CATBaseUnknownORBHolder() ;
			
			// Asks the group's remote visualization object for the analyse interface by name. A
			// non-negative return code is taken as success, and the holder's value is narrowed to
			// the typed stub.
			int returnCode = _remoteVisu.QueryInterfaceORB("CATIAnalyseV5ORBInt", analyseStubHolder );
			
			if (returnCode >= 0)
			{					
					result = CATIAnalyseV5ORBHelper.narrow(analyseStubHolder.value);			
			}			
		}
		return result;
	}
	                 
	private CATIAnalyseV5ORB createAnalyseStub (CatiaV5DocumentNode docNode)
	{
		CATIAnalyseV5ORB result= null;				
		CATBaseUnknownORB remote = docNode.getRemoteObject();
		CATBaseUnknownORBHolder analyseStubHolder = new CATBaseUnknownORBHolder() ;
		
		// The same query as for a model group, made on the document's remote object.
		int returnCode = remote.QueryInterfaceORB("CATIAnalyseV5ORBInt", analyseStubHolder );
		
		if (returnCode >= 0)
		{					
				result = CATIAnalyseV5ORBHelper.narrow(analyseStubHolder.value);			
		}			
		return result;
	}

}
