/*
 * Abstract base for an analysis model layered on a CommonModel: it maps picks from the 3D scene to
 * nodes of an AnaTreeModel tree, merges several selected solid, face/skin or line/circle nodes
 * into one combined node, picks which node kinds the tree shows for each analysis button, and
 * checks a selection against the chosen analysis. The constructor copies server host and client id
 * from the wrapped model. anaTreeModel must be set through setAnaTreeModel before the lookup, tree
 * and root methods run, and customManager must be non-null before needRootNodeCreation. Listeners
 * live in a Vector that fireEvent walks as a snapshot, and cleanup drops every reference and
 * cleans the root node.
 */
package com.lanvebex.catweb.analyse.model;

import com.lanvebex.catweb.analyse.custom.CustomManager;
import com.lanvebex.catweb.analyse.event.ModelEvent;
import com.lanvebex.catweb.analyse.event.ModelListener;
import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.analyse.model.node.CircleNode;
import com.lanvebex.catweb.analyse.model.node.CylinderNode;
import com.lanvebex.catweb.analyse.model.node.FaceNode;
import com.lanvebex.catweb.analyse.model.node.LineNode;
import com.lanvebex.catweb.analyse.model.node.ModelNode;
import com.lanvebex.catweb.analyse.model.node.RootNode;
import com.lanvebex.catweb.analyse.model.node.SkinNode;
import com.lanvebex.catweb.analyse.model.node.SolidNode;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.tree.AnaTreeModel;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.nodes.SelectableV5Element;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point3;

import java.util.Vector;

public abstract class AnalyseModel extends Model 
{
  protected static Trace trace = Trace.getInstance("Analyse"); 


  /**
   * Entity type codes handed to the tree model in the arrays below; VOLUME appears in both MODELS
   * and SOLIDS and LINE in both MODELS and CANONICS, so one code can belong to more than one
   * analysis.
   */
  public static final int SOLID_EXACT      = 17;
  public static final int SOLID_MOCKUP     = 172;
  public static final int SKIN             = 13;
  public static final int FACE             = 6;
  public static final int VOLUME           = 7;
  public static final int CIRCLE           = 20;
  public static final int LINE             = 2;
  public static final int SURFACE          = 5;

  public static final int FILTER           = 251;

  public static final int[] NO_ELEM  = new int[]{};
  public static final int[] MODELS   = new int[]{LINE,8,3,VOLUME};
  public static final int[] SKIN_FACE= new int[]{SKIN, FACE};
  public static final int[] SOLIDS   = new int[]{SOLID_EXACT, SOLID_MOCKUP,VOLUME};
  public static final int[] SURFACES = new int[]{SURFACE};
  public static final int[] CANONICS = new int[]{CIRCLE,LINE};

  /**
   * In each LIST_ table the first row is the union of the codes in the rows after it, and every
   * later row holds a single code; LIST_SOLIDS, for example, is {17,172,7} followed by {17}, {172}
   * and {7}.
   */
  public static final int[][] LIST_MODELS = new int[][]
		{ MODELS, new int[]{LINE}, new int[]{8}, new int[]{3}, new int[]{VOLUME} };

  public static final int[][] LIST_SOLIDS = new int[][]
		{ SOLIDS, new int[]{SOLID_EXACT}, new int[]{SOLID_MOCKUP}, new int[]{VOLUME} };

  public static final int[][] LIST_SKINS = new int[][]
		{ SKIN_FACE, new int[]{SKIN},  new int[]{FACE} };

  public static final int[][] LIST_BREP  = new int[][]
		{ CANONICS, new int[]{CIRCLE},  new int[]{LINE} };

  /**
   * A single row holding only the filter code, with no combined first row.
   */
  public static final int[][] LIST_FILTER  = new int[][]
		{{FILTER}} ;

  public AnalyseModel() {
  }
  
  /**
   * cModel must really be a CommonModel or the cast throws ClassCastException; host and client id
   * are read from it and passed on to the inherited setters, and settings is kept for the node
   * constructors.
   */
  public AnalyseModel(Model cModel, Settings settings){
  	
    this.cModel = (CommonModel)cModel;
    trace.println(" modele = "+this.cModel);
    this.serverHost=this.cModel.getServerHost();
    this.clientID=this.cModel.getClientID();
    
	this.setServerHost(this.serverHost);
	this.setClientID(this.clientID);
	this.settings = settings;
  }
  
