/*
 * Wraps a remote CATIA V5 object, reached through CORBA stubs, as a node of the document tree, and
 * fetches its name, icon, children, scene node and path element from the remote object when first
 * needed. Each of these values is cached in a field after a successful remote query. The remote
 * queries run inside blocks synchronized on CatiaV5Model.applicationLock. Children are built from
 * the CATIPSNode interface, and each is wrapped in a new node of this class, so tree, scene and
 * product queries can recurse down the structure. Picking turns a pick record into rep and
 * graphic-primitive ids, has the remote visu interface truncate the path, and returns a
 * SelectableV5Element.
 */
package com.lanvebex.catweb.catiav5drv.documents;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIAsmVisuORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAsmVisuORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIPSNodeORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIPSNodeORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.IdentListORBHolder;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DGroup;
import com.lanvebex.catweb.catiav5drv.nodes.SelectableV5Element;
import com.lanvebex.catweb.catiav5drv.util.Trace;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.visu.gp.GraphicPrimitive;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.util.Vector;

public class CatiaV5DocumentNode extends DocumentNode {
	
	/**
	* The current Corba Object
	*/
	protected CATBaseUnknownORB remoteObject = null;
	/**
	 * Cached CATIAsmVisuORB view of remoteObject, filled by getRemoteVisu; it stays null while the
	 * interface is unsupported, so the query is repeated on the next call.
	 */
	private CATIAsmVisuORB remoteVisu = null;

	/**
	 * Cached CATIPSNode view of remoteObject; the PS-node constructor sets it directly, otherwise
	 * getPSNodeStub sets it on first use.
	 */
	protected CATIPSNodeORB psNodeStub = null;
	/**
	 * Cached result of getAssociatedPathElement.
	 */
	protected CATIAPathElementORB pathElementStub = null;
	protected String name = null;
	protected String uniqueName = null;
	protected String type = null;
	/**
	* The Catia V5 model
	*/
	protected CatiaV5Model model = null;
	
	/**
	 * True until the children list has been built from the remote object
	 */
	protected boolean mustBuildChildren = true;
	protected String iconName = null;
	/**
	 * UUID read from the remote visu interface in computeSceneNode; it is used to find this node's
	 * scene node under the parent's group.
	 */
	protected UUID visuUUID = null;
	protected boolean mustTestIfIsProduct = true;
	protected boolean isAProduct = false;
	/**
	 * Set only by the constructor that takes a Document; it makes dispose ask the model to close
	 * the remote product.
	 */
	protected boolean hasToBeClosed = false;

	/**
	 * Top-level node for an opened document; remoteObject starts null, so until setRemoteObject is
	 * called the display name is the document path and the icon is the broken-link one.
	 */
	public CatiaV5DocumentNode(CatiaV5Model m, Document d)
	{
		super(d);
		model=m;
		hasToBeClosed = true;
	}
	
	/**
	 * Node for a remote object, given a new Document; setUnAccessible is called on it at once.
	 */
	public CatiaV5DocumentNode(CatiaV5Model m, CATBaseUnknownORB objectStub)
	{
		super(new Document());
		model=m;
		remoteObject = objectStub;
		setUnAccessible();
	}
	
	/**
	* Implements a generic DocumentNode associated to an element of the tree
	*/
	public CatiaV5DocumentNode(CatiaV5Model m, CATIPSNodeORB s)
	{
		// Delegates to the base-object constructor, then caches the stub so no QueryInterface is
		// needed to reach the PS-node interface.
		this(m,(CATBaseUnknownORB) s);
		psNodeStub=s;
	}
	
	public CatiaV5Model getModel()
	{
		return model;
	}
	
	public CATBaseUnknownORB getRemoteObject()
	{
		return remoteObject;
	}
	
	public void setRemoteObject(CATBaseUnknownORB reference)
	{
		remoteObject = reference;
	}

	/**
	* This methods converts a CatiaV5DocumentNode into a TreeCell
	* @see TreeModel
	* @see TreeCell
	*/
	public TreeCell convertToTreeCell(String cellType, int width) 
	{ 
		// isLeaf is 1 when the children list is empty as it stands and 0 otherwise; the list is
		// not built here, so a node whose children were never requested reports 1.
		int isLeaf = 0;
		if (children.size()>0) isLeaf = 0;
		else isLeaf = 1;
		TreeCell cell = new TreeCell(this.level, this.getDisplayName(), this.getIconName(), width, isLeaf, this); 
		if (this.isExpanded()) 
			cell.setOpen(true);
		return(cell);
	}
	
	
	/**
	* Returns the number of children of the current node<P>
	* As this method is synchronized, it is thread safe
	*/
	public synchronized int numChildren()
	{
		// Children are built on first access only; buildChildren clears the flag even when the
		// remote call throws, so a failed build is not retried and the node keeps whatever
		// children were already added.
		if (mustBuildChildren==true) this.buildChildren();

		return children.size();	
	} 
	   
