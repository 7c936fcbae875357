/*
 * Drives model analysis against a remote analysis server reached through CORBA: the constructor
 * binds a global factory and creates the analysis service, which the change-selection methods then
 * query. changeSelection routes a tree or 3D selection to compute or computeMultiSel, which hold
 * anaLock and call updateData. updateData loads the document, either parses the whole model into
 * its ModelNode or fetches face, skin or solid data for one element, and stores the result on the
 * matching tree node. Every outcome is reported to listeners as a ModelEvent whose id comes from
 * getSelectionErrorID or a fixed code.
 */
package com.lanvebex.catweb.analyse.model;

import com.lanvebex.catweb.analyse.custom.CustomManager;
import com.lanvebex.catweb.analyse.event.ModelEvent;
import com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNls;
import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.analyse.model.node.EntityNode;
import com.lanvebex.catweb.analyse.model.node.FaceNode;
import com.lanvebex.catweb.analyse.model.node.ModelNode;
import com.lanvebex.catweb.analyse.model.node.RootNode;
import com.lanvebex.catweb.analyse.model.node.SkinNode;
import com.lanvebex.catweb.analyse.model.node.SolidNode;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catlet.model.SizeComputation;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.SelectableAnnotation;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;

import org.omg.CORBA.SystemException;


public class AnalyseModelV4 extends AnalyseModel

{

 
/**
 * Static, so it is shared by every instance, and each constructor call replaces it with a newly
 * created service.
 */
private static AnalyseModelNlsIDL anaModel = null;

private CATGlobalFactoryIDL globalFactory = null;

private DocumentV4  selDocV4 = null;

private int[]		selElemTab = null;