  protected CommonModel cModel = null;
  protected String serverHost = null;
  protected String clientID = null;
  protected Settings settings = null; 

  protected ModelDataNls            modelData;  
  protected VolumeSurfaceDataNls    volumeSurfaceData;	
  protected EntityNls[]             entityList;  
  protected SkinDataNls             skinData;
  protected String                  documentFileName;
  /**
   * Changed only by the synchronized add and remove methods; fireEvent iterates a clone, never
   * this Vector directly.
   */
  protected Vector                  listeners = new Vector();
  protected AnaTreeModel            anaTreeModel;
  protected CustomManager           customManager = null;
  protected Document                selDoc;
  protected RootNode                rootNode;

  public abstract void setCustomManager(CustomManager prmCustomManager);
  public abstract int  getFlagForSelection(String buttonName);
  
  /**
   * Static, so all instances share this one object.
   */
  public static Object anaLock = new Object();
  
  /**
   * A SelectableModel3DElement resolves through its element's parent group, and a
   * SelectableV5Element through a Model3DGroup found in its pick record list; any other
   * selectable, or a pick path without a group, gives null. The result is cast to ModelNode, so a
   * different node type stored for that document throws ClassCastException.
   */
  public ModelNode getParentModelNode( Selectable selectable ){
    
    if ( selectable instanceof SelectableModel3DElement ){
	  Model3DGroup modelGroup = (Model3DGroup)(((SelectableModel3DElement)selectable).getModel3DElement()).getParent();
	  return (ModelNode) getModelNodeFromSelectable( new SelectableModel3DGroup(modelGroup));
	}
	if ( selectable instanceof SelectableV5Element ){
	  List listModel3DGroup = ((SelectableV5Element)selectable).getPickRecord().list;
	  Model3DGroup modelGroup =  null;
	  // Walking from the end takes the group nearest the end of the pick list, not the first one.
	  for ( int i=listModel3DGroup.size()-1; i>=0; i-- ){
		if ( listModel3DGroup.elementAt(i) instanceof Model3DGroup ){
		  modelGroup = (Model3DGroup)listModel3DGroup.elementAt(i);
		  break;
		}
	  }
	  if (modelGroup!=null)
	    return (ModelNode) getModelNodeFromSelectable( new SelectableModel3DGroup(modelGroup) );
	  else
		return null;  
	}
	else
	  return null;
  }
  
  /**
   * Only SelectableModel3DGroup entries are looked up and all others are skipped; when nothing
   * resolves it returns null rather than an empty array, so three selectables of which one group
   * resolves give an array of length 1.
   */
  public AnaNode[] getModelNodeFromSelectable(Selectable[] tabSelectable){
	AnaNode node = null;
	Vector vAnaNode = new Vector();
	for(int i=0; i<tabSelectable.length; i++){
	  if(tabSelectable[i] instanceof SelectableModel3DGroup){
	    node = this.getModelNodeFromSelectable((SelectableModel3DGroup)tabSelectable[i]);
		if(node != null)
		  vAnaNode.addElement(node);
	  }
	}
	if(vAnaNode.size() == 0)
	  return null;
	AnaNode[] ret = new AnaNode[vAnaNode.size()];
	vAnaNode.copyInto(ret);
	return ret;
  }
  
  /**
   * Elements resolve through the tree's entity lookup and groups through their owning document, so
   * a mixed selection can return entity nodes and model nodes together, in input order.
   */
  public AnaNode[] getNodeFromSelectable(Selectable[] tabSelectable){
	AnaNode node = null;
	Vector vAnaNode = new Vector();
	
	trace.println("on a "+tabSelectable.length+" selectables");
	
	for(int i=0; i<tabSelectable.length; i++){
	  if(tabSelectable[i] instanceof SelectableModel3DElement){	
		Model3DElement sel = ((SelectableModel3DElement)tabSelectable[i]).getModel3DElement();
		 if(sel != null)
		   node = anaTreeModel.findEntityNode(sel);
		if(node != null)
		  vAnaNode.addElement(node);
	  }
	  else 
	    if(tabSelectable[i] instanceof SelectableModel3DGroup){
	      node = this.getModelNodeFromSelectable((SelectableModel3DGroup)tabSelectable[i]);
	      if(node != null)
		    vAnaNode.addElement(node);
	    }
	  }
	if(vAnaNode.size() == 0)
	  return null;
	AnaNode[] ret = new AnaNode[vAnaNode.size()];
	vAnaNode.copyInto(ret);
	return ret;
  }
 