	/**
	* Returns the children of the current node indexed by i<P>
	* As this method is synchronized, it is thread safe
	*/
	public synchronized DocumentNode getChild(int i)
	{
		if (mustBuildChildren==true) this.buildChildren();		   
		return (DocumentNode)children.elementAt(i);
	}

	/**
	* Sets the current display name
	*/
	public void setDisplayName(String s)
	{	
		displayName=s;	
	}
	
	/**
	* Returns the current display name
	*/
	public String getDisplayName()
	{			 
		// A node with a document but no remote object shows the document path instead of querying
		// CATIA.
		if (remoteObject==null && document != null) 
		{
			return document.getPathName();
		} 
		// Downloaded once and cached; a null download result leaves the field null, so the
		// download is tried again on the next call.
		if (displayName==null) displayName=downloadDisplayName();    
		return displayName; 			
	}
	   
	/**
	* Returns the current icon name (or <I>null</I> if unknown)
	*/
	public String getIconName() 
	{
		if (remoteObject==null && document != null) 
		{
			return "Resources/I_BrokenDocumentLink.bmp";
		}
		// Cached in the same way as the display name; the downloaded name is prefixed with the
		// Resources/ folder.
		if (iconName==null) iconName=downloadIconName(); 
		return iconName; 
	}

/*==============================================================================================*/
/*===========================================  INTERNAL  ======================================*/
/*==============================================================================================*/
    /**
    * Returns the CATIPSNode stub (creates it if necessary from the remote object)
    */
	protected CATIPSNodeORB getPSNodeStub()
	{
		// A null result is not cached, so every later call queries the remote object again.
		if (psNodeStub==null) psNodeStub=downloadPSNodeStub();
		return psNodeStub;
	}

	/**
	* Downloads the PSNode stub of the object
	*/
	protected CATIPSNodeORB downloadPSNodeStub()
	{
		CATBaseUnknownORBHolder interfaceHolder = new CATBaseUnknownORBHolder();
		CATIPSNodeORB    stub = null;  	
		
		synchronized(CatiaV5Model.applicationLock)
		{
			try 
			{
				// A negative return from QueryInterfaceORB means the interface is unsupported; the
				// node then gets the unknown icon and an empty display name, and null is returned.
				if (remoteObject.QueryInterfaceORB("CATIPSNodeORBInt",interfaceHolder)<0) 
				{
					iconName="Resources/I_Unknown.gif";
					displayName="";	
				} 
				else stub = CATIPSNodeORBHelper.narrow(interfaceHolder.value);		  			  
			}
			catch(Exception e) {e.printStackTrace();}	
		}

		return stub;
	}
	
	/**
	* Downloads the icon name from the remote object
	*/
	protected String downloadIconName()
	{
		String name = null;
		CATIPSNodeORB psNode = getPSNodeStub();
		model.activate();
		
		synchronized(CatiaV5Model.applicationLock)
		{
			try
			{
				// Any exception is printed and leaves name null, which getIconName treats as not
				// yet downloaded.
				name=CorbaServices.convertCorbaStringToString(psNode.getIconName());
				name="Resources/"+name;
			}
			catch(Exception e){e.printStackTrace();}
		}
	
		return name;
	}
	
	/**
	* Downloads the display name of the object
	*/
	protected String downloadDisplayName()
	{
		Trace.println("CatiaV5DcoumentNode::downloadDisplayName()\n");
		String name = null;
		CATIPSNodeORB psNode=getPSNodeStub();
		model.activate();
			
		synchronized(CatiaV5Model.applicationLock)
		{
			try {name=CorbaServices.convertCorbaStringToString(psNode.getDisplayName());}
			catch (Exception e) {e.printStackTrace();};
		}
		
		return name;
	}
	