 /**
  * When the CORBA bind or create fails, the error is only traced and reported to the user, so
  * globalFactory and anaModel may stay null afterwards.
  */
 public AnalyseModelV4(Model m, Settings settings)
 {
	super(m, settings);

	try 
	{
		this.globalFactory = CATGlobalFactoryIDLHelper.bind(getMarkerServerCATIA(), serverHost);  
	    anaModel = AnalyseModelNlsFactoryIDLHelper.narrow(this.globalFactory.createFactory("AnalyseModelNlsFactoryIDLImplementation", "CW0ANLS")).Create();
	}
	catch (org.omg.CORBA.SystemException ex)
	{
		trace.println("System exception:" + ex.toString());
		CommonSupport.sendNonAckMessage(1,StringTools.MessageString("Connexion_Error"));
	}	
	isServerV5 = false;
 }

/**
 * Besides storing the manager, fires an event of id 20 that hands the bound global factory to
 * listeners.
 */
public void setCustomManager(CustomManager customManager)
{
	this.customManager = customManager;
	
	ModelEvent modelEvent = new ModelEvent(this, 20);
	modelEvent.setGlobalFactory(this.globalFactory);
	this.fireEvent(modelEvent);
}
	

/**
 * Rebuilds the root node and returns true when the tree has no leaves, when the document count
 * differs from the leaf count, or when any document path differs from the leaf value at the same
 * index. The comparison depends on order: documents [a, b] against leaves [b, a] also trigger a
 * rebuild.
 */
public boolean needRootNodeCreation()
{
	AnaNode[] roots = (AnaNode[]) this.anaTreeModel.getRootNode().getLeafList();
	Document[] docs = this.cModel.getListOfDocuments();
	
	if (roots == null)
	{
		this.anaTreeModel.setRootNode(new RootNode(this.cModel, this.customManager.getCustomNodeList(),this.settings));
		return true;
	}	
	
	if (docs == null || docs.length != roots.length)
	{
		this.anaTreeModel.setRootNode(new RootNode(this.cModel, this.customManager.getCustomNodeList(),this.settings));
		return true;
	}
	else		
	{
		
		for (int i=0; i<docs.length; i++)
		{
			if (!docs[i].getPathName().equals(roots[i].getValue()))
			{
				this.anaTreeModel.setRootNode(new RootNode(this.cModel, this.customManager.getCustomNodeList(),this.settings));
				return true;
			}
		}	
	}
	
	return false;
}	

/**
 * With a null elemTab, parses the whole model of doc into its ModelNode and returns that node.
 * Otherwise it resolves the element path and fills the face, skin or solid node of the selected
 * element. Returns null on failure; a null doc skips all work and also returns null without firing
 * an event.
 */
public AnaNode updateData(com.lanvebex.catweb.documents.Document doc, int[] elemTab)
{
   
   
    FaceDataNls fd = null;
    EntityNls entity = null;
    AnaNode selNode = null; 
		
	int mnum = 0;
	int Jele = 0;			
	int pJele =0 ;					
			
	trace.println("----> update Data");
	this.selDoc = doc;
	this.selDocV4 = (DocumentV4) selDoc;
	this.selElemTab = elemTab;
 
	CommonSupport.showWaitingCursor();
	// The loader is always unloaded first, so every call starts from a fresh load of the selected
	// document.
	cModel.getDocumentLoader().unload();
	trace.println(" ---------------- force unload");

	if (this.selDocV4 != null)
	{

		try 
		{
			if (( this.selElemTab==null) )
			{
				documentFileName = selDocV4.getPathName();	
				selNode = updateSelectedModel(selDocV4);				
			}
			else
			{	
				selDocV4.getMnum();
				trace.println("documentFileName ok !");
		
				int jmodelo;
				int[] jelePath;

				try 
				{
					// The loader is made active on this model and the server is given the same
					// jmodelo, so both sides work on the same model before the path is resolved.
					if (!cModel.getDocumentLoader().isLoaded(selDocV4))
					cModel.getDocumentLoader().load(selDocV4);
				 	  
					mnum = selDocV4.getMnum();
					jmodelo = selDocV4.getJmodelo();
					cModel.getDocumentLoader().setActiveJmodelo(mnum, jmodelo);
					anaModel.setJmodelo(jmodelo);   
					jelePath = cModel.getDocumentLoader().getJelePath(this.selElemTab ,this.selDocV4);				
				}
				catch (Exception ex)  
				{
					trace.println("System exception:" + ex.toString());
					CommonSupport.hideWaitingCursor();
					CommonSupport.sendNonAckMessage(1,StringTools.MessageString("Analyse_FullModel_Error"));
					return null;
				}			

				// the selected element is the last entry of the path, its parent the one before
				Jele = jelePath[jelePath.length -1];
				// The path must hold at least two entries, the element and its parent; a shorter
				// path is reported as an error and null is returned.
				pJele = jelePath[jelePath.length -2];
				trace.println("jele ok");
				entity = anaModel.getEntity(mnum, Jele); 
				// Only main types 6 (face), 13 (skin) and 7, 17 or 172 (solid) fetch data. Any
				// other type leaves selNode null, which still clears the tree selection and fires
				// the event.
				int mainType = entity.mainType;
				
				if (mainType == 6) 		
				{
					trace.println("getFaceData en cours");
					fd = anaModel.getFaceData(mnum, Jele, pJele);
					trace.println("getFaceData ok"); 
					selNode = updateSelectedFace(selDocV4, entity, fd);						
																
				}
				else if (mainType == 13) 	
				{
					trace.println("getSkinData en cours");
					skinData = anaModel.getSkinData(mnum, Jele, pJele);
					trace.println("getSkinData ok"); 
					selNode = updateSelectedSkin(selDocV4, entity, skinData);						
																	
				}
				else if ((mainType == 7) || (mainType == 17) || (mainType == 172)) 	
				{
					trace.println("getVolumeSurfaceData en cours");
					volumeSurfaceData = anaModel.getVolumeSurfaceData(mnum, Jele, pJele);	
					selNode = updateSelectedSolid(selDocV4, entity, volumeSurfaceData);
					trace.println("selNode = "+selNode);						
 					
 				}
			
				anaTreeModel.setTreeSelection(selNode);
				  			
			}
			// Event 0 carries the selection indices. For a whole-model parse mnum, Jele and pJele
			// stay 0.
			ModelEvent e = new ModelEvent(this, 0);
			e.setSelection(mnum, Jele, pJele);
			fireEvent(e);
			
		}
		catch (RejectNls e)
		{
			CommonSupport.hideWaitingCursor();
			
			trace.println("System exception:" + e.toString());
			
			// The server's reject reason picks the user message, and the document is unloaded
			// again so no partly loaded state remains.
			if (e.reason.equals("FULL_MODEL"))
				CommonSupport.sendNonAckMessage(1,StringTools.MessageString("Analyse_FullModel_Error"));
			else if (e.reason.equals("SOLID_NO_UPDATED"))
				CommonSupport.sendNonAckMessage(1,StringTools.MessageString("Analyse_Solid_Update_Error"));
			else 
				CommonSupport.sendNonAckMessage(1,StringTools.MessageString("Analyse_Unknown_Error"));
  
			try
			{
				cModel.getDocumentLoader().unload();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return null;
		}
		catch (RuntimeException ex)
		{
			CommonSupport.hideWaitingCursor();
			trace.println("System exception:" + ex.toString());
			CommonSupport.sendNonAckMessage(1,StringTools.MessageString("Analyse_Unknown_Error"));
			return null;
		}

		trace.println("----> get Data ok !!!");
		
	}
	
	CommonSupport.hideWaitingCursor();
	return selNode;
	
}


public void setModelComputation()
{
	try
	{
	        cModel.getDocumentLoader().setSizeComputation(SizeComputation.DECLARATIVE);
	}
	catch (org.omg.CORBA.SystemException ex)
	{
		trace.println("System exception:" + ex.toString());
		CommonSupport.sendNonAckMessage(1,"Connexion_Error");
	}	
}


/**
 * nature must be non-null. Model nature gives 1, edge nature gives 1026, and any other nature
 * gives 2.
 */
public int getFlagForSelection(String nature)
{
	int flag;
	
	if (nature.equals(StringTools.ANA_MODEL)) flag = 1;
	else if (nature.equals(StringTools.ANA_EDGE)) flag = 1026;
	else flag = 2;

	return flag;
}


/**
 * forPublication is ignored; the call is the same as the three-argument form.
 */
public void changeSelection(AnaNode[] nodes, Selectable[] selectables, String nature, boolean forPublication) 
{
	changeSelection(nodes, selectables , nature);
}	


/**
 * nodes must hold at least one entry, because nodes[0] is read at once. Without selectables the
 * first node decides the path: null gives an error event, type 0 gives event 3, a property gives
 * event 0, and a filled node is reported directly. Type 1 gives event 2, types 2 and 3 parse the
 * model, and type 100 analyses its element. With selectables, only model nodes of type 2 or 3 are
 * computed. Every path that does not return early ends in event 2.
 */
public void changeSelection(AnaNode[] nodes, Selectable[] selectables, String nature) 
{
	AnaNode selNode = nodes[0];
	AnaNode node = selNode;

	if (selectables != null) {
		// A selection that starts with an annotation is dropped without any event.
		if (selectables[0] instanceof SelectableAnnotation)
			return;
	}
	trace.println("change Selection : node = " + selNode);

	if (selectables == null) {
		if (selNode == null) {
			fireEvent(new ModelEvent(this, getSelectionErrorID(selNode, nature)));
			return;
		}
		
		if (selNode.getType() == 0 ) {
			fireEvent(new ModelEvent(this, 3));
			return;
		}
		
		if (selNode.isProperty()) {
			fireEvent(new ModelEvent(this, 0, selNode, false));
			return;
		}
		
		if (selNode.isFilled()) {

			// A global node is built only when several non-property nodes are selected. For
			// example, surface nodes [a, b] give allNodes [global, a, b], while a single node a
			// gives [a, a].
			if (nature.equals(StringTools.ANA_SOLID) && nodes.length > 1 && !nodes[0].isProperty())
				node = createGlobalSolidNode(nodes);
			else if (nature.equals(StringTools.ANA_SURFACE) && nodes.length > 1 && !nodes[0].isProperty())
				node = createGlobalFaceNode(nodes);

			// the global node comes first, followed by the selected nodes
			AnaNode[] allNodes = new AnaNode[nodes.length + 1];
			allNodes[0] = node;
			for (int i = 0; i < nodes.length; i++)
				allNodes[i + 1] = nodes[i];
			fireEvent(new ModelEvent(this, getSelectionErrorID(node, nature), allNodes, false));
			return;
		}		

		switch (selNode.getType())
		{
			case 1:
			{
				trace.println("not CATIA model");
				fireEvent(new ModelEvent(this, 2));
				return;
			}
			
			case 2:
			case 3:
			{
				ModelNode mn = (ModelNode) selNode;
				com.lanvebex.catweb.documents.Document doc = mn.getDocument();
				if (doc != null)
				{					
					// Passing null as elemTab parses the whole model of the document.
					compute((DocumentV4) doc, null, false, nature);
					return;
				}
				trace.println("not doc v4");
				break;
			}
			
			case 100:
			{
				trace.println("changeElementSelection");
				EntityNode en = (EntityNode) selNode;
				DocumentV4 doc = (DocumentV4) en.getModelNodeParent().getDocument();
				Model3DElement elem = en.getElement3D();
				if (elem == null)
				{
					trace.println("l'element 3D dans l'entityNode est nul");
					fireEvent(new ModelEvent(this, 7));
					return;
				}
					
				// The 3D element is mapped back to its element indices. Analysis then assumes the
				// model is already parsed, so updateData is called once.
				int[] elemTab = cModel.getElementTab(elem);
				if (doc == null || elemTab == null)
				{
					trace.println("not doc v4");
				}
				else 
				{
					compute(doc, elemTab, true, nature);
					return;
				}

				break;
			}
				
		}
	} else {
		trace.println("changeElementSelection with model parse");
		if (selNode.getType() == 2
				|| selNode.getType() == 3) 
			{
				trace.println("------- >>> synchrone compute multisel  -------******");
				cModel.getDocumentLoader().setSizeComputation(SizeComputation.DECLARATIVE);
				computeMultiSel(nodes, selectables, nature);
				return;
			}
	}
	fireEvent(new ModelEvent(this, 2));
}


/**
 * Runs under anaLock, so it never overlaps compute or AnalyseThread.run. selectables is read in
 * parallel with nodes by index. Each unfilled model is parsed before its element is analysed, and
 * an entry of newNodes stays null when its element has no indices.
 */
public void computeMultiSel(AnaNode[] nodes, Selectable[] selectables,  String nature) 
{
	if (nodes == null)return;
	DocumentV4 doc = null;
	DocumentV4 docSave = null ;
	AnaNode node		= null;
	AnaNode[] newNodes 	= null;
	Model3DElement elem  = null;
	int[] elemTab =null;


	synchronized (anaLock) 
	{
		if(nodes.length==1 && selectables==null) 
		{
			AnaNode n = nodes[0];
			ModelNode mn = (ModelNode) n ;
			doc = (DocumentV4) mn.getDocument();
			if (!n.isFilled())
				node=updateData(doc, null); 
		}
		else
		{
			newNodes = new AnaNode[nodes.length];

			for (int i=0; i<nodes.length; i++)	
			{	
				AnaNode n = nodes[i];
				ModelNode mn = (ModelNode) n ;
				doc = (DocumentV4) mn.getDocument();
			

				if((docSave==null)||( doc != docSave ))
				{
					docSave=doc;
				}			
				SelectableModel3DElement selectableElement = (SelectableModel3DElement) selectables[i];
				elem = selectableElement.getModel3DElement();
				elemTab = cModel.getElementTab(elem);
			
			if (!n.isFilled())
					node=updateData(docSave, null); 
	
				if (elemTab != null)
				{
					newNodes[i] =updateData(docSave, elemTab); 
				}	
			}
		}

	// Size computation is set back to browsing once the element data is fetched, after the caller
	// switched it to declarative.
	cModel.getDocumentLoader().setSizeComputation(SizeComputation.BROWSING);
	
	
	// A global solid, face or line node is built only for several results whose first entry is
	// non-null and not a property.
	if (nature.equals(StringTools.ANA_SOLID) && newNodes.length > 1 && newNodes[0] != null && !newNodes[0].isProperty())
		node = createGlobalSolidNode(newNodes);
	else if (nature.equals(StringTools.ANA_SURFACE) && newNodes.length > 1 && newNodes[0] != null && !newNodes[0].isProperty())
		node = createGlobalFaceNode(newNodes);
	else if (nature.equals(StringTools.ANA_EDGE) && newNodes.length > 1 && newNodes[0] != null && !newNodes[0].isProperty())
		node = createGlobalLineNode(newNodes);		


	if(newNodes.length==1)		
		node=newNodes[0];

	// the global node comes first, followed by the computed nodes
	AnaNode[] allNodes = new AnaNode[newNodes.length + 1];
	allNodes[0] = node;
	for (int i = 0; i < newNodes.length; i++)
		allNodes[i + 1] = newNodes[i];
	int flag = getSelectionErrorID(node, nature);
	fireEvent(new ModelEvent(this, flag, allNodes, true)) ;

	}
}

/**
 * Holds anaLock so only one analysis runs at a time, and switches size computation to declarative
 * only for its duration. When the model is not yet parsed and an element is requested, the whole
 * model is parsed first. The element pass runs only if that first pass returned a node. The event
 * is fired even when the result is null, with its id taken from getSelectionErrorID.
 */
public void compute(DocumentV4 doc, int[] elemTab, boolean modelIsParsed, String nature) 
{
	synchronized (anaLock) 
	{
		AnaNode node		= null;
		trace.println("------- >>> synchrone compute   -------******");
		cModel.getDocumentLoader().setSizeComputation(SizeComputation.DECLARATIVE);
		// parse the whole model first when it has not been parsed yet
		if (!modelIsParsed && elemTab != null)
		{
			node=updateData(doc, null); 
			if (node != null)						
				node=updateData(doc, elemTab); 
		}
		else
		{
			node=updateData(doc, elemTab); 		
		}
		cModel.getDocumentLoader().setSizeComputation(SizeComputation.BROWSING);
		int flag = getSelectionErrorID(node, nature);
		fireEvent( new ModelEvent(this, flag, new AnaNode[] {node}, true)) ; 
	}
}

/**
 * The static anaModel service is not cleared here, so other instances keep using it.
 */
public void cleanup()
{
	super.cleanup();
	globalFactory = null;
	selDocV4 = null;
	selElemTab = null;
} 	

	
/**
 * Parses only when the document's ModelNode exists and is not yet filled; an already filled node
 * is returned unchanged, and a missing one yields null. Any failure, whether a reject or a system
 * error, reports a full-model error and returns null.
 */
private AnaNode updateSelectedModel(DocumentV4 doc)
{

	Model3DElement 		elements[]	= null; 
  	
	AnaNode 			modelNode  	= null;	
  	int 				mnum  	= -1;
	int					jmodelo 	= -1;
	EntityNls			elist[]	= new EntityNls[0];      
	FilterNls	 filterList[] 	= null;
	int mainType=0;
	int jelement=0;
	
	trace.println("updateSelectedModel");
  	modelNode  = anaTreeModel.getModelNode(doc); 

	if ((modelNode != null) && !modelNode.isFilled())
	{
		try 
	 	{
 			
			if (!cModel.getDocumentLoader().isLoaded(doc))
			cModel.getDocumentLoader().load(doc);
			
			mnum = doc.getMnum();
			jmodelo = doc.getJmodelo();
			cModel.getDocumentLoader().setActiveJmodelo(mnum, jmodelo);			
			anaModel.setJmodelo(jmodelo);

 			trace.println("----> update selectedmodel Mnum = "+mnum+" jmodelo = "+jmodelo);
			modelData = anaModel.getModelData(mnum);
			trace.println("----> modelData ok anaModel = "+anaModel);

			elist = anaModel.getTypedEntitiesDescription(mnum, 0, 0,0);
			trace.println("----> elist ok = "+elist);

			trace.println("******************* nombre element = " + elist.length);
   		
			// elements is parallel to elist. Entries whose main type is not in the switch below
			// stay null.
			elements = new Model3DElement[elist.length];			
   		
	   		for (int j=0;j<elist.length;j++)
		   	{
				mainType = elist[j].mainType;
				
				// only these entity types get a 3D element
		   		switch (mainType) 
		   		{	
			 		case 1:
			 		case 2:
			 		case 3:
			 		case 4:
			 		case 5:
			 		case 6:
			 		case 7:
			 		case 13:
			 		case 16:
			 		case 17:
			 		case 18:
			 		case 20:
			 		case 21:
			 		case 22:
			 		case 23:
			 		case 24:
			 		case 28:
			 		case 46:
			 		case 47:
			 		case 63:
			 		case 172:
	 		   			jelement=elist[j].jele;                	   							
						elements[j] = cModel.getChild(jelement, doc);
			 		break;
			 		
		  			default : 
	 		  		break; 
	 		 	 
	 		  	}
		 	}

			// The filter list is fetched last, and the node is filled only after every server call
			// succeeded.
			filterList = anaModel.getFilterList(mnum);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			if (ex instanceof RejectNls)
				trace.println("reject exception:" + ex.toString());
			else
				trace.println("system exception:" + ex.toString());

			CommonSupport.sendNonAckMessage(1,StringTools.MessageString("Analyse_FullModel_Error"));
			return null;
		}

		((ModelNode)modelNode).setModelData(modelData, elist, filterList, elements);
  	}
  	else trace.println("----> model deja parse ....");
	return modelNode;

} 


/**
 * The solid node is found under the document's model node by the entity name converted from its
 * CORBA string. The data is stored only if that node exists.
 */
private AnaNode updateSelectedSolid(DocumentV4 doc, EntityNls entity, VolumeSurfaceDataNls solidData)
{
	doc.getPathName();
  	ModelNode anaNode = anaTreeModel.getModelNode(doc);

  	SolidNode solidNode = (SolidNode) anaTreeModel.getEntityNode(anaNode, CorbaServices.convertCorbaStringToString(entity.name));			
	
	if (solidNode != null) solidNode.setSolidData(solidData);
		
  return (AnaNode)solidNode;
}


/**
 * Found by entity name as for solids. The node is written without a null check.
 */
private AnaNode updateSelectedSkin(DocumentV4 doc, EntityNls entity, SkinDataNls skinData)
{
	doc.getPathName();
  	ModelNode anaNode = anaTreeModel.getModelNode(doc);
	
			
  	SkinNode skinNode = (SkinNode) anaTreeModel.getEntityNode(anaNode, CorbaServices.convertCorbaStringToString(entity.name));			
	
	skinNode.setSkinData(skinData);
						
  return (AnaNode)skinNode;
}

/**
 * Found by entity name as for solids. The node is written without a null check.
 */
private AnaNode updateSelectedFace(DocumentV4 doc, EntityNls entity, FaceDataNls faceData)
{
	doc.getPathName();
  	ModelNode anaNode = anaTreeModel.getModelNode(doc);
	
  	FaceNode faceNode = (FaceNode) anaTreeModel.getEntityNode(anaNode, CorbaServices.convertCorbaStringToString(entity.name));			
		
	faceNode.setFaceData(faceData);
	
  return (AnaNode)faceNode;
}


};