  /**
   * The group is mapped to its DocumentNode by the document manager, and the tree is asked for the
   * model node of the document finally chosen; for any selectable that is not a group,
   * modelDocument stays null and null is passed to getModelNode.
   */
  protected AnaNode getModelNodeFromSelectable(Selectable selectable){
	Document modelDocument = null;
	DocumentNode documentNode = null;
	if(selectable instanceof SelectableModel3DGroup){
	  Model3DGroup modelGroup = ((SelectableModel3DGroup)selectable).getModel3DGroup();
	  documentNode = this.getCModel().getDocumentManager().findDocumentNode(modelGroup);
	  modelDocument = documentNode.getDocument();
	  // climb up to the first ancestor document that has a path name
	  if ((modelDocument.getPathName().equals("")))  {
		 DocumentNode parentNode = documentNode.getParent();
		 modelDocument = parentNode.getDocument();
		 // The climb stops at a null document, at the first non-empty path name, or when there is
		 // no further parent, in which case the last document reached is kept; a group document ""
		 // whose parent is "" and grandparent "a.CATPart" resolves to the grandparent.
		 while ( (modelDocument != null) && 
				 (modelDocument.getPathName().equals(""))  &&
				 (parentNode != null) ){
		   parentNode = parentNode.getParent(); 
		   if (parentNode != null)
			 modelDocument = parentNode.getDocument();
		 } 
	  }
    }
	return (AnaNode)anaTreeModel.getModelNode(modelDocument);
  }
  
  /**
   * A new RootNode is built on every call and stored in rootNode, but it is installed in the tree
   * only when the leaf list is null, its size differs from the document count, or a document path
   * differs from the leaf value at the same index. Two documents matching the leaves in swapped
   * order still return true, because the comparison is by position.
   */
  public boolean needRootNodeCreation()  {
    AnaNode[] leaves = (AnaNode[])anaTreeModel.getRootNode().getLeafList();
    Document[] anaFiles = cModel.getListOfDocuments();
    rootNode = new RootNode(cModel, customManager.getCustomNodeList(), settings);
    if ( leaves == null){
	  anaTreeModel.setRootNode(rootNode);
      return true;
    }
    else if (anaFiles.length != leaves.length){
	  anaTreeModel.setRootNode(rootNode);
       return true;
    }
    else {
      for (int i=0; i<anaFiles.length; i++){
		if  (!(anaFiles[i].getPathName().equals(
						( leaves[i].getValue() )))){		  
		  anaTreeModel.setRootNode(rootNode);
		  return true;
		}	
      }
      return false;	
    }
  }	
  
  public abstract void setModelComputation();

  /**
   * Afterwards listeners is null, so addModelListener, removeModelListener and fireEvent would
   * throw NullPointerException; the instance must not be reused.
   */
  public void cleanup() {
	cModel = null;
    modelData = null;  
    volumeSurfaceData = null;
    skinData = null; 
    documentFileName = null;
    if (entityList != null ){
      for(int i=0;i<entityList.length;i++) entityList[i] = null;
      entityList = null;
    }
    if (listeners != null) {
      listeners.removeAllElements();
      listeners = null;
    }
    anaTreeModel = null;
    customManager = null;
    selDoc = null;
    if (rootNode != null){
      rootNode.cleanup();
      rootNode = null;
    }
  }
  
