package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * DefaultTreeModel for the work item tree.
 */
public class WITreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel,
        WITreeReloadEventListener, WISubObjectsRetrievedEventListener,
        WISubObjectAddedEventListener, WIAddedEventListener,
        WITreeNodeDeletedEventListener, WITreeNodeUpdateEventListener {

    private Trace WITreeTrace = Trace.getInstance("ActionTreeTrace");
    private WITreeNode curNode_=null;
    private JTree tree =null;
    private EventListenerList listenerList   = null;
    private PropertyChangeSupport propSupport;
    private WITreeNode[] selectedNodes = null;
    private boolean selectionIsValid = true;
	private WITreeNode[] currentNodes = null;
    private WITreeNode wiCopyNode = null;
	public boolean isCommandOfType(int commandCode) {
		if (commandCode==eventCommand)
          return true;
		return false;
	}

	public void setCommandType(int commandCode) {
     // Only the added and removed codes are kept; any other code resets to CT_NONE.
     if((commandCode==CT_NADDED) || (commandCode==CT_NREMOVED))
		eventCommand = commandCode;
	 else	
		eventCommand = CT_NONE ;	
	}
	
	public void resetCommandType(){
       eventCommand = CT_NONE;
	}

	private int eventCommand = CT_NONE;
	
	public static final int CT_NONE = 0;
	public static final int CT_NADDED = 111;
	public static final int CT_NREMOVED = 222;

  public WITreeSubModel(DefaultMutableTreeNode root){
    super(root);
    this.setRoot(root);
    listenerList = new EventListenerList();
	propSupport = new PropertyChangeSupport(this);
    setAsksAllowsChildren(true);
  }
  
  public void setTree(JTree tree){
    WITreeTrace.println("++++++++++  WITreeSubmodel:  setTree() ++++++++++",5);  
    this.tree=tree;
  }
  
  /*
   * Stores the wi node of the wi to be copied.
   */
  public void setWiCopyNode (WITreeNode wiNode) {
	  WITreeTrace.println("WITreeSubmodel:  setWiCopyNode",5);  
	  this.wiCopyNode = wiNode;
  }
  
  public WITreeNode getWiCopyNode (){
	  WITreeTrace.println("WITreeSubmodel:  getWiCopyNode",5);  
	  return this.wiCopyNode;
  }
  /**
   * Populate the WI node with the configured object category nodes.
   */

  protected void doWiPopulate(WITreeNode parent){
    WITreeTrace.println("WITreeSubmodel:  doWIPopulate -  dynamic",5);
    
    // The folder count and keys come from WIConstants and the titles from the resource bundle. The
    // entries are indexed 0..NumEntries-1, and a missing or non-numeric count throws.
    int objectNum = Integer.parseInt(WIConstants.getString("objects.NumEntries"));
    String[] objectTitles = new String[objectNum];
    String[] objectKeys = new String[objectNum];
    WITreeNode[] objects = new WITreeNode[objectNum];
    
    for (int i=0; i < objectNum; i++) {
    	objectTitles[i] =
    	    EnoviaLanguage.WorkItemsRB.getString("objtitle." + i);
    	objectKeys[i] =
            WIConstants.getString("objects." + i);
    	objects[i] = new WITreeNode(objectKeys[i]);
    	objects[i].getNode().Name = objectTitles[i];
    	objects[i].setPopulated(false);
        //placeholder child so that the node is shown as expandable
    	objects[i].add(new WITreeNode("NULL"));   
    	//set the UUID for each of the nodes
    	objects[i].setUUID(parent.getUUID());
    	//Add the node to the tree under the AWI    	
    	parent.add(objects[i]);
	}
    
    parent.setExpanded(false);
  }


  public int getTreeSelectionCount(){ return tree.getSelectionCount(); }

  
  /**
  * Method to get the currently selected node of the left pane.
  */
  public synchronized WITreeNode getCurrentNode(){
    return curNode_;
  }
  
   /**
  * Method to get the WI node that the currently selected node belongs to.
  */
  public synchronized WITreeNode getCurrentWi(){
    WITreeNode curWi=null;
    WITreeTrace.println("++++++++++  WITreeSubmodel:  getCurrentWi() ++++++++++",5); 
    // How many levels to climb depends on the node type, matching the nesting built by
    // doWiPopulate and the subtype folders. For an unknown type the result is null. The method
    // needs a current node to be set.
    String selectednodeType=getCurrentNode().getType();
	
      if(selectednodeType.equals("ENOVIA_AFLAction"))
          curWi = getCurrentNode();
		  
      else if(selectednodeType.equals("ENOVIA_AFLAttachement") ||
               selectednodeType.equals("ENOVIA_AFLLink") ||
               selectednodeType.equals("ENOVIA_AFLAssociatedProduct") ||
               selectednodeType.equals("ENOVIA_AFLHistory") ||
			   selectednodeType.equals("WI_AFF_OBJ_SUBTYPE_ROOT") 
			   )
          curWi = (WITreeNode)getCurrentNode().getParent().getParent();
		  
      else if(selectednodeType.equals("WI_AFF_OBJ_ROOT") ||
               selectednodeType.equals("WI_HISTORY_ROOT") ||
               selectednodeType.equals("WI_LINK_ROOT") ||   	
               selectednodeType.equals("WI_ASSO_PROD_ROOT") ||
               selectednodeType.equals("WI_ATTACH_ROOT"))
               curWi = (WITreeNode)getCurrentNode().getParent();
	  
      else if(selectednodeType.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")) 
          curWi = (WITreeNode)getCurrentNode().getParent().getParent().getParent();
	  
      else if(selectednodeType.equals("ENOVIA_AFLAffected_Object") ||
               Utilities.isaKindofAffSubType(selectednodeType))
	  {
		  // Affected objects under a process subtype folder sit one level deeper than those under
		  // a plain subtype folder.
		  if (((WITreeNode)getCurrentNode().getParent()).getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")) 
			  curWi = (WITreeNode)getCurrentNode().getParent().getParent().getParent().getParent();
	      else
			  curWi = (WITreeNode)getCurrentNode().getParent().getParent().getParent();
	  }  		

    return curWi;
  }
  
  
  public WITreeNode[] getAllWiNodes() {
	WITreeTrace.println("+++++  WITreeSubmodel:  getAllWiNodes() +++++",5);
	WITreeNode[] result = null;
	// Returns the WI and its siblings, meaning every child of the WI's parent. Returns null when
	// no WI is found.
	if (getCurrentWi()!=null) {
		WITreeNode parent = (WITreeNode)getCurrentWi().getParent();
		int childCount = parent.getChildCount();
		result = new WITreeNode[childCount];
        for(int i=0;i<childCount;i++) {
			result[i] = (WITreeNode)parent.getChildAt(i);
	    }
	}
	return result;
  }

  public void reSelectNode(WITreeNode node){
    WITreeTrace.println("++++++++++  WITreeSubmodel:  reSelectNode() ++++++++++",5);
    // The path is deselected first so that setting it again fires a new selection change.
    TreePath nodePath =new TreePath(getPathToRoot(node));
    tree.removeSelectionPath(nodePath);
    tree.setSelectionPath(nodePath);
  }
  
  // multi selection
  public void doMultiSelect(WITreeNode node, WITreeNode[] selNodes) {
	  WITreeTrace.println("++++++ WITreeSubmodel:  doMultiSelect +++++++" ,5);
	  selectedNodes = selNodes;
	  WITreeMultiSelectionEvent multiSelectionEvent = new WITreeMultiSelectionEvent(this, node, selNodes);	
      fireWITreeMultiSelectionEvent(multiSelectionEvent);
  }
  
  public WITreeNode[] getSelectedNodes() {
       WITreeTrace.println("+++++ WITreeSubmodel:  getSelectedNodes +++++" ,5);
	   return selectedNodes;
  }
  
  public void setSelectionValidity(boolean b) {
       WITreeTrace.println("+++++ WITreeSubmodel:  setSelectionValidity +++++",5);
       selectionIsValid = b;
  }
  
  public boolean getSelectionValidity() {
       WITreeTrace.println("+++++ WITreeSubmodel:  getSelectionValidity +++++",5); 
       return selectionIsValid;
  }

  public void clearSelection() {
       WITreeTrace.println("+++++ WITreeSubmodel:  clearSelection +++++" ,5);
       // The new root-type node is only the value for the clear-selection property change. It is
       // never attached to the tree.
       WITreeNode null_node= new WITreeNode("WI_TREE_ROOT");
       firePropertyChange(WITreeView.CLEAR_CURRENT_SELECTION,null, null_node);
  } 

  public void selectNode(WITreeNode node){          
       WITreeTrace.println("+++++ WITreeSubmodel:  selectNode +++++" ,5);	
	   forceSelect(node);
  }
  
  
  public void forceSelect(WITreeNode node){
    WITreeTrace.println("++++++++++  WITreeSubmodel:  forceSelect() ++++++++++",5); 
    TreePath nodePath =new TreePath(getPathToRoot(node));
    tree.setSelectionPath(nodePath);
 }

  /**
   * Populate node children based on retrieved action tree
   */
  private void doSubobjectPopulate(WITreeNode parent,XNode in_paths[]){
    WITreeTrace.println("++++++++++  WITreeSubmodel:  doSubobjectPopulate() ++++++++++",5); 
    //Populate using the XnodeSeq obtained from the Server
    int xsize = in_paths.length;
    WITreeTrace.println("[WITreeSubModel:Size of the XnodeSeq  " + xsize);
    
    /* Only element 0 of the XnodeSeq is used. */
    XNode actPath = in_paths[0];
    int size = actPath.Nodes.length;
    WITreeTrace.println("[WITreeSubModel:Number of nodes in the Xnode " + size);
    
    // Dump the contents of the root node. 
     Utilities.DumpXnode(actPath,"",0);
    // Donot take the first node since its the AWI itself
    //The second node onwards are the subObjects of the AWI.
    for(int i=1;i<size;i++){
    	WITreeNode current = new WITreeNode(actPath.Nodes[i]);
        parent.add(current);
      
    }//for
    
	  parent.setPopulated(true);
    //Fire one inserted event for all subobjects under this node.
    int nChildCount = parent.getChildCount();
    // The reported indices cover every child of the parent, not only the nodes just appended, so
    // this assumes the parent was empty before.
    if (nChildCount > 0){
    	int[] nIndices = new int[nChildCount];
    	for(int j=0;j<nChildCount;j++){
    		nIndices[j] = j;
    	}
    	nodesWereInserted(parent,nIndices);
    	reload(parent);
    }
  }

  /**
   * Populate node children based on retrieved action tree
   */
  private void doSubSubobjectPopulate(WITreeNode parent,XNode in_paths[]){
    WITreeTrace.println("++++++++++  WITreeSubmodel:  doSubSubobjectPopulate() ++++++++++",5);  
   //Populate using the XnodeSeq obtained from the Server
    int xsize = in_paths.length;
    WITreeTrace.println("[WITreeSubModel:Size of the XnodeSeq  " + xsize);
    
    /* Only element 0 of the XnodeSeq is used. */
    XNode actPath = in_paths[0];
    int size = actPath.Nodes.length;
    WITreeTrace.println("[WITreeSubModel:Number of nodes in the Xnode " + size);
    
    // Dump the contents of the root node. 
    Utilities.DumpXnode(actPath,"",0);
    
    //The third node onwards are the subSubObjects of the affected object.
    for(int i=2;i<size;i++){
      WITreeNode current = new WITreeNode(actPath.Nodes[i]);
      parent.add(current);
      
    }//for
    parent.setPopulated(true);    
    int nChildCount = parent.getChildCount(); 
    if (nChildCount > 0){
    	int[] nIndices = new int[nChildCount];
    	for(int j=0;j<nChildCount;j++){
    		nIndices[j] = j;
    	}
    	nodesWereInserted(parent,nIndices);
    } 
  }
  
  
  

  protected void addAffected (WISubObjectAddedEvent srcEvent) {
      WITreeTrace.println("++++++++++  XNodeSeq for sending to the model addAffectedObjects   ++++++++++",5); 
      
	  WITreeNode subObjRoot = null;


	  WITreeNode[] nodes = srcEvent.getSubObjects();

	  int size = nodes.length;
      if((size == 0))
           return;
      
	  WITreeNode wi = srcEvent.getWi();
	  WITreeNode parent = wi.getProperRoot("WI_AFF_OBJ_ROOT");
      
	  String type = nodes[0].getType();
      boolean isSubtypeAFF=false;
      boolean isSubtypePrcAff = false;
      //check the type
      if(type.equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
          isSubtypeAFF= true;
      else if(type.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
		  isSubtypePrcAff= true;

      boolean actionEditorPCSFunActivated = ENOVServerFlags.isActionEditorPCSFunActivated();
     // Sorting enabled
      boolean isSortEnabled = ENOVServerFlags.isAffObjectSortEnabled();
		
	  boolean bAddOneByOne=false; 
	  // Every case except a subtype-root batch goes one by one when the affected-object root is
	  // not loaded or is empty. Only nodes[0] is then added.
	  if (!isSubtypeAFF && (parent.isPopulated() == false || (parent.getChildCount() == 0))) 
          bAddOneByOne=true;
							
     if ( bAddOneByOne ) { 
		  subObjRoot=parent;
		  addSubobject(subObjRoot,nodes[0]);
	  }
	  else {
		  Vector vSortedValues = new Vector();
		  Map mapForObjects = new HashMap();
		    
		 //A map is prepared that has as key the folder node and as value the vector of nodes that need to be added under
		 // that folder node. 
		 
		  if (isSubtypeAFF) {
		      //Clean up logic such that if AOT Folder has an Empty child node then delete the node                    
		      if(parent.getChildCount()>0) {
			      Object firstChild =  parent.getChildAt(0);
			      if(firstChild != null){
				      // An empty-named first child under the affected-object root is treated as a
				      // leftover entry, and all children are cleared before the subtype roots are
				      // added.
				      if(((WITreeNode)firstChild).getName().equals("")){
				          parent.removeAllChildren();					 
				      }
			      }
		      }
		    
		      for(int j = 0;j<size;j++){
		          WITreeNode oneSubObj = nodes[j];
	           	  vSortedValues.add(oneSubObj);
		      }
		  } else {
              for(int k=0;k<size;k++) {
			      WITreeNode oneSubObj = nodes[k];
			      WITreeNode subtypeNode = null;
			      // Processed affected objects go under their subtype root. For other affected
			      // objects, part instances go under a process subtype folder and everything else
			      // goes under the plain subtype folder.
			      if(isSubtypePrcAff) {
			    	  subtypeNode = parent.getAOSubtypeRoot(oneSubObj);
			      } else {
			    	  String type_oneSubObj = oneSubObj.getValue("X_type");
			    	  if(type_oneSubObj.equals("VPMBOPartInstance")) 
			    		  subtypeNode = parent.getAOSubtypePrcRoot(oneSubObj);
			    	  else
			    		  subtypeNode = parent.getAOSubtypeRoot(oneSubObj);
			      }
			
			      // Groups the added nodes by target folder so each folder is filled in one call.
			      // HashMap order means the folders are filled in no set order.
			      Vector v = (Vector)mapForObjects.get(subtypeNode);
			      if(v == null){
			    	  Vector newSubNodes = new Vector();
			    	  newSubNodes.add(oneSubObj);
			    	  mapForObjects.put(subtypeNode,newSubNodes);
			      }
			      else{
			    	  Vector newSubNodes = v;
			    	  newSubNodes.add(oneSubObj);
			      }
		      }
		  }
		  
		  if (isSubtypeAFF){
		      int vSortedSize = vSortedValues.size();
		      if(vSortedSize > 0){
		    	  // Sorting has priority over the batch insert, and the batch insert has priority
		    	  // over adding one node at a time.
		    	  if(isSortEnabled) {
		    		  addAffectedObjectsSorted(parent,vSortedValues);
		    	  }
		    	  else if(actionEditorPCSFunActivated) {
		    		  addSubobjects(parent,vSortedValues);
		    	  }
		    	  else {
			    	  for(int i=0;i<vSortedSize;i++) {
			    		  WITreeNode oneSubObj=(WITreeNode)vSortedValues.get(i);
			    		  addSubobject(parent,oneSubObj);
			    	  }
		    	  }
		      } 
		  }
		  else{
	          //loop over the subobject nodes in the hashmap and add it under the correct subtype folder node
		      Iterator it = mapForObjects.entrySet().iterator();
		      // The iterator is never null, so this loop ends only through the hasNext check.
		      while(it != null){
		    	  if(!it.hasNext())
		    	      break;
			    
		    	  Map.Entry me = (Map.Entry)it.next();
		    	  WITreeNode subObjFolder = (WITreeNode)me.getKey();
		    	  Vector vecOfNodes = (Vector)me.getValue();
		        
		    	  if(isSortEnabled) {
		    		  addAffectedObjectsSorted(subObjFolder,vecOfNodes);
		    	  }
		    	  else if(actionEditorPCSFunActivated) {
		    		  addSubobjects(subObjFolder,vecOfNodes);
		    	  }
		    	  else{
		    		  for(int i=0;i<vecOfNodes.size();i++) {
		    			  WITreeNode oneSubObj=(WITreeNode)vecOfNodes.get(i);
						    
		    			  addSubobject(subObjFolder,oneSubObj);
		    		  }
		    	  }
	    
		      }
		  }
	  }
  }
	  
  /**
   * Method that adds associated products under an WI 
   */
  protected void addAssoc(WISubObjectAddedEvent srcEvent) {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  addAssoc() ++++++++++",5); 
	  
	  WITreeNode[] nodes = srcEvent.getSubObjects();
	  WITreeNode wi = srcEvent.getWi();
      WITreeNode parent = wi.getProperRoot("WI_ASSO_PROD_ROOT");

	  // For a root that is not loaded or is empty, only the first node is handled. addSubobject
	  // then expands the root, which loads the children from the server.
	  if (parent.isPopulated() == false || (parent.getChildCount() == 0)) {
		  addSubobject(srcEvent.getWi().getProperRoot("WI_ASSO_PROD_ROOT"),nodes[0]);
	   }
	   else
           for (int i=0; i<nodes.length;i++)
				addSubobject(srcEvent.getWi().getProperRoot("WI_ASSO_PROD_ROOT"),nodes[i]);
		 
  }

  /**
   * Method that adds attachment under  an WI 
   */
  protected void addAttach(WISubObjectAddedEvent srcEvent) {
      WITreeTrace.println("++  WITreeSubmodel:  addAttach() ++",5); 
	  
      WITreeNode[] nodes = srcEvent.getSubObjects();
  

      WITreeNode subObjRoot = srcEvent.getWi();
       WITreeTrace.println("MAP:::: Dumping...",5);
    subObjRoot.dump();
	WITreeTrace.println("MAP:::: subObjRoot.getType..."+subObjRoot.getType(),5);
    // The event's WI may be an action node or already an attachment root; only action nodes are
    // redirected to their attachment root.
    if (subObjRoot.getType().equals("ENOVIA_AFLAction"))
       subObjRoot = subObjRoot.getProperRoot("WI_ATTACH_ROOT");
      
	  
	  if (subObjRoot.isPopulated() == false || (subObjRoot.getChildCount() == 0)) {
		  addSubobject(subObjRoot,nodes[0]);
	   }
       else
		   if (ENOVServerFlags.isActionEditorPCSFunActivated())
			 addSubobjects(subObjRoot,nodes);
		   else
			   for (int i=0; i<nodes.length;i++)
					addSubobject(subObjRoot,nodes[i]);
  }
  
  protected void addSubobjects(WITreeNode parent, Vector addedNodes) {
	    WITreeTrace.println("++  WITreeSubmodel:  addSubObjects() ++",5);     	 
      if(parent!=null){
		  int vSize = addedNodes.size();
		  WITreeNode[] nodesArray = new WITreeNode[vSize];
		  for(int i = 0; i<vSize; i++){
			nodesArray[i] = (WITreeNode)addedNodes.get(i); 
		  }
		  addSubobjects(parent,nodesArray);
	  }
  }
  

  protected void addSubobjects(WITreeNode parent,WITreeNode[] addedNodes) {
	    WITreeTrace.println("++  WITreeSubmodel:  addSubObjects() ++",5);     
		
		if(parent!=null){
			int childCount = addedNodes.length;
			int duplicate = 0;
    		TreePath[] addNodesPaths = new TreePath[childCount];
            
             // Check if any one of the added nodes already exists, in which case we need only to select
             //the corresponding node and not to append the sub-object.
			if((parent.isPopulated()==false || parent.getChildCount()==0) && !parent.getType().equals("WI_AFF_OBJ_ROOT") &&
					!parent.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") &&
					!parent.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
			 //Expand the parent if it is not yet expanded.
				doExpand(parent);				
				//doExpand() may remove a placeholder child, so get the childCount again.
				int parentChildCount = parent.getChildCount();
			
				// An added node whose name matches an existing child keeps that child's path and
				// is not inserted. Only the rest are appended below.
				for (int i=0; i<childCount;i++){
					for (int j=0; j<parentChildCount;j++){
						WITreeNode parentChild = (WITreeNode)parent.getChildAt(j);
		    		    String CompareName = parentChild.getName();
		    		    if((addedNodes[i].getName()).equals(CompareName)){
		    			    addNodesPaths[i] = new TreePath(((WITreeNode)parent.getChildAt(j)).getPath());
		    			    duplicate = duplicate + 1;
							break;
						 }//if
					}//for
				}//for
			}//if
			
			//insert the nodes
			int newNodesSize = childCount - duplicate;
			// If 3 nodes are added and 1 matches an existing child, 2 new indices are reported.
			int[] nodesIndex = new int[newNodesSize]; 
			int parentIndex = 0;
			for(int k=0;k<childCount;k++){
				if(addNodesPaths[k]==null){
		  		  parent.add(addedNodes[k]);
				  int lastIndex = parent.getChildCount() - 1;
		  		  addNodesPaths[k] = new TreePath(((WITreeNode)parent.getChildAt(lastIndex)).getPath());
				  nodesIndex[parentIndex] = lastIndex;
				  parentIndex = parentIndex + 1;
				  
				}//if
			}//for
		   //Advise the UI about the new nodes and select them.
	      nodesWereInserted(parent, nodesIndex);
          // Selects both the newly inserted nodes and the existing children that matched by name.
          tree.setSelectionPaths(addNodesPaths);		          
    }//if
  }
  
  /**
   * Method that adds a Vector of subObjects as sorted  to an AFF Subtype node
   *@param Object parent The WITreeNode that corresponds to the subtype folder node
   *				   under which all the affected objects need to be added.
   *@param Vector	   addedNodes -   The vector of AFF objects which need to be added.
   */

  public void addAffectedObjectsSorted(WITreeNode parent, Vector addedNodes) {
	  WITreeTrace.println("### WITreeSubmodel:  addAffectedObjectsSorted() ###",6);

	  if(parent!=null){
		  int childCount = addedNodes.size();
		  int duplicate = 0;
		  int returnIndex = -1;
		  
		  TreePath[] addNodesPaths = new TreePath[childCount];
          // The duplicate count is still 0 here, so there is one slot per added node. Each node's
          // final index is set in nodesIndex once all nodes have been inserted.
          int[] nodesIndex = new int[childCount-duplicate];

	      IndexHolder returnIH = new IndexHolder();
	      
	      // Again we have to sort through each of the added objects to find 
	      // their proper position in the parent node.
          for(int i=0;i<childCount;i++){
              returnIH.value = -1;
		  
              WITreeNode addedNode = (WITreeNode)addedNodes.get(i);
              //Get At what position it should be added.
              returnIndex = binaryChildSearch(parent, addedNode, returnIH);
	    	   
              // On -1 the holder gives the insert position, or stays -1 when the parent was empty,
              // which means appending. A match returns the equal child's index, so the new node
              // goes just after it.
              if(returnIndex==-1) { 	       
                  if(returnIH.value!=-1) // mean no value (xxx.value) 
              	      returnIndex = returnIH.value;
                  else 
	            	  // bottom of tree
        	          returnIndex=parent.getChildCount(); 
              }
              else
              	  returnIndex++; // insert into sorted position
	    	   	
              // Nodes are inserted one at a time and each search sees the earlier inserts, so the
              // children stay sorted throughout the loop.
              parent.insert(addedNode,returnIndex);	    	   
	              
              addNodesPaths[i] = new TreePath(((WITreeNode)parent.getChildAt(returnIndex)).getPath());
              // Indices are recorded at insert time. A later insert before an earlier node moves
              // that node, so the indices are taken again from the final positions below.
              nodesIndex[i] = returnIndex;
          } 
          for(int i=0;i<childCount;i++)
              nodesIndex[i] = parent.getIndex((WITreeNode)addedNodes.get(i));
          Arrays.sort(nodesIndex);
          // Advise the UI about the new nodes inserted. 
          //nodesWereInserted automatically refreshes the Data Model of the tree
          nodesWereInserted(parent, nodesIndex);    
          tree.setSelectionPaths(addNodesPaths);
	  }
  }
      
  /**
   * Method that performs a binary search on the parent Node for all the child Nodes and returns either 
   * an equal value or the position where it fits in the parent node.
   * e.g if the parent node has four children and we want to insert the fifth node the returnIH.index(member)
   * is set to 4.If the fourth node has to be inserted then the member index is set to 3. For comparison the 
   * x_name is used.
   * @param WITreeNode parent which is the parent node to which the child node has to be added.
   * @param WITreeNode child which is the child node that has to be inserted 
   * @param IndexHolder which is a holding the index value. Since java does not support pointers this is the way to return the index.
   * @returns int the index of an equal child, or -1; in that case the index should be obtained using the IndexHolder 
   *          object.
   **/ 
   
   public int binaryChildSearch (WITreeNode parent, WITreeNode child, IndexHolder returnIH) {
      int returnIndex=-1;
      int childCount = parent.getChildCount();
	  if(childCount>0) {
          int numPerPage = childCount;
          int first = 0;
          int last  = numPerPage - 1;
          int middle = (first + last)/2;

	      String childName=child.getValue("X_name");
	      returnIH.value = -1;

          // Standard binary search on X_name, which assumes the children are already in ascending
          // X_name order. If the children are "A", "C", "E" and the child is "D", the search ends
          // with first=2 and last=1, so the insert position is last+1 = 2.
          while((last >= first)) {
              middle = (first + last)/2;
              WITreeNode midPtr = (WITreeNode)parent.getChildAt(middle);		  
			  String middleName=midPtr.getValue("X_name");	    
			  int childComp=middleName.compareTo(childName);

		      if( childComp == 0 ){
      	          return middle;
              }
              else if(childComp < 0) {
                  first = middle + 1;  //  change first
              }		      
              else if(childComp > 0) {
                  last = middle - 1;  // change last
              }		      
          } 
	      // No equal name was found, so the insert position goes back through the holder and the
	      // method returns -1. For a parent with no children the holder keeps the -1 set by the
	      // caller.
	      returnIH.value = last+1;
      } 
      return returnIndex;

 
  }
  


   /**
    *  This method is used to add one child node to the parent node.
    * If the parent is not yet populated, it is expanded and an existing child
    * with the same name is selected instead.
    */
  protected void addSubobject(WITreeNode parent, WITreeNode addedNode){
    WITreeTrace.println("++++++++++  WITreeSubmodel:  addSubObject() ++++++++++",5); 
	  
    if(parent!=null){
        // When a non-affected-object parent is not loaded yet, it is expanded and a child with the
        // same name is selected. In that case addedNode itself is never added, because expansion
        // brings in the server's children.
        if((parent.isPopulated()==false || parent.getChildCount()==0) && !parent.getType().equals("WI_AFF_OBJ_ROOT") &&
        				!parent.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") &&
			     !parent.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
		  doExpand(parent);
		  //doExpand() may remove a placeholder child, so get the childCount again.
		  int nChildCount = parent.getChildCount();
		  System.out.println("childcount"+nChildCount);
		  for(int j=0;j<nChildCount;j++){
			  System.out.println("In loop");
			  System.out.println(addedNode.getName());
			  System.out.println(((WITreeNode)parent.getChildAt(j)).getName());
	
		      if((addedNode.getName()).equals(((WITreeNode)parent.getChildAt(j)).getName())){
				  System.out.println("Found child");
				  forceSelect((WITreeNode)parent.getChildAt(j));
                  tree.scrollPathToVisible(new TreePath(((WITreeNode)parent.getChildAt(j)).getPath()));
				  break;
			  }

	  	 }
       }
      else{
          // Otherwise the node is appended at the end and the UI is told about the single index.
          parent.add(addedNode);
		  int nodesIndex[] = new int[1];
		  nodesIndex[0] = parent.getChildCount()-1; 
		  nodesWereInserted(parent, nodesIndex);
		  forceSelect(addedNode);
	 }
    }
   }
    

  protected void addLink(WISubObjectAddedEvent srcEvent){
    WITreeTrace.println("++++++++++  WITreeSubmodel:  addLink() ++++++++++",5); 
     
     WITreeNode parent = srcEvent.getWi().getProperRoot("WI_LINK_ROOT");
	 WITreeNode[] addedNodes = srcEvent.getSubObjects();
	 // A single link goes through addSubobject, so an unloaded parent gets expanded. Several links
	 // go through the batch path with its name check.
	 if (addedNodes.length > 1)
		addSubobjects(parent,addedNodes);
	 else
		 addSubobject(parent,addedNodes[0]);
	
  }


  public void doSelect(WITreeNode node) {
    WITreeTrace.println("++++++++++  WITreeSubmodel:  doSelect() ++++++++++",5); 
    
    // An unloaded node holds only its placeholder child, so removing all children and reporting
    // index 0 clears just that placeholder.
    if(node.isPopulated()==false && node.getChildCount()>0) {
       WITreeNode child = (WITreeNode)node.getChildAt(0);
       node.removeAllChildren();
       nodesWereRemoved(node, new int[] {0}, new WITreeNode[] {child});
     }
     curNode_ = node;
     
     // Now fire an event
     WITreeTrace.println("WITreeSubModel:doSelect() Firing the WITree selection event",4); 
	 WITreeSelectionEvent wiev = new WITreeSelectionEvent(this, curNode_);
     fireWITreeSelectionEvent(wiev);
  
   }

    /**
     *  Method that expands out the nodes.  First remove any temporary node
     *  necessary for proper rendering.
     */
    public void doExpand(WITreeNode node) {
    WITreeTrace.println("++++++++++  WITreeSubmodel:  doExpand() ++++++++++",5);  

      // Clears the placeholder in the same way as doSelect, before listeners are told the node was
      // expanded.
      if(node.isPopulated()==false && node.getChildCount()>0) {
	WITreeNode child = (WITreeNode)node.getChildAt(0);
	node.removeAllChildren();
	nodesWereRemoved(node,new int[] {0},new WITreeNode[] {child});
        }
       // Now fire an event   
	   WITreeTrace.println("WITreeSubModel:doExpand() Firing WITreeNodeExpandedEvent",4); 
	   
	   WITreeNodeExpandedEvent nodeExpandedEvent = new WITreeNodeExpandedEvent(this, node);
           fireWITreeNodeExpandedEvent(nodeExpandedEvent);
    }

     /**
    * Rebuild the tree from the query result.
    */
  public void wiTreeReloaded(WITreeReloadEvent srcEvent){
    WITreeTrace.println("++++++++++  WITreeSubmodel:  wiTreeReloaded() ++++++++++",5); 

     int i =0;
	 XNode[] xnSeq = srcEvent.getXnSeq();
	 
	 WITreeNode rootNode = new WITreeNode("WI_TREE_ROOT");
	 rootNode.getNode().Name = EnoviaLanguage.WorkItemsRB.getString("RootNodeName");
     WITreeNode previousRoot =(WITreeNode)getRoot();
	 WITreeNode newRoot = new WITreeNode("ENOVIA_AFLAction");

     int xsize = xnSeq.length;
     WITreeTrace.println("[WITreeSubModel:Size of the XnodeSeq  " + xsize);

     // The xnodeSequence contains the root nodes of the tree.
     // There may be more than one result.
   
     int m = xsize;

     WITreeTrace.println("The result of the query is " + xsize);
     if(xsize>0) {
		 XNode xroot = null;

          for(i=0;i<m;i++) {
           xroot = xnSeq[i];
           WITreeNode root = new WITreeNode(xroot.Nodes[0]);
           WITreeTrace.println("MAP::::topNode environment is => "+xroot.Environment);
           // Sets the environment from the sequence entry only when the node does not already have
           // one.
           if (root.getAttr("Environment")==null)
              root.addNewAttribute("Environment",xroot.Environment);
           root.dump();
           //nodes with an empty name are not added
           if(!root.getName().equals(""))  {
              doWiPopulate(root);
              rootNode.add(root);
           }
           newRoot = root;
          }
		  setRoot(rootNode);   

          // For a single result its WI is selected and expanded. The check for children tests
          // whether folders were added, which does not happen for an empty name.
          if (m == 1) {
               WITreeTrace.println("wiTreeReloaded:::: size is 1");
               if (newRoot.getChildCount()>0) {
                      WITreeTrace.println("wiTreeReloaded::::Expanding the node");
                      TreePath path = newRoot.getTreePath();
                      tree.setSelectionPath(path);
                      tree.fireTreeExpanded(path);
                      tree.expandPath(path);
               } 
          }
          else {
              forceSelect(rootNode);
	          if (m>1)
	              nodeStructureChanged((WITreeNode)getRoot());
	         WITreeTrace.println("WITreeSubModel:wiTreeReloaded()  Firing PropertyChangeEvent",4); 
	       
	         firePropertyChange("wiTreeRootNode",
	    			 previousRoot,(WITreeNode)getRoot());
          }    
      } 
      else{
           //the node seq is empty, so just set the rootNode to the newly created root node
		  String[] args = srcEvent.getArgs();

		  // With no query results the tree shows only the fresh root node; the event fired depends
		  // on whether this is the first load and whether startup arguments were given.
		  setRoot(rootNode);   
	       
           forceSelect(rootNode);
           nodeStructureChanged((WITreeNode)getRoot());
		   WITreeTrace.println("WITreeSubModel:wiTreeReloaded() Firing PropertyChangeEvent",4); 
		   // The first empty reload after startup clears the WICATlet.initCatlet flag, so later
		   // empty reloads fire "noQueryResult" instead.
		   if(WICATlet.initCatlet){
		   	   WICATlet.initCatlet = false;
		   	   // Without arguments the first empty load fires the same "wiTreeRootNode" change as
		   	   // a normal reload; with arguments it fires "urlRootNode", passing a fresh
		   	   // "ENOVIA_AFLAction" node as the old value.
		   	   if(args.length == 0){
					firePropertyChange("wiTreeRootNode",previousRoot,(WITreeNode)getRoot());	
		   	   	}else{
					firePropertyChange("urlRootNode",new WITreeNode("ENOVIA_AFLAction") , rootNode);
		   	   	}
		   }else{
            firePropertyChange("noQueryResult",null ,(WITreeNode)getRoot());          
		   }
      }

   }
    /*
   * This method is a valid one when the node changes in the right pane
   * Update and UI the current node
   */
  public void wiTreeNodeUpdated(WITreeNodeUpdateEvent srcEvent){
       WITreeTrace.println("++++++++++ WITreeSubmodel:  wiTreeNodeUpdated() ++++++++++",5); 
	   WITreeNode curNode = srcEvent.getTreeNode();
	   
	   reSelectNode(curNode);
  }

   /*
   * Dispatches the added sub-objects to the method named by the event.
   */
  	
  public void wiSubObjectAdded(WISubObjectAddedEvent srcEvent){
	  WITreeTrace.println( "++++++++++  WITreeSubmodel:  wiSubObjectAdded() ++++++++++" ,5);

	  // The command type is CT_NADDED only while the dispatched handler runs, so isCommandOfType
	  // can tell insert events caused by additions.
	  setCommandType(CT_NADDED);
	  try{
		  Class clazz = this.getClass();
		  Class args[] = {srcEvent.getClass()};
		  // The handler is chosen by the event's method name and must be declared in this class,
		  // taking exactly the event's runtime class. Reflection errors are logged and not
		  // rethrown.
		  Method method = clazz.getDeclaredMethod(srcEvent.getMethodName(),args);
		  method.invoke(this, srcEvent);
		  
	  } catch (NoSuchMethodException e) {
		  EnovLogger.exception(this, e, "WITreeSubModel caught exception");
		  e.printStackTrace();
	  }catch (SecurityException e) {
		  EnovLogger.exception(this, e, "WITreeSubModel caught exception");
		  e.printStackTrace();
	  }catch (InvocationTargetException e) {
		  EnovLogger.exception(this, e, "WITreeSubModel caught exception");
		  e.getTargetException().printStackTrace();                
	  }catch (IllegalAccessException e) {
		  EnovLogger.exception(this, e, "WITreeSubModel caught exception");
		  e.printStackTrace();
	  }		 

	resetCommandType();
  }

  /**
   * Method to add new WI nodes under the root of the tree.
   */
  public void wiAdded(WIAddedEvent srcEvent){

    WITreeTrace.println("++++++++++  WITreeSubmodel:  wiAdded() ++++++++++",5);
	 XNode[] xnSeq = srcEvent.getXnSeq();
	 XNode xnAct =null;
     int i =0;
     // m always equals the length, so the range check below never changes it.
     int m = xnSeq.length; 
     if(m<0 || m>xnSeq.length)
         m = xnSeq.length;
	  
	  WITreeTrace.println("[WITreeSubModel: Size of the XnodeSeq  ]"+m);
     for(i=0;i<m;i++) {
      xnAct = xnSeq[i];
      WITreeNode current = new WITreeNode(xnAct.Nodes[0]);
      doWiPopulate(current);
      ((WITreeNode)getRoot()).add(current);
      
      int[] nodesIndex = new int[1];
      nodesIndex[0] = ((WITreeNode)getRoot()).getIndex(current);  
      // getIndex gives -1 if the node is not a child, and then the whole root structure is
      // refreshed.
      if (nodesIndex[0] != -1)
         this.nodesWereInserted((WITreeNode)getRoot(),nodesIndex);
      else
         this.nodeStructureChanged((WITreeNode)getRoot());
       forceSelect(current);
       TreePath nodePath=current.getTreePath();
       tree.setSelectionPath(nodePath);
       tree.scrollPathToVisible(nodePath);
      
	 }//for

  }

  /**
   * Method that will be fired when the subObj is retrieved for the currently selected Node     
   * on the tree. 
   */
  public void wiSubObjectsRetrieved(WISubObjectsRetrievedEvent srcEvent){
	
    WITreeTrace.println("++++++++++  WITreeSubmodel:  wiSubObjectRetrieved() ++++++++++",5);
	WITreeNode node = srcEvent.getNode();
	
	//identify the node which corresponds to the WI, under which the subObjects have to be added.
	
    String type = srcEvent.getType();
	XNode[] subObjects = srcEvent.getXnArray();
    WITreeNode parent;
    if(type.equals("ENOVIA_AFLHistory")) {
        //add history under existing nodes
        parent = node.getProperRoot("WI_HISTORY_ROOT");
        doSubobjectPopulate(parent,subObjects);
     }
    else if(type.equals("ENOVIA_AFLAttachement")){
        //add attachment under existing nodes
        parent = node.getProperRoot("WI_ATTACH_ROOT");
        doSubobjectPopulate(parent,subObjects);
     }
   else if(Utilities.isaKindofAff(type)) {
	  // The retrieved type picks the target folder. Affected objects are matched to an existing
	  // subtype folder by V_type and X_type, plus X_NameOfPrc for process folders. If no folder
	  // matches, nothing is added.
	  WITreeNode aObj = new WITreeNode(subObjects[0].Nodes[1]);
	  if(aObj.getValue("X_type").equals("VPMBOPartInstance")) {
		  WITreeNode aoSubtypeRoot = node.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(aObj);
		  if(aoSubtypeRoot!=null){  
			  String v_type = aObj.getValue("V_type");
			  String x_type = aObj.getValue("X_type");
			  String name_prc = aObj.getValue("X_NameOfPrc");
			  WITreeNode[] aoSubtypePrcRoots = aoSubtypeRoot.getAOSubtypePrcRoots();
			  for(int i=0;i<aoSubtypePrcRoots.length;i++) {
				  String v_type_child = aoSubtypePrcRoots[i].getValue("V_type");
				  String x_type_child = aoSubtypePrcRoots[i].getValue("X_type");
				  String name_prc_child = aoSubtypePrcRoots[i].getValue("X_NameOfPrc");
				  if(v_type.equals(v_type_child) && x_type.equals(x_type_child) && name_prc.equals(name_prc_child)) {
					  doSubobjectPopulate(aoSubtypePrcRoots[i],subObjects);
					  break;
				  }
			  }		   
		  }
	  } else {
		  WITreeNode aoRoot = node.getProperRoot("WI_AFF_OBJ_ROOT");
		  if(aoRoot!=null){   
			String v_type = aObj.getValue("V_type");
			String x_type = aObj.getValue("X_type");
			WITreeNode[] aoSubtypeRoots =  aoRoot.getAOSubtypeRoots();
			for(int i=0;i<aoSubtypeRoots.length;i++) {
				String v_type_child = aoSubtypeRoots[i].getValue("V_type");
				String x_type_child = aoSubtypeRoots[i].getValue("X_type");
				if(v_type.equals(v_type_child) && x_type.equals(x_type_child)) {
					doSubobjectPopulate(aoSubtypeRoots[i],subObjects);
					break;
				}
			}
        }			    
	  }
   }  
		
   else if(type.equals("WI_AFF_OBJ_SUBTYPE_ROOT")) {
	   parent = node.getProperRoot("WI_AFF_OBJ_ROOT");
	   doSubobjectPopulate(parent,subObjects);
   }
   else if(type.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")) {
	   WITreeNode aObj = new WITreeNode(subObjects[0].Nodes[1]);
       parent = node.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(aObj);
       doSubobjectPopulate(parent,subObjects);
   }	
   else if(Utilities.isaKindofLnk(type)){
       //add the linked products under existing type.
       parent = node.getProperRoot("WI_LINK_ROOT");
       doSubobjectPopulate(parent,subObjects);
   }
   else if(type.equals("ENOVIA_AFLAssociatedProduct")){
       //add the associated products under existing type.
       parent = node.getProperRoot("WI_ASSO_PROD_ROOT");
       doSubobjectPopulate(parent,subObjects);
   }
          
}
  
  public void wiTreeNodeDeleted(WITreeNodeDeletedEvent srcEvent){
	     WITreeTrace.println("++++++++++  WITreeSubmodel:  wiTreeNodeDeleted() ++++++++++",5);
	     WITreeNode node = srcEvent.getNode();
	     TreePath oldPath =new TreePath(getPathToRoot(node));
		 WITreeNode parent = (WITreeNode)node.getParent();
         int[] posArray = new int[1];
	     posArray[0] = parent.getIndex(node);
	     node.removeFromParent();
         WITreeNode[] nodeArray = new WITreeNode[1];
	     nodeArray[0] = node;
	     // The removal notice is sent with CT_NREMOVED set. The cascading folder removals below
	     // are sent without it.
	     setCommandType(CT_NREMOVED);
		 this.nodesWereRemoved(parent, posArray, nodeArray);
		 resetCommandType();
		 
		 TreePath newPath=new TreePath(getPathToRoot(parent));
	     String oldPathText = oldPath.toString();
	     String newPathText = newPath.toString();
	     System.out.println("WPU: 1 Old Path: " + oldPathText);
	     System.out.println("WPU: 1 New Path: " + newPathText);
	     
	     // A process subtype folder left empty is removed as well. Its parent is then checked as a
	     // subtype folder, so removal can cascade two levels.
	     if(parent.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT") && parent.getChildCount()==0)	  {
	    	 node = parent;
	    	 oldPath =new TreePath(getPathToRoot(node));
	    	 parent = (WITreeNode)parent.getParent();
	         posArray = new int[1];
	         posArray[0] = parent.getIndex(node);
	         node.removeFromParent();
	         nodeArray = new WITreeNode[1];
	         nodeArray[0] = node;
	 		 this.nodesWereRemoved(parent, posArray, nodeArray);
	 		 newPath=new TreePath(getPathToRoot(parent));
		     oldPathText = oldPath.toString();
		     newPathText = newPath.toString();
		     System.out.println("WPU: 2 Old Path: " + oldPathText);
		     System.out.println("WPU: 2 New Path: " + newPathText);
	     }
	     if(parent.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") && parent.getChildCount()==0) {
	    	 node = parent;
	    	 parent = (WITreeNode)parent.getParent();
	         posArray = new int[1];
	         posArray[0] = parent.getIndex(node);
	         node.removeFromParent();
	         nodeArray = new WITreeNode[1];
	         nodeArray[0] = node;
	 		 this.nodesWereRemoved(parent, posArray, nodeArray);
	 		 newPath=new TreePath(getPathToRoot(parent));
		     oldPathText = oldPath.toString();
		     newPathText = newPath.toString();
		     System.out.println("WPU: 3 Old Path: " + oldPathText);
		     System.out.println("WPU: 3 New Path: " + newPathText);
	     }	
 		 WITreeTrace.println("WITreeSubmodel:wiTreeNodeDeleted()  Firing property change");
	      // Listeners get the deleted node's path and the nearest remaining ancestor to select
	      // next.
	      firePropertyChange("newSelectionPath",
	    		  oldPath,newPath);  
  }


  /**
   ***************************************************************** WI TREE SELECTION EVENTS
   */

  public synchronized void addWITreeSelectionEventListener(WITreeSelectionEventListener listener){
    // The listener class is resolved once and cached in a static field. The same Class object must
    // be used to add, remove and fire, because the match is by identity.
    listenerList.add((selectionListenerClass==null)?(selectionListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener")):selectionListenerClass,listener);
  }

  public synchronized void removeWITreeSelectionEventListener(WITreeSelectionEventListener listener) {
    listenerList.remove((selectionListenerClass==null)?(selectionListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener")):selectionListenerClass,listener);
  }
  
  // listener classes, loaded on first use
  static Class selectionListenerClass;
  static Class multiSelectionListenerClass;
  static Class nodeExpandedListenerClass;
  static Class statusListenerClass;
 
  protected void fireWITreeSelectionEvent(WITreeSelectionEvent wiev) {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores class and listener pairs, so the loop steps by 2 from the end
        // and notifies in reverse order of registration.
        for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            if ( listeners[i] == ((selectionListenerClass==null)?(selectionListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener")):selectionListenerClass) ) {
                ((WITreeSelectionEventListener)listeners[i+1]).wiTreeNodeSelected(wiev);
            }
        }
  }

  // multi selection
  public synchronized void addWITreeMultiSelectionEventListener(WITreeMultiSelectionEventListener listener){
	    listenerList.add((multiSelectionListenerClass==null)?(multiSelectionListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener")):multiSelectionListenerClass,listener);
  }

  public synchronized void removeWITreeMultiSelectionEventListener(WITreeMultiSelectionEventListener listener) {
	    listenerList.remove((multiSelectionListenerClass==null)?(multiSelectionListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener")):multiSelectionListenerClass,listener);
  }

  protected void fireWITreeMultiSelectionEvent(WITreeMultiSelectionEvent multiSelectionEvent) {
	  Object[] listeners = listenerList.getListenerList();
	       for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
		   if ( listeners[i] == ((multiSelectionListenerClass==null)?(multiSelectionListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener")):multiSelectionListenerClass) ) {
	           ((WITreeMultiSelectionEventListener)listeners[i+1]).wiTreeMultiNodeSelected(multiSelectionEvent);
		   }
       }
  }
  
  public synchronized void addWITreeNodeExpandedEventListener(WITreeNodeExpandedEventListener listener){
    listenerList.add((nodeExpandedListenerClass==null)?(nodeExpandedListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener")):nodeExpandedListenerClass,listener);
  }

  public synchronized void removeWITreeNodeExpandedEventListener(WITreeNodeExpandedEventListener listener) {
    listenerList.remove((nodeExpandedListenerClass==null)?(nodeExpandedListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener")):nodeExpandedListenerClass,listener);
  }

  protected void fireWITreeNodeExpandedEvent(WITreeNodeExpandedEvent nodeExpandedEvent) {
        Object[] listeners = listenerList.getListenerList();
        for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            if ( listeners[i] == ((nodeExpandedListenerClass==null)?(nodeExpandedListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener")):nodeExpandedListenerClass) ) {
                ((WITreeNodeExpandedEventListener)listeners[i+1]).wiTreeNodeExpanded(nodeExpandedEvent);
            }
        }
  }
  
  /**
   ***************************************************************** WI STATUS EVENT LISTENERS
   */

  /**
   * Register a listener for WISTATUS,
   */
  
   public synchronized void addWIStatusEventListener(WIStatusEventListener l) {
      listenerList.add((statusListenerClass==null)?(statusListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")):statusListenerClass, l);
   }

  /**
   * Remove a listener for WIStatus,
   */
  
   public synchronized void removeWIStatusEventListener(WIStatusEventListener l) {
      listenerList.remove((statusListenerClass==null)?(statusListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")):statusListenerClass, l);
   }

  /**
   * Fire the WIStatus event,   
   */
  
   public void fireWIStatus(WIStatusEvent ev){
       Object[] listeners = listenerList.getListenerList();
       for (int i = listeners.length - 2; i >= 0; i -= 2) {
          if (listeners[i] == ((statusListenerClass==null)?(statusListenerClass= loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")):statusListenerClass)) {
              ((WIStatusEventListener)listeners[i+1]).wiStatus(ev);
         }
       }
   }
  
  public synchronized void addPropertyChangeListener(PropertyChangeListener pCL) {
    propSupport.addPropertyChangeListener(pCL);
  }
  
  public synchronized void removePropertyChangeListener(PropertyChangeListener pCL) {
    propSupport.removePropertyChangeListener(pCL);
  }
  
  protected void firePropertyChange(String propertyName,Object oldValue,Object newValue){
    propSupport.firePropertyChange(propertyName,oldValue,newValue);
    
  }
  
   /**
    * Holds the insert position from binaryChildSearch; -1 means none.
    */
   private class IndexHolder{
     public int value = -1;
	   
   	public IndexHolder(){}
   }
  
   // util used to load class in event listener
   static Class loadClass(String className) {
	   try {
		   return Class.forName(className);
	   } catch (ClassNotFoundException exception) {
		   // A missing listener class is turned into an Error, since these classes are part of the
		   // same program.
		   throw new NoClassDefFoundError(exception.getMessage());
	       }
   }
}