	/**
	* The internal implementation for building the children list<BR>
	* The remote calls are made while holding the application lock
	*/
	protected void buildChildren()
	{
		Trace.println("DocumentNode::buildChildren()");
		
		synchronized(CatiaV5Model.applicationLock)
		{
			try
			{
				CATIPSNodeORB  psNode=getPSNodeStub();
				if (psNode!=null)
				{
					// Each remote child is narrowed to CATIPSNodeORB and wrapped in a new node
					// that shares this model; numChildren and getChild call this only while
					// mustBuildChildren is true, because a second call would append the children
					// again.
					CATBaseUnknownORB[] childRefs=psNode.getChildren();
					for (int i=0;i<childRefs.length;i++)
					{
						CATIPSNodeORB psNodeSubChild= CATIPSNodeORBHelper.narrow(childRefs[i]);
						addChild(new CatiaV5DocumentNode(model, psNodeSubChild));
					}
				}
			}
			catch (Exception e) {e.printStackTrace();}
		}	
		mustBuildChildren=false;	
	}

	
	public Node getSceneNode()
	{
		// sceneNode stays null when computeSceneNode cannot resolve it, so the computation runs
		// again on the next call.
		if (sceneNode == null) {
			computeSceneNode();
		}
		return sceneNode;	
	}	   
	