  /**
   * Only filled SolidNodes count: volume, mass and surface are summed, their boxes merged, and the
   * centre of gravity averaged by mass. Masses 2 and 6 with centres at x 0 and 4 give x = 24 / 8 =
   * 3. The parent is the father of the last matching node (null if none matched), and names are
   * joined with "+", as in "A+B".
   */
  public AnaNode createGlobalSolidNode(AnaNode[] nodes){
	SolidNode solidNode = null;
	BoundingBox boundingBox = new BoundingBox();
	double volume = 0;
	double mass   = 0;
	double surface= 0;	
	Point3 boundingBoxMin = null;
	Point3 boundingBoxMax = null;
	double x = 0;
	double y = 0;
	double z = 0;
	Data3D cog = null;
	Data3D bbmin = null;
	Data3D bbmax = null;
	String value = "";
	AnaNode parentNode = null;
	
	for(int i=0; i<nodes.length; i++){
	  if((nodes[i] instanceof SolidNode) && (nodes[i].isFilled())){
		parentNode = (AnaNode)nodes[i].getFather();
		solidNode = (SolidNode)nodes[i];
		
		volume += solidNode.getVolume();
		mass   += solidNode.getMass();
		surface+= solidNode.getSurface();
		
		bbmin = solidNode.getBBmin();
		bbmax = solidNode.getBBmax();
		boundingBox.add((float)bbmin.x ,(float)bbmin.y ,(float)bbmin.z , 
						(float)bbmax.x ,(float)bbmax.y ,(float)bbmax.z);
		cog = solidNode.getCog();
		x += solidNode.getMass() * cog.x;
		y += solidNode.getMass() * cog.y;
		z += solidNode.getMass() * cog.z;
		
		if ( ! value.equals("") )
		  value += "+";
		value += CorbaServices.convertCorbaStringToString(solidNode.getEntity().name);
      }
	}
	// With a total mass of zero every weighted term was zero too, so the centre stays at the
	// origin and nothing is divided.
	if(mass != 0){
	  x = x / mass;
	  y = y / mass;
	  z = z / mass;
    }
	boundingBoxMin = boundingBox.getMin();
	boundingBoxMax = boundingBox.getMax();
	// Density is mass over volume times 10^9 and stays 1 when volume is zero; mass 2 and volume 4
	// give 0.5e9.
	double d = 1;
	if(volume != 0)
	  d = (mass / volume) * (Math.pow(10,9));
	EntityNls en = new EntityNls();
	en.name = CorbaServices.convertStringToCorbaString(value);
    // The merged name goes into a fresh EntityNls, and the node takes all totals before
    // createSolidNode is called last.
    SolidNode node = new SolidNode(parentNode,en,settings);
    
	node.setValue(value);
	node.setVolume(volume);
	node.setSurface(surface);
	node.setDensity(d);
	node.setMass(mass);
	node.setCog(new Data3D(x,y,z));
	if(boundingBoxMin != null)
	  node.setBBmin(new Data3D(boundingBoxMin.x,boundingBoxMin.y,boundingBoxMin.z));
	if(boundingBoxMax != null)
	  node.setBBmax(new Data3D(boundingBoxMax.x,boundingBoxMax.y,boundingBoxMax.z));
	node.createSolidNode();
	return node;
  }
  
  /**
   * Filled FaceNodes and SkinNodes both add their FaceDataNls values, and the centre is averaged
   * by surface: surfaces 1 and 3 at x 0 and 4 give x = 12 / 4 = 3. A SkinNode is returned only
   * when no FaceNode matched, so skins mixed with faces give a FaceNode.
   */
  public AnaNode createGlobalFaceNode(AnaNode[] nodes){
	boolean isSkin = true;
	BoundingBox boundingBox = new BoundingBox();	
	double densite = 1;	
	double volume = 0;
	double masse = 0;
	double density = 1;
	double surface= 0;	
	double x = 0;
	double y = 0;
	double z = 0;
	String value = "";
	AnaNode parentNode = null;
	FaceNode faceNode = null;
	SkinNode skinNode = null;
	for(int i=0; i<nodes.length; i++){
	  if((nodes[i] instanceof FaceNode) && (nodes[i].isFilled())){
		// One face among the inputs is enough to make the result a FaceNode.
		if (isSkin) isSkin = false;
		parentNode = (AnaNode)nodes[i].getFather();
		faceNode = (FaceNode)nodes[i];
		FaceDataNls fdn = faceNode.getFaceData();
		volume += fdn.volume;
		surface += fdn.surface;
		// The mass term multiplies this face's density by its own volume.
		masse += fdn.densite * fdn.volume;	
		boundingBox.add((float)fdn.xmin.x,
						(float)fdn.xmin.y,
						(float)fdn.xmin.z,
						(float)fdn.xmax.x,
						(float)fdn.xmax.y,
						(float)fdn.xmax.z);
		x += fdn.surface * fdn.centreGravite.x;
		y += fdn.surface * fdn.centreGravite.y;
		z += fdn.surface * fdn.centreGravite.z;		
		
		if ( ! value.equals("") )
		  value += "+";
		
		value += CorbaServices.convertCorbaStringToString(faceNode.getEntity().name);
	  }
	  else if((nodes[i] instanceof SkinNode) && (nodes[i].isFilled())){
		parentNode = (AnaNode)nodes[i].getFather();
		skinNode = (SkinNode)nodes[i];
		SkinDataNls sdn = skinNode.getSkinData();
		FaceDataNls fdn = sdn.faceData;
		volume += fdn.volume;
		surface += fdn.surface;
		masse += fdn.densite * fdn.volume;	
		boundingBox.add((float)fdn.xmin.x,
						(float)fdn.xmin.y,
						(float)fdn.xmin.z,
						(float)fdn.xmax.x,
						(float)fdn.xmax.y,
						(float)fdn.xmax.z);
		x += fdn.surface * fdn.centreGravite.x;
		y += fdn.surface * fdn.centreGravite.y;
		z += fdn.surface * fdn.centreGravite.z;		
		if ( ! value.equals("") )
		  value += "+";
		value += CorbaServices.convertCorbaStringToString(skinNode.getEntity().name);
	  }
	}
	x = x / surface;
	y = y / surface;
	z = z / surface;
	Point3 boundingBoxMin = boundingBox.getMin();
	Point3 boundingBoxMax = boundingBox.getMax();
	EntityNls en = new EntityNls();
	en.name = CorbaServices.convertStringToCorbaString(value);
	// The density takes the summed mass over the summed volume; with zero volume it stays at 1.
	if(volume != 0)
	  densite = masse / volume;
	// The merged density and the constant 1 held in density are both passed, and two zero Data3D
	// values sit between the centre and the merged box.
	FaceDataNls fdn = new FaceDataNls(en.name,
									  densite,
									  surface,
									  volume,
									  density,
									  new Data3D(x,y,z),
									  new Data3D(0,0,0),
									  new Data3D(0,0,0),
									  new Data3D(boundingBoxMin.x, boundingBoxMin.y, boundingBoxMin.z),
									  new Data3D(boundingBoxMax.x, boundingBoxMax.y, boundingBoxMax.z));
	if (isSkin)  {
	  SkinNode node = new SkinNode(parentNode,en,settings); 	
	  node.setValue(value);

	  if((boundingBoxMin != null) && (boundingBoxMax != null)){
		// The skin gets the merged face data with null as the second part of SkinDataNls.
		node.setSkinData(new SkinDataNls(fdn,null));
	  }
	  return node;  
	}
	else  {
	 FaceNode node = new FaceNode(parentNode,en,settings); 	
	 node.setValue(value);
	 if((boundingBoxMin != null) && (boundingBoxMax != null))
		node.setFaceData(fdn);
	 return node;
	}
  }
  
  /**
   * Lengths of filled LineNodes and CircleNodes are summed into one LineNode, so lengths 10 and 5
   * named "L1" and "C1" give length 15 and value "L1+C1"; circles are merged into a line as well.
   */
  public AnaNode createGlobalLineNode(AnaNode[] nodes){
	double l = 0;
	String value = "";
	AnaNode parentNode = null;
	for(int i=0; i<nodes.length; i++){
	  if((nodes[i] instanceof LineNode) && (nodes[i].isFilled())){
		parentNode = (AnaNode)nodes[i].getFather();
		l += ((LineNode)nodes[i]).getLength();		
		if ( ! value.equals("") )
		  value += "+";
		value += CorbaServices.convertCorbaStringToString(((LineNode)nodes[i]).getEntity().name);
	  }
	  else if((nodes[i] instanceof CircleNode) && (nodes[i].isFilled())){
		parentNode = (AnaNode)nodes[i].getFather();
		l += ((CircleNode)nodes[i]).getLength();	
		if ( ! value.equals("") )
		  value += "+";
		value += CorbaServices.convertCorbaStringToString(((CircleNode)nodes[i]).getEntity().name);
	  }
	}
	EntityNls en = new EntityNls();
	en.name = CorbaServices.convertStringToCorbaString(value);
	LineNode node = new LineNode(parentNode,l,settings);
	node.setValue(value);
	return node;
  }
  