	public void computeSceneNode() 
	{
		Trace.println("Computing scene mode for doc : "+getDisplayName());		
		synchronized(CatiaV5Model.applicationLock)
		{
			try
			{  
				CATBaseUnknownORBHolder holder = new com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder();
	
				// Only the visu interface gives the UUID that identifies this node in the 3D
				// scene; the stub is narrowed before the result is checked, and a negative result
				// returns with sceneNode unchanged.
				int succeed = remoteObject.QueryInterfaceORB("CATIAsmVisuORBInt",holder);
	
				CATIAsmVisuORB stub = CATIAsmVisuORBHelper.narrow(holder.value);
	
				if (succeed < 0){
					
					Trace.println("CATIAsmVisuORBInt interface not supported");   	
					return;
				}
				
				byte[] uuidAsBytes = stub.getUuid();
				visuUUID = new UUID(uuidAsBytes);
			} 
			catch(Exception e) {e.printStackTrace();}
			
			// The scene node is looked up under the parent's scene node, which getSceneNode
			// computes recursively up the tree; a root node, or a parent of another class, ends
			// the lookup.
			if ( (parent==null) || !(parent instanceof CatiaV5DocumentNode) )
			{
				Trace.println("parent null");
				return;
			}
			
			Node parentSceneNode=((CatiaV5DocumentNode)parent).getSceneNode();
		
			if (!(parentSceneNode instanceof Model3DGroup)) {
				Trace.println("parentscene node not a model 3D group");
				return;
			}

			// Finds the group or element carrying visuUUID below the parent's group; when that
			// fails under a CatiaV5Model3DGroup, a group is built from this node's path element
			// instead.
			sceneNode=((Model3DGroup)parentSceneNode).findDescendantFromUuid(visuUUID);

			if ((sceneNode == null) && (parentSceneNode instanceof CatiaV5Model3DGroup)) {
				getPSNodeStub();
				try { 
					sceneNode = CatiaV5Model3DGroup.getModel3DGroupFromPathElement(model, getAssociatedPathElement());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	 public DocumentNode findDocument(Object elt)
	 {
         	// A Model3DGroup is passed on as a Node so the base class overload for scene nodes
         	// handles it; a UUID goes to the depth-first search below.
         	if (elt instanceof Model3DGroup) return super.findDocument((Node)elt);
         	if (elt instanceof UUID) return findDocument((UUID)elt);
		return super.findDocument(elt);
	 }
	 
	 public DocumentNode findDocument(UUID UUIDToFind)
	 {
		// Depth-first search: this node matches when its scene group carries the UUID, otherwise
		// each child subtree is searched in order and the first match wins; a node without a scene
		// node returns null without searching its children.
		Model3DGroup group = (Model3DGroup)getSceneNode();
		if (group==null) return null;			
		if (UUIDToFind.equals(group.getUUID())) return this;				
		int nbChildren=numChildren();	
		if (nbChildren==0) return null;		
		
		for (int i=0;i<nbChildren;i++)
		{		
			DocumentNode nodeGiven = ((DocumentNode)children.elementAt(i)).findDocument(UUIDToFind);
			if (nodeGiven!=null) return nodeGiven;
		}
		
		return null;
	 }

	 public Vector getTerminalProducts()
	 {
	 	 Vector vec = new Vector();
	 	 // Collects the leaves of the product subtree depth-first, and a node whose children yield
	 	 // nothing returns itself; for A with children B (no children) and C (children D and E),
	 	 // the result is B, D, E.
	 	 if (!isAProduct()) return vec;
	 	 
	 	 int nbChildren=numChildren();	
		if (nbChildren!=0)
		{		
			for (int i=0;i<nbChildren;i++)
			{		
				Vector nodesGiven = ((CatiaV5DocumentNode)children.elementAt(i)).getTerminalProducts();
				for(int j=0;j<nodesGiven.size();j++)
				{
					vec.addElement(nodesGiven.elementAt(j));
				}
			}
		}	 	
	 	 if (vec.size()==0) vec.addElement(this);
	 	 return vec;
	 }

	 /**
	  * Always true here, so getTerminalProducts does not stop early for nodes of this class.
	  */
	 public boolean isAProduct()
	 {
	 	return true;
	 }

	 public void getDescendants(String interfaceName,Vector vec)
	 {
	 	// Pre-order walk that adds this node before its children; for root R with child C, both
	 	// supporting the interface, vec receives R then C.
	 	if (implementsCOMInterface(interfaceName)) vec.addElement(this);
	 
	 	int nbChildren=numChildren();
		for (int i=0;i<nbChildren;i++)
		{		
			CatiaV5DocumentNode nodeGiven = ((CatiaV5DocumentNode)children.elementAt(i));
			nodeGiven.getDescendants(interfaceName,vec);			
		}	 	
	 	
	 }
	 
	 public boolean implementsCOMInterface(String interfaceName)
	 {
		synchronized(CatiaV5Model.applicationLock)
		{
			try 
			{  								
		
			CATBaseUnknownORBHolder holder = new CATBaseUnknownORBHolder();

		   	int succeed = remoteObject.QueryInterfaceORB(interfaceName,holder);
		
		   	// A negative QueryInterfaceORB result means the interface is unsupported; a thrown
		   	// exception also yields false.
		   	if (succeed < 0) return false;
		   		else return true;
		
			}  catch(Exception e) 
				{	e.printStackTrace();
					return false;
				}
		}				
	 }

	  /** 
	   * Returns the Path Element object
	   */
	   public CATIAPathElementORB getAssociatedPathElement()
	   {
		   // Cached after the first successful query; a null PS node or a failed remote call
		   // leaves it null, so later calls try again.
		   if (pathElementStub==null)
		   {  					 
			   CATIPSNodeORB psNode = getPSNodeStub();
				if (psNode==null) return null;
								
				synchronized(CatiaV5Model.applicationLock)
				{		  					
					try 
					{
						pathElementStub = psNode.getAssociatedPathElement();
					} 
					catch (Exception e) {e.printStackTrace();};
				}
		   }
		   return pathElementStub;
	   }	 

	public Selectable buildSelectable(com.lanvebex.catweb.visu.vrd.PickRecord pickList,String wantedNode)
	{
		IdentListORBHolder repId = new IdentListORBHolder();
		IdentListORBHolder gpId = new IdentListORBHolder();
		
		// Scene elements after this node's scene node become rep ids, and the first graphic
		// primitive in the record, if there is one, gives the single gp id.
		int[] pickedIds = buildRepIdListFromPickRecord(pickList.list);
		int[] pickedGpId = buildGpIdListFromPickRecord(pickList.list);
		
		
		
		model.activate();
		CATIAPathElementORB path = null;
		
		synchronized(CatiaV5Model.applicationLock)
		{
			try
			{
				// The remote visu interface truncates the picked path at wantedNode and fills
				// repId and gpId with the ids that remain; a null path or a failed call gives a
				// null selectable.
				path=getRemoteVisu().truncateSubPath(pickedIds, pickedGpId,CorbaServices.convertStringToCorbaString(wantedNode) , repId, gpId);
			}
			catch (Exception e) {e.printStackTrace();};
		}
		
		if (path==null) return null;
		
		PickRecord rec = (PickRecord)pickList.clone();
		List vec = rec.list;
		// An empty gpId means the truncated path ends at a scene element, so the picked primitive
		// and the scene elements past that point are removed from the record's list.
		boolean isLastElement=(gpId.value.length==0);
		if (isLastElement)
		{
			if (vec.elementAt(vec.size()-1) instanceof GraphicPrimitive) 
				vec.removeElementAt(vec.size()-1);
				
			// drop the trailing scene elements that the truncated path no longer contains
			int nbToBeEffaced = pickedIds.length-repId.value.length;
			// Only Model3DElement and Model3DGroup entries count toward nbToBeEffaced, and other
			// entries removed on the way are not counted; with 4 picked ids and 2 remaining,
			// entries are removed from the end until two scene elements have gone.
			int i=0;
			while (i<nbToBeEffaced)
			{
				Object last=vec.removeAndReturnLastElement();
			
				if ((last instanceof Model3DElement)||(last instanceof Model3DGroup))
					i++;
			}
		}
		return new SelectableV5Element(rec,path);
	}
	
	private int[] buildRepIdListFromPickRecord(List v)
	{
		// The scene node must appear in the pick list; otherwise a message is printed and null is
		// returned.
		int indexOfNode = v.indexOf(getSceneNode());
		if (indexOfNode<0) 
		{
				System.out.println("decode pick path n'est pas appele sur le bon document node");
				return null;
		}
					 
		// Scanning starts three entries after this node's scene node, so with the scene node at
		// index 2, entries from index 5 on are examined; a first pass counts the scene entries to
		// size the array, and a second pass fills it in list order.
		int startId = indexOfNode+3;
		int nbId = 0;
		for (int i=startId;i<v.size();i++)
		{
			if ((v.elementAt(i) instanceof Model3DGroup)
			  || (v.elementAt(i) instanceof Model3DElement))
				nbId++;
		}
		int[] ids = new int[nbId];
		int currId=0;
		for (int i=startId;i<v.size();i++)
		{
			Object elt = v.elementAt(i);
			if (elt instanceof Model3DGroup)
			{
				UUID uuid = ((Model3DGroup)elt).getUUID();
				ids[currId++] = getLongFromUUID(uuid);
				System.out.println("rep id de Model3DGroup : "+ids[currId-1]);
			}
			else if (elt instanceof Model3DElement)
			{
				UUID uuid = ((Model3DElement)elt).getUUID();
				ids[currId++] = getLongFromUUID(uuid);
				System.out.println("rep id de Model3DElement : "+ids[currId-1]);
			}
		}
		return ids;
	}
	
	private int getLongFromUUID(UUID id)
	{
		// The first eight UUID bytes are read little-endian into a long, byte 0 lowest, and the
		// cast to int keeps only bytes 0 to 3; for bytes 01 02 03 04 05 06 07 08 the long is
		// 0x0807060504030201 and the result is 0x04030201.
		byte[] bytes = id.get();
		if (bytes==null)
		{
			System.out.println("CatiaV5DocumentNode.decodePickRecord() : bytes null");
			// A UUID without bytes gives -1.
			return -1;
		}
	
		long val = ((long)0x00000000| ((long)bytes[0]&0x00000000000000FF)
								|( (long)(bytes[1]&0x00000000000000FF)<<8)
								|( (long)(bytes[2]&0x00000000000000FF)<<16)
								|( (long)(bytes[3]&0x00000000000000FF)<<24)
								|( (long)(bytes[4]&0x00000000000000FF)<<32)
								|( (long)(bytes[5]&0x00000000000000FF)<<40)
								|( (long)(bytes[6]&0x00000000000000FF)<<48)
								|( (long)(bytes[7]&0x00000000000000FF)<<56));
		return (int)val;
	}
	
	private int[] buildGpIdListFromPickRecord(List v)
	{
		int[] ids =  null;
		// Only the first GraphicPrimitive in the list counts, with its id narrowed to int; when
		// there is none, an empty array is returned rather than null.
		for (int i=0;i<v.size();i++)
		{
			Object elt = v.elementAt(i);
			if (elt instanceof GraphicPrimitive)
			{
				ids=new int[1];
				ids[0]=(int)((GraphicPrimitive)elt).getId();
				break;
			}
		}
		if (ids==null)
		ids=new int[0];
		
		return ids;
	}
	
	public CATIAsmVisuORB getRemoteVisu()
   {
   
      	// Queried once and cached; an unsupported interface or an exception leaves the field null,
      	// so the query repeats on the next call.
      	if (remoteVisu == null)
      	{
      		
         	synchronized(CatiaV5Model.applicationLock)
         	{
            	try
            	{
					CATBaseUnknownORBHolder holder = new CATBaseUnknownORBHolder();
					if (remoteObject.QueryInterfaceORB("CATIAsmVisuORBInt",holder)>=0)
					{
						remoteVisu=CATIAsmVisuORBHelper.narrow(holder.value);
					}            	
				}
				catch(Exception e)
				{
					remoteVisu=null;
					e.printStackTrace();
				}
			}			
		}
		
		return remoteVisu;
	}
	
	public void dispose()
	{		
		try
		{
			// Only nodes built with the Document constructor close their product through the
			// model; a failure there is printed, and the base dispose still runs.
			if (hasToBeClosed)
			{
				System.out.println("removing product...");
				model.closeDocument(CATIAProductORBHelper.narrow(remoteObject));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.dispose();
	} 	
}