  public ModelDataNls 		     getModelData() 		{return modelData;}
  public VolumeSurfaceDataNls    getVolumeSurfaceData() {return volumeSurfaceData;}
  public AnaTreeModel            getAnaTreeModel()      {return anaTreeModel;}
  public EntityNls[] 			 getEntityList() 		{return entityList;}  
  public String					 getFileName() 	        {return documentFileName;}
  public CommonModel             getCModel()            {return this.cModel;}

  public void setAnaTreeModel( AnaTreeModel anaTreeModel ){
    this.anaTreeModel = anaTreeModel;
  }
  
  public abstract void changeSelection(AnaNode[] nodes, Selectable[] selectables, String s);
  public abstract void changeSelection(AnaNode[] nodes, Selectable[] selectables, String s,boolean v5mode);

  /**
   * Returns 0 when the node fits the analysis id, otherwise 4 for solid, 5 for surface and 6 for
   * edge. A ModelNode is accepted for every id, an unknown id always yields 0, and id must be
   * non-null.
   */
  public int getSelectionErrorID(AnaNode node, String id){
	  if (node != null && (node instanceof ModelNode)) return 0;
	  if(id.equals(StringTools.ANA_SOLID)){
		if (node != null && (node instanceof SolidNode)) return 0;
		return 4;
	  }
	  else if(id.equals(StringTools.ANA_SURFACE)){
		if (node != null && 
			( (node instanceof SkinNode) || (node instanceof FaceNode) )) return 0;
		return 5;
	  }
	  else if(id.equals(StringTools.ANA_EDGE)){
		// Edge analysis accepts exact solids only, besides line, circle and cylinder nodes.
		if (node != null &&
			( ((node instanceof SolidNode) && ((SolidNode)node).isExact()) ||
				(node instanceof LineNode) ||
				(node instanceof CircleNode)||
				(node instanceof CylinderNode )
			)) 
			  return 0;
		return 6;
	  }
	  return 0;
}
  
  /**
   * The model button hides entity nodes by passing no codes with false before showing model nodes;
   * solid, surface and edge show their code groups, layers shows the filter leaf, and any other id
   * leaves the tree unchanged.
   */
  public void updateTree(String idButton){
	if (idButton.equals(StringTools.ANA_MODEL))  {
	  anaTreeModel.showEntityNodes(NO_ELEM, false);
	  anaTreeModel.showModelNodes(AnalyseModel.MODELS); 
	}
	else
	  if(idButton.equals(StringTools.ANA_SOLID)){
		anaTreeModel.showEntityNodes(AnalyseModel.SOLIDS, true);
	  }
	  else
		if(idButton.equals(StringTools.ANA_SURFACE))  {
		  anaTreeModel.showEntityNodes(AnalyseModel.SKIN_FACE, true);
		}
		else
		  if(idButton.equals(StringTools.ANA_EDGE)){
		    anaTreeModel.showEntityNodes(AnalyseModel.CANONICS, true);
		  }
		  else
		    if(idButton.equals(StringTools.ANA_LAYERS)){
		      anaTreeModel.showFilterLeaf();
		    }
  }
  
  /**
   * Dispatching on a clone lets listeners add or remove themselves during the loop without
   * disturbing it; an exception from one listener stops the rest from being called.
   */
  void fireEvent( ModelEvent e ){
    Vector local_listeners = (Vector)listeners.clone();
    for (int i=0; i<local_listeners.size(); i++) {
      ModelListener listener = (ModelListener)local_listeners.elementAt(i);
      listener.actionPerformed(e);
    }
  }
   
  public synchronized void addModelListener(ModelListener listener) {
    listeners.addElement(listener);
  }

  public synchronized void removeModelListener(ModelListener listener) {
    listeners.removeElement(listener);
  }

	public boolean isServerV5() {
		return isServerV5;
	}
	
	/**
	 * Starts true and is not changed in this class; subclasses can assign it since it is
	 * protected.
	 */
	protected boolean isServerV5 = true;

}
